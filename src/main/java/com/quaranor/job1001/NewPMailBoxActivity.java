/*
 * Lists the user's mail in a pull-down list. One of two loaders fills the shared mails list, which
 * the MailListAdapter also reads. The "PMAIL_FROM" extra picks the source: 1 uses a
 * PmailListLoader, and any other value uses a SearchListLoader. That loader fetches from a remote
 * address built with the session's URL parameters and parses the named fields of each entry.
 * Tapping a row opens MsBoxDetailActivity with the row's fields and, for an unread row, asks
 * MailboxManager to update that mail by its box id.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.NotificationBasicActivity;
import com.quaranor.adapter.MailListAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.UserState;
import com.quaranor.job1001.listener.MailboxManager;
import com.quaranor.paging.PmailListLoader;
import com.quaranor.paging.SearchListLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewPMailBoxActivity extends NotificationBasicActivity implements AdapterView.OnItemClickListener {
	BaseAdapter mailAdapter;

	private ArrayList mails = null;

	private UserState personSession;
	private View loadingView;

	private MailboxManager mailReader;

	/**
	 * Only one of the two loaders is created per launch; the other stays null, which onBackPressed
	 * checks before cancelling.
	 */
	private PmailListLoader mailLoader;

	private SearchListLoader remoteMailLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_box_activity);
		TextView tv = (TextView) findViewById(R.id.activity_title);
		tv.setText(R.string.my_notify);
		Button backBtn = (Button) findViewById(R.id.go_back);
		backBtn.setOnClickListener(new NewPMailBoxBackListener(this));

		PullDownView pullDownView = (PullDownView) findViewById(R.id.pull_down_view);

		ListView userMsgList = (ListView) findViewById(R.id.data_list);
		userMsgList.setOnItemClickListener(this);
		loadingView = findViewById(R.id.dataloading);

		mails = new ArrayList();
		mailReader = new MailboxManager(this);
		// Defaults to 0, so the remote loader is used unless the extra is exactly 1. The adapter
		// is also given this value.
		int from = getIntent().getIntExtra("PMAIL_FROM", 0);
		mailAdapter = new MailListAdapter(this, mails, from);
		userMsgList.setAdapter(mailAdapter);

		personSession = ((EGApplication) getApplicationContext()).mNetworkHelper;
		PrefUtil.putBoolean(this, "hasNewMail", false);
		if (from == 1) {
			mailLoader = new PmailListLoader(pullDownView, mailAdapter, loadingView, this, mails);
			mailLoader.loadPage(0);
		} else {
			// Names of the fields parsed from each response entry. onItemClick later reads
			// "newmail" and "boxid" from the resulting row maps.
			String parseField[] = { "sendname", "sdate", "newmail", "boxid", "zpid", "pages", "sums" };
			remoteMailLoader = new SearchListLoader(pullDownView, mailAdapter, loadingView, this,
					mails, parseField,
					"http://www.careers.example/myNew/main_3g.php?mode=message&doaction=mybox_xml&detail=list"
							+ personSession.getUrlParams(), 3);

			remoteMailLoader.loadPage(0);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Whichever loader exists has its pending task cancelled as the screen is left.
		if (mailLoader != null)
			mailLoader.cancelTask();
		if (remoteMailLoader != null)
			remoteMailLoader.cancelTask();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		HashMap<String, String> curSession = (HashMap<String, String>) parent
				.getItemAtPosition(position);
		final Bundle data = new Bundle();
		// Copies each string field into the extras bundle, so the detail screen reads them under
		// the same keys.
		for (final Map.Entry<String, String> kv : curSession.entrySet()) {
			data.putString(kv.getKey(), kv.getValue());
		}

		final Intent i = new Intent(this, MsBoxDetailActivity.class);
		i.putExtras(data);
		startActivity(i);

		// A row counts as read when its "newmail" value equals the fixed read marker; every other
		// value is treated as unread.
		final boolean isRead = curSession.get("newmail").equals("已阅");

		if (!isRead) {
			// Only unread rows trigger this call. The callback gets the row map, so the row can be
			// updated after the request.
			mailReader.checkNewMail(curSession.get("boxid"), new NewPMailReadCallback(this, curSession));
		}
	}

}
