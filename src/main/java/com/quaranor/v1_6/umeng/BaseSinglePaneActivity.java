/*
 * Hosts exactly one fragment in a single-pane layout: subclasses supply it through createFragment,
 * and onCreate adds it to the root container.
 */
package com.quaranor.v1_6.umeng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quaranor.job1001.R;

public abstract class BaseSinglePaneActivity extends FragmentActivity {
	
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singlepane_empty);

		// On recreation the fragment manager restores the earlier fragment itself, so adding again
		// would stack a second copy; in that case the fragment field stays null.
		if (savedInstanceState == null) {
			fragment = createFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.root_container, fragment)
					.commit();
		}
	}

	protected abstract Fragment createFragment();

}
