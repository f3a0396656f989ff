/*
 * Labels the action button inside an ad view according to the ad's action type, using hard-coded
 * text. Actions not listed leave the button text as it was.
 */
package com.quaranor.v1_6.umeng;

import android.view.View;
import android.widget.Button;

import com.quaranor.job1001.R;

/**********************
 * 根据广告动作类型设置按钮文字
 *
 */
class DefaultAdActionListener implements com.umeng.newxp.c.b_2.a_2 {
	final ContainerUmengActivity.UmengFragment hostFragment;
    DefaultAdActionListener(ContainerUmengActivity.UmengFragment hostFragment){
		this.hostFragment = hostFragment;
	}

	@Override
	public void a(View adContent, com.umeng.newxp.c.b_2.c adAction) {
		// The button is looked up inside the given ad view, not the host layout, so each ad's own
		// button gets its label.
		Button button = (Button) adContent.findViewById(R.id.umeng_xp_ad_action_btn);
		switch (adAction) {
		case OPEN:
			button.setText("打开");
			break;
		case DOWNLOAD:
			button.setText("下载");
			break;
		case BROWSE:
			button.setText("浏览");
			break;
		case PHONE:
			button.setText("拨打");
			break;
		case NEW:
			button.setText("New");
			break;
		default:
			break;
		}
	}

}
