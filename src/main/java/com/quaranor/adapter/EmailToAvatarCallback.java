/*
 * Callback for the "to" side of an EmailDetailAdapter row. A received Bitmap goes onto the
 * holder's toAvatarView instead of the ImageView argument, and a Throwable is ignored.
 */
package com.quaranor.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.d;

class EmailToAvatarCallback implements d.c {
	final EmailDetailAdapter owner;
	private final EmailDetailAdapter.EmailDetailHolder holder;

	EmailToAvatarCallback(EmailDetailAdapter paramEmailDetailAdapter,
			EmailDetailAdapter.EmailDetailHolder paramEmailDetailHolder) {
		this.owner = paramEmailDetailAdapter;
		this.holder = paramEmailDetailHolder;
	}

	@Override
	public void a(ImageView paramImageView, String paramString,
			Bitmap paramBitmap) {
		this.holder.toAvatarView.setImageBitmap(paramBitmap);
	}

	@Override
	public void a(ImageView paramImageView, String paramString,
			Throwable paramThrowable) {
	}
}
