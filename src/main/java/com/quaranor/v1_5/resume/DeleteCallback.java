/*
 * Ends a delete started by onDeleteItem. The progress dialog is dismissed whatever the result. On
 * success the form is removed at its position and the cached entry whose "id" matches is dropped;
 * on failure both stay.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class DeleteCallback implements ResultCallback
{
	private final CertInfoFragment owner;
	private final LoadingDialog progressDialog;
	private final int position;
	private final String id;

	DeleteCallback( CertInfoFragment owner, LoadingDialog progressDialog, int index, String id )
	{
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.position = index;
		this.id = id;
	}

	@Override
	public void onResult( boolean isOK, Object reference )
	{
		progressDialog.dismiss();
		if ( isOK )
		{
			// The view goes by its index, the cached entry by its id.
			owner.removeCertItem( position );
			ResumeFragment.removeCached( owner.resumeInfo.getCertList(), "id", id );
		}
	}

}
