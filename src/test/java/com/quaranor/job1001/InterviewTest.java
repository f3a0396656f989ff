/*
 * Tests interview invitations, the list of companies that viewed the resume, and the person
 * center's counters after logging in through the home screen's form. setUp keeps the service in a
 * field and turns push off before any login. loggedInCenter is the shared entry point: it waits
 * until the viewed counter shows the seed's value, which means the counts have loaded. The lists
 * reuse JobSearchTest's started and loaded helpers, and their adapter items are read as string
 * maps.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.cache.PrefUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Interview invitations, who viewed my resume, and the person center's counters. */
@RunWith(RobolectricTestRunner.class)
public class InterviewTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		// The service is kept in a field so tests can poll its tables, for example the mailbox
		// row's newmail.
		server = AppRun.service();
		// push switched off in the settings, so logging in starts no push service
		PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "needPush", false);
	}

	/** Home → person center → login form with the seed's test user; the counters load. */
	static MainActivity loggedInCenter() throws Exception {
		MainActivity home = AppRun.toHome();
		// Looking inside content_frame picks the header button of the page shown there, which
		// opens the login form.
		home.findViewById(R.id.content_frame).findViewById(R.id.header4_rightBtn).performClick();
		// Idling lets the login form appear before its fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) home.findViewById(R.id.user_name)).setText("test");
		((EditText) home.findViewById(R.id.user_pwd)).setText("123456");
		home.findViewById(R.id.login).performClick();
		TextView seen = (TextView) home.findViewById(R.id.person_center_see_counts);
		// Polling for the seeded count of two views waits until the counters request has returned
		// and set the text.
		AppRun.until(() -> "2条".equals(seen.getText().toString()));
		return home;
	}

	static Map<String, String> row(ListView list, int i) {
		// The items in these lists are assumed to be String maps; the cast is unchecked.
		return (Map<String, String>) list.getAdapter().getItem(i);
	}

	@Test
	public void personCenterShowsCountsAfterLogin() throws Exception {
		// freshService removes the test user's applications first, so the application counter
		// reads 0条.
		JobSearchTest.freshService();
		MainActivity home = loggedInCenter();
		assertEquals("1条", ((TextView) home.findViewById(R.id.person_center_mianshi_counts)).getText().toString());
		assertEquals("0条", ((TextView) home.findViewById(R.id.person_center_applay_counts)).getText().toString());
		// The counts are also saved to preferences. A -1 default makes the asserts fail if the
		// keys were never written.
		assertEquals(1, PrefUtil.getInt(home, "notice_num", -1));
		assertEquals(2, PrefUtil.getInt(home, "see_num", -1));
	}

	@Test
	public void invitationOpensAndIsMarkedRead() throws Exception {
		// Setting new_notice before the login makes the center show the new-invitation flag.
		PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "new_notice", true);
		MainActivity home = loggedInCenter();
		View flag = home.findViewById(R.id.person_center_mianshi_new_flag);
		assertTrue(flag.isShown());
		home.findViewById(R.id.homepage_mianshi_view).performClick();
		// Opening the invitations hides the flag and writes new_notice false.
		assertFalse(flag.isShown());
		assertFalse(PrefUtil.getBoolean(home, "new_notice", true));
		Intent boxIntent = JobSearchTest.started();
		assertEquals(0, boxIntent.getIntExtra("PMAIL_FROM", -1));
		NewPMailBoxActivity box = AppRun.open(NewPMailBoxActivity.class, boxIntent);
		ListView list = JobSearchTest.loaded(box);
		int first = list.getHeaderViewsCount();
		assertEquals("江城软件有限公司", row(list, first).get("sendname"));
		// Clicking the first invitation starts its detail with boxid 1. It also marks the mail
		// read, both on the service (newmail 0) and in the row's newmail text.
		list.performItemClick(null, first, first);
		Intent detailIntent = JobSearchTest.started();
		assertEquals("1", detailIntent.getStringExtra("boxid"));
		AppRun.until(() -> "0".equals(server.db.find("mailbox", "boxid", "1").get("newmail")));
		AppRun.until(() -> "已阅".equals(row(list, first).get("newmail")));
		MsBoxDetailActivity detail = AppRun.open(MsBoxDetailActivity.class, detailIntent);
		TextView text = (TextView) detail.findViewById(R.id.myboxdetail_mailtext);
		// The detail loads its body asynchronously, so the test waits for the invitation text
		// before using the company link.
		AppRun.until(() -> text.getText().toString().contains("参加面试"));
		detail.findViewById(R.id.company_detail).performClick();
		Intent company = JobSearchTest.started();
		assertEquals(JobCompanyDescActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("1", company.getStringExtra("companyId"));
	}

	@Test
	public void whoViewedMyResumeListsCompanies() throws Exception {
		// new_see set before the login makes the viewed-resume flag show.
		PrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "new_see", true);
		MainActivity home = loggedInCenter();
		View flag = home.findViewById(R.id.person_center_see_new_flag);
		assertTrue(flag.isShown());
		home.findViewById(R.id.homepage_see_view).performClick();
		assertFalse(flag.isShown());
		PushWhoSeeMeActivity seen = AppRun.open(PushWhoSeeMeActivity.class, JobSearchTest.started());
		ListView list = JobSearchTest.loaded(seen);
		int first = list.getHeaderViewsCount();
		assertEquals("江城软件有限公司", row(list, first).get("cname"));
		// A viewer row opens the company detail with its companyId.
		list.performItemClick(null, first, first);
		Intent company = JobSearchTest.started();
		assertEquals(JobCompanyDescActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("1", company.getStringExtra("companyId"));
	}
}
