package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class DeleteCallback implements ResultCallback
{
	private final CertInfoFragment owner;
	private final LoadingDialog progressDialog;
	private final int position;

	DeleteCallback( CertInfoFragment owner, LoadingDialog progressDialog, int index )
	{
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.position = index;
	}

	@Override
	public void onResult( boolean isOK, Object reference )
	{
		progressDialog.dismiss();
		if ( isOK )
		{
			// View and cached list are removed at the same index, so both must keep the same
			// order.
			owner.removeCertItem( position );
			owner.resumeInfo.getCertList().remove( position );
		}
	}

}
