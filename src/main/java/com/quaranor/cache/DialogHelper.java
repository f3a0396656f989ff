/*
 * Builds confirmation dialogs from the single layout dialog_quit_view, shown in a ScaledDialog
 * styled MyDialog. Each static method inflates a fresh view, fills the title and an optional
 * message, and gives the right (confirm) button the caller's listener. It then either hides the
 * left button or labels it and attaches a click listener. Finally it tags both buttons with the
 * dialog, so a listener can fetch it through getTag(), and calls fitWidth. Variants differ in
 * whether title or message is a resource id or a String, and in what handles the left button: a
 * cancel listener class built around the dialog, or the caller's own listener.
 */
package com.quaranor.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaranor.job1001.R;
import com.quaranor.view.ScaledDialog;

public class DialogHelper{

	/**
	 * Integer text arguments are string resource ids; -1 for alert1 hides the message line, and -1
	 * for btnLeft hides the left button. The left button gets a QuitDialogCancelListener holding
	 * the dialog.
	 */
	@SuppressLint("InflateParams")
	public static void showQuitDialog(Context activity,int title ,int alert1,int btnRight,
			int alert11,int btnLeft,OnClickListener btnRightListener,OnClickListener btnLeftListener){
		
		final ScaledDialog Dialog = new ScaledDialog(activity,R.style.MyDialog);
		LayoutInflater flater = LayoutInflater.from(activity);
		// Inflating with a null root drops the layout root's own LayoutParams; the InflateParams
		// suppression above covers this call.
		View view = flater.inflate(R.layout.dialog_quit_view, null);
		Dialog.setContentView(view);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_quit_title);
		TextView tvText1 = (TextView) view.findViewById(R.id.tv_dialog_quit_alert1);
		Button btnLeftId = (Button) view.findViewById(R.id.btn_dialog_quit_cancel);
		Button btnRightId = (Button) view.findViewById(R.id.btn_dialog_quit_sure);
		
		tvTitle.setText(title);
		if(alert1 == -1){
			tvText1.setVisibility(View.GONE);
		}else{
			tvText1.setVisibility(View.VISIBLE);
			tvText1.setText(alert1);
		}
	
		btnRightId.setText(btnRight);
		LinearLayout.LayoutParams params;
		// With one button, the confirm button gets fixed 180 by 50 pixel LayoutParams, 8 top and 6
		// bottom margin, centered horizontally, replacing the layout's own sizing.
		if (btnLeft == -1) {
			params = new LinearLayout.LayoutParams(180, 50);
			params.bottomMargin = 6;
			params.topMargin = 8;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			btnLeftId.setVisibility(View.GONE);
			btnRightId.setLayoutParams(params);
		} else {

			// Visibility is not set here, so the left button shows as the layout declares it.
			btnLeftId.setText(btnLeft);
			btnLeftId.setOnClickListener(new QuitDialogCancelListener(Dialog));
		}

