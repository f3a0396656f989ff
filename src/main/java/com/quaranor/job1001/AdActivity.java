/*
 * Shows a web page in a WebView with a progress bar: a default site, a link passed in the
 * LoadingAds map, or the bundled user agreement. The map keys logo_name, logo_link_url and
 * htmlType choose the title and the content. The back key walks the WebView history before leaving
 * the screen.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;

import java.util.HashMap;

public class AdActivity extends BasicMobileActivity {

    /**
     * Kept as a field so onKeyDown can check its history.
     */
    private WebView webview;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.about_us_activity);

        TextView title = (TextView) findViewById(R.id.activity_title);
        TextView goback = (TextView) findViewById(R.id.go_back);

        goback.setOnClickListener(new AdCloseListener(this));
        Intent intent = getIntent();
        // Null when the caller sent no LoadingAds extra, which selects the default title and site.
        HashMap item = (HashMap) intent.getSerializableExtra("LoadingAds");
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.webview_load_progress);
        // Visible at once; AdWebViewClient and AdWebChromeClient both receive the same bar.
        progressBar.setVisibility(View.VISIBLE);
        webview = (WebView) findViewById(R.id.more_page_content_text);
        webview.clearView();
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport with overview mode lays pages out at full width, zoomed out to fit.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 获取分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Picks the default zoom from screen density: 240 dpi gives FAR, 160 gives MEDIUM, 120
        // gives CLOSE; any other density keeps the WebView default.
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(    WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(    WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 240) {
            webSettings.setDefaultZoom(    WebSettings.ZoomDensity.FAR);
        }

        webview.setWebViewClient(new AdWebViewClient(this,progressBar));
        webview.setWebChromeClient(new AdWebChromeClient(this,progressBar));
        if (item == null) {
            title.setText(getResources().getString(R.string.zhaopin));
            // The default address comes from the net_address string resource.
            webview.loadUrl(getResources().getString(R.string.net_address));
        } else {
            String logoname;
            logoname = (String) item.get("logo_name");
            // The title shows only the text before the first line break; for example, a logo_name
            // of Jobs\nFair shows Jobs.
            if(logoname.indexOf("\n") == -1){
                title.setText((CharSequence) item.get("logo_name"));
            } else {
                int cutIndex = logoname.indexOf("\n");
                if(cutIndex != -1){
                    title.setText(logoname .substring(0,cutIndex));
                }
            }
            String htmlType = (String) item.get("htmlType");
            // A missing or empty htmlType loads logo_link_url directly; any other value, such as
            // "0", ignores the link and loads the bundled agreement in a single column.
            if(htmlType == null || htmlType.equals("")){
                webview.loadUrl((String) item.get("logo_link_url"));
            } else {
                webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                loadUserServiceHtml();
            }
        }
    }

    /**
     * 载入使用协议
     */
    private void loadUserServiceHtml(){
        String content = "file:///android_asset/user_service.html";
        webview.loadUrl(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 处理对应程序中的点击返回键事件
     *
     * @param keyCode （点击按键对应keyCode）
     * @param event   （事件操作）
     * @return 如果还能返回上一层则返回true，反之交由父类处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited inside the WebView; only when there is no history
        // does the activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
