/*
 * Shows a fragment that inflates a layout holding an ad container and a list, then binds both
 * through the ad view class, with ExampleAdActionListener setting the button labels. Before
 * binding, the fragment stores its resources in a static field so the listener can look up label
 * strings.
 */
package com.quaranor.v1_6.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quaranor.job1001.R;
import com.umeng.newxp.view.e;

public class ContainerExample extends BaseSinglePaneActivity {
    /**
     * Set in ExampleFragment.onCreateView and read by ExampleAdActionListener for button labels;
     * it stays null until a fragment has created its view.
     */
    public static  Resources resources = null;

	@Override
	 protected Fragment createFragment(){
		return new ExampleFragment();
	}

	public static class ExampleFragment extends Fragment{
		Context context = null;
	    @Override
	    public void onAttach(Activity activity) {
	    	super.onAttach(activity);
	    	// onAttach runs before onCreateView, so the context is set by the time the ad view is
	    	// built from it.
	    	this.context = activity;
	    }
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			com.umeng.common.a_2.a = true;
            resources = getResources();
			View view = inflater.inflate(R.layout.umeng_example_xp_container_activity, container, false);
			com.umeng.newxp.b.a_2.j = false;
			
			ViewGroup adContainer = (ViewGroup) view.findViewById(R.id.ad);
			ListView listView = (ListView) view.findViewById(R.id.list);
			
			com.umeng.newxp.c.a_2 adData = new com.umeng.newxp.c.a_2("");
			e adContainerView = new e(context, adData);
			
			// Hands the ad container, the list and the label listener over together; the listener
			// is called back with an ad's content view and action type.
			adContainerView.a(adContainer,listView,new ExampleAdActionListener(this));
			
			return view;
		}
		
	}
}
