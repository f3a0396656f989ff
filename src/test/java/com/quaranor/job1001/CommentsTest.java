/*
 * Drives the comment and company-review screens end to end under Robolectric against the
 * StandInServer service. The tests check both what the screens show and the rows the service
 * stores. Each flow opens a list screen and clicks its header button, which starts an add form for
 * a result. child opens that form from the recorded start, and back hands the form's result to the
 * list so it reloads. Screen rows are read with ArticlesTest's field and rows helpers, and stored
 * rows with row. The validation tests count a table before and after the rejected submits to show
 * that none of them stored anything.
 */
package com.quaranor.job1001;

import static com.quaranor.job1001.ArticlesTest.field;
import static com.quaranor.job1001.ArticlesTest.rows;
import static com.quaranor.job1001.ArticlesTest.started;
import static com.quaranor.job1001.ArticlesTest.text;
import static com.quaranor.job1001.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaranor.job1001.qkcomm.AddQpCommActivity;
import com.quaranor.job1001.qkcomm.AddQpReplyActivity;
import com.quaranor.job1001.qkcomm.QpCommListActivity;
import com.quaranor.job1001.qkcomm.QpReplyListActivity;
import com.quaranor.v1_4.comm.AddCommActivity;
import com.quaranor.v1_4.comm.CommListActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Comments and replies with likes; company reviews and their replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	/**
	 * Returns the latest toast shown in the test. If the checked action shows no toast, an earlier
	 * toast's text is returned instead.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the screen `parent` started for a result. */
	static <T extends Activity> T child(Activity parent, Class<T> cls) {
		// Each call takes and removes the next recorded start-for-result, so calls must follow the
		// order in which screens were started. The assertion fails if the parent started a
		// different screen first.
		ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
		assertEquals(cls.getName(), next.intent.getComponent().getClassName());
		return AppRun.open(cls, next.intent);
	}

	/** Waits for `child` to finish and hands its result to `parent`. */
	static void back(Activity parent, Activity child) throws InterruptedException {
		// Submitting sends a request first, and the form only finishes once the reply arrives, so
		// finishing is polled rather than expected at once.
		until(child::isFinishing);
		ShadowActivity sc = shadowOf(child);
		// The child's own intent is passed as the original request so the parent can match it to
		// its startActivityForResult call. The parent's onActivityResult then gets the child's
		// result code and data.
		shadowOf(parent).receiveResult(child.getIntent(), sc.getResultCode(), sc.getResultIntent());
		// Idling the main looper runs what the parent posted while handling the result, such as
		// reloading its list, before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Used to push a field just past its limit. For example, repeat(181) gives 181 characters
	 * against a 180 limit.
	 */
	static String repeat(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append('字');
		return b.toString();
	}

	/**
	 * Returns the service table's row whose column equals val. The callers assume such a row
	 * exists.
	 */
	static Map<String, String> row(StandInServer s, String table, String col, String val) {
		return s.db.find(table, col, val);
	}

	@Test
	public void articleCommentsAreLikedRepliedAndAdded() throws Exception {
		StandInServer server = AppRun.service();
		AppRun.loggedIn();
		EGGuideDetailActivity article = ArticlesTest.periodical("1", "第1期");
		article.findViewById(R.id.comment_text).performClick();
		CommListActivity list = AppRun.open(CommListActivity.class, started());
		ListView rows = (ListView) list.findViewById(R.id.data_list);
		rows(rows, 1);
		assertEquals("写得很实用！", field(rows, 0, "bbs_content"));
		// The expected counts are the shown values plus one, taken before any click. A shown like
		// count of 3 therefore expects 4 after the like.
		String likes = String.valueOf(Integer.parseInt(field(rows, 0, "bbs_param1")) + 1);
		String replyCount = String.valueOf(Integer.parseInt(field(rows, 0, "hfCount")) + 1);
		// like it
		View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		first.findViewById(R.id.comm_agree).performClick();
		// The like goes through the service asynchronously, so the test waits for the row to
		// change before reading the service table.
		until(() -> likes.equals(field(rows, 0, "bbs_param1")));
		assertEquals(likes, row(server, "bbs", "bbs_id", "1").get("bbs_param1"));
		// a new comment
		list.findViewById(R.id.header4_rightTxt).performClick();
		AddCommActivity add = child(list, AddCommActivity.class);
		type(add, R.id.suggestion_edit, "讲得很清楚，受益匪浅");
		add.findViewById(R.id.commit).performClick();
		back(list, add);
		// The toast is checked only after back, because the form shows it on a successful reply
		// before it finishes.
		assertEquals(add.getString(R.string.comm_success), toast());
		Map<String, String> saved = row(server, "bbs", "bbs_content", "讲得很清楚，受益匪浅");
		assertEquals("profess", saved.get("project_flag"));
		assertEquals("1", saved.get("bbs_object_id"));
		assertEquals("1", saved.get("bbs_own_id"));
		// After the result, the list has reloaded with the new comment at row 0.
		assertEquals("讲得很清楚，受益匪浅", field(rows, 0, "bbs_content"));
		// the replies of the first comment, and one more
		rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 1);
		CommListActivity replies = child(list, CommListActivity.class);
		ListView replyRows = (ListView) replies.findViewById(R.id.data_list);
		rows(replyRows, 1);
		assertEquals("同感", field(replyRows, 0, "bbs_content"));
		replies.findViewById(R.id.header4_rightTxt).performClick();
		AddCommActivity reply = child(replies, AddCommActivity.class);
		type(reply, R.id.suggestion_edit, "我也这么认为的");
		reply.findViewById(R.id.commit).performClick();
		back(replies, reply);
		assertEquals(reply.getString(R.string.reply_success), toast());
		// The stored reply points at its comment through bbs_hf_id, and the comment's hfCount on
		// the service goes up by one.
		assertEquals("1", row(server, "bbs", "bbs_content", "我也这么认为的").get("bbs_hf_id"));
		assertEquals(replyCount, row(server, "bbs", "bbs_id", "1").get("hfCount"));
		assertEquals("我也这么认为的", field(replyRows, 0, "bbs_content"));
		// Going back finishes the reply list. back then hands its result to the comment list,
		// which shows the seeded comment at row 1 with the higher reply count.
		replies.onBackPressed();
		back(list, replies);
		assertEquals(replyCount, field(rows, 1, "hfCount"));
	}

	@Test
	public void commentNeedsLoginAndSixTo180Characters() throws Exception {
		StandInServer server = AppRun.service();
		// The list is opened straight from an intent naming the commented object, with no user
		// logged in.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CommListActivity.class)
				.putExtra("project_flag", "profess").putExtra("bbs_object_id", "2").putExtra("bbs_object_type", 1);
		CommListActivity list = AppRun.open(CommListActivity.class, open);
		// Without a login, the add button shows a login prompt instead of starting the form, which
		// is why no start-for-result is recorded.
		list.findViewById(R.id.header4_rightTxt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(list.getString(R.string.favor_tips), ((TextView) dialog.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		assertEquals(null, shadowOf(list).getNextStartedActivityForResult());
		dialog.findViewById(R.id.btn_dialog_quit_sure).performClick();
		// Confirming the prompt starts LoginFromFavor.
		assertEquals(LoginFromFavor.class.getName(), started().getComponent().getClassName());

		// The table size taken here lets the end of the test show that neither rejected submit
		// stored a comment.
		int stored = server.db.table("bbs").size();
		// The form is opened directly with the list's extras, so the length checks can be reached
		// without logging in.
		AddCommActivity add = AppRun.open(AddCommActivity.class, new Intent(open).setClass(list, AddCommActivity.class));
		// Five characters padded with spaces still get the too-short message, so the padding does
		// not count toward the minimum.
		type(add, R.id.suggestion_edit, "  12345  ");
		add.findViewById(R.id.commit).performClick();
		assertEquals(add.getString(R.string.reply_min_length), toast());
		// 181 characters is one past the limit of 180.
		type(add, R.id.suggestion_edit, repeat(181));
		add.findViewById(R.id.commit).performClick();
		assertEquals(add.getString(R.string.send_outof_length), toast());
		// Idling runs anything the submits posted before the table is counted again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stored, server.db.table("bbs").size());
	}

	@Test
	public void companyReviewsAreAddedAndReplied() throws Exception {
		StandInServer server = AppRun.service();
		AppRun.loggedIn();
		Intent company = new Intent(RuntimeEnvironment.getApplication(), JobCompanyDescActivity.class).putExtra("companyId", "1");
		JobCompanyDescActivity desc = AppRun.open(JobCompanyDescActivity.class, company);
		String name = server.db.find("company", "id", "1").get("cname");
		// The company screen loads its details asynchronously. Waiting for the title means the
		// detail request has returned before the review button is used.
		until(() -> !text(desc, R.id.graduate_title).isEmpty());
		desc.findViewById(R.id.qpComm_img).performClick();
		QpCommListActivity list = AppRun.open(QpCommListActivity.class, started());
		ListView rows = (ListView) list.findViewById(R.id.data_list);
		rows(rows, 1);
		assertEquals("氛围不错", field(rows, 0, "title"));
		// The expected reply count is the seeded review's shown count plus one.
		String replyCount = String.valueOf(Integer.parseInt(field(rows, 0, "reply_cnt")) + 1);
		// a new review
		list.findViewById(R.id.header4_rightTxt).performClick();
		AddQpCommActivity add = child(list, AddQpCommActivity.class);
		// The form's title contains the company name stored in the service's company table.
		assertTrue(text(add, R.id.title).contains(name));
		((RatingBar) add.findViewById(R.id.comm_score_desc)).setRating(4);
		type(add, R.id.comm_title_edit, "值得加入的公司");
		type(add, R.id.comm_good_edit, "培训体系完善，成长很快");
		add.findViewById(R.id.commit).performClick();
		back(list, add);
		assertEquals(add.getString(R.string.comm_success), toast());
		Map<String, String> saved = row(server, "qp_comment", "title", "值得加入的公司");
		assertEquals("1", saved.get("companyId"));
		assertEquals("1", saved.get("person_id"));
		// A rating of 4 set on the RatingBar is stored as "4.0", the string form of its float
		// value.
		assertEquals("4.0", saved.get("score"));
		assertEquals("培训体系完善，成长很快", saved.get("good"));
		// The list again reloads newest first, so the new review is at row 0 and the seeded one
		// moves to row 1.
		assertEquals("值得加入的公司", field(rows, 0, "title"));
		// the replies of the older one, and an inline reply
		rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 1);
		QpReplyListActivity replies = child(list, QpReplyListActivity.class);
		ListView replyRows = (ListView) replies.findViewById(R.id.data_list);
		// The reply list shows the review itself as row 0, with its title, and then its replies,
		// which carry a content field.
		rows(replyRows, 2);
		assertEquals("氛围不错", field(replyRows, 0, "title"));
		assertEquals("感谢分享", field(replyRows, 1, "content"));
		EditText edit = (EditText) replies.findViewById(R.id.commentEditContent);
		edit.setText("同意，面试也很友好");
		// The reply is sent by pressing Enter in the edit box, with no button involved.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		until(() -> replies.getString(R.string.reply_success).equals(toast()));
		// The new reply appears at row 1, directly after the review row.
		assertEquals("同意，面试也很友好", field(replyRows, 1, "content"));
		assertEquals("1", row(server, "qp_reply", "desc", "同意，面试也很友好").get("commentId"));
		assertEquals(replyCount, row(server, "qp_comment", "id", "1").get("reply_cnt"));
		// share it
		replies.findViewById(R.id.shareText).performClick();
		Intent share = started();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("message").contains("整体评价:氛围不错"));
		assertTrue(share.getStringExtra("url").endsWith("/company/detail/1.htm"));
		replies.onBackPressed();
		back(list, replies);
		// After back, the list's seeded review at row 1 shows the reply count raised on the
		// service.
		assertEquals(replyCount, field(rows, 1, "reply_cnt"));
	}

	/** Fills the review form, submits it and returns the toast it gave. */
	static String review(AddQpCommActivity add, String title, String good, String bad) {
		// Every call sets all three fields, so one form is reused for each rejected case. The
		// returned toast is the latest one, so a case that showed no toast would return the
		// previous text.
		type(add, R.id.comm_title_edit, title);
		type(add, R.id.comm_good_edit, good);
		type(add, R.id.comm_bad_edit, bad);
		add.findViewById(R.id.commit).performClick();
		return toast();
	}

	@Test
	public void reviewAndReplyFormsCheckTheirFields() throws Exception {
		StandInServer server = AppRun.service();
		// The review list is opened without a login, with the company's id and name as extras.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), QpCommListActivity.class)
				.putExtra("companyId", "1").putExtra("companyName", "江城软件有限公司");
		QpCommListActivity list = AppRun.open(QpCommListActivity.class, open);
		list.findViewById(R.id.header4_rightTxt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(list.getString(R.string.favor_tips), ((TextView) dialog.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		assertEquals(null, shadowOf(list).getNextStartedActivityForResult());

		// The review table is counted so the end of this part can show that none of the rejected
		// reviews were stored.
		int reviews = server.db.table("qp_comment").size();
		AddQpCommActivity add = AppRun.open(AddQpCommActivity.class, new Intent(open).setClass(list, AddQpCommActivity.class));
		// The cases follow the form's rules in turn: a blank title, a 50-character title that is
		// too long, a blank good field, good and bad both at five characters, and good or bad at
		// 181.
		assertEquals(add.getString(R.string.title_is_needed), review(add, "  ", "培训体系完善", ""));
		assertEquals(add.getString(R.string.send_outof_length), review(add, repeat(50), "培训体系完善", ""));
		assertEquals(add.getString(R.string.good_bad_is_needed), review(add, "标题", " ", ""));
		assertEquals(add.getString(R.string.good_bad_least_length), review(add, "标题", "12345", "54321"));
		assertEquals(add.getString(R.string.good_out_of_length), review(add, "标题", repeat(181), "加班偏多"));
		assertEquals(add.getString(R.string.bad_out_of_length), review(add, "标题", "培训体系完善", repeat(181)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(reviews, server.db.table("qp_comment").size());

		int replies = server.db.table("qp_reply").size();
		// The reply form is opened directly with the review id and a person name.
		Intent replyTo = new Intent(list, AddQpReplyActivity.class).putExtra("id", "1").putExtra("person_name", "张同学");
		AddQpReplyActivity reply = AppRun.open(AddQpReplyActivity.class, replyTo);
		type(reply, R.id.suggestion_edit, "  12345 ");
		// This form submits through the header's right button, not a commit button.
		reply.findViewById(R.id.header4_rightBtn).performClick();
		assertEquals(reply.getString(R.string.reply_min_length), toast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(replies, server.db.table("qp_reply").size());
	}
}
