/*
 * Passes the limit and the current text length to SuggestionSendView.updateCount after every edit,
 * so the view can show how many characters remain.
 */
package com.quaranor.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows on a SuggestionSendView how many characters are left of the limit.
 */
public class LengthTextWatcher implements TextWatcher {

	private SuggestionSendView sendView;
	private int maxLength;

	public LengthTextWatcher(SuggestionSendView sendView, int max) {
		this.sendView = sendView;
		this.maxLength = max;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only afterTextChanged does anything, so the count reflects the finished edit. The two
		// other callbacks stay empty.
		sendView.updateCount(maxLength, s.length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
