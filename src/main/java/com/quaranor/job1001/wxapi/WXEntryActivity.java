/*
 * Lets the user edit a message and send it either to a ShareSDK platform or to WeChat. onCreate
 * creates the WeChat API, loads the intent extras into fields and the edit box, and wires the back
 * and send buttons; sendShare later reads those fields. Any other target name sends the text and a
 * cached image through a ShareThread, and the results come back through ShareCallback and handler.
 * The two WeChat names send a webpage message through the WeChat API, and WeChat's replies arrive
 * in onResp as toasts.
 */
package com.quaranor.job1001.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.quaranor.job1001.R;
import com.quaranor.view.WordCountWatcher;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private boolean isTimeline = false;
	private IWXAPI api;
	PlatformActionListener listener = new ShareCallback(this);

	/**
	 * The no-argument Handler binds to the thread that constructs the activity, so share results
	 * posted from ShareThread are handled on that thread.
	 */
	Handler handler = new ShareResultHandler(this);
	private String weiboName;
	private TextView msgCountView;
	private EditText messageEdit;
	private int maxLength = 140;

	private String url, title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_weixin_layout);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		api.registerApp("YOUR_WEIXIN_APP_ID");

		msgCountView = ((TextView) findViewById(R.id.share_msg_num));

		Button goBack = (Button) this.findViewById(R.id.go_back);
		messageEdit = (EditText) this.findViewById(R.id.share_msg);
		messageEdit
				.addTextChangedListener(new WordCountWatcher(msgCountView, maxLength));
		// readIntent must run after messageEdit is found, because it writes into the edit box, and
		// before the title is chosen, because the title depends on weiboName.
		readIntent();

		goBack.setVisibility(View.VISIBLE);
		goBack.setOnClickListener(new BackClickListener(this));
		TextView activityTitle = (TextView) findViewById(R.id.activity_title);
		String text = null;
		if ("TencentWeibo".equals(weiboName)) {
			text = "到腾讯微博";
		} else if ("SinaWeibo".equals(weiboName)) {
			text = "到新浪微博";
		} else if(weixin.equals(weiboName)){
			text = "到微信";
		}else if(weixinquan.equals(weiboName)){
			text = "到微信圈";
		}
		

		activityTitle.setText(getResources().getString(R.string.share) + text);

		Button sureButton = (Button) this.findViewById(R.id.btn_dialog_weixin_sure);
		sureButton.setOnClickListener(new SendClickListener(this));
		// Passes the launching intent to the WeChat API, which dispatches any WeChat request or
		// response in it to onReq or onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	final void sendShare() {
		String shareContent = messageEdit.getText().toString();
		// Any non-null name other than the three constants is treated as a ShareSDK platform name;
		// duanxin matches neither branch, so nothing is sent for it.
		if (weiboName != null && !weiboName.equals(weixin)
				&& !weiboName.equals(duanxin)
				&& !weiboName.equals(weixinquan)) {
			Platform plat = ShareSDK.getPlatform(this, weiboName);
			startShareThread(shareContent, getShareImagePath(), listener, plat);
			
		} else if (weiboName != null && (weiboName.equals(weixin) || weiboName.equals(weixinquan))) {
			if (shareContent == null || shareContent.length() == 0) {
			} else {
				String text = shareContent + "点击查看具体信息。";
				Bitmap thumbBmp = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.share_icon_72);
				WXWebpageObject webpage = new WXWebpageObject(
						url);
				WXMediaMessage msg = new WXMediaMessage();
				msg.title = title;
				msg.mediaObject = webpage;
				// The thumbnail is scaled to 70x70 and the original is freed; bitmapToBytes then
				// frees the scaled copy after encoding it.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(
						thumbBmp, 70, 70, true);
				thumbBmp.recycle();
				msg.thumbData = com.quaranor.job1001.wxapi.WXEntryActivity
						.bitmapToBytes(scaledBitmap, true);
				// Drops everything up to the first newline; for example "Job\nDetails" with the
				// suffix becomes "Details" plus the suffix. With no newline, indexOf returns -1
				// and the whole text is kept.
				msg.description = stripFirstLine(text);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is "img" followed by the current millisecond time, for
				// example img12345.
				req.transaction = appendTimestamp("img");
				req.message = msg;
				// 1: moments timeline, 0: chat session
				req.scene = isTimeline == true ? 1 : 0;
				api.sendReq(req);
				finish();
			}
		}

	}

	private String appendTimestamp(String param) {
		if (param == null) {
			return String.valueOf(System
					.currentTimeMillis());
		} else {
			return param
					+ String.valueOf(System
							.currentTimeMillis());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before the API handles it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	private void readIntent() {
		Intent intent = getIntent();
		isTimeline = intent.getBooleanExtra("isTimeline", false);
		weiboName = intent.getStringExtra("weibo_name");
		// finish only schedules closing, so the rest of this method still runs with a null name.
		if (weiboName == null) {
			finish();
		}

		String shareTitle = intent.getStringExtra("message");
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");

		// For ShareSDK targets a details line with the url is appended; for example "Hiring"
		// becomes "Hiring\n[详情]：" followed by the url.
		if (shareTitle != null && weiboName != null && !weiboName.equals(weixin)
				&& !weiboName.equals(duanxin)
				&& !weiboName.equals(weixinquan)) {
			StringBuilder sb = new StringBuilder(shareTitle);
			sb.append("\n").append("[详情]：").append(url);
			shareTitle = sb.toString();
		}
		if (shareTitle == null) {
			messageEdit.setText(title);
		} else {
			messageEdit.setText(shareTitle);
		}

	}

	/**
	 * Encodes the bitmap as PNG at quality 100 and returns the bytes; when needRecycle is true the
	 * bitmap can no longer be used afterwards.
	 */
	public static byte[] bitmapToBytes(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}

	}

	private void startShareThread(String text, String imagePath,
			PlatformActionListener listener, Platform plat) {
		new ShareThread(this, text, imagePath, plat, listener).start();
	}

	/**
	 * Maps a ShareSDK action code to the name of its constant, or "UNKNOWN" for any other code;
	 * ShareResultHandler calls this.
	 */
	public static String getActionName(int action) {
		String actionName = "UNKNOWN";
		switch (action) {
		case Platform.ACTION_AUTHORIZING: {
			actionName = "ACTION_AUTHORIZING";
		}
			break;
		case Platform.ACTION_GETTING_FRIEND_LIST: {
			actionName = "ACTION_GETTING_FRIEND_LIST";
		}
			break;
		case Platform.ACTION_FOLLOWING_USER: {
			actionName = "ACTION_FOLLOWING_USER";
		}
			break;
		case Platform.ACTION_SENDING_DIRECT_MESSAGE: {
			actionName = "ACTION_SENDING_DIRECT_MESSAGE";
		}
			break;
		case Platform.ACTION_TIMELINE: {
			actionName = "ACTION_TIMELINE";
		}
			break;
		case Platform.ACTION_USER_INFOR: {
			actionName = "ACTION_USER_INFOR";
		}
			break;
		case Platform.ACTION_SHARE: {
			actionName = "ACTION_SHARE";
		}
			break;
		}
		return actionName;
	}

	@Override
	public void onResp(BaseResp res) {

		int result = 0;

		// Maps the WeChat error code to a string resource shown as a long toast; any code other
		// than the three listed shows the unknown text.
		switch (res.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	public static final String duanxin = "duanxin";
	public static final String weixinquan = "weixinquan";
	public static final String weixin = "weixin";

	/**
	 * Returns a cached image path ending in gradute/pic.png, under external storage or, when that
	 * root does not exist, under the app's files directory. On first use it writes the bundled
	 * icon there, and it returns null if any step throws.
	 */
	private String getShareImagePath() {
		try {
			String imagePath = null;
			if (Environment.getExternalStorageDirectory().exists()) {
				imagePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/gradute/pic.png";
			} else {
				imagePath = this.getFilesDir().getAbsolutePath()
						+ "/gradute/pic.png";
			}
			File imageFile = new File(imagePath);
			if (!imageFile.getParentFile().exists()) {
				imageFile.getParentFile().mkdir();
			}
			if (!imageFile.exists()) {
				imageFile.createNewFile();
				Bitmap bmp = BitmapFactory.decodeResource(
						getResources(),
						R.drawable.share_icon_72);
				FileOutputStream output = new FileOutputStream(imageFile);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.flush();
				output.close();
			}
			return imagePath;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	private String stripFirstLine(String text) {
		return text.substring(text.indexOf("\n") + 1);
	}

}
