/*
 * Shows a paged list of campus presentations (graduateType 0) or recruitment events (type 1), with
 * a city filter, a keyword box and a scrolling ad banner. JobSearchLoader fills dataList, which is
 * the same list the adapter shows, and it reloads from page 0 when the city changes or Enter is
 * pressed. The city selector returns under request code 0 and the detail screen under code 1. The
 * item last opened is kept in selectedInfo, saved across recreation, and updated when the detail
 * screen returns. Ad scrolling runs between onResume and onPause.
 */
package com.quaranor.job1001;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.GraduateAdapter;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.Profile;
import com.quaranor.paging.AppLogoLoader;
import com.quaranor.paging.JobSearchLoader;
import com.quaranor.view.PullDownView;
import com.quaranor.view.scrollImage.ScrollImage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在线宣讲，在线招聘详细列表Activity.
 * 
 */
public class GraduateActivity extends 
	                              BasicMobileActivity implements 
	                                                             View.OnClickListener, 
                                                                 View.OnKeyListener,
                                                                 AdapterView.OnItemClickListener {
	
	 /**城市选择按钮. */
	 private TextView  cityButton  = null;
	 /**当前loader加载器. */
	 private JobSearchLoader listLoader = null;
	 
	 //列表适配器
	 private GraduateAdapter graduateAdapter = null;
	 //关键字输入
	 private EditText searchInput = null;
	 //加载中提示View
	 private View loadingView ;
	 //下拉刷新listView
	 private PullDownView pullDownView;
	 
	 /**载入的各种数据. */
	 private ArrayList dataList;
	 /**当前焦点View. */
	 private TextView focusView;
	 //当前选中的条目
	 private Profile selectedInfo = null;
	  
	  
	 //广告部分  
	 ScrollImage adsView;
	 private AppLogoLoader adsLoader;
	 Bitmap adBitmap;
	 ArrayList adList;
	 
	 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled: request 0 is the city selector and request 1 is the
        // detail screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    if (data != null) {
                        // The result only signals that the city changed; the new name is read from
                        // preferences, with "全国" as the default.
                        final boolean cityChanged = data.getBooleanExtra("cityChanged", false);
                        if (cityChanged) {
                            String city = PrefUtil.getString(this, "cityName", "全国");
                            cityButton.setText(city);
                            
                            if ( listLoader != null ){  
                                // The loader is reset and then reloads page 0 with an empty
                                // keyword.
                                listLoader.reset();
                            }
            
                            listLoader.reloadWithKeyword(0,"");
                        }
                    }
                    break;
                }

                case 1: {
                    // selectedInfo is set in onItemClick or restored in onCreate.
                    if (selectedInfo != null) {
                    	
                        String userId = PrefUtil.getString(this, "save_userid", "");
                        // A non-empty stored user id marks the selected item with setMarried(true)
                        // and redraws the list.
                        if (!TextUtils.isEmpty(userId)) {
                        	selectedInfo.setMarried(true);
                        	graduateAdapter.notifyDataSetChanged();
                        }
                        // A missing addHasChanged extra defaults to true, so any non-null result
                        // without it still sets gender to "1".
                        if (data != null && data.getBooleanExtra("addHasChanged", true)) {
                        	selectedInfo.setGender("1");
                        }

                    }
                    break;
                }
            }
        }
    }
	    
	
    @Override
	public void onResume() {
		// Ad scrolling runs only while the activity is in the foreground; onPause stops it.
		super.onResume();
		//设置自动切换广告的逻辑
        startAdsScroll();
	}
	    
	
	@Override
	public void onPause() {
		super.onPause();
        stopAdsScroll();
	}
    
    
    private void openCitySelector() {
        Intent intent = new Intent();
        intent.setClass(this, CityChoosenActivity.class);
        intent.putExtra("fromWhere", 1);

        // Request code 0 is matched in onActivityResult.
        startActivityForResult(intent, 0);
    }
    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.graduate_activity_layout);
		
		if ( savedInstanceState != null){
			// Restoring the item lets a detail result under request 1 still update it after the
			// activity is recreated.
			selectedInfo = (Profile)savedInstanceState.getSerializable("dataInfo");
		}
    
        focusView = (TextView) findViewById(R.id.textViewFocues);
        // Focus goes to this view rather than the search field.
        focusView.requestFocus();
    
        RelativeLayout top = (RelativeLayout)this.findViewById(R.id.top_title);
        top.setBackgroundResource(R.drawable.bg_navigation2);
    
        adsView = (ScrollImage) findViewById(R.id.scroll_balance);
        adsView.setClickListener(new GraduateActionListener(this));
        adsLoader  = new AppLogoLoader(this);
        // Caching is turned off for this ad loader.
        adsLoader.setCacheEnabled(false);
    
        //设置标题部分    
        TextView titleText = (TextView) findViewById(R.id.activity_title);
        
        final int type = getIntent().getIntExtra("graduateType", 0);
       
        // Any type other than 0 or 1 leaves the title text unset.
        switch (type){
		case 0:
			titleText.setText(R.string.presentation);
			break;
		case 1:
			titleText.setText(R.string.recuitment);
			break;
		}
        
        //返回事件绑定
        TextView backBtn = (TextView) findViewById(R.id.go_back);
        backBtn.setOnClickListener(new GraduateBackListener(this));
        
        //右上方城市按钮设置
        final String cityName = PrefUtil.getString(this,  "cityName", "全国");
        cityButton = (TextView) findViewById(R.id.header4_rightBtn);
        cityButton.setText(cityName);
        cityButton.setTextSize(13.0f);
        cityButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.btn_map_jop),null, null);
        cityButton.setOnClickListener(this);

        //加入输入检索    
        searchInput = (EditText)findViewById(R.id.search_keys);
        searchInput.setOnKeyListener(this);
        
        // 加载中提示View    
        loadingView = this.findViewById(R.id.dataloading);
        
        // 下拉刷新列表    
        pullDownView = (PullDownView)findViewById(R.id.pull_down_view);
        ListView listView = (ListView) findViewById(R.id.data_list);
        listView.setOnItemClickListener(this);
        //设置分隔线和选择背景
        listView.setDivider(this.getResources().getDrawable(R.drawable.line_job_fairs));
        listView.setSelector(R.drawable.list_item_bg2);
        //建立列表适配器    
        dataList = new ArrayList();
        // dataList is shared by the adapter and the loader, so onKey can clear it directly.
        graduateAdapter = new GraduateAdapter(this , dataList, type);
        listView.setAdapter(graduateAdapter);
        
        // 建立并启动loader控制逻辑核心     
        listLoader = new JobSearchLoader(pullDownView, graduateAdapter, loadingView, this, type,searchInput,dataList);
        // The first load is page 0 with an empty keyword.
        listLoader.reloadWithKeyword(0,"");
        
        //加载默认广告图片    
        adBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.serve_ads);
        // The bundled bitmap is shown until ads load, and it is recycled in onDestroy.
        adsView.setImages(true, null, adBitmap);
        
        loadAdsByType(type);
	}

    

	private void loadAdsByType(final int type) {
        // Ads load only once the loader reports them expired. The tag depends on type, and any
        // other type uses an empty tag.
        if(adsLoader.isExpired()){
		String tag;
    	switch (type) {
		case 0:
			tag = "campus_graduate_xjh";
			break;
		case 1:
			tag = "campus_graduate_zph";
			break;
		default:
			tag = "";
			break;
		}
    	//加载广告数据    	
    	adsLoader.load("campus_client", tag, new GraduateListLoadCallback(this) );
	   }
	 }
	
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//释放广告图片
		if (adBitmap != null && !adBitmap.isRecycled()) {
    		 // The bitmap is recycled only if it has not been recycled already.
    		 adBitmap.recycle();
    	}
	}
	
	
	/**
	 * 重新启动广告滚动.
	 * 
	 */
	public void startAdsScroll() {
		// Called from onResume and paired with stopAdsScroll in onPause.
		adsView.moveToPage(4000);
	}

	/**
	 * 停止滚动广告.
	 * 
	 */
	public void stopAdsScroll() {
		adsView.stopAutoScroll();
	}
	

	/**
	 * 打开当前广告的显示页面.
	 * 
	 */

    final void openAdActivity() {
        
		// The extra is the ad map at the banner's current position when adList has entries;
		// otherwise it is null.
		Intent intent = new Intent(this, AdActivity.class);
		intent.putExtra("LoadingAds",
				(adList != null && adList.size() > 0) ? (HashMap) adList
						.get(adsView.getPosition()) : null);
		startActivity(intent);
	}
	
	/**
	 * 保存本Activity的数据.
	 *
	 */
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Read back in onCreate under the same key.
		savedInstanceState.putSerializable("dataInfo",selectedInfo); 
	}

	@Override
	public void onClick(View view) {
		// Only the city button is handled; other ids do nothing.
		switch (view.getId()) {
		   case R.id.header4_rightBtn:
		 	  openCitySelector();
		   default:
		 		break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	    // The item is remembered so onActivityResult can update it when request 1 returns.
	    selectedInfo = (Profile) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setClass(this, GraduateDetailActivity.class);
        intent.putExtra("detailInfo", selectedInfo);

        startActivityForResult(intent, 1);
	}
	
	/**
	 * 按下back键.
	 * 
	 */
	public void onBackPressed() {
		// After the superclass handles back, the adapter is closed and the loader reset.
		super.onBackPressed();
		if(graduateAdapter != null){
			graduateAdapter.close();
		}
		
		if ( listLoader != null ){
            listLoader.reset();
        }
	}

    @Override
    public  boolean onKey(View view, int keyCode, KeyEvent event) {
        switch ( keyCode ){
        // Enter starts a fresh search: the loading view is shown, the loader is reset and the list
        // is emptied.
        case KeyEvent.KEYCODE_ENTER:
            loadingView.setVisibility(View.VISIBLE);
            if ( listLoader != null ){
	            listLoader.reset();
	         }
            //点击搜索时，重新获得数据     
            dataList.clear();
            pullDownView.clearLoadMoreView();
            listLoader.reloadWithKeyword(0,"");
            focusView.requestFocus();
            
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); //强制隐藏键盘
        }
        // Returning false leaves every key, Enter included, unconsumed, so the EditText still
        // handles it.
        return false;
    }
}
