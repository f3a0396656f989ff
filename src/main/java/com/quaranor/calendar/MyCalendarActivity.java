/*
 * Screen for adding, viewing, editing or deleting one calendar reminder. onCreate wires the views
 * and the lead-time spinner and then calls populateFromIntent. That method reads a Profile extra:
 * a blank event id there starts a new event prefilled from the profile, and otherwise the stored
 * event is loaded through CalendarEventHelper. The fields startMillis, timeZone, reminderMinutes
 * and eventId are filled during population and spinner selection, and saveEvent later reads them
 * to insert a new event or update the existing one. The save, back and delete controls all finish
 * the activity.
 */
package com.quaranor.calendar;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.cache.DateUtil;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.data.Label;
import com.quaranor.data.Profile;
import com.quaranor.job1001.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MyCalendarActivity extends BasicMobileActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    private TextView titleView;

    private EditText eventTitleEdit;
    private EditText locationEdit;
    private EditText descriptionEdit;

    private TextView startDateView;
    private TextView startTimeView;

    private Button deleteButton;

    /**
     * Created in populateFromIntent, which onCreate calls last, so click handlers can rely on it.
     */
    private CalendarEventHelper calendarHelper;

    /**
     * 开始日期的时间戳
     */
    private long startMillis = 0;

    /**
     * 提前提醒时间
     */
    private int reminderMinutes = 30;

    /**
     * 时区
     */
    private String timeZone = null;

    /**
     * Parsed with Integer.parseInt by the update and delete paths, so it must hold a decimal id
     * whenever it is not blank.
     */
    private String eventId = null;

    /**
     * 提前提醒时间选择下拉框
     */
    private Spinner reminderSpinner = null;

    /**
     * 请求类型
     */
    private int requestType = 0;

    /**
     * All views and the spinner are set up before populateFromIntent, because population writes
     * into them and moves the spinner selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mycalendar_layout);

        TextView goBackBtn = (TextView) findViewById(R.id.go_back);
        TextView saveBtn = (TextView) findViewById(R.id.header4_rightBtn);
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setText(R.string.save);
        saveBtn.setOnClickListener(this);
        goBackBtn.setOnClickListener(this);

        // Both the header button and the separate save view lead to saveEvent.
        findViewById(R.id.save).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.activity_title);

        eventTitleEdit = (EditText) findViewById(R.id.event_title);
        locationEdit = (EditText) findViewById(R.id.event_location);
        descriptionEdit = (EditText) findViewById(R.id.event_desc);

        startDateView = (TextView) findViewById(R.id.event_start_date);
        startTimeView = (TextView) findViewById(R.id.event_start_time);

        reminderSpinner = (Spinner) findViewById(R.id.event_reminder_spinner);
        reminderSpinner.setPromptId(R.string.reminder_before);
        reminderSpinner.setOnItemSelectedListener(this);

        // The two arrays are parallel: each name is shown in the spinner, and the value at the
        // same index becomes that option's level in minutes.
        String[] reminderNames = getResources().getStringArray(R.array.reminder_name);
        String[] reminderValues = getResources().getStringArray(R.array.reminder_value);
        // 添加提前提醒，下拉选择框
        ArrayAdapter<Label> reminderAdapter = new ArrayAdapter<Label>(this,
                R.drawable.spinner_textview, buildReminderOptions(reminderNames, reminderValues));
        reminderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reminderSpinner.setAdapter(reminderAdapter);
        // Position 1 is the default, matching the 30-minute default of reminderMinutes and the
        // fallback in reminderPosition.
        reminderSpinner.setSelection(1);

        deleteButton = (Button) findViewById(R.id.event_delete);
        deleteButton.setOnClickListener(this);

        populateFromIntent();
    }

    /**
     * The Profile's hometown field carries the event id. A blank value starts a new event, and any
     * other value loads an existing one.
     */
    private void populateFromIntent() {
        calendarHelper = new CalendarEventHelper(this);
        Intent intent = getIntent();
        // A type of 1 shows the detail title and any other value shows the modify title. -1 is
        // used when the extra is missing.
        requestType = intent.getIntExtra("type", -1);
        Profile profile = (Profile) intent
                .getSerializableExtra("graduateInfo");
        eventId = profile.getHometown();
        if (StringUtil.isBlank(eventId)) {
            titleView.setText(R.string.add_reminder);
            // Category 0 and category 1 each build their own title and description. Any other
            // value leaves the title empty and the description blank.
            int category = profile.getGraduateYear();
            StringBuilder builder = new StringBuilder();
            switch (category) {
                case 0:// 宣讲会
                    eventTitleEdit.setText(profile.getPhone() + getString(R.string.xjh_event_reminder));

                    builder.append(getString(R.string.title))
                           .append(getString(R.string.school_name))
                           .append(profile.getDegree())
                           .append("\n");
                    builder.append(getString(R.string.company_name))
                           .append(profile.getCompany());
                    break;
                case 1:// 招聘会
                    eventTitleEdit.setText(profile.getPhone() + getString(R.string.zph_event_reminder));

                    builder.append(getString(R.string.title))
                           .append(profile.getPhone())
                           .append("\n");
                    // The school line is added only when the degree value is not blank.
                    if (!StringUtil.isBlank(profile.getDegree())) {
                        builder.append(getString(R.string.school_name))
                               .append(profile.getDegree());
                    }
                    builder.append(getString(R.string.address))
                           .append(profile.getSchool());
                    break;
                default:
                    break;
            }
            // Location is filled from the profile's school value in every category.
            descriptionEdit.setText(builder.toString());
            locationEdit.setText(profile.getSchool());

            String dateTime = profile.getEmail();
            Date eventDate = DateUtil.parseDateTime(dateTime);
            Calendar eventCal = Calendar.getInstance();
            eventCal.setTime(eventDate);
            // The time zone is the default zone of Calendar.getInstance, not one taken from the
            // profile.
            timeZone = eventCal.getTimeZone().getID();
            // 是否只包含日期信息
            if (eventDate.getHours() == 0) {
                startTimeView.setText("09:00");
                // Hour 0 is taken to mean the date has no time part, so 9 hours (32,400,000 ms)
                // are added. A midnight value therefore starts at 09:00, matching the label.
                startMillis = eventCal.getTimeInMillis() + 9 * 60 * 60 * 1000;
            } else {
                int minutes = eventCal.get(Calendar.MINUTE);
                // Minutes below 10 get a leading zero: 14 hours and 5 minutes shows as "14:05".
                startTimeView.setText(eventCal.get(Calendar.HOUR_OF_DAY) + ":"
                                      + (minutes < 10 ? "0" + minutes : minutes));
                startMillis = eventCal.getTimeInMillis();
            }

            // Takes the first ten characters of the profile's date string, so that string must be
            // at least ten characters long. Four spaces, the weekday prefix and the weekday from
            // DateUtil follow.
            startDateView.setText(dateTime.substring(0, 10)+"    星期"
                                  +DateUtil.getChineseWeekday(eventCal));
        } else {
            // Delete is shown only for an existing event, which keeps the delete handler from
            // parsing a blank id.
            deleteButton.setVisibility(View.VISIBLE);
            if(requestType==1){
                titleView.setText(R.string.reminder_detail);
            }else{
                titleView.setText(R.string.modify_reminder);
            }
            // populate if the event exists
            HashMap<String, String> eventDetails = calendarHelper
                    .getEventDetails(Integer.parseInt(eventId));
            // getEventDetails returns null when the id has no event row.
            descriptionEdit.setText(eventDetails.get("description"));
            eventTitleEdit.setText(eventDetails.get("title"));
            locationEdit.setText(eventDetails.get("eventLocation"));
            // A missing or unparsable dtstart gives 0, and the date and time views then keep their
            // layout text.
            long dateStart = NumberParser.parseLongOrDefault(
                    eventDetails.get("dtstart"), 0L);
            timeZone = eventDetails.get("eventTimezone");
            if (dateStart != 0) {
                Calendar eventCal = Calendar.getInstance();
                eventCal.setTimeInMillis(dateStart);
                String dateTime = DateUtil.formatMillis(dateStart);
                int minutes = eventCal.get(Calendar.MINUTE);
                startTimeView.setText(eventCal.get(Calendar.HOUR_OF_DAY) + ":"
                                      + (minutes < 10 ? "0" + minutes : minutes));
                startDateView.setText(dateTime.substring(0, 10) + "    星期"
                                      + DateUtil.getChineseWeekday(eventCal));
            }

            // This local shadows the field. reminderPosition writes the field itself, so the value
            // saveEvent uses is still set.
            int reminderMinutes = NumberParser.parseIntOrDefault(eventDetails.get("minutes"), 30);
            reminderSpinner.setSelection(reminderPosition(reminderMinutes));
        }
    }

    /**
     * Maps a stored lead time to its spinner index and sets reminderMinutes to match. 45 gives
     * position 2, while an unlisted value such as 90 gives position 1 with 30 minutes. The indices
     * assume the reminder_value array lists 0, 30, 45, 60, 120 and 180 in that order.
     */
    private int reminderPosition(int minutes) {
        int position = 0;
        switch (minutes) {
            case 0:
                position = 0;
                reminderMinutes = 0;
                break;
            case 30:
                position = 1;
                reminderMinutes = 30;
                break;
            case 45:
                position = 2;
                reminderMinutes = 45;
                break;
            case 60:
                position = 3;
                reminderMinutes = 60;
                break;
            case 120:
                position = 4;
                reminderMinutes = 120;
                break;
            case 180:
                position = 5;
                reminderMinutes = 180;
                break;
            default:
                position = 1;
                reminderMinutes = 30;
                break;
        }
        return position;
    }

    /**
     * Builds one Label per name. Each value string must parse as an integer, and the values array
     * must be at least as long as the names array, or parsing and indexing throw.
     */
    private static ArrayList buildReminderOptions(String[] reminderNames, String[] reminderValues) {
        ArrayList allOptions = new ArrayList();
        for (int idx = 0; idx < reminderNames.length; idx++) {
            Label item = new Label();
            item.setText(reminderNames[idx]);
            item.setLevel(Integer.parseInt(reminderValues[idx]));
            allOptions.add(item);
        }
        return allOptions;
    }

    /**
     * saves the event information to the calendar
     */
    private void saveEvent() {
        // A blank eventId inserts a new event and any other value updates the existing one, using
        // the current text fields and reminderMinutes in both cases.
        if (StringUtil.isBlank(eventId)) {
            // save a new event
            int calendarId = calendarHelper.findGoogleCalendarId();
            // When no calendar is found, a toast is shown and the method returns early, so neither
            // the result nor the broadcast is sent.
            if (calendarId == -1) {
                ToastUtil.show(this, R.string.no_calendar_found);
                return;
            }
            Uri eventUri = calendarHelper.insertEvent(calendarId, eventTitleEdit.getEditableText()
                                                                                .toString(),
                                                      descriptionEdit.getEditableText().toString(),
                                                      locationEdit.getEditableText().toString(),
                                                      startMillis, timeZone, reminderMinutes);
            // The new row id goes back to the caller as a long "eventId" extra with RESULT_OK.
            long eventDBId = ContentUris.parseId(eventUri);
            Intent intent = new Intent();
            intent.putExtra("eventId", eventDBId);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // update an old event
            calendarHelper.updateEvent(Integer.parseInt(eventId), eventTitleEdit
                                                                  .getEditableText()
                                                                  .toString(),
                                       descriptionEdit.getEditableText().toString(),
                                       locationEdit.getEditableText().toString(),
                                       reminderMinutes);
            // This is the update path, which sets no result. Execution continues after finish, so
            // the broadcast below still runs.
            finish();
        }
        // Sent after both insert and update so that receivers of "update_calendar" can refresh.
        sendBroadcast(new Intent("update_calendar"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.header4_rightBtn:
            case R.id.save:
                saveEvent();
                break;
            case R.id.event_delete:
                // Reachable only when the delete button is visible, which populateFromIntent
                // allows only for a non-blank eventId.
                calendarHelper.deleteEvent(Integer.parseInt(eventId));
                ToastUtil.show(this, R.string.delete_event_success);
                finish();
                break;
        }

    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // Every spinner selection, whether by the user or by setSelection, overwrites
        // reminderMinutes with that option's level.
        reminderMinutes = ((Label) parent.getItemAtPosition(pos)).getLevel();
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {
    }

}
