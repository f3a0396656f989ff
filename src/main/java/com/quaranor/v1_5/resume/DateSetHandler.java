/*
 * Takes a picked date, writes it into the shared Calendar, formats it with DateUtil and passes the
 * string to the owner's listener when one is set.
 */
package com.quaranor.v1_5.resume;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.quaranor.cache.DateUtil;

import java.util.Calendar;

class DateSetHandler implements DatePickerDialog.OnDateSetListener {
    private final Calendar calendar;
    final CertDialogFragment owner;

    DateSetHandler(CertDialogFragment owner, Calendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        calendar.set(year, month, day);
        String returnedDate = DateUtil.formatDate(calendar);
        if(owner.listener != null)
            owner.listener.onDateFieldSet(returnedDate);
    }
}
