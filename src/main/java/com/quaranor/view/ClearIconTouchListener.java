/*
 * Clears a ReleaseTitleEditText when a finger lifts over the clear icon at its right edge, and
 * switches the field to TYPE_NULL input while it is locked.
 */
package com.quaranor.view;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class ClearIconTouchListener implements View.OnTouchListener {

	final ReleaseTitleEditText editText;
	
	ClearIconTouchListener(ReleaseTitleEditText target) {
		this.editText = target;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		
		if (editText.locked) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Hit test on the rightmost clearIconWidth pixels: with a view 300 wide and an
					// icon 40 wide, only x above 260 clears the text.
					if ((int) event.getX() > v.getWidth() - editText.clearIconWidth) {
					    int inType = editText.getInputType();
					    editText.setInputType(InputType.TYPE_NULL);
					    editText.onTouchEvent(event);
					    editText.setInputType(inType); 
						editText.setText("");
						handled = true;
					}
					break;
			}	
		}
		
		// Returns false unless the text was cleared, so every other touch still reaches the
		// field's own handling.
		return handled;

	}

}
