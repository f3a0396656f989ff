/*
 * Completes an add started by submitWithDialog. The progress dialog is dismissed whatever the
 * result. On success the returned reference, as a string, goes to the id listener and the saved
 * map is appended to the cached cert list. On failure nothing else changes.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.WorkExpForm.WorkIdListener;

import java.util.HashMap;

class SaveCallback implements ResultCallback
{
	private final CertInfoFragment owner;
	private final LoadingDialog progressDialog;
	private final WorkIdListener callback;
	private final HashMap< String, String > data;

	SaveCallback( CertInfoFragment owner, LoadingDialog progressDialog, WorkIdListener callback, HashMap< String, String > data )
	{
		this.owner = owner;
		this.progressDialog = progressDialog;
		this.callback = callback;
		this.data = data;
	}

	@Override
	public void onResult( boolean isOK, Object reference )
	{
		progressDialog.dismiss();
		if ( isOK )
		{
			callback.onIdSaved( reference.toString() );
			owner.resumeInfo.getCertList().add( data );
		}
	}

}
