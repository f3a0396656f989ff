/*
 * Handles the result of joining from the detail screen: both branches clear busy and hide the
 * progress view, and on success the entry is marked as added in the view, the shown detail and
 * both local stores; failure only shows a fixed toast text.
 */
package com.quaranor.job1001;

import android.text.TextUtils;
import android.view.View;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.ToastUtil;

class GraduateDetailJoinCallback
	implements ResultCallback
{

	GraduateDetailJoinCallback(GraduateDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(boolean ok, Object obj)
	{
		activity.busy = false;
		activity.favoriteProgress.setVisibility(View.GONE);
		if (ok)
		{
			activity.favoriteLayout.setBackgroundResource(R.drawable.participation1);
			activity.favoriteLayout.setTag(Boolean.valueOf(true));
			activity.addChanged = true;
			activity.detail.setGender("1");
			String msg = (String)obj;
			ToastUtil.show(activity, "\u53C2\u52A0\u6210\u529F!");
			// The user id falls back to an empty string when no save_userid preference exists; the
			// event store row is updated only when an event id is found for this user and entry.
			String userId = PrefUtil.getString(activity, "save_userid", "");
			String infoId = activity.detail.getName();
			activity.detailDb.updateField(infoId, userId, "1", "hasAdd");
			if (!TextUtils.isEmpty(activity.eventDb.getEventId(userId, infoId)))
				activity.eventDb.updateFavorField("hasAdd", "1", userId, infoId);
		} else
		{
			ToastUtil.show(activity, "\u53C2\u52A0\u5931\u8D25!");
		}
	}

	final GraduateDetailActivity activity;
}
