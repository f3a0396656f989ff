/*
 * Dispatches replies to several AttendManager requests by message code. Codes 6 to 9 only check
 * whether the reply's code field is 200 and report the owner's success flag along with the message
 * code. Codes 10 and 11 also build a JobInfo from the reply's data, and 15 builds a PersonStats
 * from count fields. Every case except 15 writes the owner's shared success flag; 15 uses a local
 * one. When a listener is set, it is called after parsing in each case.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.JobInfo;
import com.quaranor.data.PersonStats;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler extends Handler {
	final AttendManager owner;

	ResponseHandler(AttendManager owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// If parsing fails, owner.success keeps whatever an earlier reply set, and that value is
		// still reported.
		case 6:
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				String code = json.getString("code");
				if (code.equalsIgnoreCase("200")) {
					this.owner.success = true;
				} else if (code.equalsIgnoreCase("404")) {
					this.owner.success = false;
				} else {
					this.owner.success = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (this.owner.listener != null) {
				this.owner.listener.onResult(this.owner.success, Integer.valueOf(6));
			}
			break;
		case 7:
			// Only JSONException is caught here, so success again keeps its earlier value when the
			// reply is not valid JSON.
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				String code = json.getString("code");
				if (code.equalsIgnoreCase("200")) {
					this.owner.success = true;
				} else {
					this.owner.success = false;
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}

			if (this.owner.listener != null) {
				this.owner.listener.onResult(this.owner.success, Integer.valueOf(7));
			}
			break;
		case 8:
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if ("200".equalsIgnoreCase(json.getString("code"))) {
					this.owner.success = true;
				} else if ("404".equalsIgnoreCase(json.optString("code"))) {
					ToastUtil.show(this.owner.context,
							json.optString("status_desc"));
					this.owner.success = false;
				} else {
					this.owner.success = false;
				}
			} catch (Exception ex) {
				// Any exception, including a missing code field, counts as failure here.
				this.owner.success = false;
			}

			if (this.owner.listener != null) {
				this.owner.listener.onResult(this.owner.success, Integer.valueOf(8));
			}
			break;
		case 9:
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				String code = json.getString("code");
				if ("200".equalsIgnoreCase(code)) {
					this.owner.success = true;
				} else {
					this.owner.success = false;
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				this.owner.success = false;
			}

			if (this.owner.listener != null) {
				this.owner.listener.onResult(this.owner.success, Integer.valueOf(9));
			}
			break;
		case 10:
			JobInfo answer = null;
			if (StringUtil.isInvalidOrBlank(msg.obj)) {
				this.owner.success = false;
			} else {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String code = json.getString("code");
					// status_desc is required. If it is missing, getString throws, success keeps
					// its earlier value and answer stays null.
					String statusDesc = json.getString("status_desc");
					if (code.equalsIgnoreCase("200")) {
						this.owner.success = true;
					} else if (code.equalsIgnoreCase("404")) {
						this.owner.success = false;

						// On 404, the data object is read into a JobInfo: answer_id goes into
						// address and the trimmed answer_content into requirement. This JobInfo is
						// reported with success false, while a 200 reply reports null.
						JSONObject data = json.getJSONObject("data");
						answer = new JobInfo();
						answer.setAddress(data.getString("answer_id"));
						answer.setRequirement(data.optString("answer_content").trim());
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}

			if (this.owner.listener != null) {
				this.owner.listener.onResult(this.owner.success, answer);
			}
			break;
		case 11:
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if ("200".equalsIgnoreCase(json.getString("code"))) {
					this.owner.success = true;
					JSONObject data = json.getJSONObject("data");
					// A new JobInfo replaces owner.answer only on 200. question_id, answer_id,
					// answer_content, uid, uname and answer_idate go onto the JobInfo setters, and
					// any missing field throws and sets success to false.
					this.owner.answer = new JobInfo();
					this.owner.answer.setJobId(data.getString("question_id"));
					this.owner.answer.setAddress(data.getString("answer_id"));
					this.owner.answer.setRequirement(data
							.getString("answer_content"));
					this.owner.answer.setContactName(data.getString("uid"));
					this.owner.answer.setCompanyName(data.getString("uname"));
					// Support count goes to favorites, collect count to views and comment count to
					// applies. A non-numeric count such as "abc" becomes 0.
					this.owner.answer.setFavoriteCount(NumberParser
							.parseIntOrDefault(data
									.getString("answer_support_count"), 0));
					this.owner.answer.setViewCount(NumberParser
							.parseIntOrDefault(data
									.getString("answer_collect_count"), 0));
					this.owner.answer.setApplyCount(NumberParser
							.parseIntOrDefault(data
									.getString("answer_comment_count"), 0));
					this.owner.answer.setRemark(data
							.getString("answer_idate"));
					this.owner.success = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				this.owner.success = false;
			}

			// On a non-200 reply, success and owner.answer keep their earlier values.
			if (this.owner.listener != null) {
				this.owner.listener.onResult(this.owner.success, this.owner.answer);
			}
			break;
		case 15: {
			// Stats are read with optString, so an absent field arrives as an empty string instead
			// of failing the reply.
			PersonStats stats = null;
			boolean ok;
			try {
				if (StringUtil.isInvalidOrBlank(msg.obj)) {
					// an empty response is reported as success without stats
					ok = true;
				} else {
					JSONObject json = new JSONObject(msg.obj.toString());
					String fansCount = json.optString("fans_count");
					String followCount = json.optString("follow_count");
					String notifyCount = json.optString("notify_count");
					String noreadNotifyCount = json.optString("noread_notify_count");
					String messageCount = json.optString("message_count");
					String noreadMessageCount = json
							.optString("noread_message_count");
					String answerCount = json.optString("answer_count");
					String questionCount = json
							.optString("question_count");
					String questionNosolveCount = json
							.optString("question_nosolve_count");
					String collectAnswerCount = json.optString("collect_answer_count");
					String followQuestionCount = json
							.optString("follow_question_count");
					stats = new PersonStats(fansCount, followCount, notifyCount,
							noreadNotifyCount, messageCount,
							noreadMessageCount, answerCount,
							questionCount, questionNosolveCount,
							collectAnswerCount, followQuestionCount);
					ok = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ok = false;
			}

			if (this.owner.listener != null) {
				this.owner.listener.onResult(ok, stats);
			}
		}
		}

	}
}
