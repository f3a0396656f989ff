/*
 * Shows map markers for a list of items and one shared bubble view that pops up above a tapped
 * marker. After every change to the list, populate() is called so the base overlay rebuilds itself
 * from size() and createItem(). A tap moves the bubble to the item, shows its title and gives it a
 * click listener carrying the item's index. A touch in the bubble's right edge strip hides it.
 */
package com.quaranor.map;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.quaranor.job1001.R;
import com.quaranor.tabs.SingleIntCallback;
import com.quaranor.view.MaqueeTextView;

import java.util.ArrayList;

//可点击的气泡
public class BubbleOverlay extends ItemizedOverlay {
	SingleIntCallback listener;
	private ArrayList items = new ArrayList();
	private MapView mapView;
	private View bubbleView;
	private MapView.LayoutParams bubbleParams = null;
	private int bubbleOffsetY = 0;
	
	public BubbleOverlay(Drawable aMarker, View bubble, 
			MapView aMapView) {
		// boundCenterBottom anchors the marker image at its bottom centre, so the pin's tip sits
		// on the item's point.
		super(ItemizedOverlay.boundCenterBottom(aMarker));
		populate();
		
		mapView = aMapView;
		bubbleView = bubble;
		
		// Used later as an upward offset, so the bubble sits above the pin instead of over it.
		bubbleOffsetY = aMarker.getMinimumHeight();

		// The bubble must already carry MapView.LayoutParams or this cast throws; its point is
		// overwritten on each tap.
		bubbleParams = (MapView.LayoutParams) bubble.getLayoutParams();
	}

	public void setListener(SingleIntCallback listener){
		this.listener = listener;
	}
	
	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem)items.get(i);
	}

	@Override
	public int size() {
		return(items.size());
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		boolean result = false;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) e.getX();
			int y = (int) e.getY();
			// The close area is the rightmost 30 pixels of the bubble's bounds.
			Rect touchRect = new Rect(bubbleView.getRight() - 30, 
					bubbleView.getTop(), 
					bubbleView.getRight(), 
					bubbleView.getBottom());
			if (touchRect.contains(x, y)) {
				bubbleView.setVisibility(View.GONE);
				result = true;
				break;
			}
			// a touch outside the bubble's close area is handled as usual
		default:
			result = super.onTouchEvent(e, mapView);
			break;
		}
		return result;
	}
	
	@Override
	protected boolean onTap(int index) {
		bubbleParams.point = ((OverlayItem)items.get(index)).getPoint();
		mapView.getController().animateTo(bubbleParams.point);
		// Puts the bubble's bottom centre on the item's point, shifted up by the marker height; a
		// 40 px marker puts it 40 px above the point.
		mapView.updateViewLayout(bubbleView, 
			  new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
			                           MapView.LayoutParams.WRAP_CONTENT,
			                           bubbleParams.point,
			                           0, -bubbleOffsetY,
			                           MapView.LayoutParams.BOTTOM_CENTER));
		bubbleView.setVisibility(View.VISIBLE);
		
		((MaqueeTextView)bubbleView.findViewById(R.id.map_bubbleTitle)).
				setText(((OverlayItem)items.get(index)).getTitle());

		bubbleView.setOnClickListener(new BubbleClickListener(this, index));

		return(true);
	}

	public void addItem(OverlayItem item) {
		items.add(item);
		populate();
	}
	
	public void addItems(ArrayList item) {
		items.addAll(item);
		populate();
	}
	
	public void clear() {
		// Drops the focus index before the list empties, so the base overlay doesn't keep pointing
		// at an item that is gone.
		setLastFocusedIndex(-1);
		items.clear();
		populate();
	}
}
