/*
 * Shows one expert's profile, taken from the "expertBean" intent extra, in a header above a
 * pull-down list of that expert's questions. onCreate inflates the header, wires the action
 * buttons, back button and row clicks, then bindExpertInfo fills the header and starts the
 * question loader with the expert's uid. Both action buttons need a logged-in user whose uid
 * differs from the expert's; otherwise they raise dialog 1 or a toast. Tapping a question row
 * opens QuestionDetailActivity with the matching entry of the shared questions list.
 */
package com.quaranor.v1_9.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.a.a.b.d;
import com.quaranor.adapter.ExpertQuestionAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.EmailBean;
import com.quaranor.data.ExpertInfo;
import com.quaranor.data.Schedule;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.paging.MultiTypeListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpertDetailActivity extends BasicMobileActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button sendEmailButton;
	private Button sendZixunButton;
	private PullDownView pullDownView;
	private ListView listView;
	private d imageLoader;
	private ExpertInfo expertBean;
	private ForegroundColorSpan redSpan;
	private ForegroundColorSpan graySpan;
	private SpannableStringBuilder spanBuilder;
	private MultiTypeListLoader listLoader;
	private ExpertQuestionAdapter questionAdapter;
	/**
	 * The same instance is handed to questionAdapter and listLoader and read by onItemClick, so it
	 * must not be replaced after bindExpertInfo.
	 */
	private ArrayList questions;
	private UserState loginUser;
	/**
	 * Overwritten from the "catory_id" extra, which makes it null when the extra is absent, and
	 * forwarded unchanged to ExpertQuestionCommitActivity.
	 */
	private String categoryId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_detail_layout);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent so it can be handed to pullDownView; the action buttons and
		// info TextViews are looked up inside it, not in the activity layout.
		View headerView = inflater.inflate(R.layout.activity_expert_header_detail_layout, null);
		logoImage = (ImageView) headerView.findViewById(R.id.imageViewLogo);
		sendEmailButton = (Button) headerView.findViewById(R.id.send_email);
		sendZixunButton = (Button) headerView.findViewById(R.id.send_zixun);
		sendEmailButton.setOnClickListener(this);
		sendZixunButton.setOnClickListener(this);
		((Button) findViewById(R.id.go_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.expert_detail);
		pullDownView = (PullDownView) findViewById(R.id.pullDownView);
		pullDownView.setAdditionalView(headerView);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		for (int i = 0; i < infoViews.length; i++) {
			infoViews[i] = (TextView) headerView.findViewById(infoViewIds[i]);
		}

		imageLoader = d.a(this);
		redSpan = new ForegroundColorSpan(getResources().getColor(R.color.dan_red));
		graySpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_font));
		spanBuilder = new SpannableStringBuilder();
		loginUser = ((EGApplication) getApplication()).mNetworkHelper;
		bindExpertInfo();
	}

	private void bindExpertInfo() {
		// Callers must supply this extra, as ExpertQuestionListActivity does; every header row
		// below dereferences it.
		expertBean = (ExpertInfo) this.getIntent().getSerializableExtra("expertBean");
		categoryId = this.getIntent().getStringExtra("catory_id");
		infoViews[0].setText(expertBean.getName());
		// One builder is reused for every row: clear() drops the text and clearSpans() the colour,
		// so each row starts empty before its own string is appended.
		spanBuilder.clear();
		spanBuilder.clearSpans();
		spanBuilder.append(getResources().getString(R.string.answer_count, NumberParser.parseIntOrDefault(expertBean.getAnswerCount(), 0)));
		// Colour starts at a fixed offset of 2, so the first two characters of the formatted
		// answer_count text keep the default colour and the rest, including the count (0 is the
		// fallback given to the parser), turns red. The offsets in later rows likewise depend on
		// each resource's prefix length.
		spanBuilder.setSpan(redSpan, 2, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		infoViews[1].setText(spanBuilder);
		spanBuilder.clear();
		spanBuilder.clearSpans();

		spanBuilder.append(getResources().getString(R.string.fans_count, NumberParser.parseIntOrDefault(expertBean.getFansCount(), 0)));
		spanBuilder.setSpan(redSpan, 2, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		infoViews[2].setText(spanBuilder);
		// The fans row is filled but then hidden.
		infoViews[2].setVisibility(View.GONE);
		spanBuilder.clear();
		spanBuilder.clearSpans();
		spanBuilder.append(getResources().getString(R.string.shan_chang, expertBean.getSpecialty()));
		spanBuilder.setSpan(graySpan, 4, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		infoViews[3].setText(spanBuilder);
		spanBuilder.clear();
		spanBuilder.clearSpans();

		spanBuilder.append(getResources().getString(R.string.zhiwei, expertBean.getPosition()));
		spanBuilder.setSpan(graySpan, 5, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		infoViews[4].setText(spanBuilder);
		spanBuilder.clear();
		spanBuilder.clearSpans();

		spanBuilder.append(getResources().getString(R.string.years, NumberParser.parseDoubleOrDefault(expertBean.getYears(), 0.0D)));
		// Unlike the other rows the span stops one character short of the end, so the final
		// character keeps the default colour; a 10-character result is grey at indexes 5 to 8.
		spanBuilder.setSpan(graySpan, 5, spanBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		infoViews[5].setText(spanBuilder);
		spanBuilder.clear();
		spanBuilder.clearSpans();

		spanBuilder.append(getResources().getString(R.string.company, expertBean.getCompany()));
		spanBuilder.setSpan(graySpan, 5, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		infoViews[6].setText(spanBuilder);
		spanBuilder.clear();
		spanBuilder.clearSpans();

		spanBuilder.append(getResources().getString(R.string.expert_desc, expertBean.getDescription()));
		spanBuilder.setSpan(graySpan, 4, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		infoViews[7].setText(spanBuilder);
		imageLoader.a(logoImage, expertBean.getPhotoUrl(), new ExpertDetailImageListener(this), R.drawable.header80);
		questions = new ArrayList();
		questionAdapter = new ExpertQuestionAdapter(this, questions);
		questionAdapter.setMode(1);
		listView.setAdapter(questionAdapter);
		listLoader = new MultiTypeListLoader(pullDownView, questionAdapter, this, questions, 14);
		HashMap params = new HashMap();
		params.put("uid", expertBean.getUid());
		listLoader.setParams(params);
		listLoader.setKeyword(expertBean.getPhotoUrl());
		listLoader.reload();

	}

	/**
	 * infoViews[i] is looked up with infoViewIds[i]; bindExpertInfo writes the name to index 0,
	 * the two counts to 1 and 2, and the remaining profile fields to 3 through 7, so reordering
	 * this array changes which view shows which field.
	 */
	private final static int[] infoViewIds = new int[] { R.id.userName, R.id.expert_answer, R.id.fans_count, R.id.shanchang, R.id.zhiwei, R.id.years, R.id.company, R.id.expert };
	private TextView[] infoViews = new TextView[infoViewIds.length];

	ImageView logoImage;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_email:
			// A null uid counts as logged out; dialog 1 is built in onCreateDialog.
			if (loginUser.getUid() == null) {
				showDialog(1);
			} else {
				// Users cannot message themselves; equals is called on the expert's uid, so that
				// uid must be non-null.
				if (expertBean.getUid().equals(loginUser.getUid())) {
					ToastUtil.show(this, R.string.not_self_email);
				} else {
					EmailBean emailBean = new EmailBean();
					emailBean.setReceiverUid(expertBean.getUid());
					emailBean.setName(expertBean.getName());
					Intent intent = new Intent(this, EmailDetailActivity.class);
					intent.putExtra("bean", emailBean);
					intent.putExtra("type", 1);
					this.startActivity(intent);
				}
			}
			break;
		case R.id.send_zixun:
			if (loginUser.getUid() == null) {
				showDialog(1);
			} else {
				if (expertBean.getUid().equals(loginUser.getUid())) {
					ToastUtil.show(this, R.string.not_self_question);
				} else {
					Intent intent = new Intent(this, ExpertQuestionCommitActivity.class);
					intent.putExtra("expertBean", expertBean);
					intent.putExtra("catory_id", categoryId);
					this.startActivity(intent);
				}
			}
			break;
		case R.id.go_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Reached from onClick when a logged-out user taps either action button; confirming is
		// handled by ExpertDetailLoginListener.
		case 1:
			DialogHelper.showQuitDialog(this, R.string.kindly_warn, R.string.sure_login, R.string.sure, -1, R.string.cancel, new ExpertDetailLoginListener(this),
					null);
			break;
		default:
			break;
		}
		// The dialog is shown by DialogHelper itself; this returns whatever the base class gives
		// for the id.
		return super.onCreateDialog(id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted by one against the list: position 1 opens questions.get(0).
		Schedule schedule = (Schedule) questions.get(position - 1);
		Intent intent = new Intent(this, QuestionDetailActivity.class);
		intent.putExtra("bean", schedule);
		this.startActivity(intent);
	}

}
