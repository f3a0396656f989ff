/*
 * Delete-button handler: if the adapter has a listener, it reports true along with the button's
 * tag, which is the row position set in getView.
 */
package com.quaranor.adapter;

import android.view.View;

class ProfessDeleteClickListener implements View.OnClickListener {
	final ProfessPowerAdapter adapter;

	ProfessDeleteClickListener(ProfessPowerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
        if (this.adapter.listener!=null) this.adapter.listener.onResult(true, v.getTag());
	}
}
