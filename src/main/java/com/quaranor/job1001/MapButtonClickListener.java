/*
 * Drives the map screen's single location button, which switches between the user's position and
 * the company's position. The button's Integer tag holds the current mode: 0 means go to my
 * location and 1 means go to the company.
 */
package com.quaranor.job1001;

import android.view.View;

class MapButtonClickListener implements View.OnClickListener {
  final EGMapActivity activity;

  MapButtonClickListener(EGMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The tag must be an Integer, because a missing tag fails when it is unboxed. Tag values other
    // than 0 or 1 do nothing.
    switch ((Integer)v.getTag()) {
      case 0:
        // With no fix yet, the map does not move: the timeout timer is started and the tag stays
        // 0, so the next click tries again.
        if (activity.myPoint == null) {
          activity.showLoading();
          if (activity.timeoutTimer == null) {
            // The timer is built once and restarted on later clicks that still have no fix.
            activity.timeoutTimer = activity.new LocationTimeoutTimer(20000L, 10000L);
          }
          activity.timeoutTimer.start();
          return;
        }
        
        activity.locationButton.setText(R.string.company_location);
        // The isLocating guard ensures that the own-position overlay is added only on the first
        // click that has a fix.
        if (!activity.isLocating) {
          activity.showMyOverlay(activity.myPoint);
          activity.isLocating = true;
        }
        activity.mapView.getController().animateTo(activity.myPoint);
        // Flipping the tag makes the next click go to the company, matching the label set above.
        activity.locationButton.setTag(1);
        break;
      case 1:
        // With no company point, the company details are requested again and the tag stays 1.
        if (activity.companyPoint == null) {
          activity.loadCompanyDetail();
          return;
        }
        
        activity.locationButton.setText(R.string.my_location);
        activity.mapView.getController().animateTo(activity.companyPoint);
        activity.locationButton.setTag(0);
        break;
    }
  }

}
