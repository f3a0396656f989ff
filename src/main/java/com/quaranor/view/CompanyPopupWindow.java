/*
 * A popup that lists one title/value row for each entry of two parallel string arrays loaded from
 * resources. fillItems rebuilds the rows from a map, looking each value up by the matching key.
 */
package com.quaranor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyPopupWindow extends PopupWindow{
	private ArrayList itemList = null;
	private SimpleAdapter adapter  = null;
	private String[] titles = null;
	private String[] keys = null; 
	public CompanyPopupWindow(Context context, int width) {
		super(context);
		View content = LayoutInflater.from(context).inflate(R.layout.company_popuwindow, null);
		setContentView(content);
		// Integer arithmetic multiplies before dividing, so a width of 600 gives 500.
		setWidth(width * 5 / 6);
		setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.PopupAnimation);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corner_list_bg));
		
		this.itemList = new ArrayList();
		ListView menu = (ListView) content.findViewById(R.id.popu_list);
		// A disabled ListView does not react to taps, so the rows are display only.
		menu.setEnabled(false);
		// The adapter stays bound to this one itemList, so fillItems must clear and refill the
		// same list rather than replace it.
		adapter = new SimpleAdapter(context, itemList, R.layout.company_item_layout, 
				new String[]{"title","text"}, new int[]{R.id.search_title, R.id.search_text});
		menu.setAdapter(adapter);
		titles = context.getResources().getStringArray(R.array.com_infos);
		keys = context.getResources().getStringArray(R.array.com_keys);
	}
	
	public void fillItems(HashMap datas){
		this.itemList.clear();
		HashMap hashMap;
		// titles[i] pairs with keys[i], so keys needs at least as many entries as titles; a key
		// missing from the map shows a null text.
		for(int i = 0; i <titles.length; i++){
			hashMap = new HashMap<String, String>();
			hashMap.put("title", titles[i]);
			hashMap.put("text", (String)datas.get(keys[i]));
			itemList.add(hashMap);
		}
		adapter.notifyDataSetChanged();
	}
}
