// Stand-in for the Umeng exchange library's ad view manager (obfuscated e): with no ads it leaves
// the container empty and hidden.
package com.umeng.newxp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class e {
	public e(Context context, com.umeng.newxp.c.a_2 data) {
	}

	/** Shows the data service's ads in container (and list); this service has none. */
	public void a(ViewGroup container, ListView list, com.umeng.newxp.c.b_2.a_2 actionListener) {
		container.removeAllViews();
		container.setVisibility(View.GONE);
	}
}
