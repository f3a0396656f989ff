/*
 * Holds a generated account name and password and renders them as a jabber:iq:register query
 * element.
 */
package com.quaranor.job1001.client;

/**
 * The account registration request (an IQ set with the new name and password).
 */
class RegistrationPacket extends b.b.a.c.d {
	private final String username;
	private final String password;

	RegistrationPacket(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public String a() {
		return "<query xmlns=\"jabber:iq:register\"><username>" + username
				+ "</username><password>" + password + "</password></query>";
	}
}
