/*
 * Hosts a fragment that creates an ad controller from a fixed string and asks it to preload data,
 * reporting to UmengAdResultListener. It then binds the ad container and list through the ad view
 * class, with DefaultAdActionListener setting button labels. Unlike ContainerExample, it keeps the
 * controller in a static field and does not publish resources.
 */
package com.quaranor.v1_6.umeng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quaranor.job1001.R;
import com.umeng.newxp.view.e;

public class ContainerUmengActivity extends BaseSinglePaneActivity{

	/**
	 * Static, so it outlives the fragment; each onCreateView replaces it with a new controller.
	 */
	public static com.umeng.newxp.c.a_2 adController = null;
	@Override
	protected Fragment createFragment(){
		return new UmengFragment();
	}

	
	public static class UmengFragment extends Fragment{
		Context context = null;
	    @Override
	    public void onAttach(Activity activity) {
	    	super.onAttach(activity);
	    	this.context = activity;
	    }
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			com.umeng.common.a_2.a = true;
			View view = inflater.inflate(R.layout.umeng_example_xp_container_activity, container, false);
			com.umeng.newxp.b.a_2.j = false;
			
			ViewGroup adContainer = (ViewGroup) view.findViewById(R.id.ad);
			ListView listView = (ListView) view.findViewById(R.id.list);
			
			// 预加载广告数据
			adController = new com.umeng.newxp.c.a_2("40251");
			
			
	        // The preload status comes back through UmengAdResultListener.a, which ignores it.
	        adController.a(getActivity(), new UmengAdResultListener(this), 8);

			
			
			com.umeng.newxp.c.a_2 adData = (adController != null) ? adController : new com.umeng.newxp.c.a_2("");
			e adContainerView = new e(context, adData);
			
			adContainerView.a(adContainer,listView,new DefaultAdActionListener(this));
			
			return view;
		}
		
	}

}
