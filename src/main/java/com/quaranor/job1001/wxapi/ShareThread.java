/*
 * Runs one ShareSDK share off the UI thread. run builds a fresh ShareHelper, copies in whichever
 * of the text and image path are non-null, and calls share with the platform and listener fixed at
 * construction.
 */
package com.quaranor.job1001.wxapi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

class ShareThread extends Thread {
	private final String text; 
	private final String imagePath;
	private final PlatformActionListener listener;
	private final Platform platform;

	final WXEntryActivity activity;
	
	ShareThread(WXEntryActivity activity,String text,String imagePath,Platform platform,PlatformActionListener listener){
		this.activity = activity;
		this.text = text;
		this.imagePath = imagePath;
		this.platform = platform;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		com.quaranor.job1001.share.ShareHelper helper = new com.quaranor.job1001.share.ShareHelper();
		if (text != null) {
			helper.setText(text); 	
		}
		if(imagePath != null){
			helper.setImagePath(imagePath);
		}
		helper.share(platform, listener);
	}
}
