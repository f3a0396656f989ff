/*
 * A mutable pair of strings whose getter names don't describe their contents.
 */
package com.quaranor.data;

/**
 * The API token pair fetched by AccessTokenTask: username holds the secret, password the access token.
 */
public class Credentials {

	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Drops the token so that the next request fetches a new one. */
	public void clear() {
		// After this, both getters return null until the setters run again.
		username = null;
		password = null;
	}
}
