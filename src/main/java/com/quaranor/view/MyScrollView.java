/*
 * ScrollView whose onRequestFocusInDescendants always returns false, so focus requests reaching it
 * are never handed down to a child.
 */
package com.quaranor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 不把焦点交给子控件,使得scrollView刚加载时不会因子控件获取焦点而自动滚动
     */
    @Override
    protected boolean onRequestFocusInDescendants(int i, Rect r) {
        return false;
    }
}
