/*
 * Finishes SalaryRequest when the back view it is attached to is clicked.
 */
package com.quaranor.salary;

import android.view.View;

class SalaryRequestBackListener implements View.OnClickListener {
		 final SalaryRequest request;
		 SalaryRequestBackListener(SalaryRequest request) {
			 this.request = request;
			 }
		@Override
		public void onClick(View v) {
			this.request.finish();
		}
	}
