// Stand-in for the Umeng exchange library's ad action-button listener (obfuscated a_2).
package com.umeng.newxp.c.b_2;

import android.view.View;

public interface a_2 {
	void a(View adContent, c action);
}
