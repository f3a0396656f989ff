/*
 * Click listener that sends every click on its view to the graduate activity's openAdActivity
 * method.
 */
package com.quaranor.job1001;

import android.view.View;

class GraduateActionListener implements View.OnClickListener {
  final GraduateActivity activity;

  GraduateActionListener(GraduateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openAdActivity();
  }

}
