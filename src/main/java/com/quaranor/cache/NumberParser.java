/*
 * Static helpers that turn strings into int, long, float or double. They return the caller's
 * default for null, empty or unparsable text instead of throwing.
 */
package com.quaranor.cache;

import android.text.TextUtils;

/**
 * 
 * 处理字符串到数字类型变量的转换
 *
 */
public class NumberParser {
	
	public static int parseIntOrDefault (String source, int defaultValue) {
		int value = defaultValue;
		if (!TextUtils.isEmpty (source)) {
			try {
				// For example, "12" gives 12, while "12.5" or "99999999999" (beyond int range)
				// throws here and the default is kept.
				value = Integer.parseInt(source);
			} catch (Exception e) {
			}
		}
		return value;
	}
	
	public static long parseLongOrDefault (String source, long defaultValue) {
		long value = defaultValue;
		if (!TextUtils.isEmpty (source)) {
			try {
				value = Long.parseLong(source);
			} catch (Exception e) {
			}
		}
		return value;
	}
	
	public static float parseFloatOrDefault (String source, float defaultValue) {
		float value = defaultValue;
		if (!TextUtils.isEmpty (source)) {
			try {
				// Float.parseFloat trims whitespace and accepts exponents, so " 1e3 " yields
				// 1000.0, where the int and long parsers would return the default.
				value = Float.parseFloat(source);
			} catch (Exception e) {
			}
		}
		return value;
	}
	
	public static double parseDoubleOrDefault (String source, double defaultValue) {
		double value = defaultValue;
		if (!TextUtils.isEmpty (source)) {
			try {
				value = Double.parseDouble(source);
			} catch (Exception e) {
			}
		}
		return value;
	}
}
