/*
 * Callback that takes a picked end date string, compares it with today and updates the owner's
 * eduData and stopDateView to match.
 */
package com.quaranor.view;

import com.quaranor.cache.DateUtil;
import com.quaranor.job1001.R;
import com.quaranor.tabs.VarargsCallback;

import java.util.Calendar;

/**
 * 结束时间选完后设置数据
 *
 */
class EndDateCallback implements VarargsCallback {
        final EducationEditView owner;
        EndDateCallback(EducationEditView owner) {
            this.owner = owner;
        }

        @Override
        public void dispatch(String... params) {
               // Today goes through the same DateUtil format and parse as the picked date; a date
               // not before today sets istonow "1" with the fixed stop date "9999-12-00",
               // otherwise the picked date is stored and its first seven characters are shown.
               if (!DateUtil.parseDate(DateUtil.formatDate(Calendar.getInstance()))
                        .after(DateUtil.parseDate(params[0]))) {
                   owner.eduData.put("istonow", "1");
                   owner.eduData.put("stopdate", "9999-12-00");
                   owner.stopDateView.setText(R.string.istonow);
               } else {
                   owner.eduData.put("istonow", "0");
                   owner.eduData.put("stopdate", params[0]);
                   owner.stopDateView.setText(params[0].substring(0, 7));
               }
        }
    };
