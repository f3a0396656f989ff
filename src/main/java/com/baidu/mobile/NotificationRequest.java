/*
 * A b.b.a.c.d subclass that keeps the NotificationBasicActivity that created it; its a() returns
 * null.
 */
package com.baidu.mobile;

class NotificationRequest extends b.b.a.c.d {
	final NotificationBasicActivity activity;
	
	NotificationRequest(NotificationBasicActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public String a() {
		return null;
	}
	
}
