/*
 * Crops a local image chosen by the caller (intent extra "imgPath") and uploads it as the user's
 * avatar. ImageCropView shows the image and handles the rotate and zoom buttons. The upload click
 * compresses the crop to JPEG bytes, encodes them as Base64 and sends them with the session uid
 * and nickname. finishWithImage, which UserLogoResultCallback can reach through this activity,
 * frees the crop bitmap and returns the new path and bytes to the caller.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.application.EGApplication;
import android.util.Base64;
import com.quaranor.data.UserState;
import com.quaranor.job1001.listener.UploadLogoApi;
import com.quaranor.view.ImageCropView;

import java.io.ByteArrayOutputStream;

public class UserLogoHandleActivity extends BasicMobileActivity implements View.OnClickListener {
	private ImageCropView cropView;					//裁剪View
	private UploadLogoApi uploadApi;				//上传头像接口
	/**
	 * Set only by the upload click. finishWithImage returns these bytes, so they are null if it
	 * runs before any upload.
	 */
	private byte[] imageBytes;						//头像字节数组

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogohandle_activity);
		String path = getImagePath();

		TextView title = (TextView) findViewById(R.id.activity_title);
		title.setText(R.string.userlogo_action);

		Button closeButton = (Button) findViewById(R.id.go_back);
		closeButton.setOnClickListener(new UserLogoCloseListener(this));

		TextView rightTxt = (TextView) findViewById(R.id.header4_rightTxt);
		rightTxt.setVisibility(View.VISIBLE);
		rightTxt.setText(R.string.upload_logo);
		rightTxt.setOnClickListener(this);

		LinearLayout container = (LinearLayout) findViewById(R.id.picview_layout);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The crop view is given the full screen size along with the image path.
		cropView = new ImageCropView(this, path, screenWidth, screenHeight);
		container.addView(cropView, params);

		Button rotateBtn = (Button) findViewById(R.id.rotate_btn);
        rotateBtn.setOnClickListener(this);
		Button zoomInBtn = (Button) findViewById(R.id.zoomin_btn);
        zoomInBtn.setOnClickListener(this);
		Button zoomOutBtn = (Button) findViewById(R.id.zoomout_btn);
        zoomOutBtn.setOnClickListener(this);

	}
	private String getImagePath() {
		Bundle extras = getIntent().getExtras();
		String path = extras.getString("imgPath");
		return path;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header4_rightTxt:
			if (uploadApi == null) {
				uploadApi = new UploadLogoApi(this);
			}
			// Takes the current crop, reflecting any rotate or zoom applied so far.
			Bitmap cropBitmap = cropView.cropBitmap();
			// 图像转成字节数组
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Compresses at quality 100, the highest JPEG setting, so the uploaded avatar loses as
			// little detail as possible.
			cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			imageBytes = baos.toByteArray();
			// The Base64 text, not the raw bytes, goes to the upload API. The raw bytes stay in
			// imageBytes for finishWithImage.
			String base64Str = Base64.encodeToString(imageBytes, 0);

			UserState userSession = ((EGApplication) getApplication()).mNetworkHelper;
			uploadApi.upload(userSession.getUid(), userSession.getNickname(), base64Str, new UserLogoResultCallback(this));

			break;
		case R.id.rotate_btn:
			cropView.rotate();
			break;
		case R.id.zoomin_btn:
			cropView.zoomIn();
			break;
		case R.id.zoomout_btn:
			cropView.zoomOut();
			break;
		}

	}


	final void finishWithImage(String newImgPath) {
		Bitmap bmp = cropView.getBmp();
		// Recycles the crop view's bitmap only if it exists and is not already recycled, because
		// the activity finishes right after and the view won't draw it again.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		Intent newIntent = new Intent();
		newIntent.putExtra("newImgPath", newImgPath);
		newIntent.putExtra("newImgBytes", imageBytes);
		setResult(RESULT_OK, newIntent);
		finish();
	}

}
