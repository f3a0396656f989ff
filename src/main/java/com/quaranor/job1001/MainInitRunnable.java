package com.quaranor.job1001;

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
