/*
 * Shows one Schedule question from the intent with its topic tags, three colored counts, a paged
 * answer list and a follow button. onCreate allocates the text view array, the loading dialog and
 * the AttendManager, then initViews binds views before initData fills them, since initData uses
 * the grid, adapter and answers list that initViews creates. Follow requests go through
 * AttendManager with this activity as the ResultCallback, and onResult updates the button plus the
 * question's seatCount and code; onResume redraws counts and the button from the question, so
 * those changes show again after returning from another screen.
 */
package com.quaranor.v1_9.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.QuestionDetailAdapter;
import com.quaranor.adapter.TagAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.JobInfo;
import com.quaranor.data.Schedule;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.AttendManager;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.paging.MultiTypeListLoader;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 描述：问题详情页，可关注或取消关注。 Intent: bean:Schedule
 */
public class QuestionDetailActivity extends BasicMobileActivity implements View.OnClickListener, ResultCallback {
    private TextView[] textViews;
    private int[] viewIds;
    private GridView topicsGrid;
    private ListView listView;
    private PullDownView pullDownView;
    private Button attendButton;
    private TagAdapter topicAdapter;
    private QuestionDetailAdapter answerAdapter;
    private MultiTypeListLoader answerLoader;
    private LoadingDialog loadingDialog;
    private AttendManager presenter;
    /**
     * user and question are package-private so QuestionDetailResultCallback can read the uid and
     * the question title.
     */
    UserState user;
    Schedule question;
    private LinearLayout addAnswerLayout;
    /**
     * Backing list shared by answerAdapter and answerLoader; onActivityResult also inserts into it
     * directly.
     */
    private ArrayList answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_layout);
        viewIds = new int[] { R.id.desc, R.id.commit, R.id.answer, R.id.look, R.id.add_answer };
        textViews = new TextView[viewIds.length];
        this.loadingDialog = new LoadingDialog(this);
        presenter = new AttendManager(this, this);
        EGApplication ega = (EGApplication) getApplication();
        user = ega.mNetworkHelper;
        addAnswerLayout = (LinearLayout) findViewById(R.id.add_answer_layout);
        addAnswerLayout.setVisibility(View.GONE);
        initViews();
        initData();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText(R.string.question_detail);
        Button backButton = (Button) findViewById(R.id.go_back);
        backButton.setOnClickListener(new QuestionDetailBackListener(this));
        // Index 0 gets the teacher text and 1 to 3 the colored counts; only the last index,
        // add_answer, gets this activity as its click listener.
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = (TextView) findViewById(viewIds[i]);
            if (i == textViews.length - 1) {
                textViews[i].setOnClickListener(this);
            }
        }
        topicsGrid = (GridView) findViewById(R.id.belong_topics);
        listView = (ListView) findViewById(R.id.listView);
        pullDownView = (PullDownView) findViewById(R.id.pullDownView);
        attendButton = (Button) findViewById(R.id.attend);
        attendButton.setOnClickListener(this);
        answers = new ArrayList();
        answerAdapter = new QuestionDetailAdapter(this, answers);
        answerAdapter.setListener(this);
        listView.setAdapter(answerAdapter);
    }

    /**
     * Asks AttendManager for the user's own answer, keyed by uid and the question title; the reply
     * goes to QuestionDetailResultCallback, which writes it to AnswerDao.
     */
    private void loadAnswers() {
        presenter.loadMyAnswer(user.getUid(), question.getTitle(),
                new QuestionDetailResultCallback(this));
    }

    private void initData() {
        question = (Schedule) getIntent().getSerializableExtra("bean");
        topicAdapter = new TagAdapter(this, question.getLessons());
        topicsGrid.setAdapter(topicAdapter);

        // An empty lesson list hides the topic grid as GONE, so it takes no space.
        if (question.getLessons().size() == 0) {
            topicsGrid.setVisibility(View.GONE);
        } else {
            topicsGrid.setVisibility(View.VISIBLE);
        }

        textViews[0].setText(question.getTeacher());
        // Loader type 5 pages the answers; the question title is sent as question_id, as the title
        // is the key in every AttendManager call here too.
        answerLoader = new MultiTypeListLoader(pullDownView, answerAdapter,
                this, answers, 5);
        HashMap hashMap = new HashMap();
        hashMap.put("question_id", question.getTitle());
        answerLoader.setParams(hashMap);
        answerLoader.reload();
        loadAnswers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume rather than once in onCreate, so counts changed by
        // onActivityResult are shown after returning; rank goes to index 1, enrolledCount to 2 and
        // waitCount to 3.
        setColoredCount(textViews[1], R.string.pinglun, question.getRank());
        setColoredCount(textViews[2], R.string.daan,
                question.getEnrolledCount());
        setColoredCount(textViews[3], R.string.liulan, question.getWaitCount());
        // 0 Unsubscribed 1Subscribed
        switch (question.getCode()) {
        case -1:
        case 0:
        case 3:
            updateAttendButton(false);
            break;

        case 1:
            updateAttendButton(true);
            break;
        case 5:
            attendButton.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Formats the chosen string with the current seatCount and stores attended as the button's
     * Boolean tag, which onClick unboxes to decide whether the next tap cancels or adds the
     * follow.
     */
    private void updateAttendButton(boolean attended) {
        attendButton.setText(attended ? getResources().getString(
                R.string.yi_guanzhu, question.getSeatCount()) : getResources()
                .getString(R.string.guanzhu2, question.getSeatCount()));
        attendButton.setTag(attended);
    }

    /**
     * Colors from index 2 to the end of the formatted string, leaving the first two characters in
     * the default color; a formatted length of 7 colors indices 2 to 6. The text must be at least
     * two characters long or setSpan throws.
     */
    private void setColoredCount(TextView view, int resId, int count) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ForegroundColorSpan lightBlueSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.blue_font));

        ssb.append(getString(resId, count));
        ssb.setSpan(lightBlueSpan, 2, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ssb);
    }

    /**
     * Same as setColoredCount but with the bkcolor color; onResult uses it on the follow button
     * after the count changes.
     */
    private void setColoredButtonText(Button view, int resId, int count) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ForegroundColorSpan lightBlueSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.bkcolor));

        ssb.append(getString(resId, count));
        ssb.setSpan(lightBlueSpan, 2, ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ssb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.attend:
            // The tag is only set by updateAttendButton, so the button must have passed through it
            // before a tap.
            boolean attended = (Boolean) v.getTag();
            toggleAttend(attended);
            break;
        case R.id.add_answer:
            Intent intent = new Intent();
            intent.setClass(this, AddQuestionAnswerActivity.class);
            intent.putExtra("pageBean", question);
            // Request code 0 is the one onActivityResult handles; the whole question travels as
            // "pageBean".
            startActivityForResult(intent, 0);
            break;
        }

    }

    private void toggleAttend(boolean attended) {
        // With no uid no request is sent and the login dialog is shown instead.
        if (user.getUid() == null) {
            showLoginDialog();
        } else {
            // The loading dialog stays up until onResult dismisses it; the tag value picks
            // cancelAttend for a followed question and addAttend otherwise.
            if (attended) {
                loadingDialog.setMessage(R.string.loading_cancel_attend);
                loadingDialog.show();
                presenter.cancelAttend(user.getUid(), question.getTitle(), this);
            } else {
                loadingDialog.setMessage(R.string.loading_add_attend);
                loadingDialog.show();
                presenter.addAttend(user.getUid(), question.getTitle(), this);
            }
        }
    }

    private void showLoginDialog() {
        // The passed QuestionDetailLoginListener cancels the dialog and opens LoginFromFavor when
        // its view is clicked.
        DialogHelper.showQuitDialog(this, R.string.kindly_warn,
                R.string.favor_tips, R.string.login, -1, R.string.cancel,
                new QuestionDetailLoginListener(this), null);
    }

    @Override
    public void onResult(boolean success, Object result) {
        // Dismissed before anything else so every outcome, including unknown codes, clears it;
        // result must be an Integer code or the cast throws.
        loadingDialog.dismiss();
        int code = (Integer) result;

        switch (code) {
        case 6:// 关注
            // updateAttendButton runs before the count changes, then setColoredButtonText
            // overwrites its text with the new count: with seatCount 4 the button first gets 4,
            // then shows 5 in color. Code 1 makes the next onResume show the followed state.
            if (success) {
                updateAttendButton(true);
                question.setSeatCount(question.getSeatCount() + 1);
                question.setCode(1);
                setColoredButtonText(attendButton, R.string.yi_guanzhu,
                        question.getSeatCount());
                ToastUtil.showToast(this, R.string.add_attend_success);
            } else {
                ToastUtil.showToast(this, R.string.add_attend_failed);
            }
            break;
        case 7:// 取消关注
            // Mirror of the follow case: code becomes 0 and seatCount drops by one, so 5 becomes 4
            // before the colored text is set.
            if (success) {
                updateAttendButton(false);
                question.setCode(0);
                question.setSeatCount(question.getSeatCount() - 1);
                setColoredButtonText(attendButton, R.string.guanzhu2,
                        question.getSeatCount());
                ToastUtil.showToast(this, R.string.cancel_attend_success);
            } else {
                ToastUtil.showToast(this, R.string.cancel_attend_failed);
            }
            break;
        // 291 gets the same login dialog as a tap with no uid.
        case 291:
            showLoginDialog();
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0 is handled; a missing detailBean or status -1 leaves
        // everything unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0:
                JobInfo detailBean = (JobInfo) data
                        .getSerializableExtra("detailBean");

                if (detailBean == null || detailBean.getStatus() == -1) {
                    break;
                }
                // A non-favorite bean counts as a new answer: the answer count rises by one, say 3
                // to 4, is repainted, and the bean goes to the top of the list.
                if (detailBean != null && !detailBean.isFavorite()) { // 新回答数据
                    int enrolledCount = question.getEnrolledCount();

                    question.setEnrolledCount(enrolledCount + 1);
                    setColoredCount(textViews[2], R.string.daan,
                            question.getEnrolledCount());
                    answers.add(0, detailBean);
                    pullDownView.clearHeaderView();
                    answerAdapter.notifyDataSetChanged();
                } else { // 更新数据
                    // Otherwise the bean replaces the entry with the same address and moves to
                    // index 0, with no count change. After the move, index i holds an item already
                    // checked, so the loop goes on without revisiting it.
                    if (answers != null && answers.size() > 0) {
                        for (int i = 0; i < answers.size(); i++) {
                            JobInfo tempJobData = (JobInfo) answers.get(i);
                            if (detailBean.getAddress().equals(
                                    tempJobData.getAddress())) {
                                answers.remove(i);
                                answers.add(0, detailBean);
                                pullDownView.clearHeaderView();
                                answerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;

            default:
                break;
            }
        }
    }
}
