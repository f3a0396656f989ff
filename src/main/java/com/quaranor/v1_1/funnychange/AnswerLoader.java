/*
 * Starts a background thread running AccessTokenTask for the answer service. Message code 0, the
 * code AnswerHandler handles, routes the reply to the callback stored here.
 */
package com.quaranor.v1_1.funnychange;

import android.content.Context;
import android.os.Handler;

import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

public class AnswerLoader {
	private Handler mHandler = new AnswerHandler(this);
	private Context context = null;
	/**
	 * Replaced on each loadAnswers call, so results go to the most recent caller's callback.
	 */
	ResultCallback callback;

	public AnswerLoader(Context context) {
		this.context = context;
	}

	public void loadAnswers(String money, String regionId, ResultCallback cb) {
		callback = cb;
		new Thread(new AccessTokenTask(mHandler, 0, ApiRequests.buildMoney(
				money, regionId), this.context, "cps_changesubstance",
				"getChangeObject")).start();
	}
}
