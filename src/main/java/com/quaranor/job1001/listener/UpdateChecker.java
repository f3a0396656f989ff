/*
 * Checks for a newer app version off the main thread when the network is available. A
 * CheckUpdateTask shows a cancellable progress dialog and queries the com.quaranor.cache
 * UpdateChecker in the background. It then stores the answer in the hasNewVersion preference,
 * reports it to the listener, and shows either the update dialog or an up-to-date toast.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.AsyncTask;

import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.net.HttpHelper;
import com.quaranor.view.LoadingDialog;

public class UpdateChecker {
	private Context context;
	private ResultCallback listener;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	class CheckUpdateTask extends AsyncTask<Void, Integer, Boolean> {
		private LoadingDialog progressDialog;
		private com.quaranor.cache.UpdateChecker updater = null;

		private CheckUpdateTask() {
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(context);
			progressDialog.setMessage(R.string.checking_update);
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new UpdateCancelListener(this));
			progressDialog.show();
			// The updater is created here because onPreExecute runs before doInBackground, which
			// uses it.
			updater = new com.quaranor.cache.UpdateChecker(context, 1);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... args) {
			return checkInBackground(args);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleResult(result);
		}

		protected void handleResult(Boolean result) {
			// A cancelled check skips everything that follows, including the dismissal and the
			// preference write.
			if (!isCancelled()) {
				progressDialog.dismiss();
				PrefUtil.putBoolean(context, "hasNewVersion", result);
				if (listener != null) {
					listener.onResult(result, null);
				}
				if (result) {
					updater.showUpdateDialog();
				} else {
					ToastUtil.show(context, R.string.lastest_version);
				}
				super.onPostExecute(result);
			}
		}

		protected Boolean checkInBackground(Void... args) {
			return updater.checkNewVersion();
		}
	}

	public void check(ResultCallback listener) {
		// Each check replaces the listener that the task reports to.
		this.listener = listener;
		if (HttpHelper.isNetworkAvailable(context))
			new CheckUpdateTask().execute();
		else
			ToastUtil.show(context, R.string.net_hardware_error);
	}
}
