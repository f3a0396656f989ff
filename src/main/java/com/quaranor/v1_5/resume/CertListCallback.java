/*
 * Handles the fetched cert list. On success it hides the loading view, parses the JSON and caches
 * the list on resumeInfo. It adds one form per entry, or one blank form over an empty cached list
 * when parsing yields null. On failure it shows the retry panel.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

import com.quaranor.cache.JsonUtil;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

class CertListCallback implements ResultCallback
{
	private final CertInfoFragment owner;

	CertListCallback( CertInfoFragment owner )
	{
		this.owner = owner;
	}

	@Override
	public void onResult( boolean isOK, Object reference )
	{
		if ( isOK )
		{
			owner.loadingView.setVisibility( View.GONE );

			ArrayList< HashMap< String, String > > listCerts = JsonUtil.parseList( reference.toString() );
			if ( listCerts == null )
			{
				owner.resumeInfo.setCertList( new ArrayList< HashMap< String, String > >() );
				owner.addCertItem( new HashMap< String, String >() );
			}
			else
			{
				owner.resumeInfo.setCertList( listCerts );
				for ( HashMap< String, String > cert : listCerts )
					owner.addCertItem( cert );
			}
		}
		else
		{
			owner.showLoadError();
		}
	}

}
