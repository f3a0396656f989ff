/*
 * Shows a progress dialog and starts a background, token-based request that deletes one favorite.
 * FavoriteDeleteHandler dismisses the dialog and reports the outcome.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

public class FavoriteDeleter {
	private Handler handler = new FavoriteDeleteHandler(this);
	Context context;
	ResultCallback listener;
	LoadingDialog progressDialog;

	public FavoriteDeleter(Context context) {
		this.context = context;
	}

	public void deleteFavorite(String personId, String subscribeId,
			ResultCallback listener) {
		// Each call replaces the listener and the dialog, so the handler acts on the objects of
		// the most recent call.
		this.listener = listener;
		progressDialog = new LoadingDialog(context);
		progressDialog.setMessage(R.string.cancle_collecting);
		progressDialog.show();
		new Thread(new AccessTokenTask(handler, 0, ApiRequests.buildPersonIdId(
				personId, subscribeId), context, "pfavorite",
				"deletePfavorite")).start();
	}

}
