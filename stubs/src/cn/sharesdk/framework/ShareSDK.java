// Stand-in for ShareSDK's entry class (init and platform lookup by name).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

public class ShareSDK {
	/**
	 * This does nothing in this stub, unlike ShareSDK, which sets up the SDK here.
	 */
	public static void initSDK(Context context) {
	}

	/** The platform with that name, or null for a name no platform has. */
	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		}
		if (TencentWeibo.NAME.equals(name)) {
			return new TencentWeibo();
		}
		return null;
	}
}
