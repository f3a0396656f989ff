package com.quaranor.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.image.loader.core.ImageLoader;

/**
 * Sets the loaded bitmap on the holder's header image. A failed load leaves whatever image the
 * view already shows.
 */
class ExpertAvatarCallback implements ImageLoader.LoadCallback {
	final QuestionDetailAdapter owner;
	private final QuestionDetailAdapter.QuestionDetailViewHolder holder;

	ExpertAvatarCallback(QuestionDetailAdapter paramQuestionDetailAdapter,
			QuestionDetailAdapter.QuestionDetailViewHolder paramQuestionDetailViewHolder) {
		this.owner = paramQuestionDetailAdapter;
		this.holder = paramQuestionDetailViewHolder;
	}

	@Override
	public void onLoaded(ImageView paramImageView, String paramString,
			Bitmap paramBitmap) {
		// The bitmap goes to the holder's view, not to the ImageView argument.
		this.holder.headerImage.setImageBitmap(paramBitmap);
	}

	@Override
	public void onFailed(ImageView paramImageView, String paramString,
			Throwable paramThrowable) {
	}
}
