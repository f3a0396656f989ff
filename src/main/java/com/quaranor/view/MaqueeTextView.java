/*
 * TextView that always reports itself focused and ignores focus changes, so focus-dependent
 * behaviour such as TextView's marquee scrolling keeps running while another view holds the real
 * focus.
 */
package com.quaranor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaqueeTextView extends TextView {

	public MaqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaqueeTextView(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// 忽略焦点变化
	}

	/**
	 * 继承TextView重写isFocused,只要让它一直返回true就可以了
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
