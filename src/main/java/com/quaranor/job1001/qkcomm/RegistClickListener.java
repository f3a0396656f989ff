/*
 * Closes the ScaledDialog stored as the clicked view's tag and opens RegistActivity for a result
 * with request code 2. QpReplyListActivity handles that code as its login request.
 */
package com.quaranor.job1001.qkcomm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaranor.job1001.RegistActivity;
import com.quaranor.view.ScaledDialog;

class RegistClickListener implements View.OnClickListener {
	final Activity activity;
	
    RegistClickListener(Activity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		((ScaledDialog)(v.getTag())).cancel();
		Intent intent = new Intent();
   	 	intent.setClass(activity, RegistActivity.class);
   	 	activity.startActivityForResult(intent, 2);
	}
	
}
