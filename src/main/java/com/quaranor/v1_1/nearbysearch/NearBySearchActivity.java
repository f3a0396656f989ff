/*
 * Lets the user pick a search radius and a category, saves the criteria in search history and
 * opens the map screen with them. The searchType from the intent decides whether the category
 * chooser is opened with item type 2 or 14, and pickedType remembers which chooser was opened
 * last. The chooser's Name and Value results update the highlighted summary texts and are stored
 * in a Settings object through its setters. On search the Settings are looked up in history and
 * inserted when no row is found, then the row id and the selected fields go to NearByMapActivity
 * in a bundle.
 */
package com.quaranor.v1_1.nearbysearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.cache.NumberParser;
import com.quaranor.data.Settings;
import com.quaranor.database.SearchHistoryDao;
import com.quaranor.job1001.R;
import com.quaranor.job1001.SearchInfoChoosenActivity;

public class NearBySearchActivity extends BasicMobileActivity implements View.OnClickListener {
	private ImageView sideMapImage;
	private ImageView hyImage;
	private TextView sideMapNumText;
	private TextView hyText;
	private Button searchButton;
	/**
	 * 0 or 1 from the intent; it selects the category item type and the page count stored in the
	 * settings.
	 */
	private int searchType = 0;
	/**
	 * Item type of the chooser opened last (19 from the distance image, 2 or 14 from the category
	 * image); onActivityResult uses it to decide what the returned Name and Value mean.
	 */
	private int pickedType = 0;
	private Settings searchParams = null;
	/**
	 * One builder is reused by every buildHighlightText call.
	 */
	private SpannableStringBuilder textBuilder = null;
	private SearchHistoryDao searchRecorder = null;
	private ForegroundColorSpan highlightSpan = null;
	private TextView zyTypeText;
	// 搜索条件保存或查询对应数据库行的id
	private long rowId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_search_layout);
		initViews();
		initData();
	}

	public void initViews() {
		TextView activityTitle = (TextView) findViewById(R.id.activity_title);
		activityTitle.setText(R.string.nearby_job);
		Button backButton = (Button) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		sideMapImage = (ImageView) findViewById(R.id.sideMap);
		hyImage = (ImageView) findViewById(R.id.hyImageView);
		sideMapNumText = (TextView) findViewById(R.id.sideMapNum);
		hyText = (TextView) findViewById(R.id.hyTextView);
		searchButton = (Button) findViewById(R.id.searchBtn);
		zyTypeText = (TextView) findViewById(R.id.zy_type);
		sideMapImage.setOnClickListener(this);
		hyImage.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	public void initData() {
		searchType = getIntent().getIntExtra("searchType", 0);
		searchParams = new Settings();
		// The highlight span and the builder must exist before the summary texts below are built.
		highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
		searchParams.setApiVersion("3");
		searchParams.setExtraParams(getString(R.string.quanwen_key));
		if (searchType == 0) {
			searchParams.setPageCount(1);
			zyTypeText.setText(R.string.please_selector_hy);
		} else if (searchType == 1) {
			searchParams.setPageCount(3);
			zyTypeText.setText(R.string.please_selector_zy);
		}
		searchRecorder = new SearchHistoryDao(this);
		textBuilder = new SpannableStringBuilder();
		sideMapNumText.setText(buildHighlightText("5", R.string.current_side_map));
		hyText.setText(buildHighlightText("全部", R.string.current_fenlei));
		// The default sortType of 5 matches the 5 shown in the distance summary and is what
		// startMapActivity sends as range.
		searchParams.setSortType(5);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchRecorder != null) {
			// Closes the history DAO opened in initData.
			searchRecorder.close();
		}
	}

	/**
	 * Copies the settings into the keys that NearByMapActivity reads: range from sortType, keyword
	 * from language, keytype from apiVersion (set to 3 in initData), totalId from mac, tradeId
	 * from osVersion, and zyid from keyword.
	 */
	private void startMapActivity(Settings params) {
		Bundle bundle = new Bundle();
		bundle.putInt("range", params.getSortType());
		bundle.putString("keyword", params.getLanguage());
		bundle.putString("keytype", params.getApiVersion());
		bundle.putString("totalId", params.getMac());
		bundle.putString("tradeId", params.getOsVersion());
		bundle.putString("zyid", params.getKeyword());
		Intent intent = new Intent();
		intent.setClass(this, NearByMapActivity.class);
		intent.putExtra("bundleData", bundle);
		intent.putExtra("rowId", rowId);
		intent.putExtra("searchType", searchType);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 0 and non-null data is handled. The first switch
		// refreshes a summary text and the second stores the values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0: {
				if (data != null) {
					String title = data.getStringExtra("Name");
					String value = data.getStringExtra("Value");
					switch (searchType) {
					case 0: {
						if (pickedType == 19) {
							sideMapNumText.setText(buildHighlightText(value, R.string.current_side_map));
						} else if (pickedType == 2) {
							hyText.setText(buildHighlightText(title, R.string.current_fenlei));
						}
					}
						break;
					case 1:
						if (pickedType == 19) {
							sideMapNumText.setText(buildHighlightText(value, R.string.current_side_map));
						} else if (pickedType == 14) {
							hyText.setText(buildHighlightText(title, R.string.current_fenlei));
						}
						break;
					}

					switch (pickedType) {
					case 14: {
						searchParams.setKeyword(value);
						searchParams.setArea(title);
					}
						break;
					case 2: {
						String level = data.getStringExtra("Level");
						String pid = data.getStringExtra("Pid");
						searchParams.setOsVersion(value);
						// Level "0" maps to userAgent "1"; any other level, including a missing
						// one, maps to "2".
						searchParams.setUserAgent("0".equals(level) ? "1" : "2");
						searchParams.setMac(pid);
						searchParams.setIp(title);
					}
						break;
					case 19: {
						// For example, a distance Value of "10" sets sortType to 10, while a
						// non-numeric Value falls back to 5 even though the summary shows the raw
						// text.
						int distance = NumberParser.parseIntOrDefault(value, 5);
						searchParams.setSortType(distance);
					}
						break;
					}
				}
			}
				break;
			}
		}

	}

	/**
	 * Empties the shared builder, formats the resource with text, and colours from index 5 to the
	 * end with the highlight span. The formatted string must be at least 5 characters long or
	 * setSpan throws. The same builder object is returned every time.
	 */
	private SpannableStringBuilder buildHighlightText(String text, int id) {
		textBuilder.clear();
		String totalText = getString(id, text);
		textBuilder.append(totalText);
		textBuilder.setSpan(highlightSpan, 5, totalText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return textBuilder;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this, SearchInfoChoosenActivity.class);
		switch (view.getId()) {
		case R.id.go_back: {
			finish();
		}
			break;
		case R.id.sideMap: {
			switch (searchType) {
			case 0: {
				intent.putExtra("ItemType", "19");
			}
				break;
			case 1: {
				intent.putExtra("ItemType", "19");
			}
				break;
			}
			// pickedType is set before launching so the returned result can be matched in
			// onActivityResult.
			pickedType = 19;
			startActivityForResult(intent, 0);
		}
			break;
		case R.id.hyImageView: {
			switch (searchType) {
			case 0: {
				intent.putExtra("ItemType", "2");
				pickedType = 2;
			}
				break;
			case 1:
				intent.putExtra("ItemType", "14");
				pickedType = 14;
				break;
			}
			startActivityForResult(intent, 0);
		}
			break;
		case R.id.searchBtn: {
			// Language is cleared before the lookup, so the keyword sent to the map screen is
			// always empty.
			searchParams.setLanguage("");
			rowId = searchRecorder.findId(searchParams);
			// A findId result of 0 is taken to mean no matching row, so the criteria are inserted
			// to get a new id.
			if (rowId == 0) {
				rowId = searchRecorder.insert(searchParams);
			}
			startMapActivity(searchParams);
		}
			break;
		}
	}
}
