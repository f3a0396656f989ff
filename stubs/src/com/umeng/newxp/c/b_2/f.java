// Stand-in for the Umeng exchange library's preload result listener (obfuscated f).
package com.umeng.newxp.c.b_2;

public interface f {
	void a(int status);
}
