/*
 * When the activity is created, it reads the NOTIFICATION_FROM and PACKET_ID extras from the
 * launching intent. If a packet id is present, it sends a NotificationRequest through the
 * application's client connection, with the packet id passed to f and the sender to g. Send
 * failures are swallowed, so the activity opens either way.
 */
package com.baidu.mobile;

import android.content.Intent;
import android.os.Bundle;

import com.quaranor.application.EGApplication;

public abstract class NotificationBasicActivity extends BasicMobileActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleNotificationIntent();
	}

	protected void handleNotificationIntent() {
		Intent intent = getIntent();
		String from = intent
				.getStringExtra("NOTIFICATION_FROM");
		String packetId = intent.getStringExtra("PACKET_ID");
		postNotification(packetId, from);
	}

	private void postNotification(String packetId, String from) {
		if (packetId != null) {
			b.b.a.c.d req = new NotificationRequest(
					NotificationBasicActivity.this);
			req.a(b.b.a.c.d.a_2.c);
			req.f(packetId);
			req.g(from);
			try {
				((EGApplication) getApplication()).mClient.getConnection().a(req);
			} catch (Exception e) {
			}
		}
	}

}
