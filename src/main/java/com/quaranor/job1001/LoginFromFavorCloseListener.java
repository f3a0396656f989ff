/*
 * Closes the login screen by finishing LoginFromFavor when the view it is set on is clicked.
 */
package com.quaranor.job1001;

import android.view.View;

class LoginFromFavorCloseListener implements View.OnClickListener
{

	LoginFromFavorCloseListener(LoginFromFavor activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

	final LoginFromFavor activity;
}
