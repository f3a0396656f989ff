// Stand-in for the Umeng exchange (newxp) library's settings class (obfuscated a_2).
package com.umeng.newxp.b;

public class a_2 {
	/** An exchange behaviour switch the app turns off. */
	public static boolean j = true;
}
