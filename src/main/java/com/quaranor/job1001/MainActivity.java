/*
 * Main screen: it shows a CampusFragment as content and a PersonCenterFragment as the secondary
 * sliding menu. The content fragment and position survive recreation through the saved-state keys
 * mFragment and mPosition. The display width is stored in EGApplication.sLaunchCount. Back either
 * shows quit dialog 0 or schedules MainInitRunnable, and results from started activities are
 * forwarded to the person center fragment.
 */
package com.quaranor.job1001;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.fragment.CampusFragment;
import com.quaranor.fragment.PersonCenterFragment;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.ScaledDialog;
import com.slidingmenu.app.BaseActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * app登录启动进入的主界面
 */
public class MainActivity extends BaseActivity {

	/**
	 * -1 marks the home fragment and is set again whenever a new CampusFragment is created.
	 */
	private int currentPosition = -1; // 当前主页面
	private Fragment contentFragment;
	SlidingMenu slidingMenu;
	private final ResultCallback fragmentCallback = new MainTabCallback(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlidingActionBarEnabled(true);
		// A restored fragment is cast to CampusFragment below and given fragmentCallback again,
		// because that callback is built around this new activity instance.
		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().getFragment(
					savedInstanceState, "mFragment");
			currentPosition = savedInstanceState.getInt("mPosition", -1);
		}

		// 没有恢复的Fragment时，创建主页Fragment
		if (contentFragment == null) {
			contentFragment = new CampusFragment(fragmentCallback);
			currentPosition = -1;
		} else {
			((CampusFragment) contentFragment).setCallback(fragmentCallback);
		}

		// 获取屏幕宽度
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		// 保存屏幕宽度
		EGApplication.sLaunchCount = width;

		// 设置滑动菜单栏
		setContentView(R.layout.content_frame);
		// After a restore the fragment manager already holds the content fragment, so it is added
		// to content_frame only when new. The transaction goes on the back stack.
		if (!contentFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, contentFragment, "main").addToBackStack(null).commit();
		}

		// 配置slidingmenu
		slidingMenu = getSlidingMenu();
		slidingMenu.setTaskCallBack(new MainUpdateCallback(this));
		slidingMenu.setSecondaryMenu(R.layout.menu_frame);
		slidingMenu.setShadowDrawable(R.drawable.shadowleft);
	       // 自定制的一个阴影显示在右边
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		// The person center menu is replaced on every creation, including after a restore.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new PersonCenterFragment())
				.commit();
		// LEFT_RIGHT enables both the left menu and the secondary right menu, and full-screen
		// touch mode lets a drag anywhere open them.
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置手势拖拽滑动模式
		

	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os
	 * .Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the fragment reference lets onCreate get the same instance back under mFragment.
		getSupportFragmentManager().putFragment(outState, "mFragment", contentFragment);
		outState.putInt("mPosition", currentPosition);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The person center's login view starts registration (request 0) from this activity.
		Fragment personCenter = getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		if (personCenter != null) {
			personCenter.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// When isBackWithMenuShowing returns true, dialog 0 is shown. Otherwise MainInitRunnable
			// runs 50 ms later. Back is consumed in both cases, while other keys go to super.
			if (isBackWithMenuShowing(keyCode,event)) {
				showDialog(0);
			} else {// 否则延迟交给handler处理
				Handler handler = new Handler();
				handler.postDelayed(new MainInitRunnable(
						MainActivity.this), 50);
			}
		}
			break;
		default:

			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	//创建返回对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			// Quit confirmation dialog: the title and confirm button both use exit_tips, and the
			// body uses exit_contents. Both button listeners receive the dialog itself.
			ScaledDialog dialog = new ScaledDialog(this, R.style.MyDialog);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_quit_view, null);
			dialog.setContentView(view);
			TextView title = (TextView) view.findViewById(R.id.tv_dialog_quit_title);
			TextView alert1 = (TextView) view.findViewById(R.id.tv_dialog_quit_alert1);
			Button sure = (Button) view.findViewById(R.id.btn_dialog_quit_sure);
			Button cancel = (Button) view.findViewById(R.id.btn_dialog_quit_cancel);
			title.setText(R.string.exit_tips);
			alert1.setText(R.string.exit_contents);
			sure.setText(R.string.exit_tips);
			cancel.setText(R.string.cancel);
			sure.setOnClickListener(new MainExitClickListener(this,dialog));
			cancel.setOnClickListener(new MainDialogCancelListener(this,dialog));
			dialog.fitWidth(dialog);
			
			break;
		}

		return super.onCreateDialog(id);
	}

}
