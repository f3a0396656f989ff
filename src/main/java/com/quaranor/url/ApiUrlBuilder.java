/*
 * Base class for service URL builders; both methods produce the same fixed endpoint, then
 * "gtype=http&", then the given key= and value pairs.
 */
package com.quaranor.url;

/**
 * Api地址构造器
 *
 */
public abstract class ApiUrlBuilder {
	
	public String buildServiceUrl(String ...params) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.careers.example");
		sb.append("/webservice/index.php");
		sb.append("?");
		sb.append("gtype=http&");
		int length = params.length;
		// 参数按键、值成对拼接，每对之间以&分隔
		for (int i = 0; i < length; i++) {
			sb.append(params[i]);
			// The break skips the & after the last element. For example, ("op=","a","func=","b")
			// gives op=a&func=b, while an odd count leaves the last key without a value.
			if (i == (length - 1)) {
				break;
			}
			if (i%2 != 0) {
				sb.append("&");
			}
		}
		return sb.toString();
	}

	public String buildGtypeUrl(String ...params) {
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.careers.example");
		sb.append("/webservice/index.php");
		sb.append("?");
		sb.append("gtype=http&");
		int length = params.length;
		for (int i = 0; i < length; i++) {
			sb.append(params[i]);
			if (i == (length - 1)) {
				break;
			}
			if (i%2 != 0) {
				sb.append("&");
			}
		}
		return sb.toString();
	}
	
}
