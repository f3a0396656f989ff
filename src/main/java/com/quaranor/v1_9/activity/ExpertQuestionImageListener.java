/*
 * Puts the Bitmap given to the Bitmap overload of a into the ImageView fixed at construction,
 * ignoring the ImageView argument; the Throwable overload leaves the view unchanged.
 */
package com.quaranor.v1_9.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ExpertQuestionImageListener implements com.a.a.b.d.c {
    final ExpertQuestionCommitActivity activity;
    private final ImageView imageView;

    ExpertQuestionImageListener(ExpertQuestionCommitActivity activity,
            ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public void a(ImageView imageView, String url, Throwable e) {
    }

    public void a(ImageView imageView, String url, Bitmap loadedImage) {
        this.imageView.setImageBitmap(loadedImage);
    }
}
