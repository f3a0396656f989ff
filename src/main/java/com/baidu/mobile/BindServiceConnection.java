package com.baidu.mobile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quaranor.job1001.client.NotificationService;

/**
 * Connection that reports bind state back into the owning activity's fields.
 */
class BindServiceConnection implements ServiceConnection {
	final BasicBindServiceActivity owner;
	
	BindServiceConnection(BasicBindServiceActivity owner) {
		this.owner=owner;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// Without a LocalBinder (no service in this process, as on the test host by default) there
		// is nothing to register with.
		if (!(service instanceof NotificationService.LocalBinder)) {
			return;
		}
		owner.bound = true;
		// Casting to LocalBinder only works when the service runs in the same process.
		NotificationService.LocalBinder binder = (NotificationService.LocalBinder) service;
		owner.serviceMessenger = binder.getService().getMessenger();
		owner.sendRegister();

	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		// Clearing the messenger makes sendRegister and the onStop unregister skip sending; the
		// binding itself stays until onStop releases it.
		owner.serviceMessenger = null;
	}

}
