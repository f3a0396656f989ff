/*
 * Lets the user write or edit an answer to a question passed in as a serialized Schedule, limited
 * to MAX characters. onCreate wires the views; loadExistingAnswer then looks up a stored answer by
 * user id and question title to choose edit or first-time mode. Submitting goes through
 * AttendManager, which calls back onResult. On success the answer is saved locally through
 * AnswerDao, by update or insert depending on the mode, and returned to the caller as detailBean.
 * Going back also returns RESULT_OK, with answerBean null if nothing was submitted.
 */
package com.quaranor.v1_9.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.JobInfo;
import com.quaranor.data.Schedule;
import com.quaranor.data.UserState;
import com.quaranor.database.AnswerDao;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.AttendManager;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

/**
 *撰写回答页面
 */
public class AddQuestionAnswerActivity extends BasicMobileActivity implements View.OnClickListener,ResultCallback{
	
	private AttendManager presenter ;
	private TextView topTitleView;// 已回答过时显示的提示
	private EditText answerEdit;// “回答”编辑框
	private UserState userSession;
	private JobInfo answerBean;
	private AnswerDao answerDao;
	private TextView hintView;
	private JobInfo existingAnswer;
	private LoadingDialog loadingDialog;// 请等待提示
	private Schedule pageBean;

