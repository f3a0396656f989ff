/*
 * Listener passed to imageLoader by ScrollImage: on success it shows the bitmap and clears the
 * view's tag; on failure it leaves the view as it is.
 */
package com.quaranor.view.scrollImage;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.d;

class ImageLoadedListener implements d.c {
    final ScrollImage owner;

    ImageLoadedListener(ScrollImage owner) {
        this.owner = owner;
    }

    @Override
    public void a(ImageView loadedImageView, String loadedImageUrl,
            Bitmap loadedBitmap) {
        loadedImageView.setImageBitmap(loadedBitmap);
        // With no tag, later onScrollToScreen calls find no info map and skip this view.
        loadedImageView.setTag(null);
    }

    @Override
    public void a(ImageView loadedImageView, String loadedImageUrl,
            Throwable error) {
    }
}
