/*
 * Click handler that sets contentLayout visible and errorLayout invisible, then calls loadEduList
 * on the owning EduInfoFragment, so the list request starts only after the panels are back in
 * place.
 */
package com.quaranor.v1_5.resume;

import android.view.View;
import android.widget.LinearLayout;

class ContentRetryClickListener implements View.OnClickListener {
	final EduInfoFragment fragment;
	private final LinearLayout errorLayout;
	private final LinearLayout contentLayout;

	ContentRetryClickListener(EduInfoFragment fragment, LinearLayout contentLayout,
			LinearLayout errorLayout) {
		this.fragment = fragment;
		this.contentLayout = contentLayout;
		this.errorLayout = errorLayout;
	}

	@Override
	public void onClick(View v) {
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.INVISIBLE);
		fragment.loadEduList();
	}

}
