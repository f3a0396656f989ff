/*
 * Closes the ScaledDialog stored as the clicked view's tag and opens LoginFromFavor. The login
 * screen is started without a request code, so no result comes back to the calling activity.
 */
package com.quaranor.job1001.qkcomm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaranor.job1001.LoginFromFavor;
import com.quaranor.view.ScaledDialog;

class LoginClickListener implements View.OnClickListener {
	final Activity activity;
	
    LoginClickListener(Activity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		((ScaledDialog)(v.getTag())).cancel();
		Intent intent3 = new Intent();
		intent3.setClass(activity, LoginFromFavor.class);
		activity.startActivity(intent3);
	}
	
}
