/*
 * Callback passed along with the head image view when the homepage requests that image: the
 * overload taking a Bitmap shows it in the given view, while the overload taking a Throwable
 * leaves the view unchanged.
 */
package com.quaranor.fragment.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

class HeadImageLoadListener implements com.a.a.b.d.c {

    final HomepageView homepage;

    HeadImageLoadListener(HomepageView paramHomepageView) {
        homepage = paramHomepageView;
    }

    @Override
    public void a(ImageView paramImageView, String paramString, Bitmap paramBitmap) {
        paramImageView.setImageBitmap(paramBitmap);
    }

    @Override
    public void a(ImageView paramImageView, String paramString, Throwable paramThrowable) {
    }
}