		// Both buttons carry the dialog as their tag even when the left one is hidden, so
		// btnRightListener can read the dialog from the clicked view.
		btnRightId.setTag(Dialog);
		btnLeftId.setTag(Dialog);
		btnRightId.setOnClickListener(btnRightListener);
		Dialog.fitWidth(Dialog);
	}

	/**
	 * Same steps as showQuitDialog, except the title is a String passed straight to setText, and
	 * the left button is made visible explicitly and handled by a QuitDialogTextCancelListener.
	 */
	@SuppressLint("InflateParams")
	public static void showQuitDialogText(Context activity,String title ,int alert1,int btnRight,
			int alert11,int btnLeft,OnClickListener btnRightListener,OnClickListener btnLeftListener){
		
		final ScaledDialog Dialog = new ScaledDialog(activity,R.style.MyDialog);
		LayoutInflater flater = LayoutInflater.from(activity);
		View view = flater.inflate(R.layout.dialog_quit_view, null);
		Dialog.setContentView(view);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_quit_title);
		TextView tvText1 = (TextView) view.findViewById(R.id.tv_dialog_quit_alert1);
		Button btnLeftId = (Button) view.findViewById(R.id.btn_dialog_quit_cancel);
		Button btnRightId = (Button) view.findViewById(R.id.btn_dialog_quit_sure);
		
		tvTitle.setText(title);
		if(alert1 == -1){
			tvText1.setVisibility(View.GONE);
		}else{
			tvText1.setVisibility(View.VISIBLE);
			tvText1.setText(alert1);
		}
	
		btnRightId.setText(btnRight);
		LinearLayout.LayoutParams params;
		if (btnLeft == -1) {
			params = new LinearLayout.LayoutParams(180, 50);
			params.bottomMargin = 6;
			params.topMargin = 8;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			btnLeftId.setVisibility(View.GONE);
			btnRightId.setLayoutParams(params);
		} else {
			// Forces the button visible whatever visibility the layout declares.
			btnLeftId.setVisibility(View.VISIBLE);
			btnLeftId.setText(btnLeft);
			btnLeftId.setOnClickListener(new QuitDialogTextCancelListener(Dialog));
		}

		btnRightId.setTag(Dialog);
		btnLeftId.setTag(Dialog);
		btnRightId.setOnClickListener(btnRightListener);
		Dialog.fitWidth(Dialog);
	}

	/**
	 * The message is a String, hidden by null rather than -1; title and button labels stay
	 * resource ids, and a QuitDialogAlertCancelListener handles the left button.
	 */
	@SuppressLint("InflateParams")
	public static void showQuitDialogAlert(Context activity,int title ,String alert1,int btnRight,
			int alert11,int btnLeft,OnClickListener btnRightListener,OnClickListener btnLeftListener){
		
		final ScaledDialog Dialog = new ScaledDialog(activity,R.style.MyDialog);
		LayoutInflater flater = LayoutInflater.from(activity);
		View view = flater.inflate(R.layout.dialog_quit_view, null);
		Dialog.setContentView(view);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_quit_title);
		TextView tvText1 = (TextView) view.findViewById(R.id.tv_dialog_quit_alert1);
		Button btnLeftId = (Button) view.findViewById(R.id.btn_dialog_quit_cancel);
		Button btnRightId = (Button) view.findViewById(R.id.btn_dialog_quit_sure);
		
		tvTitle.setText(title);
		// Only null hides the line; an empty string leaves an empty message line visible.
		if(alert1 == null){
			tvText1.setVisibility(View.GONE);
		}else{
			tvText1.setVisibility(View.VISIBLE);
			tvText1.setText(alert1);
		}
	
		btnRightId.setText(btnRight);
		LinearLayout.LayoutParams params;
		if (btnLeft == -1) {
			params = new LinearLayout.LayoutParams(180, 50);
			params.bottomMargin = 6;
			params.topMargin = 8;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			btnLeftId.setVisibility(View.GONE);
			btnRightId.setLayoutParams(params);
		} else {
			btnLeftId.setVisibility(View.VISIBLE);
			btnLeftId.setText(btnLeft);
			btnLeftId.setOnClickListener(new QuitDialogAlertCancelListener(Dialog));
		}

		// Tags are set after both branches, so a hidden left button still carries the dialog.
		btnLeftId.setTag(Dialog);
		btnRightId.setTag(Dialog);
		btnRightId.setOnClickListener(btnRightListener);
		Dialog.fitWidth(Dialog);
	}

	/**
	 * Same layout and rules as showQuitDialog, but the left button runs the caller's
	 * btnLeftListener directly; to reach the dialog, that listener can read the tag set below.
	 */
	@SuppressLint("InflateParams")
	public static void showQuitDialog3Buttons(Context activity,int title ,int alert1,int btnRight,
			int alert11,int btnLeft,OnClickListener btnRightListener,OnClickListener btnCenterListener,
			OnClickListener btnLeftListener){
		
		final ScaledDialog Dialog = new ScaledDialog(activity,R.style.MyDialog);
		LayoutInflater flater = LayoutInflater.from(activity);
		View view = flater.inflate(R.layout.dialog_quit_view, null);
		Dialog.setContentView(view);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_quit_title);
		TextView tvText1 = (TextView) view.findViewById(R.id.tv_dialog_quit_alert1);
		Button btnLeftId = (Button) view.findViewById(R.id.btn_dialog_quit_cancel);
		Button btnRightId = (Button) view.findViewById(R.id.btn_dialog_quit_sure);
		
		tvTitle.setText(title);
		if(alert1 == -1){
			tvText1.setVisibility(View.GONE);
		}else{
			tvText1.setVisibility(View.VISIBLE);
			tvText1.setText(alert1);
		}
	
		btnRightId.setText(btnRight);
		LinearLayout.LayoutParams params;
		if (btnLeft == -1) {
			params = new LinearLayout.LayoutParams(180, 50);
			params.bottomMargin = 6;
			params.topMargin = 8;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			btnLeftId.setVisibility(View.GONE);
			btnRightId.setLayoutParams(params);
		} else {
			btnLeftId.setVisibility(View.VISIBLE);
			btnLeftId.setText(btnLeft);
			// The caller's listener replaces the cancel listener classes the other variants build
			// around the dialog.
			btnLeftId.setOnClickListener(btnLeftListener);
		}

		btnRightId.setTag(Dialog);
		btnLeftId.setTag(Dialog);
		btnRightId.setOnClickListener(btnRightListener);
		Dialog.fitWidth(Dialog);
	}

	/**
	 * String-message counterpart of showQuitDialog3Buttons: null hides the message, and the left
	 * button runs btnLeftListener.
	 */
	@SuppressLint("InflateParams")
	public static void showQuitDialogAlert3Buttons(Context activity,int title,String alert1,int btnRight,
			int alert11,int btnLeft,OnClickListener btnRightListener,OnClickListener btnCenterListener,
			OnClickListener btnLeftListener){
		
		final ScaledDialog Dialog = new ScaledDialog(activity,R.style.MyDialog);
		LayoutInflater flater = LayoutInflater.from(activity);
		View view = flater.inflate(R.layout.dialog_quit_view, null);
		Dialog.setContentView(view);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_quit_title);
		TextView tvText1 = (TextView) view.findViewById(R.id.tv_dialog_quit_alert1);
		Button btnLeftId = (Button) view.findViewById(R.id.btn_dialog_quit_cancel);
		Button btnRightId = (Button) view.findViewById(R.id.btn_dialog_quit_sure);
		
		tvTitle.setText(title);
		if(alert1 == null){
			tvText1.setVisibility(View.GONE);
		}else{
			tvText1.setVisibility(View.VISIBLE);
			tvText1.setText(alert1);
		}
	
		LinearLayout.LayoutParams params;
		if (btnLeft == -1) {
			params = new LinearLayout.LayoutParams(180, 50);
			params.bottomMargin = 6;
			params.topMargin = 8;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			btnLeftId.setVisibility(View.GONE);
			btnRightId.setLayoutParams(params);
		} else {
			btnLeftId.setVisibility(View.VISIBLE);
			btnLeftId.setText(btnLeft);
			btnLeftId.setOnClickListener(btnLeftListener);
		}
		// Setting the confirm text after the layout params gives the same result as setting it
		// before them.
		btnRightId.setText(btnRight);
		btnLeftId.setTag(Dialog);
		btnRightId.setTag(Dialog);
		btnRightId.setOnClickListener(btnRightListener);
		Dialog.fitWidth(Dialog);
	}
}
