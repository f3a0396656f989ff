/*
 * Carries one server push and renders it as a notification element whose uri holds the type.
 */
package com.quaranor.job1001.client;

/**
 * One push from the server: its sender, its numeric type (40 new interview invitation, 50 a
 * company viewed the resume), a title and a message.
 */
public class NotificationPacket extends b.b.a.c.d {
	final String from;
	final String type;
	final String title;
	final String message;

	public NotificationPacket(String from, String type, String title, String message) {
		this.from = from;
		this.type = type;
		this.title = title;
		this.message = message;
	}

	@Override
	public String a() {
		// The from field is left out of this text; dispatch reads it straight from the field.
		return "<notification><uri>" + type + "</uri><title>" + title
				+ "</title><message>" + message + "</message></notification>";
	}
}
