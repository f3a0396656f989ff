/*
 * Broadcasts update_person_info when the result object is the Integer 2; ok is ignored, any other
 * value does nothing, and obj must be an Integer or the cast throws.
 */
package com.quaranor.job1001;

import android.content.Intent;

import com.quaranor.job1001.listener.ResultCallback;

class MainUpdateCallback
	implements ResultCallback
{

	MainUpdateCallback(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(boolean ok, Object obj)
	{
		if (((Integer)obj).intValue() == 2)
		{
			Intent intent = new Intent("update_person_info");
			activity.sendBroadcast(intent);
		}
	}

	final MainActivity activity;
}