	private ForegroundColorSpan highlightSpan;
	private TextView tipTextView;
	private SpannableStringBuilder tipBuilder;
	/**
	 * Chosen in loadExistingAnswer; in onResult it decides between update and insert and which
	 * favorite and status values are returned.
	 */
	private boolean isEditMode = false;
	/**
	 * Start index of the highlight in the hint text; the formatted hint must be at least this
	 * long, or setSpan throws.
	 */
	static final int SPAN_EDGE = 3;
	/**
	 * Character limit enforced by TextLimitWatcher and shown in the remaining-count tip.
	 */
	public static final int MAX = 180;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_question_answer_layout);
		
		answerDao = new AnswerDao(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(R.string.suggestion_sending);
		presenter = new AttendManager(this,this);
		// The uid from this session keys both the local answer lookup and the submission.
		userSession = ((EGApplication)this.getApplication()).mNetworkHelper;
		highlightSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.dark_blue));
		initViews();
		// Must run after initViews, since it writes into views found there and its setText fires
		// the watcher, which needs tipBuilder.
		loadExistingAnswer();
	}
	
	private void initViews(){
		tipTextView = (TextView)findViewById(R.id.tipTitle);
		tipBuilder = new SpannableStringBuilder();
		tipBuilder.clear();
		tipBuilder.clearSpans();
		tipBuilder.append(this.getResources().getString(R.string.tip_title,MAX));
		tipTextView.setText(tipBuilder);
		
		TextView back_tv = (TextView) findViewById(R.id.go_back);
		back_tv.setOnClickListener(this);
		TextView go_apply = (TextView) findViewById(R.id.header4_rightTxt);
		go_apply.setVisibility(View.VISIBLE);
		go_apply.setText(R.string.gocommit);
		go_apply.setOnClickListener(this);
		TextView activity_title = (TextView)findViewById(R.id.activity_title);
		activity_title.setText(R.string.commit_content);
		topTitleView = (TextView)findViewById(R.id.topTitle);
		answerEdit = (EditText)findViewById(R.id.answer_edit);
		answerEdit.addTextChangedListener(new TextLimitWatcher());
		hintView = (TextView)findViewById(R.id.textView);
	}
	

	
	private void loadExistingAnswer(){
		pageBean = (Schedule) getIntent().getSerializableExtra("pageBean");
		// Stored answers are keyed by user id plus question title, so each user has at most one
		// answer per title here.
		existingAnswer = answerDao.findAnswer(userSession.getUid(),pageBean.getTitle());
		if(pageBean != null && existingAnswer != null){// 查询到对应的历史回答
			topTitleView.setVisibility(View.VISIBLE);
			isEditMode = true;
			// Setting the text fires TextLimitWatcher, so the remaining-count tip reflects the
			// loaded answer.
			answerEdit.setText(existingAnswer.getRequirement());
		} else{// 首次回答这条问题
			topTitleView.setVisibility(View.GONE);
			isEditMode = false;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.clear();
		builder.clearSpans();
		builder.append(this.getResources().getString(R.string.pinlun_wenti,pageBean.getTeacher()));
		// Colours everything from SPAN_EDGE to the end; for example, a 10-character hint gets
		// characters 3 through 9 highlighted, since the end is exclusive.
		builder.setSpan(highlightSpan, SPAN_EDGE, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hintView.setText(builder);
	}

	/**
	 * 回答提交结果返回
	 */
	@Override
	public void onResult(boolean isSuccess, Object result) {
		// Dismissed first so that both outcomes leave the waiting dialog closed.
		loadingDialog.dismiss();
		if(isSuccess){
			answerBean = (JobInfo)result;
			if(isEditMode){// 更新已存回答
				// Stores the trimmed text from the edit box together with the address of the
				// returned bean, not text taken from the server result.
				answerDao.updateAnswer(userSession.getUid(), pageBean.getTitle(), answerBean.getAddress(), answerEdit.getText().toString().trim());
				// Edited answers go back with favorite true and status 0; new ones with false and
				// 1.
				answerBean.setFavorite(true);
				answerBean.setStatus(0);
			} else{// 首次回答
				answerDao.insertAnswer(userSession.getUid(), pageBean.getTitle(), answerBean.getAddress(), answerEdit.getText().toString().trim());
				answerBean.setFavorite(false);
				answerBean.setStatus(1);
			}
			Intent intent = new Intent();
			intent.putExtra("detailBean",answerBean);
			// The result is set before finish so the caller receives detailBean.
			setResult(RESULT_OK,intent);
			finish();
			Toast.makeText(this, R.string.commit_success, Toast.LENGTH_SHORT).show();
		} else{
			Toast.makeText(this, R.string.commit_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.go_back://返回按钮
			finishWithResult();
			break;
		case R.id.header4_rightTxt:
			// Input that is empty or only whitespace is rejected before any request is made.
			if (answerEdit.getText().toString().trim().equals("")) {
				ToastUtil.show(this,R.string.editextInput); 
				return;
			}
			if(presenter != null){
				// The dialog stays up until onResult or finishWithResult dismisses it.
				loadingDialog.show();
				presenter.submitAnswer(pageBean.getTitle(),answerEdit.getText().toString().trim(), userSession.getUid());
			}
			break;
		default:
			break;
		}
	}
	
	private class TextLimitWatcher implements TextWatcher{


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			tipBuilder.clear();
			tipBuilder.clearSpans();
			// Over the limit: the tip shows 0 and the text is cut back to MAX. For example,
			// pasting 200 characters gives 180 - 200 = -20, so the text is cut to the first 180;
			// that setText re-enters this method with length 180, and the else branch also shows
			// 0.
			if(MAX - s.length() < 0){
				tipBuilder.append(AddQuestionAnswerActivity.this.getResources().getString(R.string.tip_title,0));
				String text = answerEdit.getText().toString();
				answerEdit.setText(text.subSequence(0, MAX));
			} else{
				tipBuilder.append(AddQuestionAnswerActivity.this.getResources().getString(R.string.tip_title,MAX - s.length()));
			}
			tipTextView.setText(tipBuilder);
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	
	/**
	 * finishWithResult has already called finish, so the default back handling runs on an activity
	 * that is already finishing.
	 */
	@Override
	public void onBackPressed() {
		// 先设置返回结果，再结束页面
		finishWithResult();
		super.onBackPressed();
	}

	/**
	 * Returns RESULT_OK even without a submission, in which case the detailBean extra is null. The
	 * dialog is closed first so its window is not left attached to a finishing activity.
	 */
	private void finishWithResult() {
		if(loadingDialog.isShowing()) 
			loadingDialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("detailBean",answerBean);
		setResult(RESULT_OK,intent);
		finish();
	}
	
}
