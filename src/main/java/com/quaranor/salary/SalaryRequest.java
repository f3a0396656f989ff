/*
 * Collects four salary search conditions (region, position, work experience and education) and
 * opens SalaryAnswerActivity with them. Each list row carries a type code. Tapping a row opens
 * SearchInfoChoosenActivity with that code, and the chosen name and id come back in
 * onActivityResult. There the row text is updated and the matching SalaryBean fields are set.
 * selectedIndex ties each tap to its result, and the go button checks that all four ids are filled
 * before sending the bean.
 */
package com.quaranor.salary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quaranor.cache.NumberParser;
import com.quaranor.cache.ToastUtil;
import com.quaranor.database.BasicDataDao;
import com.quaranor.job1001.R;
import com.quaranor.job1001.SearchInfoChoosenActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SalaryRequest extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView conditionList = null;
	/**
	 * Created in loadConditions, then closed and cleared in onDestroy.
	 */
	private BasicDataDao regionDb;// 行政区域数据库对象
	private SimpleAdapter adapter;
	private SalaryBean salaryBean;
	/**
	 * Row tapped last; onActivityResult uses it to find which row the returned value belongs to,
	 * since the result carries no position.
	 */
	private int selectedIndex;// 列表项被选中的索引值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salaryrequest_layout);
		this.bindViews();
		this.loadConditions();
	}

	private void bindViews() {
		this.conditionList = (ListView) this.findViewById(R.id.salary_condition);
		this.conditionList.setOnItemClickListener(this);

		Button salaryGo = (Button) this.findViewById(R.id.salary_go);
		salaryGo.setOnClickListener(this);

		TextView tv = (TextView) this.findViewById(R.id.activity_title);
		tv.setText(R.string.salary_request);

		tv = (TextView) this.findViewById(R.id.go_back);
		tv.setOnClickListener(new SalaryRequestBackListener(this));
	}

	private void loadConditions() {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		// Each label becomes one row, so the label array can hold at most four entries, one per
		// type code below, or the loop indexes past typeArray.
		String[] labels = this.getResources().getStringArray(R.array.salary_condition);
		// Stored as strings under ItemType, sent to the chooser and parsed back to pick the bean
		// setter; 0 and 1 match the node types SalaryAnswerActivity uses for its lookups.
		int[] typeArray = new int[] {
				0,//地区 
				1,//职位
				20,//工作经验
				21,//教育程度
		};

		for (int i = 0; i < labels.length; i++) {
			map = new HashMap<String, String>();
			map.put("ItemTitle", labels[i]);
			// Every row starts with the same placeholder text until a value is chosen.
			map.put("ItemText", getString(R.string.search_content));
			map.put("ItemType", String.valueOf(typeArray[i]));
			list.add(map);
		}
		// Only title and text are bound to views; ItemType stays in each map as hidden data.
		this.adapter = new SimpleAdapter(this, list, R.layout.noscrollbarlistview_listitem, new String[] {
				"ItemTitle",
				"ItemText",
		}, new int[] {
				R.id.search_title,
				R.id.search_text,
		});
		this.conditionList.setAdapter(adapter);
		// 设置分隔条线的属性
		Drawable div = this.getResources().getDrawable(R.drawable.line_power);
		this.conditionList.setDivider(div);
		this.regionDb = new BasicDataDao();
		// A new bean has empty ids, so validateInput rejects it until every condition is chosen.
		this.salaryBean = new SalaryBean();
	}

	@Override
	protected void onDestroy() {
		if (this.regionDb != null) {
			this.regionDb.close();
			this.regionDb = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> eachItem = null;
		this.selectedIndex = position;
		// The adapter's rows are the HashMaps built in loadConditions, so this cast holds.
		eachItem = (HashMap<String, String>) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, SearchInfoChoosenActivity.class);
		intent.putExtra("ItemType", eachItem.get("ItemType"));
		// Request code 0 is the only one onActivityResult handles.
		this.startActivityForResult(intent, 0);
	}	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 0:
			if (data != null) {
				String nodeName = data.getStringExtra("Name");
				String nodeID = data.getStringExtra("Value");
				// The row map is edited in place, so notifyDataSetChanged is enough to redraw it
				// with the chosen name.
				HashMap<String, String> eachItem = (HashMap<String, String>) adapter.getItem(this.selectedIndex);
				eachItem.put("ItemText", nodeName);
				adapter.notifyDataSetChanged();

				// A code that cannot be parsed falls back to 0 and is treated as the region.
				int id = NumberParser.parseIntOrDefault(eachItem.get("ItemType"), 0);
				switch (id) {
				case 0:// 地区
					this.salaryBean.setRegionId(nodeID);
					this.salaryBean.setRegionName(nodeName);
					break;
				case 1:// 职位
					// A Level extra is read only for the position choice.
					String level = data.getStringExtra("Level");
					this.salaryBean.setPositionId(nodeID);
					this.salaryBean.setPositionLevel(level);
					this.salaryBean.setPositionName(nodeName);
					break;
				case 20:// 工作经验
					this.salaryBean.setWorkYearsId(nodeID);
					this.salaryBean.setWorkYearsName(nodeName);
					break;
				case 21:// 教育程度
					this.salaryBean.setEducationId(nodeID);
					this.salaryBean.setEducationName(nodeName);
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.salary_go:
			if (this.validateInput()) {
				Intent intent = new Intent(this, SalaryAnswerActivity.class);
				// SalaryAnswerActivity reads the bean back under this same key, which SalaryBean
				// being Serializable allows.
				intent.putExtra("salaryBean", this.salaryBean);
				this.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * <p> Description :验证输入是否合法 <p>
	 */
	private boolean validateInput() {
		// Checks region, position, work years and education in that order and shows a toast only
		// for the first one missing; names and position level are not checked.
		boolean isValidate = false;
		if (TextUtils.isEmpty(this.salaryBean.getRegionId())) {
			ToastUtil.showToast(this, R.string.salary_rg_need);
		} else if (TextUtils.isEmpty(this.salaryBean.getPositionId())) {
			ToastUtil.showToast(this, R.string.salary_zw_need);
		} else if (TextUtils.isEmpty(this.salaryBean.getWorkYearsId())) {
			ToastUtil.showToast(this, R.string.salary_wy_need);
		} else if (TextUtils.isEmpty(this.salaryBean.getEducationId())) {
			ToastUtil.showToast(this, R.string.salary_edu_need);
		} else {
			isValidate = true;
		}
		return isValidate;
	}
}
