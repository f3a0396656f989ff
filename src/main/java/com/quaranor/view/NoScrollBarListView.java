/*
 * RoundedListView, so it keeps the rounded background and position-based selectors, with its
 * height measured against a huge AT_MOST limit so every row is laid out at full height inside a
 * scrolling parent.
 */
package com.quaranor.view;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollBarListView extends RoundedListView {

    public NoScrollBarListView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollBarListView(Context context) {
        super(context) ;
    }

    public NoScrollBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override 
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){ 
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec); 
        }
}
