/*
 * Shows the user's subscription orders in a pull-down list. A SubscribeListLoader pages them into
 * the shared orders list, which the OrderListAdapter also reads, so both must be built over the
 * same list instance. The header button toggles an edit mode in which the adapter shows delete
 * controls. The add view launches AddOrderActivity for a result, and the orders it returns are
 * merged into the list by subscription id. Tapping a row marks its new messages read when the row
 * is flagged, then opens OrderBoxActivity with the row's map. Creating the screen or receiving a
 * new intent clears the stored new-order flag and reloads page 0.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.NotificationBasicActivity;
import com.quaranor.adapter.OrderListAdapter;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.listener.MessageReader;
import com.quaranor.paging.AbstractPagedLoader;
import com.quaranor.paging.SubscribeListLoader;
import com.quaranor.tabs.SingleIntCallback;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MyOrderListActivity extends NotificationBasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SingleIntCallback {
	/**
	 * Holds one HashMap per order. The adapter and the loader both keep this same reference, so it
	 * is changed in place and never reassigned after onCreate.
	 */
	private ArrayList orders = null;

	private TextView rightButton;

	private TextView addOrderView;

	OrderListAdapter orderAdapter;

	/**
	 * Created in onCreate; onNewIntent builds a new one only if this is still null.
	 */
	private AbstractPagedLoader listLoader;
	private PullDownView pullDownView;
	private View loadingView;

	/**
	 * Created on the first tap of a row flagged with new messages, then reused for later taps.
	 */
	private MessageReader orderReader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_activity);
		TextView tv = (TextView) findViewById(R.id.activity_title);
		tv.setText(R.string.zw_dy);
		Button backBtn = (Button) findViewById(R.id.go_back);
		backBtn.setOnClickListener(new MyOrderListBackListener(this));

		rightButton = (Button) findViewById(R.id.header4_rightBtn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.modify_order);
		rightButton.setBackgroundDrawable(null);

		rightButton.setOnClickListener(this);

		addOrderView = (TextView) findViewById(R.id.add_order);
		addOrderView.setOnClickListener(this);
		addOrderView.setVisibility(View.VISIBLE);

		ListView orderList = (ListView) findViewById(R.id.user_order_list);
		orderList.setOnItemClickListener(this);
		orders = new ArrayList();
		orderAdapter = new OrderListAdapter(this, orders, this);

		orderList.setAdapter(orderAdapter);
		// Clears the stored new-order flag because the list is being shown and reloaded now.
		PrefUtil.putBoolean(this, "hasNewOrder", false);

		pullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		loadingView = findViewById(R.id.dataloading);
		listLoader = new SubscribeListLoader(pullDownView, orderAdapter,
				loadingView, this, orders);

		// Requests the first page into orders through the loader.
		listLoader.loadPage(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent keeps getIntent() pointing at the latest launch rather than the
		// first one.
		setIntent(intent);
		PrefUtil.putBoolean(this, "hasNewOrder", false);

		if (listLoader == null)
			listLoader = new SubscribeListLoader(pullDownView, orderAdapter,
					loadingView, this, orders);
		listLoader.loadPage(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header4_rightBtn:
			// editMode 0 means browsing and 1 means editing. Each press flips between them, swaps
			// the button label, and shows or hides the add view and the adapter's delete controls.
			switch (editMode) {
			case 0:
				// An empty list can't be edited, so the mode stays 0 and only a toast is shown.
				if (orderAdapter.isEmpty()) {
					ToastUtil.showToast(this, R.string.modify_order_failed);
					return;
				}

				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(R.string.commit);
				addOrderView.setVisibility(View.GONE);
				orderAdapter.setDeleteHidden(false);
				editMode = 1;
				break;
			case 1:
				rightButton.setVisibility(View.VISIBLE);
				addOrderView.setVisibility(View.VISIBLE);
				rightButton.setText(R.string.modify_order);
				orderAdapter.setDeleteHidden(true);

				editMode = 0;
			}
			break;
		case R.id.add_order:
			openAddOrder();
			break;
		default:
			break;
		}
	}

	private void openAddOrder() {
		final Intent intent = new Intent();
		intent.setClass(this, AddOrderActivity.class);

		// Request code 0 is the one onActivityResult matches to merge the returned orders.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (intent != null) {
					// Each element is read as a HashMap of order fields, which may carry
					// last_subscribe_id naming the order it replaces.
					final ArrayList addOrderList = (ArrayList) intent
							.getSerializableExtra("addOrderList");

					mergeOrders(addOrderList);
					// Clears the pull-down header now that orders may have been added.
					pullDownView.clearHeaderView();
				}
				break;
			default:
				break;

			}
		}

	}

	// Orders that replace an existing one drop it; all new ones go to the top
	private void mergeOrders(ArrayList addOrderList) {
		// Trace: with orders [X(id 7), Y(id 9)] and a returned list [A(last 7), B(no last id)], X
		// is dropped and A is queued, B is queued as new, and the list ends as [A, B, Y]. A map
		// whose last_subscribe_id matches no current order is not queued at all.
		final Iterator i = addOrderList.iterator();
		final ArrayList needInsert = new ArrayList();
		while (i.hasNext()) {
			final HashMap insertMap = (HashMap) i.next();
			// The key is removed so the merged map holds only order fields. An empty or missing id
			// marks a brand-new order.
			final String lastSubscribeId = (String) insertMap
					.remove("last_subscribe_id");
			if (TextUtils.isEmpty(lastSubscribeId)) {
				needInsert.add(insertMap);
				continue;
			}

			final Iterator j = orders.iterator();

			while (j.hasNext()) {
				final HashMap curMap = (HashMap) j.next();
				final String curIdString = (String) curMap.get("subscribe_id");
				if (curIdString.equals(lastSubscribeId)) {
					j.remove();
					orders.remove(curMap);
					needInsert.add(insertMap);
				}
			}
		}
		// Queued maps keep their relative order and all go before the existing orders.
		orders.addAll(0, needInsert);
		// The list changed without the adapter's involvement, so it must be told to redraw.
		orderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final HashMap curMap = (HashMap) parent.getItemAtPosition(position);
		// The flag value "1" marks unread messages. MessageReader is given the row's subscribe_id,
		// plus a callback holding the row map.
		if ("1".equals(curMap.get("have_new_msg_flag"))) {
			if (orderReader == null)
				orderReader = new MessageReader(this);
			orderReader.markRead((String) curMap.get("subscribe_id"),
					new MyOrderListReadCallback(this, curMap));
		}
		final Intent intent = new Intent();
		intent.setClass(this, OrderBoxActivity.class);
		// The whole row map is passed on; OrderBoxActivity reads its subscribe_type to pick the
		// list type.
		intent.putExtra("orderInfo", curMap);
		startActivity(intent);
	}

	/**
	 * 0 while browsing and 1 while editing; only onClick changes it.
	 */
	private int editMode = 0;

	@Override
	public void onIndex(int itemNum) {
		if (itemNum == 0) {
			((SubscribeListLoader) listLoader).showHeader(
					3, R.string.order_none_error, null);
		}
	}
}
