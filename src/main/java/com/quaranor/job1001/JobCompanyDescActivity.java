/*
 * Shows a company's details for the "companyId" extra. onCreate wires the views and starts a
 * JobListTask with that id and argument 1, with this activity as its ResultCallback. onResult
 * passes a non-null list to showCompanyInfo, which fills the title and labels from the first map
 * in it, and a null result to showLoadError. The map button and the company_all row open other
 * screens for the same company.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.d;
import com.quaranor.job1001.listener.JobListTask;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 公司信息
 *
 */
public class JobCompanyDescActivity extends Activity implements View.OnClickListener,ResultCallback{

    private TextView titleView;
    private WebView  descWebView;
    private View loadingLayout;
    private TextView otherJobView;
    private ImageView logoView;
    private View companyAllView;
    String companyId;
    private d imageLoader;
    private String companyName;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_comdetail);
        loadingLayout = findViewById(R.id.dataloading);
        titleView = (TextView)findViewById(R.id.graduate_title);
        descWebView = (WebView)findViewById(R.id.more_page_content_text);
        descWebView.setHorizontalScrollBarEnabled(false);
        descWebView.setBackgroundColor(0);
        descWebView.setBackgroundResource(R.drawable.background);
        companyId = getIntent().getStringExtra("companyId");
        // Used only when opening the other-jobs list; the map screen gets the displayed title
        // instead.
        companyName = getIntent().getStringExtra("companyName");
        TextView mapView = (TextView)findViewById(R.id.header4_rightTxt);
        mapView.setVisibility(View.VISIBLE);
        mapView.setText(R.string.map_address);
        mapView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.nearby_icon,0,0);
        mapView.setTextSize(12f);
        mapView.setOnClickListener(this);
        ((TextView)findViewById(R.id.qpComm_img)).setOnClickListener(new JobCompanyDescCommentClickListener(this));
        ((Button)findViewById(R.id.go_back)).setOnClickListener(new JobCompanyDescCloseListener(this));
        logoView =(ImageView)findViewById(R.id.logoCompany);
        companyAllView = findViewById(R.id.company_all);
        companyAllView.setOnClickListener(this);


        TextView textView = (TextView)findViewById(R.id.activity_title);
        textView.setText(R.string.company_detail);
        otherJobView = (TextView)findViewById(R.id.other_job);
        imageLoader  = d.a(this);
        loadCompanyDetail(companyId);

    }

    /**
     * Passes the title currently shown, which is the name loaded by showCompanyInfo, rather than
     * the companyName extra.
     */
    void openCompanyPage(String companyId,Class clas) {
        Intent intent = new Intent();
        intent.setClass(JobCompanyDescActivity.this,clas);
        intent.putExtra("companyId", companyId);
        intent.putExtra("companyName", titleView.getText());
        startActivity(intent);
    }

    public void showCompanyInfo(ArrayList compArray){
        //数据
        Iterator iterator = compArray.iterator();
        HashMap<String, Object> ecDetail;
        String companyObj;
        String industryObj;
        // Only the first map is read. A missing or empty companyname yields an empty string and
        // otherwise is trimmed, and the same text goes to both the title and the other_job label.
        if(iterator.hasNext())
        {
            ecDetail = (HashMap<String, Object>)iterator.next();
            companyObj = TextUtils.isEmpty((CharSequence)ecDetail.get("companyname")) ? "" : ((String)ecDetail.get("companyname")).trim();
            titleView.setText(companyObj);
            otherJobView.setText(TextUtils.isEmpty((CharSequence)ecDetail.get("companyname")) ? "" : ((String)ecDetail.get("companyname")).trim());

            // The logopath value is treated the same way: empty when absent, trimmed otherwise.
            industryObj = TextUtils.isEmpty((CharSequence)ecDetail.get("logopath")) ? "" : ((String) ecDetail.get("logopath")).trim();

            imageLoader.a(logoView , industryObj,new JobCompanyDescImageListener(this),R.drawable.img_company_logo);

            descWebView.loadDataWithBaseURL(null,TextUtils.isEmpty((CharSequence)ecDetail.get("")) ? "" : ((String)ecDetail.get("")).trim(),"text/html","UTF-8",null);
        }
        // Hidden even when the list is empty and nothing was filled in.
        loadingLayout.setVisibility(View.GONE);

    }
    /**
     * The parameter map holds only companyId. The result arrives in onResult on this activity.
     */
    void loadCompanyDetail(String companyId){
        HashMap localHashMap = new HashMap();
        localHashMap.put("companyId", companyId);
        JobListTask mRecruitTask = new JobListTask(this);
        mRecruitTask.setParams(localHashMap);
        mRecruitTask.setCallback(this);
        mRecruitTask.execute(new Integer[] {1});
    }

    /**
     * Makes the loading layout visible, swaps its progress part for the error part with drawable
     * level 2 and the network error text, and gives JobCompanyDescToggleListener both parts for
     * clicks on the error view.
     */
    public void showLoadError(){
        if(this.loadingLayout.getVisibility()!=View.VISIBLE){
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        View loadingExpression = loadingLayout.findViewById(R.id.loading_expression);
        loadingExpression.setVisibility(View.VISIBLE);
        View loadingEid = loadingLayout.findViewById(R.id.loading_ids);
        loadingEid.setVisibility(View.INVISIBLE);
        ((ImageView)loadingExpression.findViewById(R.id.loading_express_img)).getDrawable().setLevel(2);
        ((TextView)loadingExpression.findViewById(R.id.loading_express_msg)).setText(R.string.net_error_cause2);
        loadingExpression.setOnClickListener(new JobCompanyDescToggleListener(this,loadingExpression,loadingEid));
    }

    @Override
    public void onResult(boolean success,Object result){
        if(result != null){
            showCompanyInfo((ArrayList)result);
        }else{
            showLoadError();
        }
    }
    public void onClick(View paramView){
        switch (paramView.getId()){
            // The other-jobs list receives the id and the name from the launching intent.
            case R.id.company_all:
                Intent intent = new Intent(this, JobCompanyOtherListActivity.class);
                intent.putExtra("companyId", companyId);
                intent.putExtra("companyName", companyName);
                startActivity(intent);
                break;
            case R.id.header4_rightTxt:
                openCompanyPage(companyId, EGMapActivity.class);
                break;
            default:
                break;
        }
    }

}
