/*
 * Collects a feedback message and a contact string, checks them, and submits them with the session
 * uid and nickname through SuggestionApi. LengthTextWatcher reports the content's length to
 * SuggestionSendView with a limit of 140. validateInput reads that length back from the view
 * before anything is sent. The view can ask to clear the text through notifyLoader, which this
 * activity implements as ClearCallBack.
 */
package com.quaranor.job1001;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.listener.SuggestionApi;
import com.quaranor.view.LengthTextWatcher;
import com.quaranor.view.SuggestionSendView;

public class UserSuggestionActivity extends BasicMobileActivity implements View.OnClickListener, SuggestionSendView.ClearCallBack {
	private EditText contentEdit, contactEdit;
	private SuggestionSendView sendView;
	private SuggestionApi suggestionApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_activity);

		TextView title = (TextView) findViewById(R.id.activity_title);
		title.setText(R.string.suggestion_title);

		Button closeButton = (Button) findViewById(R.id.go_back);
		closeButton.setOnClickListener(new SuggestionCloseListener(this));

		Button commitButton = (Button) findViewById(R.id.suggestion_commit);
		commitButton.setOnClickListener(this);

        sendView = (SuggestionSendView) findViewById(R.id.send_view);
        sendView.setCallBack(this);
        // Starts the counter at the same 140 limit used by the watcher below, so the first check
        // sees the initial value 140.
        sendView.updateCount(140, 0);

        contentEdit = (EditText) findViewById(R.id.suggestion_edit);
        contentEdit.addTextChangedListener(new LengthTextWatcher(sendView, 140));

        contactEdit = (EditText) findViewById(R.id.suggest_contacts);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suggestion_commit:
			// Nothing is sent, and the keyboard stays open, unless validation passes.
			if (!validateInput())
				return;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			String content = contentEdit.getEditableText().toString().trim();
			if (suggestionApi == null) {
				suggestionApi = new SuggestionApi(this);
			}
			UserState userSession = ((EGApplication) getApplication()).mNetworkHelper;
			suggestionApi.submit(content, contactEdit.getEditableText().toString().trim(), userSession.getUid(),
					userSession.getNickname(), new SuggestionResultCallback(this));

			break;
		}

	}

	/**
	 * The send view's length, not the EditText, decides the first two cases. Exactly 140, the
	 * starting value, is rejected as empty input, and a negative value is rejected as too long.
	 * After that, the trimmed contact must pass either the phone check or the email check.
	 */
	private boolean validateInput() {
		if (sendView.getLength() == 140) {
			ToastUtil.show(this, R.string.send_null_error);
            return false;
        } else if (sendView.getLength() < 0) {
			ToastUtil.show(this, R.string.send_outof_length);
            return false;
        } else if (StringUtil.isValidPhone(contactEdit.getEditableText().toString().trim())
                || StringUtil.isValidEmail(contactEdit.getEditableText().toString().trim())) {
            return true;
        } else {
			ToastUtil.show(this, R.string.suggestion_contacts_wrong);
            return false;
		}
	}
    @Override
    public void notifyLoader() {
        contentEdit.setText("");
    }
}
