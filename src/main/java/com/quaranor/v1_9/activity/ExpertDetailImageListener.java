/*
 * Holds an ExpertDetailActivity so that the Bitmap overload of a can show the given image in that
 * activity's logoImage, while the Throwable overload leaves the view unchanged.
 */
package com.quaranor.v1_9.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ExpertDetailImageListener implements com.a.a.b.d.c {
    final ExpertDetailActivity activity;

    ExpertDetailImageListener(ExpertDetailActivity activity) {
        this.activity = activity;
    }

    public void a(ImageView imageView, String url, Throwable e) {

    }

    public void a(ImageView imageView, String url, Bitmap loadedImage) {
        activity.logoImage.setImageBitmap(loadedImage);
    }
}
