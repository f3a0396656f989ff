/*
 * Writes the picked year and month into the form's certData and shows them joined by a dash;
 * "2016" and "3" give "2016-3".
 */
package com.quaranor.v1_5.resume;

import com.quaranor.tabs.VarargsCallback;

class DateSelectCallback implements VarargsCallback
{
	private final CertInfoFragment.CertInfoItem ci;

	DateSelectCallback( CertInfoFragment.CertInfoItem ci )
	{
		this.ci = ci;
	}

	@Override
    public void dispatch( String... args )
	{
		ci.certData.put( "Years", args[ 0 ] );
		ci.certData.put( "Months", args[ 1 ] );
		ci.timeView.setText( new StringBuilder( String.valueOf( args[ 0 ] ) ).append( "-" ).append( args[ 1 ] ).toString() );
	}

}
