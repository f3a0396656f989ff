/*
 * Click listener that treats a click as a back press by calling onBackPressed on the graduate
 * activity it holds.
 */
package com.quaranor.job1001;

import android.view.View;

class GraduateBackListener implements View.OnClickListener {
  final GraduateActivity activity;

  GraduateBackListener(GraduateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }

}
