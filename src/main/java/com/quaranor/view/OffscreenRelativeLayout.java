/*
 * RelativeLayout that, after inflation, waits for the first global layout pass, when the second
 * child's real width is known, and then sets that child's margins from half of that width. The
 * listener is attached to the commentIcon view's tree observer and removed after one run.
 */
package com.quaranor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.job1001.R;

/**
 * 布局完成后把第二个子控件向右偏移其宽度的一半
 */
public class OffscreenRelativeLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private View targetView = null;
    private TextView anchorView = null;


    public OffscreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // With fewer than two children nothing is registered and both fields stay null.
        if (getChildCount() >= 2) {
            anchorView = (TextView) findViewById(R.id.commentIcon);
            targetView = getChildAt(1);// 获取第二个child
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {

        // 参照控件最终显示之后，再偏移参照控件
        int offsetWidth = (int) (targetView.getWidth() * 0.5);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) targetView.getLayoutParams();
        // 向右偏移一半宽度
        int marginLeft = offsetWidth * 1;
        int marginTop = 40;
        // Example: width 120 gives offset 60, so the margins become left 60, top 40, right -60,
        // bottom 0.
        layoutParams.setMargins(marginLeft, marginTop, -offsetWidth, 0);
        targetView.setLayoutParams(layoutParams);
        // 别忘了移除监听，否则onGlobalLayout会被不停调用
        anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
