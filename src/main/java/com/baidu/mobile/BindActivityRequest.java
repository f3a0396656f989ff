/*
 * A b.b.a.c.d subclass that keeps the posting BasicBindServiceActivity; its a() returns null.
 */
package com.baidu.mobile;

class BindActivityRequest extends b.b.a.c.d {
	final BasicBindServiceActivity activity;
	
	BindActivityRequest(BasicBindServiceActivity activity) {
		this.activity=activity;		
	}
	@Override
	public String a() {
		return null;
	}

}
