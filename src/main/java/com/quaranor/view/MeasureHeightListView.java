/*
 * ListView that measures its height against a very large AT_MOST limit instead of the parent's
 * height, so it sizes itself to lay out all its rows, as a list inside a scrolling parent needs.
 */
package com.quaranor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MeasureHeightListView extends ListView{

    public MeasureHeightListView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    public MeasureHeightListView(Context context) {
        super(context) ;
    }

    public MeasureHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override 
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){ 
            //以下适用测量大小，值越大测量的就越准确，测量大小后可以取得listItem的高度。来调整ListView中子项的高度；
         int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            // MAX_VALUE >> 2 is 536870911, which fits in the size bits of a MeasureSpec.
            super.onMeasure(widthMeasureSpec, expandSpec); 
        }
}
