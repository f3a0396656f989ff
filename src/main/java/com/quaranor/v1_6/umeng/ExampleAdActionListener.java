/*
 * Works like DefaultAdActionListener, but reads the labels from string resources through
 * ContainerExample's static resources field. That field is set only once ExampleFragment has
 * created its view. Actions not listed leave the label unchanged.
 */
package com.quaranor.v1_6.umeng;

import android.view.View;
import android.widget.Button;

import com.quaranor.job1001.R;

/**********************
 * 根据广告动作类型设置按钮文字
 *
 */
class ExampleAdActionListener implements com.umeng.newxp.c.b_2.a_2 {
	final ContainerExample.ExampleFragment hostFragment;
    ExampleAdActionListener(ContainerExample.ExampleFragment hostFragment){
		this.hostFragment = hostFragment;
	}

	@Override
	public void a(View adContent, com.umeng.newxp.c.b_2.c adAction) {
		Button button = (Button) adContent.findViewById(R.id.umeng_xp_ad_action_btn);
		switch (adAction) {
		case OPEN:
			// Relies on ContainerExample.resources having been set by onCreateView before the ad
			// view calls back.
			button.setText(ContainerExample.resources.getString(R.string.recommend_open));
			break;
		case DOWNLOAD:
			button.setText(ContainerExample.resources.getString(R.string.recommend_download));
			break;
		case BROWSE:
			button.setText(ContainerExample.resources.getString(R.string.recommend_browse));
			break;
		case PHONE:
			button.setText(ContainerExample.resources.getString(R.string.recommend_phone));
			break;
		case NEW:
			button.setText(ContainerExample.resources.getString(R.string.recommend_new));
			break;
		default:
			break;
		}
	}

}
