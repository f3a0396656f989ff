/*
 * Stores the user's answer to the current question in AnswerDao when the loadMyAnswer reply
 * reaches it, keyed by the activity's uid and question title.
 */
package com.quaranor.v1_9.activity;

import com.quaranor.data.JobInfo;
import com.quaranor.database.AnswerDao;
import com.quaranor.job1001.listener.ResultCallback;

class QuestionDetailResultCallback implements ResultCallback {
    final QuestionDetailActivity activity;

    QuestionDetailResultCallback(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object msg) {
        // Only a result with success false whose msg is a JobInfo is written; a success or any
        // other msg does nothing. When a row for this uid and title is found it is updated with
        // the address and requirement, otherwise a new row is inserted.
        if (!success && msg != null && msg instanceof JobInfo) {
            JobInfo jobInfo = (JobInfo) msg;
            AnswerDao dao = new AnswerDao(activity);

            if (dao.findAnswer(activity.user.getUid(),
                    activity.question.getTitle()) != null) {
                dao.updateAnswer(activity.user.getUid(),
                        activity.question.getTitle(), jobInfo.getAddress(),
                        jobInfo.getRequirement());
            } else {
                dao.insertAnswer(activity.user.getUid(),
                        activity.question.getTitle(), jobInfo.getAddress(),
                        jobInfo.getRequirement());
            }
        }
    }
}
