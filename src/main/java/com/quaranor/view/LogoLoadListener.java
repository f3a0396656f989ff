/*
 * Handles the outcome of loading a user logo. On success the bitmap is scaled and shown and the
 * view's tag is set to 1; on failure the tag is set to 0 and a toast reports it.
 */
package com.quaranor.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;

class LogoLoadListener implements com.a.a.b.d.c {
	
	final UserLogoImageView logoView;
	
	LogoLoadListener(UserLogoImageView view) {
		this.logoView = view;
	}

	@Override
	public void a(ImageView v, String url, Bitmap bitmap) {
		Bitmap bp = logoView.scaleBitmap(bitmap);
		logoView.setImageBitmap(bp);
		logoView.setTag(1);
	}

	@Override
	public void a(ImageView v, String str, Throwable th) {
		logoView.setTag(0);
		ToastUtil.showToast(logoView.getContext(), R.string.download_logo_failed);
	}
}
