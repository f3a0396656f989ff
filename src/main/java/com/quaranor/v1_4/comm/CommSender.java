/*
 * Submits a new comment or reply. It shows a sending dialog, builds the request body, and runs an
 * AccessTokenTask on a new thread that reports to a CommSendHandler. The handler reads callback
 * and progressDialog from the fields, so overlapping calls share whichever values were set last.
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

public class CommSender {
	private Handler handler = new CommSendHandler(this);
	private Context context;
	ResultCallback callback;
	LoadingDialog progressDialog;

	public CommSender(Context context) {
		this.context = context;
	}
	
	
	public void sendComment(final String projectFlag, 
			final String objectId, final String objectName, 
			final String replyOfId, final String replyContent,
			final String userId, final String userName, 
			int flag, ResultCallback callback) {
		this.callback = callback;
		
		progressDialog = new LoadingDialog(context);
		progressDialog.setMessage(R.string.suggestion_sending);
		progressDialog.show();
		// "profess" with flag 1 uses workstar_comment's insertConmment; every other case uses
		// comm_bbs addBbs, with the same parameters. The flag is the object type AddCommActivity
		// read from its intent, and a null projectFlag throws.
		if (projectFlag.equals("profess") && flag == 1) {
			final JSONObject param = ApiRequests.buildBbsReply(projectFlag, objectId, objectName, replyOfId, replyContent, userId, userName);
			new Thread(new AccessTokenTask(handler, 0, param, context, "workstar_comment", "insertConmment")).start();
		}
		else {
			final JSONObject param = ApiRequests.buildBbsReply(projectFlag, objectId, objectName, replyOfId, replyContent, userId, userName);
			new Thread(new AccessTokenTask(handler, 0, param, context, "comm_bbs", "addBbs")).start();
		}
	}
}
