/*
 * Builds the token-fetch service URL, whose query ends in op=init_log&func=getAccessToken.
 */
package com.quaranor.url;

/**
 * 创建获取令牌的服务地址
 * @see ApiUrlBuilder
 *
 */
public class AccessTokenUrl extends ApiUrlBuilder {
	
	/**
	 * 获取令牌时的请求地址
	 */
	public String buildAccessTokenUrl() {
		return buildGtypeUrl("op=", "init_log", "func=", "getAccessToken");
	}

}
