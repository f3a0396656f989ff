/*
 * Closes SalaryAnswerActivity when the back button it is attached to is clicked.
 */
package com.quaranor.salary;

import android.view.View;

class SalaryAnswerBackListener implements View.OnClickListener {
  final SalaryAnswerActivity activity;
  SalaryAnswerBackListener(SalaryAnswerActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    activity.finish();    
  }
}
