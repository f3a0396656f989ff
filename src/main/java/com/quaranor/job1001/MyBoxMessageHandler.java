/*
 * Drives the batch apply and batch collect loops on the my-box screen. Each reply message updates
 * counters on the activity. It then either starts the next job taken from the front of
 * selectedList or, once that list is empty, closes the progress dialog, shows a summary dialog and
 * resets the shared counters and checkboxes. Jobs are therefore sent one at a time, and each
 * starts only after the previous reply arrives. Message 4099 closes the progress dialog and shows
 * its text as a toast.
 */
package com.quaranor.job1001;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quaranor.adapter.SearchResultAdapter;

import java.util.HashMap;
import java.util.Iterator;

class MyBoxMessageHandler extends Handler {
	final MyBoxActivity activity;

	MyBoxMessageHandler(MyBoxActivity activity) {
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
    @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Apply reply: obj is a Bundle carrying the boolean "result" and the job's "zwid".
			case 4097: {
				Bundle data = (Bundle) msg.obj;
				boolean result = data.getBoolean("result");
				// Only successful applies raise the session's apply count and the batch count, and
				// only their ids are added to cachedList.
				if (result) {
					int applyNumber = activity.userSession.getApplyCount();
					activity.userSession.setApplyCount(applyNumber + 1);
					activity.count++;

					String zwId = data.getString("zwid");
					activity.cachedList.add(zwId);
				}
				if (activity.selectedList.size() > 0) {
					// Removing index 0 consumes the queue in order. The next reply lands back here
					// until the queue is empty.
					HashMap item =
					    (HashMap) activity.selectedList.remove(0);

					activity.applyJob((String) item.get("zwname"),
					        (String) item.get("companyid"), (String) item.get("zwid"),
					        (String) item.get("cname"));
				} else {// apply done

					activity.progressDialog.cancel();
					// cachedList and the uid go to dataHelper.insertAllApplied once per batch,
					// after the last reply.
					activity.dataHelper.insertAllApplied(activity.cachedList,
					        activity.userSession.getUid());

					activity.adapter.notifyDataSetChanged();
					// A count below applyCount means some applies failed. For example, applyCount
					// 5 and count 3 give a title with 2 failures, plus lines for the requested and
					// succeeded totals.
					if (activity.count != activity.applyCount) {

						String msgTitle =
						    activity.resources.getString(R.string.apply_error)
						            + (activity.applyCount - activity.count)
						            + activity.resources.getString(R.string.enuit);

						String msg1 =
						    activity.resources.getString(R.string.time_apply_alert)
						            + activity.applyCount
						            + activity.resources
						                    .getString(R.string.enuit_zw);
						String msg2 =
						    activity.resources
						            .getString(R.string.success_apply_number)
						            + activity.count
						            + activity.resources.getString(R.string.enuit_zw);
						int size = 0;
						String msg3 = "";

						// At most two entries of applyErrors are shown, each as the job name plus
						// its reason. With three errors A, B and C, msg3 is A's line, a newline,
						// then B's line with no trailing newline. A single error keeps its
						// trailing newline.
						Iterator<String> it =
						    activity.applyErrors.keySet().iterator();
						while (it.hasNext()) {
							String jobName = it.next();
							String reason =
							    (String) activity.applyErrors.get(jobName);
							size++;
							if (size == 2) {
								msg3 = msg3 + jobName + reason;
								break;
							} else {
								msg3 = msg3 + jobName + reason + "\n";
							}
						}
						String mRightBtnText =
						    activity.resources.getString(R.string.my_apply);
						String mLeftBtnText =
						    activity.resources.getString(R.string.sure);

						// When no errors were recorded, msg3 is still empty and is passed as null.
						if ("".equals(msg3)) {
							msg3 = null;
						}
						activity.showOptionDialog(msgTitle, msg1, msg2, msg3,
						        mRightBtnText, mLeftBtnText,
						        4097);
					} else {
						String msgTitle =
						    activity.resources.getString(R.string.apply_success);
						String msg1 =
						    activity.resources.getString(R.string.time_apply_alert)
						            + activity.applyCount
						            + activity.resources
						                    .getString(R.string.enuit_zw_success);
						String mRightBtnText =
						    activity.resources.getString(R.string.my_apply);
						String mLeftBtnText =
						    activity.resources.getString(R.string.sure);

						activity.showOptionDialog(msgTitle, msg1, null, null,
						        mRightBtnText, mLeftBtnText,
						        4097);
					}
					// Reset before the next batch. Without this, the next summary would include
					// this batch's results.
					activity.count = 0;
					activity.applyCount = 0;
					activity.applyErrors.clear();
					((SearchResultAdapter) activity.adapter).setCheckedCount(0);
					// Every row is unchecked so the list no longer shows this batch as selected.
					for (int i = 0; i < activity.adapter.getCount(); i++) {
						HashMap item = (HashMap) activity.adapter.getItem(i);
						item.put("checked", "false");

						activity.adapter.notifyDataSetChanged();
					}

				}
				break;
			}
			case 4098: {
				// Collect reply: obj is a Boolean result with no job id.
				boolean result = (Boolean) msg.obj;
				if (result) {
					// When isUpdate is set, a successful collect still counts toward the batch but
					// leaves the session's favor count unchanged.
					if (!activity.isUpdate) {
						int zwCollectNumber =
						    activity.userSession.getFavorCount();
						activity.userSession.setFavorCount(zwCollectNumber + 1);
					}

					activity.count++;
				}
				if (activity.selectedList.size() > 0) {
					HashMap item =
					    (HashMap) activity.selectedList.remove(0);
					activity.collectJob((String) item.get("zwname"),
					        (String) item.get("zwid"));
				} else {
					activity.progressDialog.cancel();
					// Same summary rules as the apply branch, using collectCount, collectErrors
					// and the favorites button, but nothing is written to dataHelper.
					if (activity.count != activity.collectCount) {
						String msgTitle =
						    activity.resources.getString(R.string.apply_error)
						            + (activity.collectCount - activity.count)
						            + activity.resources.getString(R.string.enuit);

						String msg1 =
						    activity.resources
						            .getString(R.string.time_collected_alert)
						            + activity.collectCount
						            + activity.resources.getString(R.string.enuit_zw);
						String msg2 =
						    activity.resources
						            .getString(R.string.success_collect_number)
						            + activity.count
						            + activity.resources.getString(R.string.enuit_zw);
						int size = 0;
						String msg3 = "";

						Iterator<String> it =
						    activity.collectErrors.keySet().iterator();
						while (it.hasNext()) {
							String jobName = it.next();
							String reason =
							    (String) activity.collectErrors.get(jobName);
							size++;
							if (size == 2) {
								msg3 = msg3 + jobName + reason;
								break;
							} else {
								msg3 = msg3 + jobName + reason + "\n";
							}
						}

						String mRightBtnText =
						    activity.resources.getString(R.string.my_collect);
						String mLeftBtnText =
						    activity.resources.getString(R.string.sure);
						if ("".equals(msg3)) {
							msg3 = null;
						}
						activity.showOptionDialog(msgTitle, msg1, msg2, msg3,
						        mRightBtnText, mLeftBtnText,
						        4098);
					} else {
						String msgTitle =
						    activity.resources.getString(R.string.collect_success);
						String msg1 =
						    activity.resources
						            .getString(R.string.time_collected_alert)
						            + activity.collectCount
						            + activity.resources
						                    .getString(R.string.enuit_zw_success);
						String mRightBtnText =
						    activity.resources.getString(R.string.my_collect);
						String mLeftBtnText =
						    activity.resources.getString(R.string.sure);

						activity.showOptionDialog(msgTitle, msg1, null, null,
						        mRightBtnText, mLeftBtnText,
						        4098);
					}
					activity.count = 0;
					activity.collectErrors.clear();
					activity.collectCount = 0;
					((SearchResultAdapter) activity.adapter).setCheckedCount(0);
					for (int i = 0; i < activity.adapter.getCount(); i++) {
						HashMap item = (HashMap) activity.adapter.getItem(i);
						item.put("checked", "false");

						activity.adapter.notifyDataSetChanged();
					}

				}
				break;
			}
			case 4099: {
				// Error path: dismisses the progress dialog without advancing the queue, so
				// selectedList and the counters keep their values.
				activity.progressDialog.dismiss();

				Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
				        .show();
				break;
			}
		}
	}

}
