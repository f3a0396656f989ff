/*
 * Collects a question for one expert: the expert summary comes from the "expertBean" extra, the
 * user types a title and toggles topic tags in a grid, and the Sure button submits through
 * QuestionSubmitter. onCreate must run initViews before fillExpertInfo and initTags, because it
 * reads the extras and fills the infoViews both of them use. submitQuestion runs validateInput
 * first, and joinSelectedTags relies on that check. The outcome arrives in onResult, which
 * finishes the screen on success and keeps it open on failure.
 */
package com.quaranor.v1_9.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.a.a.b.d;
import com.quaranor.adapter.TagAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.ExpertInfo;
import com.quaranor.data.Session;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.QuestionSubmitter;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.MyGridView;

import java.util.ArrayList;
import java.util.Iterator;

public class ExpertQuestionCommitActivity extends BasicMobileActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {
	private EditText questionTitleInput;
	private MyGridView tagGrid;
	private Button sureButton;
	private d imageLoader;
	private ExpertInfo expertBean;
	private ForegroundColorSpan redSpan;
	private SpannableStringBuilder spanBuilder;
	private TagAdapter tagAdapter;
	/**
	 * Keys of the currently chosen tags, in the order tapped; onItemClick keeps each key at most
	 * once.
	 */
	private ArrayList selectedTags;
	private ArrayList tagList;
	private QuestionSubmitter questionSubmitter;
	private UserState loginUser;
	private String categoryId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_question_commit_layout);
		imageLoader = d.a(this);
		redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
		spanBuilder = new SpannableStringBuilder();
		selectedTags = new ArrayList();
		// The activity is passed in both argument positions; it implements ResultCallback, and
		// onResult handles the submit outcome.
		questionSubmitter = new QuestionSubmitter(this, this);
		loginUser = ((EGApplication) this.getApplication()).mNetworkHelper;
		initViews();
		fillExpertInfo();
		initTags();
	}

	private void initViews() {
		expertBean = (ExpertInfo) this.getIntent().getSerializableExtra("expertBean");
		categoryId = this.getIntent().getStringExtra("catory_id");
		((Button) findViewById(R.id.go_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.commit_question);
		ImageView headerImageView = (ImageView) findViewById(R.id.expert_pic);
		imageLoader.a(headerImageView, expertBean.getPhotoUrl(), new ExpertQuestionImageListener(this, headerImageView), R.drawable.header80);
		for (int i = 0; i < infoViews.length; i++) {
			infoViews[i] = (TextView) findViewById(infoViewIds[i]);
		}
		// The last view, R.id.more, is the expand control handled in onClick.
		infoViews[infoViews.length - 1].setOnClickListener(this);
		questionTitleInput = (EditText) findViewById(R.id.question_title);
		tagGrid = (MyGridView) findViewById(R.id.gridView);
		tagGrid.setOnItemClickListener(this);
		sureButton = (Button) findViewById(R.id.sure);
		sureButton.setOnClickListener(this);
	}

	private void fillExpertInfo() {
		infoViews[0].setText(expertBean.getName());
		infoViews[1].setText(StringUtil.defaultIfEmpty(expertBean.getSpecialty(), "暂无"));
		infoViews[2].setText(NumberParser.parseDoubleOrDefault(expertBean.getYears(), 0D) + "年");
		spanBuilder.clear();
		spanBuilder.clearSpans();
		spanBuilder.append(getString(R.string.answer_count, NumberParser.parseIntOrDefault(expertBean.getAnswerCount(), 0)));
		// Red starts at offset 2, so the first two characters of the answer_count text keep the
		// default colour.
		spanBuilder.setSpan(redSpan, 2, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		infoViews[3].setText(spanBuilder);
		spanBuilder.clear();
		spanBuilder.clearSpans();
		spanBuilder.append(getString(R.string.fans_count, NumberParser.parseIntOrDefault(expertBean.getFansCount(), 0)));
		spanBuilder.setSpan(redSpan, 2, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		infoViews[4].setText(spanBuilder);
		infoViews[4].setVisibility(View.GONE);
	}

	private void initTags() {
		// The two arrays are parallel: tagNames[i] pairs with tagCounts[i], so both must keep the
		// same length.
		String[] tagNames = new String[] { "职业定位", "简历指导", "面试攻略", "薪酬行情" };
		String[] tagCounts = new String[] { "23", "26", "27", "30" };
		tagList = new ArrayList();
		Session session;
		for (int i = 0; i < tagNames.length; i++) {
			session = new Session();
			// The tag name is stored through setType and the count string through setName.
			session.setType(tagNames[i]);
			session.setName(tagCounts[i]);
			tagList.add(session);
		}
		tagAdapter = new TagAdapter(this, tagList);
		tagAdapter.setExpanded(false);
		tagGrid.setAdapter(tagAdapter);
		// With the four fixed tags the size is 4, so the more control stays hidden; it would show
		// only once a fifth tag existed.
		if (tagList.size() <= 4) {
			infoViews[infoViews.length - 1].setVisibility(View.GONE);
		} else {
			infoViews[infoViews.length - 1].setVisibility(View.VISIBLE);
		}
		tagAdapter.notifyDataSetChanged();
	}

	private final int[] infoViewIds = new int[] { R.id.username, R.id.hangye, R.id.years, R.id.answer, R.id.fans, R.id.please_tag, R.id.more };
	private TextView[] infoViews = new TextView[infoViewIds.length];

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Expands the grid and hides the more control, so it cannot be tapped a second time.
		case R.id.more:
			tagAdapter.setExpanded(true);
			tagAdapter.notifyDataSetChanged();
			infoViews[infoViews.length - 1].setVisibility(View.GONE);
			break;
		case R.id.sure:
			submitQuestion();
			break;
		case R.id.go_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String key = (String) view.getTag();
		boolean state = false;
		// Breaking right after the removal stops the iterator from advancing over a modified list,
		// which would throw ConcurrentModificationException.
		for (Iterator iterator = selectedTags.iterator(); iterator.hasNext();) {
			String tag = (String) iterator.next();
			if (tag.equals(key)) {
				selectedTags.remove(tag);
				state = true;
				view.setBackgroundResource(R.drawable.shape_blue_tag);
				break;
			}
		}
		// Not found means the tag was unselected, so it is highlighted and recorded; a second tap
		// restores the blue background and removes it.
		if (!state) {
			view.setBackgroundResource(R.drawable.shape_lightblue_bg);
			selectedTags.add(key);
		}
	}

	private String joinSelectedTags() {
		StringBuffer tags = new StringBuffer();
		for (Iterator iterator = selectedTags.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			tags.append(key + ",");
		}
		String tagsString = tags.toString();
		// Drops the trailing comma: selected tags a and b build "a,b," and return "a,b". The list
		// must be non-empty, which validateInput guarantees before submitQuestion calls this.
		tagsString = tagsString.substring(0, tagsString.length() - 1);
		return tagsString;
	}

	private void submitQuestion() {
		if (!validateInput()) {
			return;
		}
		questionSubmitter.submit(loginUser.getUid(), expertBean.getUid(), categoryId, joinSelectedTags(), questionTitleInput.getText().toString().trim(), "");
	}

	private boolean validateInput() {
		boolean res = false;
		// Checks stop at the first failure, so a blank title is reported before a missing tag.
		if (StringUtil.isBlankEditable(questionTitleInput.getEditableText())) {
			ToastUtil.show(this, R.string.title_is_not_null);
		} else if (selectedTags.size() == 0) {
			ToastUtil.show(this, R.string.bixu_question);
		} else {
			res = true;
		}
		return res;
	}

	@Override
	public void onResult(boolean success, Object obj) {
		if (success) {
			ToastUtil.show(this, R.string.commit_success);
			finish();
		} else {
			ToastUtil.show(this, R.string.commit_failed);
		}

	}
}
