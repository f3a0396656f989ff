/*
 * A SuggestionSendView clear action that empties the project form's descEdit field.
 */
package com.quaranor.view;

class ProjectDescClearer implements SuggestionSendView.ClearCallBack{

	final ProjectExpView form;

	ProjectDescClearer(ProjectExpView form) {
		this.form = form;
	}

	@Override
	public void notifyLoader() {
   	 form.descEdit.setText("");
	}

}
