/*
 * A TextView that always reports itself focused, and passes focus-change events to the superclass
 * only when focus is gained. As a result, losing view or window focus never reaches TextView's own
 * handling.
 */
package com.quaranor.v1_6.umeng;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
	 
 public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
     super(context, attrs, defStyle);
 }

 public ScrollingTextView(Context context, AttributeSet attrs) {
     super(context, attrs);
 }

 public ScrollingTextView(Context context) {
     super(context);
 }
 
 @Override
protected void onFocusChanged(boolean focused, int direction,
		 Rect previouslyFocusedRect) {
     // Dropping the focus-lost event keeps TextView's state in line with isFocused, which never
     // returns false.
     if (focused)
         super.onFocusChanged(focused, direction, previouslyFocusedRect);
 }
 
 @Override
 public void onWindowFocusChanged(boolean focused) {
     if (focused)
         super.onWindowFocusChanged(focused);
 }
 
 /* @return 始终返回true */
 @Override
 public boolean isFocused() {
     return true;
 }
 
    
}
