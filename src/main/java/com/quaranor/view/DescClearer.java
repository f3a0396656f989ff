/*
 * A SuggestionSendView clear action that empties the project form's gainEdit field.
 */
package com.quaranor.view;

class DescClearer implements SuggestionSendView.ClearCallBack{

	final ProjectExpView form;

	DescClearer(ProjectExpView form) {
		this.form = form;
	}

	@Override
	public void notifyLoader() {
		form.gainEdit.setText("");
	}

}
