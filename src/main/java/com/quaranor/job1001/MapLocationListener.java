/*
 * Location callback for the map screen. On a non-null fix it stops the timeout timer, removes the
 * activity's location listener through the application's map manager, hides the status text and
 * stores the position as myPoint.
 */
package com.quaranor.job1001;

import android.location.Location;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.quaranor.application.EGApplication;

class MapLocationListener implements LocationListener {
  final EGMapActivity activity;

  MapLocationListener(EGMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLocationChanged(Location location) {
    // Null locations are ignored, and the timer keeps running.
    if (location != null) {
      if (activity.timeoutTimer != null) {
        activity.timeoutTimer.cancel();
      }

      EGApplication app = (EGApplication) activity.getApplication();
      // If the map manager is null, the timer has already been cancelled but myPoint stays unset
      // and the status text stays visible.
      if (app.mMapManager != null) {
        app.mMapManager.getLocationManager().removeUpdates(activity.locationListener);
        activity.statusText.startAnimation(activity.fadeOutAnimation);
        activity.statusText.setVisibility(View.GONE);
        // Degrees are scaled to whole microdegrees with latitude first. For example, 39.5 becomes
        // 39500000.
        activity.myPoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location
            .getLongitude() * 1e6));
      }
    }
  }
}
