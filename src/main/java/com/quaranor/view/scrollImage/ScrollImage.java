/*
 * Compound banner view that inflates a layout holding an ImageScrollView, a PageControlView and a
 * close button, and keeps them in step. setImages fills the scroller with placeholder images whose
 * tags carry info maps. As screens change, onScrollToScreen moves the page indicator and passes
 * the screen's "logo_path" to imageLoader, with ImageLoadedListener showing the result. After the
 * close button is pressed, closed stays true and later start or stop calls are ignored.
 */
package com.quaranor.view.scrollImage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.a.a.b.d;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ScrollImage extends RelativeLayout implements View.OnClickListener,
		ImageScrollView.ScrollToScreenListener {
	private ImageScrollView scrollView = null;
	private PageControlView pageControl = null;
	private ImageView closeButton = null;
	/**
	 * Set only by the close button and never reset here; it gates moveToPage and stopAutoScroll.
	 */
	private boolean closed = false;
	private d imageLoader;

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.balance_scroll_view, this);
		scrollView = (ImageScrollView) findViewById(R.id.myImageScrollView);
		pageControl = (PageControlView) findViewById(R.id.myPageControlView);
		closeButton = (ImageView) findViewById(R.id.ad_close);
		closeButton.setOnClickListener(this);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.BalanceScroll);
		// Styleable index 0 shows the close button (hidden by default); index 1 shows the page
		// control (shown by default).
		closeButton.setVisibility(typedArray.getBoolean(0, false) ? View.VISIBLE
				: View.GONE);
		pageControl
				.setVisibility(typedArray.getBoolean(1, true) ? View.VISIBLE : View.GONE);
		
		typedArray.recycle();
		imageLoader = d.a(context);
		
	}

	/**
	 * 获取ImageScrollView
	 * 
	 * @return
	 */
	public ImageScrollView getImageScrollView() {
		return scrollView;
	}

	/**
	 * In multi-image mode each entry of imagePathes must be a HashMap<String,String> and becomes a
	 * placeholder ImageView tagged with that map; in single-image mode imagePathes is ignored and
	 * one untagged placeholder is added, so nothing is loaded for it.
	 */
	public void setImages(boolean singleImage, ArrayList imagePathes, Bitmap defaultBitmap) {
		int count = 0;
		ImageView iv = null;

		scrollView.removeAllViews();
		if (!singleImage) {
			int size = imagePathes.size();
			HashMap<String, String> info = null;
			for (int i = 0; i < size; i++) {
				// An entry that is not a HashMap throws ClassCastException here.
				info = (HashMap<String, String>) imagePathes.get(i);
				iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setTag(info);
				iv.setImageBitmap(defaultBitmap);
				scrollView.addView(iv);
			}
			// Only this branch forces the page control visible; single-image mode keeps the
			// visibility chosen by the styled attribute.
			pageControl.setVisibility(View.VISIBLE);
		} else {
			iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageBitmap(defaultBitmap);
			scrollView.addView(iv);
		}

		// The indicator count follows the children actually added, so an empty list gives zero
		// indicators, and selectPage(0) then throws ArrayIndexOutOfBoundsException.
		count = scrollView.getChildCount();
		pageControl.setCount(count);
		pageControl.selectPage(0);
		scrollView.setScrollToScreenCallback(this);
		// Only multi-image mode moves the scroller, after this view has been registered as its
		// callback.
		if (!singleImage)
			scrollView.scrollToScreen(0);
	}

	/**
	 * Layout高度
	 * 
	 * @param height
	 */
	public void setHeight(int height) {
		// The existing LayoutParams of this view and the scroller are changed in place, without a
		// requestLayout call here.
		ViewGroup.LayoutParams p = getLayoutParams();
		p.height = height;
		scrollView.getLayoutParams().height = height;
	}

	/**
	 * Layout宽度
	 * 
	 * @param width
	 */
	public void setWidth(int width) {
		ViewGroup.LayoutParams p = getLayoutParams();
		p.width = width;
		scrollView.getLayoutParams().width = width;
	}

	/*
	 * 滚动
	 */
	public void moveToPage(int page) {
		// Ignored once closed; page is passed unchanged to startAutoScroll.
		if (!closed)
			scrollView.startAutoScroll(page);
	}

	/*
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		if (!closed) {
			scrollView.stopAutoScroll();
		}
	}

	public int getPosition() {
		return scrollView.getCurrentScreenIndex();
	}

	/*
	 * 设置广告条点击事件
	 */
	public void setClickListener(OnClickListener l) {
		scrollView.setClickListener(l);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_close:
			// Scrolling must stop before closed is set, because stopAutoScroll does nothing once
			// closed is true.
			this.stopAutoScroll();
			this.closed = true;
			this.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onScrollToScreen(int whichScreen) {
		// A hidden page control keeps its old selection.
		if (pageControl.getVisibility() == View.VISIBLE) {
			pageControl.selectPage(whichScreen);
		}
		
		Class<ImageView> clazz = ImageView.class;
		View view = scrollView.getChildAt(whichScreen);
		// isInstance also rejects a null child, which getChildAt returns for an index past the
		// last child.
		if (clazz.isInstance(view)) {
			HashMap<String, String> info = (HashMap<String, String>) view.getTag();
			// Untagged views are skipped: single-image placeholders and views whose load has
			// succeeded. A failed load keeps its tag, so it is requested again on a later visit.
			if (info != null) {
				imageLoader.a((ImageView) view, (String) info.get("logo_path"),
						new ImageLoadedListener(this), -1);
			}
		}
	}

}
