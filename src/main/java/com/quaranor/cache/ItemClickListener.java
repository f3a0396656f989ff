/*
 * Handles a tap on a list row whose data is a string map. If the row has a "zwid" value and a
 * JobFavorDao callback is set, it records that value as a favourite. It then copies every map
 * entry into a Bundle and, when a target class name was given, starts that activity with the
 * bundle as extras.
 */
package com.quaranor.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quaranor.database.JobFavorDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ItemClickListener implements AdapterView.OnItemClickListener {
	
	private String targetClassName = null;
	
	private JobFavorDao callback;
	
	
	public ItemClickListener (String targetClassName) {
		this.targetClassName = targetClassName;
	}
	
	public void setCallback (JobFavorDao callback) {
		this.callback = callback;
	}

	@Override
	public void onItemClick(AdapterView view, View itemView, int position, long id) {
		// Assumes the adapter returns HashMap<String, String> rows; a null row ends the click with
		// no favourite and no navigation.
		HashMap<String, String> item		= (HashMap<String, String>) view.getItemAtPosition(position);
		if (null == item) {
			return;
		}
		
		Bundle bundle = new Bundle ();
		Set entries = item.entrySet();
        Iterator entriesIterator = entries.iterator();
		// Runs before the bundle is built and whether or not an activity starts later.
		if (null != callback && null != item.get("zwid")) {
			callback.addFavorite(item.get("zwid"));
		}

		while (entriesIterator.hasNext ()) {
          
        	Map.Entry mapentry = (Map.Entry) entriesIterator.next();
            bundle.putString((String) mapentry.getKey(), (String)mapentry.getValue());
            
        }
		
		// With a null or empty class name, the bundle is built but nothing is launched; a name
		// that cannot be loaded is logged and no activity starts.
		if (!TextUtils.isEmpty(targetClassName)) {
			try {
				Context context = view.getContext ();
				Intent intent = new Intent(context, Class.forName (targetClassName));
				intent.putExtras(bundle);
				context.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}  
		}
	}
}
