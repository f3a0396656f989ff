/*
 * Builds a mobile search-results URL from a Settings object. Region and keyword parameters are
 * added only when their values are non-empty, and a fixed job-type parameter is always added.
 */
package com.quaranor.url;

import android.text.TextUtils;

import com.quaranor.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegionSearchUrl {

	private Settings params;
	
	public RegionSearchUrl(Settings params) {
		this.params = params;
	}
	
	public String getUrl() {
		StringBuilder sb = new StringBuilder(100);
		sb.append("http://www.careers.example/3g/index.php?mode=index&doaction=SearchResult&detail=showold");
		// getAppName supplies the regionid value.
		if (!TextUtils.isEmpty(params.getAppName())) {
			sb.append("&regionid=").append(params.getAppName());
		}
		String keywords = params.getLanguage();
		if (!TextUtils.isEmpty(keywords)) {
			try {
				sb.append("&keytypes=");
				sb.append(params.getApiVersion());
				sb.append("&seakeywords=");
				// The keyword is percent-encoded as GBK; keytypes comes unencoded from
				// getApiVersion.
				sb.append(URLEncoder.encode(keywords,"GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {
			sb.append("&jobtypes11=");
			// This fixed job-type term is also GBK-encoded, so it is appended to every URL this
			// class builds.
			sb.append(URLEncoder.encode("实习"	, "GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	public String getDefaultUrl() {
		return getUrl();
	}
	
}
