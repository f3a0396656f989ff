/*
 * Click listener that closes the FavorActivity it was built with by calling finish on that
 * activity for any click.
 */
package com.quaranor.job1001;

import android.view.View;

class FavorFinishListener implements View.OnClickListener {
  final FavorActivity activity;

  FavorFinishListener(FavorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }

}
