/*
 * Retry handler for WorkExpFragment's error view: it shows the loading indicator again, hides the
 * error expression and calls the fragment's notifyLoader to rerun the load.
 */
package com.quaranor.v1_5.resume;

import android.view.View;
import android.widget.LinearLayout;

class ExpressionRetryClickListener implements View.OnClickListener {
	final WorkExpFragment fragment;
	private final LinearLayout idsLayout;
	private final LinearLayout expressionLayout;
	
	ExpressionRetryClickListener(WorkExpFragment fragment, LinearLayout idsLayout, LinearLayout expressionLayout) {
		this.fragment = fragment;
		this.idsLayout = idsLayout;
		this.expressionLayout = expressionLayout;
	}

	@Override
	public void onClick(View v) {
		idsLayout.setVisibility(View.VISIBLE);
		expressionLayout.setVisibility(View.INVISIBLE);
		fragment.notifyLoader();
	}
}
