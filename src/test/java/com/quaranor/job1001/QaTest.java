/*
 * Tests of the expert Q&A and personal Q&A screens, driven through the UI against the server from
 * AppRun.service(), whose db each test seeds or queries to confirm what the screens sent. home
 * optionally logs in the seed user (uid "1"), grid opens a screen from a home grid cell, and
 * follow turns the last intent launched by one activity into the next activity, checking its
 * class. Screens opened for a result get their reply by hand through receiveResult, because
 * Robolectric does not route it. Most checks wait with AppRun.until, since lists and toasts arrive
 * after background requests.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.data.JobInfo;
import com.quaranor.database.AnswerDao;
import com.quaranor.data.Schedule;
import com.quaranor.v1_9.activity.AddQuestionAnswerActivity;
import com.quaranor.v1_9.activity.EmailDetailActivity;
import com.quaranor.v1_9.activity.ExpertDetailActivity;
import com.quaranor.v1_9.activity.ExpertQuestionCommitActivity;
import com.quaranor.v1_9.activity.ExpertQuestionListActivity;
import com.quaranor.v1_9.activity.MyAttendActivity;
import com.quaranor.v1_9.activity.QuestionDetailActivity;
import com.quaranor.v1_9.activity.TradeChoseActivity;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Expert Q&A (experts, questions, ask, answer, follow) and my Q&A with its messages. */
@RunWith(RobolectricTestRunner.class)
public class QaTest {

	/** Rows of a list, without its header and footer views. */
	static int rows(ListView list) {
		// A list with no adapter counts as empty; otherwise headers and footers are removed from
		// the adapter count, so for 1 header, 3 items and no footer this gives 2.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String text(Activity a, int id) {
		// The view must be a TextView, or the cast fails.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Home, with the seed user logged in through the person center's form when login is set. */
	static MainActivity home(boolean login) throws Exception {
		// The server starts before the home screen, so the first requests already find it.
		AppRun.service();
		MainActivity home = AppRun.toHome();
		if (login) {
			home.findViewById(R.id.content_frame).findViewById(R.id.header4_rightBtn).performClick();
			// The form only exists after the header click has been processed, so the looper is
			// idled before the fields are filled.
			shadowOf(Looper.getMainLooper()).idle();
			((EditText) home.findViewById(R.id.user_name)).setText("test");
			((EditText) home.findViewById(R.id.user_pwd)).setText("123456");
			home.findViewById(R.id.login).performClick();
			EGApplication app = (EGApplication) RuntimeEnvironment.getApplication();
			// The login counts as done once mNetworkHelper reports visible, so later screens see a
			// logged-in user.
			AppRun.until(() -> app.mNetworkHelper.isVisible());
		}
		return home;
	}

	/** Taps a home grid cell and opens the screen it starts. */
	static <T extends Activity> T grid(MainActivity home, int cell, Class<T> cls) {
		GridView grid = (GridView) home.findViewById(R.id.homepage_gridview);
		// The clicked child view, the position and the id are all taken from the cell index, so
		// cell 3 is the fourth grid cell.
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		// getNextStartedActivity removes the intent it returns, so each launch can be followed
		// only once.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return AppRun.open(cls, next);
	}

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// The launch is read from the given activity, so launches by other activities are ignored.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return AppRun.open(cls, next);
	}

