/*
 * Holds string checks and conversions: blank and error-marker tests, HTML entity replacement and
 * MD5 hex digests. It also checks phone and email patterns, builds a user query fragment from
 * stored preferences, pulls an image address out of HTML and shifts certain character codes.
 */
package com.quaranor.cache;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	public static boolean isBlank(String value) {
		return (value == null) || TextUtils.isEmpty(value) || value.trim().equals("");
	}

	public static boolean isBlankEditable(Editable editable) {
		return TextUtils.isEmpty(editable) || editable.toString().trim().equals("");
	}

	/**
	 * Treats null and the literal strings "net failed", "access failed" and "null" as invalid;
	 * isInvalidOrBlank adds blank text to these.
	 */
	public static boolean isInvalidResult(Object result) {
		return result == null || result.toString().equals("net failed")
				|| result.toString().equals("access failed")
				|| result.toString().equals("null");
	}

	public static boolean isInvalidOrBlank(Object result) {
		return result == null || isBlank(result.toString())
				|| result.toString().equals("net failed")
				|| result.toString().equals("access failed")
				|| result.toString().equals("null");
	}

	/**
	 * Calls toString directly, so result must not be null.
	 */
	public static boolean isErrorResult(Object result) {
		return result.toString().equals("net failed")
				|| result.toString().equals("access failed")
				|| result.toString().equals("null");
	}

	public static String defaultIfEmpty(String source, String defaultValue) {
		if (source == null || source.equals("")) {
			return defaultValue;
		} else {
			return source;
		}
	}

	public static String unescapeHtml(String text) {
		if (text != null) {
			// "****" is replaced before "&amp;", so "****amp;" first becomes "&amp;" and then "&".
			// Null input returns "".
			text = text.trim().replace("&nbsp;", " ").replace("****", "&")
					.replace("&lt;", "<").replace("&gt;", ">")
					.replace("&amp;", "&");
		} else {
			text = "";
		}
		return text;
	}

	/**
	 * Hashes the bytes in the platform default charset and returns 32 lowercase hex characters, or
	 * null if hashing fails.
	 */
	public static String md5(String input) {
		final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String s = null;
		try {
			byte[] strTemp = input.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int, and the mask after the shift keeps only the
				// high nibble. For example, 0xAB (-85) becomes 0xFFFFFFAB; >>> 4 gives 0x0FFFFFFA
				// and & 0xf gives 0xA, written as 'a'. The low nibble then gives 'b'.
				str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
				str[k++] = HEX_DIGITS[byte0 & 0xf];
			}
			s = new String(str);

		} catch (Exception e) {
		}
		return s;
	}

	public static boolean isValidPhone(String value) {
		Pattern p = Pattern
				.compile("^1((3[0-9])|(4[57])|(5[0-35-9])|(8[02-35-9]))\\d{8}$");
		Matcher m = p.matcher(value);
		return m.matches();
	}

	public static boolean isValidEmail(String value) {
		Pattern pat = Pattern
				.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
		Matcher mat = pat.matcher(value);
		return mat.matches();
	}

	public static String buildUserParams(Context ctx) {
		String userId = PrefUtil.getString(ctx, "save_userid", "");
		String userPrnd = PrefUtil.getString(ctx, "save_userprnd", "");
		// Returns null when either stored value is empty. Otherwise it returns
		// "&uid=<id>&enkey=<md5 of id plus a fixed suffix>&prnd=<prnd>".
		if ("".equals(userId) || "".equals(userPrnd)) {
			return null;
		} else {

			StringBuilder builder = new StringBuilder();
			builder.append("&uid=").append(userId);
			builder.append("&enkey=")
					.append(md5(userId + "ENKEY_SALT_PLACEHOLDER"))
					.append("&prnd=").append(userPrnd);
			return builder.toString();
		}
	}

	/**
	 * Takes the first "<img" and cuts it at the first "/>". It then keeps from the first "http" up
	 * to a double quote, or a single quote if there is none, or else the first whitespace. A tag
	 * without "/>" or without "http" returns "".
	 */
	public static String extractImageUrl(String html) {
		int imgStart = html.indexOf("<img");
		if (imgStart != -1) {
			String segment = html.substring(imgStart);
			int tagEnd = segment.indexOf("/>");
			if (tagEnd != -1) {
				segment = segment.substring(0, tagEnd);
				int httpStart = segment.indexOf("http");
				if (httpStart != -1) {
					segment = segment.substring(httpStart);
					int quoteIndex = segment.indexOf("\"");
					if (quoteIndex == -1) {
						quoteIndex = segment.indexOf("'");
					}
					if (quoteIndex != -1) {
						segment = segment.substring(0, quoteIndex);
					} else {
						segment = segment.trim().split("\\s")[0];
					}
					return segment;
				} else {
					return "";
				}
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	
	/**
	 * Character 12288 becomes 32. Characters strictly between 65280 and 65375 are shifted down by
	 * 65248, so 65281 becomes 33. All others stay as they are.
	 */
	public static String toHalfWidth(String text) {
		char[] c = text.toCharArray();
	    for (int i = 0; i < c.length; i++) {
	      if (c[i] == 12288) {
	        c[i] = (char) 32;
	        continue;
	      }if (c[i] > 65280 && c[i] < 65375)
	        c[i] = (char) (c[i] - 65248);
	    }
	    return new String(c);
	}
}
