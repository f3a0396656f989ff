/*
 * Builds the mobile search-results URL from a Settings object. Each filter is appended in a fixed
 * order, and only when its source getter returns a non-empty value.
 */
package com.quaranor.url;

import android.text.TextUtils;

import com.quaranor.cache.NumberParser;
import com.quaranor.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchResultUrl {

	private Settings params;
	
	public SearchResultUrl(Settings params) {
		this.params = params;
	}
	
	public String getUrl() {
		StringBuilder sb = new StringBuilder(100);
		sb.append("http://www.careers.example/3g/index.php?mode=index&doaction=SearchResult&detail=showwap");
		if (!TextUtils.isEmpty(params.getChannel())) {
			// 按类型选择 zwid 或 czwid 参数，无法解析时按类型1处理
			switch (NumberParser.parseIntOrDefault(params.getImei(), 1)) {
				case 1:
					sb.append("&zwid=");
					sb.append(params.getChannel());
					break;
				case 2:
					sb.append("&czwid=");
					sb.append(params.getChannel());
					break;
			}
		}
		if (!TextUtils.isEmpty(params.getAppName())) {
			sb.append("&regionid=").append(params.getAppName());
		}
		if (!TextUtils.isEmpty(params.getCallback())) {
			sb.append("&udata=").append(params.getCallback());
		}
		// Only getOsVersion decides whether this group is added; getMac is appended even if empty.
		// level is "1" only when getUserAgent equals "1", otherwise "2", and getUserAgent must be
		// non-null here.
		if (!TextUtils.isEmpty(params.getOsVersion())) {
			sb.append("&totalid=").append(params.getMac())
					.append("&tradeid=").append(params.getOsVersion())
					.append("&level=").append((params.getUserAgent().equals("1") ? "1" : "2"));
		}
		if (!TextUtils.isEmpty(params.getKeyword())) {
			sb.append("&zyid=").append(params.getKeyword());
		}
		String keywords = params.getLanguage();
		if (!TextUtils.isEmpty(keywords)) {
			try {
				sb.append("&keytypes=");
				sb.append(params.getApiVersion());
				sb.append("&seakeywords=");
				// The keyword is GBK-encoded in the same way as in the region search URL.
				sb.append(URLEncoder.encode(keywords,"GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(params.getBaseUrl())) {
			sb.append("&rctypes=").append(params.getBaseUrl());
		}
		return sb.toString();
	}
	
	public String getDefaultUrl() {
		return getUrl();
	}
	
}
