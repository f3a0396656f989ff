/*
 * Robolectric tests of push notifications over the connection held by the application's mClient:
 * packets the app sends are read back with getSentPackets, and packets from the push server are
 * fed in with deliver. startedService starts NotificationService and answers the first packet it
 * sends, push delivers a notification packet and advances the clock, and logIn uses the person
 * center's form. The tests then check which services were started or bound, what
 * NotificationManager shows and what the app sends back when a notification is opened.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.job1001.client.NotificationPacket;
import com.quaranor.job1001.client.NotificationService;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import b.b.a.XMPPConnection;
import b.b.a.c.d;
import b.b.a.c.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push notifications over the stand-in connection. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** The service as the launch starts it; answers its account registration as the push server would. */
	static NotificationService startedService(Intent start) {
		// create() followed by startCommand(0, 1) runs the service as a start request would. The
		// first packet it sends is the one answered below, on the same connection.
		NotificationService service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1).get();
		XMPPConnection connection = ((EGApplication) RuntimeEnvironment.getApplication()).mClient.getConnection();
		g registration = connection.getSentPackets().get(0);
		d reply = new d() {
			@Override
			public String a() {
				return null;
			}
		};
		reply.a(d.a_2.c);
		reply.f(registration.getPacketID());
		connection.deliver(reply);
		return service;
	}

	static NotificationPacket push(String id, String type) {
		NotificationPacket packet = new NotificationPacket("admin@push", type, "招聘消息", "有新消息");
		packet.f(id);
		((EGApplication) RuntimeEnvironment.getApplication()).mClient.getConnection().deliver(packet);
		// frames wait for the clock, and a pending frame holds back the service's posts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return packet;
	}

	/** Logs the seed user in on the person center's form, as ResumeTest does. */
	static void logIn(MainActivity home) throws InterruptedException {
		// Opens the right menu and idles so the form exists, then waits for
		// mNetworkHelper.isVisible(), the same logged-in flag the account tests check.
		home.findViewById(R.id.content_frame).findViewById(R.id.header4_rightBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) home.findViewById(R.id.user_name)).setText("test");
		((EditText) home.findViewById(R.id.user_pwd)).setText("123456");
		home.findViewById(R.id.login).performClick();
		AppRun.until(() -> ((EGApplication) RuntimeEnvironment.getApplication()).mNetworkHelper.isVisible());
	}

	static Intent tapOf(Notification n) {
		// The tap target is the intent saved inside the notification's PendingIntent, read through
		// its shadow.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void pushAfterLoginIsShownOpenedAndAcknowledged() throws Exception {
		AppRun.service();
		Application app = RuntimeEnvironment.getApplication();
		// the service the launch starts; the person center binds to it
		NotificationService service = startedService(NotificationService.createIntent());
		// Registers the started service's binder for its component, so when the person center
		// binds to NotificationService it receives this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
				service.onBind(NotificationService.createIntent()));
		MainActivity home = AppRun.toHome();
		// The first queued service start is the launch's own; consuming it means the wait below
		// can only see a later start.
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		logIn(home);
		// NotificationStarter, once the service has the device's push settings
		AppRun.until(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// By this point the device's push account name has been saved under XMPP_USERNAME in
		// client_preferences.
		assertTrue(!app.getSharedPreferences("client_preferences", 0).getString("XMPP_USERNAME", "").isEmpty());

		// Type "40" raises the interview flag in the person center and posts exactly one
		// notification, whose tap opens NewPMailBoxActivity. Opening that screen sends an
		// acknowledgment to "admin@push" as its last packet, carrying the id "p40" that was
		// pushed.
		push("p40", "40");
		AppRun.until(() -> home.findViewById(R.id.person_center_mianshi_new_flag).getVisibility() == View.VISIBLE);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		Intent tap = tapOf(shown.get(0));
		assertEquals(NewPMailBoxActivity.class.getName(), tap.getComponent().getClassName());
		AppRun.open(NewPMailBoxActivity.class, tap);
		List<g> sent = ((EGApplication) app).mClient.getConnection().getSentPackets();
		g ack = sent.get(sent.size() - 1);
		assertEquals("p40", ack.getPacketID());
		assertEquals("admin@push", ack.getTo());
		assertEquals(d.a_2.c, ((d) ack).g());

		// Type "50" posts under notification id 50, opens PushWhoSeeMeActivity when tapped and
		// sets the "new_see" preference.
		push("p50", "50");
		AppRun.until(() -> shadowOf(nm).getNotification(50) != null);
		assertEquals(PushWhoSeeMeActivity.class.getName(), tapOf(shadowOf(nm).getNotification(50)).getComponent().getClassName());
		assertTrue(PrefUtil.getBoolean(app, "new_see", false));
	}

	@Test
	public void screenStoppedBeforeTheServiceAnswersReleasesItsBinding() throws Exception {
		AppRun.service();
		Application app = RuntimeEnvironment.getApplication();
		AppRun.installDatabase();
		ActivityController<NewUserCenterActivity> screen = Robolectric.buildActivity(NewUserCenterActivity.class, new Intent()).setup();
		// setup() leaves exactly one bound connection; pausing and stopping before any answer must
		// unbind it, leaving none.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		screen.pause().stop();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void pushOffStartsNothing() throws Exception {
		AppRun.service();
		Application app = RuntimeEnvironment.getApplication();
		// With "needPush" false, a login followed by half a second of main-looper time starts no
		// service.
		PrefUtil.putBoolean(app, "needPush", false);
		logIn(AppRun.toHome());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
