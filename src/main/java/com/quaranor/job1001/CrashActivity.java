/*
 * Crash screen that asks whether to send a report. "Not send" only finishes. "Send" reads the
 * crash details from the launching Intent's extras, builds a report with ApiRequests and passes it
 * to a CrashReporter along with a CrashResultCallback. Sending does not finish the activity here.
 */
package com.quaranor.job1001;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.quaranor.job1001.listener.CrashReporter;
import com.quaranor.net.ApiRequests;

public class CrashActivity extends Activity implements View.OnClickListener {

	/**
	 * Created on the first send tap and reused on later taps.
	 */
	private CrashReporter crashReporter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_crash_layout);
		
		Button notSend = (Button)findViewById(R.id.not_send_sevice);
		notSend.setOnClickListener(this);
		Button send = (Button)findViewById(R.id.send_sevice);
		send.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.not_send_sevice:
			finish();
			break;
			
		case R.id.send_sevice:
			sendCrashReport();
			break;
			
		default:
			break;
		}
		
	}


	private void sendCrashReport() {
		Intent intent = getIntent();
		// The extra keys must match the ones used by whoever launched this activity; an absent
		// extra comes back null from getStringExtra.
		String exception =intent.getStringExtra("EXCEPTION");
		String fingerprint =intent.getStringExtra("FINGERPRINT");
		String stackTrace =intent.getStringExtra("STACK_TRACE");
		String versionName = intent.getStringExtra("versionName");
		String versionCode = intent.getStringExtra("versionCode");
		
		if (crashReporter == null) {
			crashReporter = new CrashReporter(CrashActivity.this);
		}
		crashReporter.send(ApiRequests.buildExceptionReport(exception, fingerprint, stackTrace, versionName, versionCode), new CrashResultCallback(CrashActivity.this));
		
	}
	
	
}
