/*
 * Sends an agree request for one post. It shows a loading dialog, builds the parameters, and runs
 * an AccessTokenTask on a new thread whose reply goes to an AgreeHandler. The handler reads
 * callback and progressDialog from this object, so each call overwrites them with the latest
 * request's values.
 */
package com.quaranor.v1_4.comm;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;
import org.json.JSONObject;

public class AgreeRequester {
	/**
	 * Built together with the requester, so messages arrive on the thread that constructed it.
	 */
	private Handler handler = new AgreeHandler(this);
	private Context context;
	ResultCallback callback;
	LoadingDialog progressDialog;

	public AgreeRequester(Context context) {
		this.context = context;
	}
	
	public void sendAgree(final String pId, final String projectFlag, int flag, ResultCallback callback) {
		this.callback = callback;
		
		progressDialog = new LoadingDialog(context);
		progressDialog.setMessage(R.string.add_agree_isdoing);
		progressDialog.show();
		
		// "profess" with flag 1 goes to workstar_comment; every other case goes to comm_bbs. Both
		// call updateZan with the same parameters. A null projectFlag throws here.
		if (projectFlag.equals("profess") && flag == 1) {
			final JSONObject param = ApiRequests.buildZanParam(pId, projectFlag);
			new Thread(new AccessTokenTask(handler, 0, param, context, "workstar_comment", "updateZan")).start();
		}
		else {
			final JSONObject param = ApiRequests.buildZanParam(pId, projectFlag);
			new Thread(new AccessTokenTask(handler, 0, param, context, "comm_bbs", "updateZan")).start();
		}
	}
	
	

}
