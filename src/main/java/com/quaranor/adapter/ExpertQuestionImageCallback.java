package com.quaranor.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.d;

/**
 * Sets the bitmap on the holder's avatar view when the load succeeds. A failed load leaves the
 * view unchanged.
 */
class ExpertQuestionImageCallback implements d.c {
	final ExpertQuestionAdapter owner;
	private final ExpertQuestionAdapter.ExpertQuestionHolder holder;

	ExpertQuestionImageCallback(
			ExpertQuestionAdapter paramExpertQuestionAdapter,
			ExpertQuestionAdapter.ExpertQuestionHolder paramExpertQuestionHolder) {
		this.owner = paramExpertQuestionAdapter;
		this.holder = paramExpertQuestionHolder;
	}

	@Override
	public void a(ImageView paramImageView, String paramString,
			Bitmap paramBitmap) {
		// The bitmap goes to the holder's view, not to the ImageView argument.
		this.holder.avatarView.setImageBitmap(paramBitmap);
	}

	@Override
	public void a(ImageView paramImageView, String paramString,
			Throwable paramThrowable) {
	}
}
