/*
 * Ends an update started by submitWithDialog by dismissing its progress dialog, whatever the
 * result. The cached list needs no change, since its entries are the maps the forms edit.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class UpdateCallback implements ResultCallback
{
	private final LoadingDialog progressDialog;
	final CertInfoFragment owner;

	UpdateCallback( CertInfoFragment owner, LoadingDialog progressDialog )
	{
		this.owner = owner;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onResult( boolean isOK, Object reference )
	{
		progressDialog.dismiss();
	}

}
