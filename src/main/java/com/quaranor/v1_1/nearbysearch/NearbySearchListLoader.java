/*
 * Pages through company job results near a city for a pull-down list. parseCount fetches one page:
 * it gets a token when required, then posts search parameters built from the bundle, radius, city
 * and page index. It turns the response's data array into string maps held in resultItems and
 * returns a status code. onLoadResult acts on that code: 4 copies resultItems into the caller's
 * resultList, while the other codes show an error or empty message in a header view. totalCount
 * and savedItemCount come from the response's pageparam.
 */
package com.quaranor.v1_1.nearbysearch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.NumberParser;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.paging.AbstractPagedLoader;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbySearchListLoader extends AbstractPagedLoader{
    private Context context10 = null;
	private HttpHelper apiClient;
	private String keyword;
	private String zyId;
	private String totalId;
	private String tradeId;
	private String keyType;
	private String cityId;
	
	private int searchRadius;
	private View headerView;
	
	private ArrayList resultItems = null;
	private ArrayList resultList = null;
	
	
	private int searchErrorRes = -1;
	private int emptyMessageRes = -1;
	
	/**
	 * bundle must be non-null, and keyword, zyid, totalId, tradeId and keytype are read from it
	 * once here. resultList is kept by reference and is the list this loader fills.
	 */
	public NearbySearchListLoader(PullDownView pullDownView, BaseAdapter baseAdapter, 
				View dataLoading,Context context, Bundle bundle,
				int radius,String cityid,ArrayList list) {
		super(pullDownView, baseAdapter, dataLoading, context);
		context10 = context;
		apiClient = new HttpHelper(context);
		
		keyword = bundle.getString("keyword");
		zyId = bundle.getString("zyid");
		totalId  = bundle.getString("totalId");
		tradeId = bundle.getString("tradeId");
		keyType = bundle.getString("keytype");
		
		cityId = cityid;
		searchRadius = radius;
		
		resultList = list;
		
		searchErrorRes = R.string.net_error_cause;
		emptyMessageRes = R.string.guide_none_error;
		// The header is inflated once with no parent and reused for both the error and the empty
		// state.
		headerView = LayoutInflater.from(context).inflate(R.layout.pulldownview_header, null);
	}
	
	@Override
	public void onError(int arg0) {
		
	}
	
	/**
	 * Returns 0 for an empty response, 1 when the token fetch fails, 2 when pageparam reports zero
	 * pages and zero items, 3 when the JSON cannot be read, and 4 with resultItems filled.
	 */
	@Override
	public int parseCount(int pageIndex) {
		int statusCode;
		// A token is fetched and stored first when needsToken is true. A failed fetch stops the
		// search before any request is sent.
		if(AccessTokenTask.needsToken(appConfig)){
    		String result = AccessTokenTask.requestAccessToken(apiClient, context10);
    		if (result.equals("access failed")) {
                savedItemCount = 0;
                totalCount = 0;
    			return 1;
    		}
    		AccessTokenTask.parseAndStoreToken(result, appConfig);
    	}
		//构建请求地址和请求参数
		TokenUrl companyUrl = new TokenUrl("map_company", "getCompanyZW", appConfig.getUsername(), appConfig.getPassword());
		String url = companyUrl.buildUrl();
		JSONObject paramObj = ApiRequests.buildSearchParams(cityId, searchRadius, keyword,
		    		keyType, zyId,totalId, tradeId, pageIndex);
		
		//获取后端返回数据
		String jsonResponse = apiClient.postJson(url, paramObj);
		// TextUtils.isEmpty also accepts null, so a null or empty response zeroes both counts and
		// yields status 0.
		if(TextUtils.isEmpty(jsonResponse)){
			savedItemCount = 0;
			totalCount = 0;
			statusCode = 0;
		}else{
			statusCode = 3;
			try {
				//第一层解析，取出pageparam和data
				JSONObject resultObj = new JSONObject(jsonResponse);
			    JSONObject pageParam = resultObj.getJSONObject("pageparam");
			    // pages goes to totalCount and sums to savedItemCount, each with 0 as the default;
			    // for example pages "3" and sums "57" give 3 and 57, and the data array is then
			    // read.
			    totalCount = NumberParser.parseIntOrDefault(pageParam.getString("pages"), 0);
			    savedItemCount = NumberParser.parseIntOrDefault(pageParam.getString("sums"), 0);
			    
			    // Either count being non-zero is enough to read the data array. resultItems is
			    // reused between pages and cleared here, so it holds only the latest page until
			    // onLoadResult copies it.
			    if(totalCount != 0 || savedItemCount != 0){
			    //获取招聘信息对象放入map集合中，并添加到集合当中
			    if(resultItems == null) {
					resultItems = new ArrayList();
				} else{
					resultItems.clear();
				}
			    
			    //第二层解析取出data中的每个对象，放入resultItems中
			    JSONArray dataArray = resultObj.getJSONArray("data");
				int arrayLen = dataArray.length();
				// The id field is stored as zwid and uid as companyid. A missing data array or a
				// missing field in any entry throws JSONException, which turns the whole page into
				// status 3.
				for(int i = 0;i < arrayLen;i++){
					 JSONObject data = dataArray.getJSONObject(i);
					 HashMap<String, String> iterator = new HashMap<String, String>();
					 //分别键入zwid,companyid,cname,jtzw,updatetime 相应的字段
					 iterator.put("zwid", data.getString("id"));
					 iterator.put("companyid", data.getString("uid"));
					 iterator.put("cname", data.getString("cname"));
					 iterator.put("updatetime", data.getString("updatetime"));
					 iterator.put("jtzw", data.getString("jtzw"));
					 resultItems.add(iterator);
				 }
				return 4;
			    }else{
			    	savedItemCount = 0;
			    	totalCount = 0;
			    	return 2;
			    }
			}catch (JSONException jsonErr){
				return 3;
			}
		}
		return statusCode;
	}
	
	/**
	 * Status 4 appends the page to resultList, clearing the list first when mode is 2.
	 */
	@Override
	public void onLoadResult(int statusCode) {
		switch(statusCode){
		case 4:
			if(mode == 2){
				resultList.clear();
			}
			resultList.addAll(resultItems);
			break;
		case 0:
		case 1:
		case 3:
			// The error state is shown only when mode is 0, or when mode is 2 and the list view's
			// header is not empty; otherwise the failure leaves the list as it is.
			if((mode == 0) || (mode == 2 && !listView.isHeaderEmpty())){
				showLoadingState(2, searchErrorRes,null);
				resultList.clear();
				listView.setHasMore(false);
				listView.setHeaderView(headerView);
			}
			break;
		case 2:
			if(mode == 2 && !resultList.isEmpty()){
				resultList.clear();
				// totalCount was set to 0 before status 2 was returned, so hasNext is false for
				// any pageIndex of 0 or more.
				boolean hasNext = totalCount > pageIndex;
				listView.setHasMore(hasNext);
				adapter.notifyDataSetChanged();
			}
			// The empty message uses drawable level 1, against level 2 for errors.
			listView.setHeaderView(headerView);
			showLoadingState(1, emptyMessageRes, null);
			break;
		default:
			break;
	    }
	}

	@Override
	public void reset() {
	}

	/**
	 * Sets the level of the header image's drawable, the message text from a string resource, and
	 * the header's click listener; passing null, as every caller here does, removes any listener.
	 */
	private void showLoadingState(int level,int errorMessage,View.OnClickListener listener){
	    ((ImageView)headerView.findViewById(R.id.loading_express_img)).getDrawable().setLevel(level);
	    
	    ((TextView)headerView.findViewById(R.id.loading_express_msg)).setText(errorMessage);
	    
	    headerView.setOnClickListener(listener);
	}

}
