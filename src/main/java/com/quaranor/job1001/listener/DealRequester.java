/*
 * Starts background requests for a person's resume secret or status. Each call overwrites the
 * stored callback and result list, then runs an AccessTokenTask on a new thread. The task is given
 * a DealHandler built around this requester.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONObject;

import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

public class DealRequester {
	
	/**
	 * Created once with the requester and handed to every task this instance starts.
	 */
	private Handler handler = new DealHandler(this);
	
	ResultCallback listener;
	ArrayList resultList;
	boolean loaded=false;
	
	public void requestResumeSecret(int hashKey,Context context,
			ResultCallback l, ArrayList result) {
		this.resultList=result;
		this.listener = l;
		// This request sends an empty JSON body, while requestPersonStatus sends the person id.
		Thread thread = new Thread(new AccessTokenTask(handler, hashKey, new JSONObject(), context, "persondeal", "getResumeSercet"));
		thread.start();
	}
	
	public void requestPersonStatus(String PersonId,int hashKey,Context context,
			ResultCallback l, ArrayList result) {
		this.resultList=result;
		this.listener = l;
		Thread thread = new Thread(new AccessTokenTask(handler, hashKey, ApiRequests.buildPersonId(PersonId), context, "persondeal", "getPersonStatus"));
		thread.start();
	}

}