	@Test
	public void expertQa() throws Exception {
		MainActivity home = home(true);
		ExpertQuestionListActivity list = grid(home, 3, ExpertQuestionListActivity.class);
		GridView experts = (GridView) list.findViewById(R.id.grideView);
		AppRun.until(() -> experts.getAdapter().getCount() > 0);
		// The expert list starts with the trade 求职技巧.
		assertEquals("求职技巧", text(list, R.id.header4_rightTxt));
		// the trade filter: another category has no expert
		list.findViewById(R.id.header4_rightTxt).performClick();
		TradeChoseActivity trades = follow(list, TradeChoseActivity.class);
		ListView tradeList = (ListView) trades.findViewById(R.id.listView);
		// The trade picker lists three trades; picking one finishes it at once with a result
		// intent.
		assertEquals(3, tradeList.getAdapter().getCount());
		tradeList.performItemClick(null, 1, 1);
		assertTrue(trades.isFinishing());
		// The picker's result goes back against the intent the list started for a result, as the
		// platform would deliver it.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(trades).getResultIntent());
		// After the second trade is chosen, the list shows its loading area with no experts and
		// the none_error message.
		AppRun.until(() -> list.findViewById(R.id.dataloading).isShown());
		assertEquals("职业规划", text(list, R.id.header4_rightTxt));
		assertEquals(0, experts.getAdapter().getCount());
		assertEquals(list.getString(R.string.none_error), text(list, R.id.loading_express_msg));
		list.findViewById(R.id.header4_rightTxt).performClick();
		trades = follow(list, TradeChoseActivity.class);
		((ListView) trades.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		// Picking position 0 goes back to the first trade, whose single expert comes back.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(trades).getResultIntent());
		AppRun.until(() -> experts.getAdapter().getCount() == 1);

		experts.performItemClick(null, 0, 0);
		ExpertDetailActivity expert = follow(list, ExpertDetailActivity.class);
		// The expert page shows the expert's name and a list of answered questions.
		assertEquals("李老师", text(expert, R.id.userName));
		ListView answered = (ListView) expert.findViewById(R.id.listView);
		AppRun.until(() -> rows(answered) > 0);

		// ask: the title first, then at least one tag
		expert.findViewById(R.id.send_zixun).performClick();
		ExpertQuestionCommitActivity ask = follow(expert, ExpertQuestionCommitActivity.class);
		// The checks run in a fixed order: an empty title is refused first with title_is_not_null,
		// then a title with no tag with bixu_question.
		ask.findViewById(R.id.sure).performClick();
		assertEquals(ask.getString(R.string.title_is_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.question_title)).setText("转行做产品经理需要准备什么？");
		ask.findViewById(R.id.sure).performClick();
		assertEquals(ask.getString(R.string.bixu_question), ShadowToast.getTextOfLatestToast());
		GridView tags = (GridView) ask.findViewById(R.id.gridView);
		// Choosing the first tag lets the question go through: the screen finishes and shows
		// commit_success.
		tags.performItemClick(tags.getChildAt(0), 0, 0);
		ask.findViewById(R.id.sure).performClick();
		AppRun.until(ask::isFinishing);
		assertEquals(ask.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
		// The row the server stored is found by its title and holds the seed user's uid "1", the
		// chosen expert's id "2" and the tag value the first cell sent.
		Map<String, String> asked = AppRun.service().db.find("question", "question_title", "转行做产品经理需要准备什么？");
		assertEquals("1", asked.get("uid"));
		assertEquals("2", asked.get("expert_id"));
		assertEquals("23", asked.get("question_targ"));
	}

	@Test
	public void questionFollowAndAnswer() throws Exception {
		MainActivity home = home(true);
		ExpertQuestionListActivity list = grid(home, 3, ExpertQuestionListActivity.class);
		AppRun.until(() -> ((GridView) list.findViewById(R.id.grideView)).getAdapter().getCount() > 0);
		list.findViewById(R.id.activity_title).performClick();
		// The title opens a popup menu, and its second entry turns the screen into the question
		// feed.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView().findViewById(R.id.menulist)).performItemClick(null, 1, 1);
		assertEquals(list.getString(R.string.question_list), text(list, R.id.activity_title));
		ListView feed = (ListView) list.findViewById(R.id.listView);
		AppRun.until(() -> rows(feed) > 0);
		// getTitle holds the question id in these rows, so the scan stops at question "1" and
		// begins at position 1 to pass the header; if no row matches, getItem runs past the end
		// and the test fails.
		int row = 1;
		while (!"1".equals(((Schedule) feed.getAdapter().getItem(row)).getTitle()))
			row++;
		feed.performItemClick(null, row, row);
		QuestionDetailActivity detail = follow(list, QuestionDetailActivity.class);
		assertEquals("群面时应该注意什么？", text(detail, R.id.desc));

		// follow at once, before the page's own my-answer lookup has come back; then unfollow
		Button attend = (Button) detail.findViewById(R.id.attend);
		// The follow tap comes before the page's own requests have returned, so it must succeed
		// however they are ordered.
		attend.performClick();
		AppRun.until(() -> detail.getString(R.string.add_attend_success).equals(ShadowToast.getTextOfLatestToast()));
		ListView answers = (ListView) detail.findViewById(R.id.listView);
		AppRun.until(() -> rows(answers) > 0);
		// One follow row exists for user 1 and question 1, and the button text is yi_guanzhu
		// formatted with the count 1.
		assertEquals(1, AppRun.service().db.where("follow", "uid", "1", "question_id", "1").size());
		assertEquals(detail.getString(R.string.yi_guanzhu, 1), attend.getText().toString());
		// The second tap unfollows, and the follow row is deleted again.
		attend.performClick();
		AppRun.until(() -> detail.getString(R.string.cancel_attend_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, AppRun.service().db.where("follow", "uid", "1", "question_id", "1").size());

		// collect the expert's answer
		Button collect = null;
		// The first visible child that has a collect button is used, which skips any header row
		// without one.
		for (int i = 0; collect == null && i < answers.getChildCount(); i++)
			collect = (Button) answers.getChildAt(i).findViewById(R.id.shoucang);
		collect.performClick();
		AppRun.until(() -> detail.getString(R.string.shoucang_success).equals(ShadowToast.getTextOfLatestToast()));
		// The expert's answer has id "1", and collecting it stores one collect_answer row for user
		// 1.
		assertEquals(1, AppRun.service().db.where("collect_answer", "uid", "1", "answer_id", "1").size());

		// answer: blank is refused
		int shown = rows(answers);
		detail.findViewById(R.id.add_answer).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
		AddQuestionAnswerActivity add = AppRun.open(AddQuestionAnswerActivity.class, opened);
		((EditText) add.findViewById(R.id.answer_edit)).setText("   ");
		add.findViewById(R.id.header4_rightTxt).performClick();
		assertEquals(add.getString(R.string.editextInput), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.answer_edit)).setText("提前了解公司，准备一段自我介绍。");
		add.findViewById(R.id.header4_rightTxt).performClick();
		AppRun.until(add::isFinishing);
		assertEquals(1, AppRun.service().db.where("answer", "uid", "1", "question_id", "1", "answer_content", "提前了解公司，准备一段自我介绍。").size());
		// Once the result is forwarded, the list grows by one, with the new answer first at
		// position 1; getRequirement holds the answer text and getAddress the answer id.
		shadowOf(detail).receiveResult(opened, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		assertEquals(shown + 1, rows(answers));
		JobInfo mine = (JobInfo) answers.getAdapter().getItem(1);
		assertEquals("提前了解公司，准备一段自我介绍。", mine.getRequirement());
		// the new answer is collected with its question
		answers.getAdapter().getView(1, null, answers).findViewById(R.id.shoucang).performClick();
		AppRun.until(() -> !AppRun.server.db.where("collect_answer", "uid", "1", "answer_id", mine.getAddress()).isEmpty());
		// Collecting the new answer also stores the question it belongs to, here question "1".
		assertEquals("1", AppRun.server.db.where("collect_answer", "uid", "1", "answer_id", mine.getAddress()).get(0).get("question_id"));
	}

	@Test
	public void myQuestionsAndMail() throws Exception {
		MainActivity home = home(true);
		// The person center's message entry opens MyAttendActivity, titled my_question.
		home.findViewById(R.id.person_center_mymessage).performClick();
		MyAttendActivity mine = follow(home, MyAttendActivity.class);
		assertEquals(mine.getString(R.string.my_question), text(mine, R.id.activity_title));
		ListView questions = (ListView) mine.findViewById(R.id.listView);
		AppRun.until(() -> rows(questions) > 0);
		// Each row's getSubject is "test", the seed user's name, so only the user's own questions
		// are listed; i + 1 skips the header.
		for (int i = 0; i < rows(questions); i++)
			assertEquals("test", ((Schedule) questions.getAdapter().getItem(i + 1)).getSubject());
		questions.performItemClick(null, 1, 1);
		QuestionDetailActivity detail = follow(mine, QuestionDetailActivity.class);
		assertTrue(text(detail, R.id.desc).length() > 0);

		// the mail thread with an expert, from the expert's page
		ExpertQuestionListActivity list = grid(home, 3, ExpertQuestionListActivity.class);
		GridView experts = (GridView) list.findViewById(R.id.grideView);
		AppRun.until(() -> experts.getAdapter().getCount() > 0);
		experts.performItemClick(null, 0, 0);
		ExpertDetailActivity expert = follow(list, ExpertDetailActivity.class);
		expert.findViewById(R.id.send_email).performClick();
		EmailDetailActivity mail = follow(expert, EmailDetailActivity.class);
		assertEquals("李老师", text(mail, R.id.activity_title));
		ListView thread = (ListView) mail.findViewById(R.id.listView);
		AppRun.until(() -> rows(thread) > 0);
		int shown = rows(thread);
		// An empty reply is refused with huifu_not_null before any request is made.
		mail.findViewById(R.id.send).performClick();
		assertEquals(mail.getString(R.string.huifu_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) mail.findViewById(R.id.editText)).setText("谢谢老师！");
		mail.findViewById(R.id.send).performClick();
		AppRun.until(() -> mail.getString(R.string.huifu_success).equals(ShadowToast.getTextOfLatestToast()));
		// The reply is stored as a pmsg from user 1 to expert 2, and the thread shows it as one
		// more row.
		assertEquals(1, AppRun.service().db.where("pmsg", "send_uid", "1", "receive_uid", "2", "content", "谢谢老师！").size());
		assertEquals(shown + 1, rows(thread));
	}

	/** Asking, mailing and following need a login: each offers it in a dialog. */
	@Test
	public void notLoggedInIsAskedToLogIn() throws Exception {
		MainActivity home = home(false);
		ExpertQuestionListActivity list = grid(home, 3, ExpertQuestionListActivity.class);
		GridView experts = (GridView) list.findViewById(R.id.grideView);
		AppRun.until(() -> experts.getAdapter().getCount() > 0);
		experts.performItemClick(null, 0, 0);
		ExpertDetailActivity expert = follow(list, ExpertDetailActivity.class);
		// Both buttons first show the same sure_login dialog, and confirming it opens
		// LoginFromFavor; each launch is consumed inside the loop, so the next check sees only its
		// own.
		for (int button : new int[] { R.id.send_zixun, R.id.send_email }) {
			expert.findViewById(button).performClick();
			Dialog ask = ShadowDialog.getLatestDialog();
			assertEquals(expert.getString(R.string.sure_login), ((TextView) ask.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
			ask.findViewById(R.id.btn_dialog_quit_sure).performClick();
			assertEquals(LoginFromFavor.class.getName(), shadowOf(expert).getNextStartedActivity().getComponent().getClassName());
		}
		ListView answered = (ListView) expert.findViewById(R.id.listView);
		AppRun.until(() -> rows(answered) > 0);
		answered.performItemClick(null, 1, 1);
		QuestionDetailActivity detail = follow(expert, QuestionDetailActivity.class);
		// The follow button shows a favor_tips dialog of its own, and confirming it also opens
		// LoginFromFavor.
		detail.findViewById(R.id.attend).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(detail.getString(R.string.favor_tips), ((TextView) ask.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		ask.findViewById(R.id.btn_dialog_quit_sure).performClick();
		assertEquals(LoginFromFavor.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** A question the user already answered: the answer is fetched, offered for editing, and a new text replaces it. */
	@Test
	public void answeredQuestionIsEdited() throws Exception {
		StandInServer server = AppRun.service();
		// The id column is named before the field pairs, and the returned row supplies the
		// question_id that the rest of the test uses.
		Map<String, String> q = server.db.insert("question", "question_id", "uid", "1", "expert_id", "2", "category_id", "1", "topic_id", "2",
				"question_title", "简历要写几页？", "question_content", "", "question_targ", "26", "question_idate", "2030-01-01 10:00:00", "question_view_count", "0");
		// The answer belongs to user 1, so the detail page treats this question as already
		// answered.
		Map<String, String> a = server.db.insert("answer", "answer_id", "question_id", q.get("question_id"), "uid", "1", "answer_content", "一页为宜。",
				"answer_idate", "2030-01-01 11:00:00", "answer_support_count", "0", "answer_comment_count", "0");
		MainActivity home = home(true);
		home.findViewById(R.id.person_center_mymessage).performClick();
		MyAttendActivity mine = follow(home, MyAttendActivity.class);
		ListView questions = (ListView) mine.findViewById(R.id.listView);
		AppRun.until(() -> rows(questions) > 0);
		// The seeded question is the first data row, and getTitle carries its id.
		assertEquals(q.get("question_id"), ((Schedule) questions.getAdapter().getItem(1)).getTitle());
		questions.performItemClick(null, 1, 1);
		QuestionDetailActivity detail = follow(mine, QuestionDetailActivity.class);
		ListView answers = (ListView) detail.findViewById(R.id.listView);
		AppRun.until(() -> rows(answers) == 1);
		// the user's own answer is fetched and kept for editing
		AppRun.until(() -> new AnswerDao(detail).findAnswer("1", q.get("question_id")) != null);

		detail.findViewById(R.id.add_answer).performClick();
		Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
		AddQuestionAnswerActivity add = AppRun.open(AddQuestionAnswerActivity.class, opened);
		// Edit mode shows topTitle and fills the field with the stored answer.
		assertTrue(add.findViewById(R.id.topTitle).isShown());
		EditText edit = (EditText) add.findViewById(R.id.answer_edit);
		assertEquals("一页为宜。", edit.getText().toString());
		edit.setText("一页为宜，突出与岗位相关的经历。");
		add.findViewById(R.id.header4_rightTxt).performClick();
		AppRun.until(add::isFinishing);
		// The map returned by insert changes along with the server row, so the new text shows up
		// in it directly; one answer row remaining proves the edit replaced the answer rather than
		// adding one.
		assertEquals("一页为宜，突出与岗位相关的经历。", a.get("answer_content"));
		assertEquals(1, server.db.where("answer", "uid", "1", "question_id", q.get("question_id")).size());
		shadowOf(detail).receiveResult(opened, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		// After the result, the list still has one row, now showing the new text.
		assertEquals(1, rows(answers));
		assertEquals("一页为宜，突出与岗位相关的经历。", ((JobInfo) answers.getAdapter().getItem(1)).getRequirement());
	}
}
