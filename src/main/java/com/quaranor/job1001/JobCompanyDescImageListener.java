/*
 * Puts a loaded bitmap straight into the ImageView passed with it; the overload taking a Throwable
 * does nothing, so a failed load leaves the view unchanged.
 */
package com.quaranor.job1001;

import android.graphics.Bitmap;
import android.widget.ImageView;

class JobCompanyDescImageListener
	implements com.a.a.b.d.c
{

	JobCompanyDescImageListener(JobCompanyDescActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(ImageView unitLogo, String s, Bitmap bitmap)
	{
		unitLogo.setImageBitmap(bitmap);
	}

	@Override
	public void a(ImageView view, String s, Throwable throwable)
	{
	}

	final JobCompanyDescActivity activity;
}
