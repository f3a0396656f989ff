/*
 * Shows a share-target picker as a panel 80% of the screen width. On a choice, it forwards the
 * message, type, title and URL it received, plus the chosen target, to WXEntryActivity, then
 * closes itself.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.quaranor.job1001.wxapi.WXEntryActivity;

/**
 * 分享入口
 */
public class ShareActivity extends Activity implements View.OnClickListener {
	private String message;
	private String shareId;
	private int type;
	private String title;
	private String comId;
	private String zwId;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share_layout);
		// The SDK is initialised before any share screen is started from here.
		ShareSDK.initSDK(this);
		readIntentExtras();
		View shareLayout = findViewById(R.id.share_layout);
		// A 1080-pixel-wide display gives an 864-pixel panel, since the product is truncated to an
		// int.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (width * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		shareLayout.setLayoutParams(layoutParams);
		TextView wechat = (TextView) findViewById(R.id.shared_wechat);
		TextView weixinquan = (TextView) findViewById(R.id.share_weixinquan);
		TextView sina = (TextView) findViewById(R.id.shared_sina);
		weixinquan.setOnClickListener(this);
		wechat.setOnClickListener(this);
		sina.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every option forwards the same four extras; only weibo_name and isTimeline differ
		// between them.
		Intent intent = new Intent(this, WXEntryActivity.class);
		intent.putExtra("message", message);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		switch (v.getId()) {
		case R.id.share_weixinquan:
			intent.putExtra("weibo_name", "weixinquan");
			// isTimeline is true only for the weixinquan option.
			intent.putExtra("isTimeline", true);
			break;
		case R.id.shared_wechat:
			intent.putExtra("weibo_name", "weixin");
			intent.putExtra("isTimeline", false);
			break;
		case R.id.shared_sina:
			intent.putExtra("weibo_name", "SinaWeibo");
			intent.putExtra("isTimeline", false);
			break;
		}
		startActivity(intent);
		// Finishing here means Back from the share screen does not return to this picker.
		finish();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		this.message = intent.getStringExtra("message");
		this.shareId = intent.getStringExtra("id");
		// -1 is passed on when the caller gave no type.
		this.type = intent.getIntExtra("type", -1);
		this.title = intent.getStringExtra("title");
		this.comId = intent.getStringExtra("comId");
		this.zwId = intent.getStringExtra("zwId");
		this.url = intent.getStringExtra("url");
	}
}
