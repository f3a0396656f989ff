/*
 * Retry handler for the award error view: it restores the loading indicator, hides the error
 * expression, then reruns AwardFragment's load, which fetches again while the cached award list is
 * still null.
 */
package com.quaranor.v1_5.resume;

import android.view.View;
import android.widget.LinearLayout;

class AwardRetryClickListener implements View.OnClickListener {
	final AwardFragment fragment;
	private final LinearLayout idsLayout;
	private final LinearLayout expressionLayout;
	
	AwardRetryClickListener(AwardFragment fragment, LinearLayout idsLayout, LinearLayout expressionLayout) {
		this.fragment = fragment;
		this.idsLayout = idsLayout;
		this.expressionLayout = expressionLayout;
	}

	@Override
	public void onClick(View v) {
		idsLayout.setVisibility(View.VISIBLE);
		expressionLayout.setVisibility(View.INVISIBLE);
		AwardFragment.access$200(fragment);
	}
}
