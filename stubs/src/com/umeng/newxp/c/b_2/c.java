// Stand-in for the Umeng exchange library's ad action type (obfuscated enum c).
package com.umeng.newxp.c.b_2;

public enum c {
	OPEN, DOWNLOAD, BROWSE, PHONE, NEW
}
