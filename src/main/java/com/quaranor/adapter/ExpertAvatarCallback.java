/*
 * Callback handed out with a QuestionDetailAdapter row holder. The Bitmap overload sets the bitmap
 * on that holder's headerImage instead of on the ImageView argument, while the Throwable overload
 * leaves the view as it is.
 */
package com.quaranor.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.d;

class ExpertAvatarCallback implements d.c {
	final QuestionDetailAdapter owner;
	private final QuestionDetailAdapter.QuestionDetailViewHolder holder;

	ExpertAvatarCallback(QuestionDetailAdapter paramQuestionDetailAdapter,
			QuestionDetailAdapter.QuestionDetailViewHolder paramQuestionDetailViewHolder) {
		this.owner = paramQuestionDetailAdapter;
		this.holder = paramQuestionDetailViewHolder;
	}

	@Override
	public void a(ImageView paramImageView, String paramString,
			Bitmap paramBitmap) {
		this.holder.headerImage.setImageBitmap(paramBitmap);
	}

	@Override
	public void a(ImageView paramImageView, String paramString,
			Throwable paramThrowable) {
	}
}
