/*
 * Confirms leaving the app from the main screen: it dismisses the exit dialog, then has the
 * application release its resources before MainActivity finishes.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.application.EGApplication;
import com.quaranor.view.ScaledDialog;

class MainExitClickListener
	implements View.OnClickListener
{

	MainExitClickListener(MainActivity activity, ScaledDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		// The application object must be an EGApplication, or this cast throws.
		EGApplication app = (EGApplication)activity.getApplication();
		app.releaseResources();
		activity.finish();
	}

	final MainActivity activity;
	private final ScaledDialog dialog;
}
