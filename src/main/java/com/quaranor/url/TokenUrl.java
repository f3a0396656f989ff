/*
 * Builds a service URL that carries op, secret, access_token and func, in that order, taken from
 * the values passed to the constructor.
 */
package com.quaranor.url;

/**
 * 创建获取令牌的服务地址
 * @see ApiUrlBuilder
 *
 */
public class TokenUrl extends ApiUrlBuilder {

	private String op = null;
	private String func = null;
	private String secret = null;
	private String accessToken = null;
	
	public TokenUrl(String op, String func, String secret, String accessToken) {
		this.op = op;
		this.func = func;
		this.secret = secret;
		this.accessToken = accessToken;
	}
	
	/**
	 * 获取令牌时的请求地址
	 */
	public String buildUrl() {
		// A null field is appended as the text "null", since the values go straight into a
		// StringBuilder.
		return buildServiceUrl("op=",this.op,"secret=",this.secret,"access_token=",this.accessToken,"func=",this.func);
	}
	
}
