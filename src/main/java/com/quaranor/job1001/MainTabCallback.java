package com.quaranor.job1001;

import com.quaranor.job1001.listener.ResultCallback;

// Referenced classes of package com.quaranor.job1001:
//			MainActivity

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
		// obj must be an Integer: 1 marks the first tab new, 2 the second. ok is ignored.
		if (((Integer)obj).intValue() == 1)
			activity.tabBar.setFirstTabNew(true);
		else
		if (((Integer)obj).intValue() == 2)
			activity.tabBar.setSecondTabNew(true);
	}

	final MainActivity activity;
}
