/*
 * Shows in a TextView how many characters remain after each edit; only afterTextChanged does any
 * work.
 */
package com.quaranor.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

public class WordCountWatcher implements TextWatcher {
	
	private TextView textView;
	private int maxLength;

	public WordCountWatcher(TextView textView, int max) {
		this.textView = textView;
		this.maxLength = max;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)) {
        	// Remaining is maxLength minus the current length: with 500 and 120 typed it shows
        	// 380, and text past the limit shows a negative number.
        	textView.setText(maxLength - s.toString().length() + "");
        } else {
        	textView.setText(maxLength + "");
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
