/*
 * Serves the load-error panel as a retry button. On a tap it shows the loading indicators again,
 * hides the panel and reruns the owner's notifyLoader, which fetches when no list is cached.
 */
package com.quaranor.v1_5.resume;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class RetryClickListener implements OnClickListener
{
	private final LinearLayout loadingLayout;
	private final LinearLayout resultLayout;
	final CertInfoFragment owner;

	RetryClickListener( CertInfoFragment owner, LinearLayout loadingLayout, LinearLayout resultLayout )
	{
		this.owner = owner;
		this.loadingLayout = loadingLayout;
		this.resultLayout = resultLayout;
	}

	@Override
	public void onClick( View v )
	{
		loadingLayout.setVisibility( View.VISIBLE );
		resultLayout.setVisibility( View.INVISIBLE );
		owner.notifyLoader();
	}

}
