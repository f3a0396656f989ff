/*
 * Shows a bundled HTML page, either "about" or "contact", in a transparent WebView without
 * scrollbars, chosen by the LoadingType intent extra and titled to match.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;

public class AboutUsActivity extends BasicMobileActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.about_us_activity);

        TextView title = (TextView) findViewById(R.id.activity_title);
        TextView goback = (TextView) findViewById(R.id.go_back);

        goback.setOnClickListener(new AboutUsCloseListener(this));
        String content = null;

        // Defaults to 0, the about page, when there is no intent or no extra.
        int loadType = 0;
        Intent intent = getIntent();
        if (intent != null) {
            loadType = intent.getIntExtra("LoadingType", 0);
        }
        WebView webview = (WebView) findViewById(R.id.more_page_content_text);
        webview.setBackgroundColor(0); //webview 背景设置为透明
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setWebViewClient(new AboutUsWebViewClient(this));
        // LoadingType 0 loads aboutus.html under the about-us title; 1 loads contactus.html under
        // the contact-us title.
        switch (loadType) {
            case 0:
                title.setText(R.string.about_us);
                content = "file:///android_asset/aboutus.html";
                break;
            case 1:
                title.setText(R.string.contact_us);
                content = "file:///android_asset/contactus.html";
                break;
            default:
                break;
        }
        webview.loadUrl(content);
    }
}
