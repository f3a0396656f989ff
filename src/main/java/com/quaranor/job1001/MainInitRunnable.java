package com.quaranor.job1001;

// Referenced classes of package com.quaranor.job1001:
//			MainActivity

class MainInitRunnable
	implements Runnable
{

	/**
	 * Opens the left menu (back pressed while the content is showing).
	 */
	MainInitRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.slidingMenu.showMenu();
	}

	final MainActivity activity;
}
