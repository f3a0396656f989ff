/*
 * Click listener that sends the add-comment screen back as if the system back key were pressed.
 */
package com.quaranor.v1_4.comm;

import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {

	final AddCommActivity activity;

	BackClickListener(AddCommActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.onBackPressed();
	}

}
