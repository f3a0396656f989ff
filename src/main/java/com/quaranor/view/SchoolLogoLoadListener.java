/*
 * Shows a school logo result on the given ImageView: the bitmap overload sets the loaded image,
 * and the Throwable overload sets the default school drawable.
 */
package com.quaranor.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.d;
import com.quaranor.job1001.R;

class SchoolLogoLoadListener implements d.c {

	final UserCenterView owner;
	
	SchoolLogoLoadListener(UserCenterView owner){
		this.owner = owner;
	}
	
	@Override
	public void a(ImageView view, String imageUri,
			Bitmap loadedImage) {
		view.setImageBitmap(loadedImage);
	}

	@Override
	public void a(ImageView view, String imageUri,
			Throwable t) {
		view.setImageResource(R.drawable.my_school_default);

	}
}
