/*
 * Loads pages of job search results for the stored city and the keyword typed into the screen's
 * EditText. loadPage resets the list before page 0 and then hands off to the base loader.
 * parseCount asks JobRepository for a page, splits off the paging counts, collects the remaining
 * maps into items and returns a status code. onLoadResult copies items into the shared resultList,
 * or shows an error or empty message in a header view. items is reused, so each page must be
 * consumed by onLoadResult before the next parse.
 */
package com.quaranor.v1_1.partjob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.JobRepository;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.Settings;
import com.quaranor.job1001.R;
import com.quaranor.paging.AbstractPagedLoader;
import com.quaranor.url.RegionSearchUrl;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PartJobListLoader extends AbstractPagedLoader {
	private String[] fields = null;
	private Context context11 = null;
	
	private ArrayList resultList;
	private ArrayList items;
	private EditText keywordInput;
	private View headerView;
	
	private int errorMessageRes = -1;
	private int emptyMessageRes = -1;
	
	private JobRepository searcher = null;
	
	/**
	 * stringarray is passed as the field list to JobRepository.fetchPage, and arraylist is the
	 * list the screen's adapter draws.
	 */
	public PartJobListLoader(PullDownView listView,BaseAdapter adapter,
			View dataloading_view,Context context,EditText keywordInput,
			ArrayList arraylist,String[] stringarray){
		 super(listView, adapter, dataloading_view, context);
			this.context11 = context;
			this.keywordInput = keywordInput;
			resultList = arraylist;
			searcher = new JobRepository(context);
			fields = stringarray; 
			errorMessageRes = R.string.net_error_cause;
			emptyMessageRes = R.string.xjh_zph_none_error;
	    headerView = LayoutInflater.from(context).inflate(R.layout.pulldownview_header, null);
	}
	
	@Override
	public void loadPage(int pageIndex){
	    if (mode == 2)
	      this.listView.resetRefreshBar();
	    // 0 equals View.VISIBLE. On page 0, while emptyView is hidden, the shared list is cleared
	    // and the adapter notified. emptyView is then shown and mode set back to 0, so a failed
	    // load shows the error header.
	    if ((pageIndex == 0) && (this.emptyView.getVisibility() != 0)) {
	      if (this.resultList != null) {
	        this.resultList.clear();
	        this.adapter.notifyDataSetChanged();
	      }
	      this.emptyView.setVisibility(View.VISIBLE);
	      this.mode = 0;
	    }

	    super.loadPage(pageIndex);
	}
	
	@Override
	public void onError(int arg0) {
	}
	
	@Override
	public int parseCount(int pageIndex) {
		// An unset cityId preference becomes an empty string.
		String cityId = PrefUtil.getString(this.context11, "cityId", "");
		
		String keywords = "";
	    // Blank input searches with an empty keyword; any other input is trimmed.
	    if (StringUtil.isBlank(this.keywordInput.getEditableText().toString()))
	      keywords = "";
	    else {
	      keywords = this.keywordInput.getEditableText().toString().trim();
	    }
	    //设置查找的城市
	    Settings settings = new Settings();
	    // cityId goes into setAppName and the keyword into setLanguage, and RegionSearchUrl builds
	    // the default URL from this Settings.
	    settings.setAppName(cityId);
	    //设置查找的关键字
	    settings.setLanguage(keywords);
	    
	    ArrayList resultPage = this.searcher.fetchPage(this.fields,
	    													new RegionSearchUrl(settings).getDefaultUrl(), pageIndex);
	    
	    if(resultPage != null){
	    	if(items == null) {
				items = new ArrayList();
			} else{
				items.clear();
			}
	    	//按条数循环加载数据
			int i = 0;
			// Only the first map is checked for paging data. If it has both sums and pages it sets
			// the counts and is not added to items; any later map, or a first map lacking either
			// key, becomes a job row. For example sums "0" and pages "0" return status 2 at once.
			for(Iterator j = resultPage.iterator(); j.hasNext();){
				Map map = (Map)j.next();
				if((i == 0) && map.containsKey("sums") && map.containsKey("pages")){
					 savedItemCount = NumberParser.parseIntOrDefault((String)map.get("sums"), 0);
					   totalCount = NumberParser.parseIntOrDefault((String)map.get("pages"), 0);
					   if ((savedItemCount == 0) && (totalCount == 0))
					     return 2;  
				}else {
					  items.add(map);
				}
			  i++;
			}
	    } else{
	    	savedItemCount = 0;
			totalCount = 0;
			// A null page from JobRepository zeroes the counts and reports status 0.
			return 0;
	    }
		return 4;
	}

	/**
	 * This parseCount only returns 0, 2 or 4. Status 4 replaces the list when mode is 2 and
	 * appends to it otherwise.
	 */
	@Override
	public void onLoadResult(int statusCode) {
		switch (statusCode) {
	    case 4:
	      if (this.mode == 2)
	        this.resultList.clear();
	      this.resultList.addAll(this.items);
	      break;
	    case 0:
	    case 3:
	    case 1:
	      // The error is shown only when mode is 0, or when mode is 2 and the header is not empty.
	      if ((this.mode != 0) && ((this.mode != 2) || (this.listView.isHeaderEmpty())))
	        break;
	      showLoadingState(2, this.errorMessageRes, null);
	      this.resultList.clear();
	      this.listView.setHasMore(false);
	      this.listView.setHeaderView(this.headerView);
	      break;
	    case 2:
	      boolean hasNext;
	      if ((this.mode == 2) && (!this.resultList.isEmpty())) {
	        this.resultList.clear();
	        int count = this.totalCount;
	        // totalCount is 0 after a status-2 parse, so hasNext is false for any pageIndex of 0
	        // or more.
	        hasNext = count > this.pageIndex;
	        this.listView.setHasMore(hasNext);
	        this.adapter.notifyDataSetChanged();
	      }
	      this.listView.setHeaderView(this.headerView);
	      showLoadingState(1, this.emptyMessageRes, null);
	    }
	}
	
	/**
	 * Sets the header drawable's level (1 for empty, 2 for error), the message from a string
	 * resource, and the click listener; a null listener removes any previous one.
	 */
	private void showLoadingState(int level, int errorMessage, View.OnClickListener listener) {
		((ImageView)this.headerView.findViewById(R.id.loading_express_img)).getDrawable().setLevel(level);
		((TextView)this.headerView.findViewById(R.id.loading_express_msg)).setText(errorMessage);
		this.headerView.setOnClickListener(listener);
	}

	@Override
	public void reset() {
	}

}
