/*
 * Opens the comment list for the current company by passing the activity's companyId and
 * QpCommListActivity as the target screen to openCompanyPage.
 */
package com.quaranor.job1001;

import android.view.View;

import com.quaranor.job1001.qkcomm.QpCommListActivity;

class JobCompanyDescCommentClickListener implements View.OnClickListener
{

	JobCompanyDescCommentClickListener(JobCompanyDescActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.openCompanyPage(activity.companyId, QpCommListActivity.class);
	}

	final JobCompanyDescActivity activity;
}
