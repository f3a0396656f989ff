/*
 * Stores the id returned by a successful add in the form's map, so its next save is an update.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.view.WorkExpForm.WorkIdListener;

class IdCallback implements WorkIdListener
{
	private final CertInfoFragment.CertInfoItem ci;

	IdCallback( CertInfoFragment.CertInfoItem ci )
	{
		this.ci = ci;
	}

	@Override
	public void onIdSaved( String id )
	{
		ci.certData.put( "id", id );

	}

}
