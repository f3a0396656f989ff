// Stand-in for the Umeng exchange library's ad data service (obfuscated a_2): there is no ad
// server, so a slot never holds any ads.
package com.umeng.newxp.c;

import android.content.Context;

import com.umeng.newxp.c.b_2.f;

public class a_2 {
	public final String slotId;

	public a_2(String slotId) {
		this.slotId = slotId;
	}

	/** Preloads up to count ads and reports the status: 0, no ads were loaded. */
	public void a(Context context, f listener, int count) {
		if (listener != null) {
			listener.a(0);
		}
	}
}
