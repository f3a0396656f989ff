/*
 * Builds a salary-search URL from eight positional strings, so params must hold at least eight
 * non-null entries.
 */
package com.quaranor.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SalarySearchUrl {

	private String[] params = null;
	
	public SalarySearchUrl(String...params) {
		this.params = params;
	}
	
	public String getUrl() {
		return buildUrl();
	}
	
	/**
	 * 请求薪酬查询地址
	 */
	private String buildUrl() {
		StringBuilder sb = new StringBuilder(100);
		sb.append("http://www.careers.example/app/baidu/salarysearch/showv2.php?fromwap=1");
		// Each zw value is written as the id, then "--", then the name, and only the name is
		// GBK-encoded.
		sb.append("&searInfo[zw1]=").append(params[0]).append("--");
		try {
			sb.append(URLEncoder.encode(params[1], "GBK"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The second zw pair is added only when params[0] differs from params[3], and shi only
		// when params[5] differs from params[4].
		if (!params[0].equals(params[3])) {
			sb.append("&searInfo[zw2]=").append(params[2]).append("--");
			try {
				sb.append(URLEncoder.encode(params[3], "GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		sb.append("&searInfo[sheng]=");
		sb.append(params[4]);
		if (!params[4].equals(params[5])) {
			sb.append("&searInfo[shi]=");
			sb.append(params[5]);
		}
		sb.append("&searInfo[eduId]=");
		sb.append(params[6]);
		sb.append("&searInfo[gznum]=");
		sb.append(params[7]);
		return sb.toString();
	}
	
}
