/*
 * On a successful load it stores the returned list as the activity's adList and shows the ad view
 * with it; a failure keeps the old adList, and an empty result leaves the ad view untouched.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.job1001.listener.ResultCallback;

import java.util.ArrayList;

class GraduateListLoadCallback
	implements ResultCallback
{

	GraduateListLoadCallback(GraduateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(boolean ok, Object obj)
	{
		if (ok)
		{
			activity.adList = (ArrayList)obj;
			if (!activity.adList.isEmpty())
			{
				activity.adsView.setVisibility(View.VISIBLE);
				activity.adsView.setImages(false, activity.adList, activity.adBitmap);
			}
		}
	}

	final GraduateActivity activity;
}
