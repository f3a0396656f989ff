// Stand-in for the Umeng common library's log settings class (obfuscated a_2).
package com.umeng.common;

public class a_2 {
	/** Debug logging switch. */
	public static boolean a = false;
}
