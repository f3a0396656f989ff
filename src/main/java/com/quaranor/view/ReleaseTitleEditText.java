/*
 * EditText that shows a clear icon at its right end and routes its touches to a
 * ClearIconTouchListener built around this view. The icon width is kept in clearIconWidth, and
 * locked is only stored here.
 */
package com.quaranor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quaranor.job1001.R;

public class ReleaseTitleEditText extends EditText{
	int clearIconWidth = 0;
	boolean locked = false;
	public ReleaseTitleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClearIcon(context);
	}

	private void initClearIcon(Context ctx){
		Drawable icon = ctx.getResources().getDrawable(R.drawable.search_edit_clear_icon);
    	clearIconWidth = icon.getIntrinsicWidth();
    	
    	setCompoundDrawablesWithIntrinsicBounds(null,  null, icon, null);
    	setOnTouchListener(clearTouchListener);
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener exists when
	 * initClearIcon installs it.
	 */
	private OnTouchListener clearTouchListener  = new ClearIconTouchListener(this) ;

	public void setLocked(boolean b) {
		locked = b;
	}
}
