/*
 * Retries a failed load by restoring the progress view and starting a new LoadSalaryTask, since
 * each AsyncTask instance runs only once.
 */
package com.quaranor.salary;

import android.view.View;

class SalaryAnswerRetryListener implements View.OnClickListener {
  final SalaryAnswerActivity activity;
  SalaryAnswerRetryListener(SalaryAnswerActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    activity.showLoading();
    activity.new LoadSalaryTask().execute();
  }
}
