/*
 * A non-cancelable modal dialog built from customprogressdialog, showing a frame animation and an
 * optional message. The animation starts once the window gains focus.
 */
package com.quaranor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.job1001.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.CustomDialog);
		setCancelable(false);
		setContentView(R.layout.customprogressdialog);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
	}
	
	/**
	 * Takes a theme resource id in place of R.style.CustomDialog. Otherwise it sets up the dialog
	 * the same way as the first constructor.
	 */
	public LoadingDialog(Context context,int loading) {
		super(context,loading);
		setCancelable(false);
		setContentView(R.layout.customprogressdialog);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {  
		if(this==null){
			return;	
		}

		// Starting the animation on focus means it runs once the dialog is on screen, not while
		// the dialog is still being built.
		if (hasFocus) {
	        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
	        // loadingImageView's background must be an AnimationDrawable, or this cast throws.
	        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
	        animationDrawable.start();
		}
	}  
	
	/**
	 * Returns this so calls can be chained. It does nothing when the layout has no
	 * id_tv_loadingmsg view.
	 */
	public LoadingDialog setMessage(int messageId) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if(null!=tvMsg){
			tvMsg.setText(messageId);
		}
		return this;
	}
	
}
