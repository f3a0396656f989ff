package com.quaranor.job1001;

// Referenced classes of package com.quaranor.job1001:
//			MainActivity

class MainInitRunnable
	implements Runnable
{

	/**
	 * Runs the content manager's initialization.
	 */
	MainInitRunnable(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.getContentManager().initialize();
	}

	final MainActivity activity;
}
