// Stand-in for the old Baidu map API's MapController (moves and zooms a MapView).
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int zoom) {
		mapView.zoom = Math.max(3, Math.min(18, zoom));
		mapView.requestLayout();
		mapView.invalidate();
		return mapView.zoom;
	}

	public void animateTo(GeoPoint point) {
		// The map jumps at once in this stub; the real controller animates the move.
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}
}
