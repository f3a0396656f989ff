/*
 * Click listener that closes the map activity it holds by calling finish, whichever view was
 * clicked.
 */
package com.quaranor.job1001;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  final EGMapActivity activity;

  FinishClickListener(EGMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }

}
