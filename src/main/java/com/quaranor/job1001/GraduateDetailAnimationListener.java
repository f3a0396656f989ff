/*
 * Drives the add-to-favorites slide animation on the detail screen: while it runs,
 * activity.pending is true and the progress view shows, which GraduateDetailFavorClickListener
 * checks to ignore repeat clicks.
 */
package com.quaranor.job1001;

import android.view.View;
import android.view.animation.Animation;

class GraduateDetailAnimationListener
	implements Animation.AnimationListener
{

	GraduateDetailAnimationListener(GraduateDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		activity.pending = true;
		activity.favoriteProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The add layout is hidden and its click listener removed only once the animation ends,
		// then the favorite layout shows and the add request is sent last.
		activity.pending = false;
		activity.addLayout.setVisibility(View.INVISIBLE);
		activity.addLayout.setOnClickListener(null);
		activity.favoriteLayout.setVisibility(View.VISIBLE);
		activity.favoriteProgress.setVisibility(View.INVISIBLE);
		activity.requestAddWithDevice();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	final GraduateDetailActivity activity;
}
