/*
 * Inflates one layout at construction and keeps its root; subclasses look up their child views
 * through findViewById, which searches only that root.
 */
package com.quaranor.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseInflatedView {

	protected Context context;
	protected Resources resources;
	protected int layoutId;
	protected LayoutInflater inflater;
	protected View rootView;
	
	public BaseInflatedView(Activity activity, int layout) {
		this.context = activity;
		this.layoutId = layout;
		this.inflater = LayoutInflater.from(context);
    	// Inflated with no parent, so the layout root's XML layout parameters are dropped and the
    	// container that later adds the view sets its size.
    	this.rootView = inflater.inflate(layout, null);
    	resources = context.getResources();
	}
	
	protected View findViewById(int id) {
		return rootView.findViewById(id);
	}
	
	public View getRootView() {
		return rootView;
	}
}
