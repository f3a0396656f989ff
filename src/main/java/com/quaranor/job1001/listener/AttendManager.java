/*
 * The message codes tie each request to its reply: 6 follows a question, 7 unfollows it, 8
 * collects an answer, 9 uncollects it, 10 loads the user's own answer and 11 submits an answer.
 * Every method starts a thread running an AccessTokenTask with a handler, the code, a request body
 * and a service and method name.
 */
package com.quaranor.job1001.listener;

import android.content.Context;
import android.os.Handler;

import com.quaranor.data.JobInfo;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;

/**
 * Follows questions, collects answers and submits the user's own answer; ResponseHandler turns
 * each reply into a listener result by its what. A request made with its own listener gets a
 * handler of its own, so its reply reaches that listener.
 */
public class AttendManager {
	boolean success = false;
	ResultCallback listener;
	Context context;
	JobInfo answer;
	/**
	 * The no-argument Handler binds to the looper of the creating thread, so an AttendManager must
	 * be built on a looper thread such as the main one. Replies to this handler use this manager's
	 * listener and fields.
	 */
	private Handler handler = new ResponseHandler(this);

	public AttendManager(Context context, ResultCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public void addAttend(String uid, String questionId, ResultCallback listener) {
		// The temporary manager is reached only through its handler. It reuses this context but
		// not this manager's listener.
		new Thread(new AccessTokenTask(new AttendManager(context, listener).handler,
				6, ApiRequests.buildCollectQuestion(uid, questionId), context,
				"zd_ask_follow_rel", "addFollow")).start();
	}

	public void cancelAttend(String uid, String questionId, ResultCallback listener) {
		// The request body is the same as for following; only the code and the method name differ.
		new Thread(new AccessTokenTask(new AttendManager(context, listener).handler,
				7, ApiRequests.buildCollectQuestion(uid, questionId), context,
				"zd_ask_follow_rel", "cancelFollow")).start();
	}

	/**
	 * answerId is the row's address field, where the answer id is kept.
	 */
	public void collect(String uid, String questionId, String answerId) {
		// buildCollectAnswer takes the answer id before the question id, unlike the parameter
		// order of this method.
		new Thread(new AccessTokenTask(handler, 8, ApiRequests
				.buildCollectAnswer(uid, answerId, questionId), context,
				"zd_ask_collect_answer", "addCollect")).start();
	}

	public void cancelCollect(String uid, String answerId) {
		// Needs only the answer id, not the question.
		new Thread(new AccessTokenTask(handler, 9, ApiRequests
				.buildCollectAnswerId(uid, answerId), context,
				"zd_ask_collect_answer", "cancelCollect")).start();
	}

	/**
	 * A "404" reply means the user has already answered; the stored answer comes back with a false
	 * result.
	 */
	public void loadMyAnswer(String uid, String questionId, ResultCallback listener) {
		// Uses the same body builder as following a question.
		new Thread(new AccessTokenTask(new AttendManager(context, listener).handler,
				10, ApiRequests.buildCollectQuestion(uid, questionId), context,
				"zd_ask_answer", "getMyAnswer")).start();
	}

	public void submitAnswer(String questionId, String content, String uid) {
		// Its reply goes to the listener given to the constructor.
		new Thread(new AccessTokenTask(handler, 11, ApiRequests
				.buildAnswerContent(questionId, content, uid), context,
				"zd_ask_answer", "addAnswer")).start();
	}
}
