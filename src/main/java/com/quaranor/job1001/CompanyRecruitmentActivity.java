/*
 * Shows a list of companies that are recruiting. One empty ArrayList is shared by CompanyAdapter
 * and BrandLogoLoader, and the loader fills it page by page, starting at page 0, using the
 * pull-down view and the loading view.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaranor.adapter.CompanyAdapter;
import com.quaranor.job1001.listener.BrandLogoLoader;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;

public class CompanyRecruitmentActivity extends Activity {
	
	private View loadingView;
	
	private ListView recruitmentList;

	private PullDownView pullDownView;

    /**
     * This same instance is shared with the adapter and the loader, so it must not be replaced.
     */
    private ArrayList companies; //存放处理后数据的集合

    private CompanyAdapter companyAdapter; //数据适配器
    
    private BrandLogoLoader companyLoader;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_recruiment_laout);

		recruitmentList = (ListView) this.findViewById(R.id.listView);
		                                                   
		pullDownView = (PullDownView) this.findViewById(R.id.pullDownView);
		
		((TextView)findViewById(R.id.activity_title)).setText(R.string.mingqi_zhaopin);
		((TextView) findViewById(R.id.go_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CompanyRecruitmentActivity.this.finish();
			}
		});

        // Only the default logo's height and width are used; they are passed to the adapter.
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.company_default)).getBitmap();
    	companies = new ArrayList();

        companyAdapter = new CompanyAdapter(this, companies, bitmap.getHeight(),
        		bitmap.getWidth());
	    recruitmentList.setAdapter(companyAdapter);
		this.loadingView = this.findViewById(R.id.dataloading);
		
	    companyLoader = 						// 加载数据工具类
	    	    new BrandLogoLoader(pullDownView, 
	    	    		companyAdapter, loadingView, this, companies);

	    // Page 0 is the first page; the loader is given the adapter and the list it fills.
	    companyLoader.loadPage(0);

	}
}
