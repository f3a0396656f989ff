package com.quaranor.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.image.loader.core.ImageLoader;

/**
 * Sets the loaded bitmap on the holder's "from" avatar. A failed load keeps the current image.
 */
class EmailFromAvatarCallback implements ImageLoader.LoadCallback {
	final EmailDetailAdapter owner;
	private final EmailDetailAdapter.EmailDetailHolder holder;

	EmailFromAvatarCallback(EmailDetailAdapter paramEmailDetailAdapter,
			EmailDetailAdapter.EmailDetailHolder paramEmailDetailHolder) {
		this.owner = paramEmailDetailAdapter;
		this.holder = paramEmailDetailHolder;
	}

	@Override
	public void onLoaded(ImageView paramImageView, String paramString,
			Bitmap paramBitmap) {
		// The bitmap goes to the holder's view, not to the ImageView argument.
		this.holder.fromAvatarView.setImageBitmap(paramBitmap);
	}

	@Override
	public void onFailed(ImageView paramImageView, String paramString,
			Throwable paramThrowable) {
	}
}
