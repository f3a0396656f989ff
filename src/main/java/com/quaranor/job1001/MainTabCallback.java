package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

class MainTabCallback
	implements ResultCallback
{

	MainTabCallback(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(boolean ok, Object obj)
	{
		// obj must be an Integer: 1 opens the left menu, 2 the secondary (person center) menu. ok is ignored.
		if (((Integer)obj).intValue() == 1)
			activity.slidingMenu.showMenu();
		else
		if (((Integer)obj).intValue() == 2)
			activity.slidingMenu.showSecondaryMenu();
	}

	final MainActivity activity;
}
