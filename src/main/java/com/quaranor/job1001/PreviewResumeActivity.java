/*
 * Shows the user's resume in a WebView, with a loading placeholder inserted into the layout until
 * the page is requested. loadResume uses the resume URL cached in the application's mNetworkHelper
 * when one exists. Otherwise it starts an AccessTokenTask on a new thread, and the result comes
 * back through the handler field. showLoadError replaces the spinner part of the placeholder with
 * an error message, and tapping that message hands both parts to a retry listener.
 */
package com.quaranor.job1001;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.StringUtil;
import com.quaranor.data.UserState;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

/**
 * 预览简历
 */
public class PreviewResumeActivity extends BasicMobileActivity {

	WebView webView;
	ProgressBar progressBar;
	/** 令牌 */
	UserState userInfo;
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);
		((TextView) findViewById(R.id.activity_title))
				.setText(R.string.preview_userinfo);
		final Button backBtn = (Button) findViewById(R.id.go_back);
		backBtn.setOnClickListener(new PreviewResumeBackListener(this));
		LinearLayout aboutLayout = (LinearLayout) findViewById(R.id.about_us_layout);
		// 添加“正在加载”的提示
		loadingView = LayoutInflater.from(this).inflate(
				R.layout.loadingview, null);
		// Inserted at child index 1 of the layout so the placeholder sits in a fixed position
		// between the existing children.
		aboutLayout.addView(loadingView, 1, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		progressBar = ((ProgressBar)findViewById(R.id.webview_load_progress));
		progressBar.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.more_page_content_text);
		// / Set transparent background
		webView.setBackgroundColor(0);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new PreviewResumeWebViewClient(this));
		webView.setWebChromeClient(new PreviewResumeChromeClient(this));
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// Shared application object whose cached resume URL and uid decide how loadResume
		// proceeds.
		userInfo = ((EGApplication) getApplicationContext()).mNetworkHelper;
		loadResume();
	}

	/**
	 * 显示加载简历的错误信息
	 */
	final void showLoadError() {
		// Hides the progress part and reveals the message part inside the same placeholder; the
		// retry listener receives both views so it can swap them back.
		final LinearLayout loaddingIds = (LinearLayout)loadingView.findViewById(R.id.loading_ids);
		loaddingIds.setVisibility(View.GONE);
		final LinearLayout expRyouts = (LinearLayout)loadingView.findViewById(R.id.loading_expression);
		expRyouts.setVisibility(View.VISIBLE);
		ImageView loadImage = (ImageView) expRyouts.findViewById(R.id.loading_express_img);
		loadImage.getDrawable().setLevel(2);
		((TextView) expRyouts.findViewById(R.id.loading_express_msg)).setText(R.string.net_error_cause2);
		expRyouts.setOnClickListener(new PreviewResumeRetryListener(this,loaddingIds,expRyouts));
	}	

	/**
	 * 加载简历。
	 */
	final void loadResume() {
		// A blank cached URL means the resume path must be asked for from the server; the request
		// runs on its own thread and reports to handler.
		if (StringUtil.isBlank(userInfo.getResumeUrl())) {
			//若本地没有缓存的简历地址则向服务端申请
			new Thread(new AccessTokenTask(
					handler,
					0,
					ApiRequests.buildPersonTemplate(userInfo.getUid()),// params
					this, // context
					"person",
					"getResumePathByMobile")).start();
		}else { //有简历的token，直接加载
			webView.loadUrl(userInfo.getResumeUrl());
			// With a cached URL, the page loads straight away and the placeholder is hidden.
			loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 处理访问服务端任务的结果。
	 */
	private Handler handler = new PreviewResumeHandler(this);
}
