/*
 * GridView that measures its height against a huge AT_MOST limit, so all rows are laid out at full
 * height instead of being limited to the parent's height.
 */
package com.quaranor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView Extend
 * 
 */
public class MyGridView extends GridView {



    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
            //以下设置高度为MeasureSpec.AT_MOST这个值，由于这个值不一定，所以用Integer.MAX_VALUE >> 2这个足够大的值，这样才可以完整显示数据。而且用处就是当父视图为滚动视图如scrollview时，该视图会长的很长。 
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            // The width spec is passed through unchanged, so only the height changes and the
            // column layout still follows the parent's width.
            super.onMeasure(widthMeasureSpec, expandSpec); 
     
        } 

}
