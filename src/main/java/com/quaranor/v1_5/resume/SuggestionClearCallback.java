/*
 * Clear hook that WorkExperienceFragment.showEditForm gives its SuggestionSendView: when the view
 * calls notifyLoader, the paired edit text is set to an empty string.
 */
package com.quaranor.v1_5.resume;

import android.widget.EditText;

import com.quaranor.view.SuggestionSendView;

class SuggestionClearCallback implements SuggestionSendView.ClearCallBack {
	final WorkExperienceFragment fragment;
    private final EditText inputText;

    SuggestionClearCallback(WorkExperienceFragment fragment, 
            EditText inputText) {
        this.fragment = fragment;
        this.inputText = inputText;
    }

    @Override
    public void notifyLoader() {
        inputText.setText("");
    }

}
