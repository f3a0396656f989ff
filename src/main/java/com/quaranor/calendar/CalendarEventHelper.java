/*
 * Creates, reads, updates and deletes events and their reminders in the device's calendar content
 * provider on behalf of a host Activity. Each operation first calls getCalendarUriPrefix, which
 * probes for a working provider prefix, and then builds the events or reminders URI from it.
 * Events are keyed by their integer row id. New events get exactly one reminder, inserted right
 * after the event row using the id parsed from the returned URI. Reading and updating look that
 * reminder up again by event_id.
 */
package com.quaranor.calendar;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class CalendarEventHelper {

    /**
     * Host Activity; all provider access goes through its managedQuery or content resolver.
     */
    private Activity activity;

    /**
     * Projection for the calendars query. Index 0 is the row id and index 1 is the account-type
     * column, whose name depends on the SDK level.
     */
    private static String[] calendarColumns = null;

    static {
        // Below API 14 the account type is read from "_sync_account_type"; from 14 on it is read
        // from "account_type".
        if (Build.VERSION.SDK_INT < 14) {
            calendarColumns = new String[] { "_id", "_sync_account_type" };
        } else {
            calendarColumns = new String[] { "_id", "account_type" };
        }
    }

    public CalendarEventHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the id of the first calendar whose account type contains "com.google". If there is
     * none, it returns the first calendar's id, and it returns -1 when the query yields no cursor
     * or no rows.
     */
    public int findGoogleCalendarId() {
        Cursor cursor = queryCalendars(calendarColumns, null, "calendars");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Looks up the account-type column by whichever name the static block chose, so it
                // matches the projection passed to the query.
                int accountTypeIdx = cursor.getColumnIndex(calendarColumns[1]);
                int calendarIdIdx = cursor.getColumnIndex("_id");
                // cycle through all calendars
                do {
                    String accountType = cursor.getString(accountTypeIdx);
                    String calendarId = cursor.getString(calendarIdIdx);
                    // Matches by substring, so any account type containing "com.google" qualifies,
                    // and rows with a null type are skipped.
                    if (accountType != null && accountType.contains("com.google")) {
                        cursor.close();
                        return Integer.parseInt(calendarId);
                    }
                } while (cursor.moveToNext());

                // if no google calendars, just return the first one
                if (cursor != null) {
                    // The scan left the cursor past the last row, so it is rewound before reading
                    // the fallback id.
                    if (cursor.moveToFirst()) {
                        int calendarIdIdx2 = cursor.getColumnIndex("_id");
                        String calendarId = cursor.getString(calendarIdIdx2);
                        cursor.close();
                        return Integer.parseInt(calendarId);
                    }
                }
            }
        }
        // Reached when there is no cursor or the calendars table is empty; saveEvent checks for
        // this value.
        return -1;
    }

    /**
     * Queries the given table of the calendar provider, trying both provider prefixes.
     */
    private Cursor queryCalendars(String[] columns, String selection, String extPrefix) {
        Cursor managedCursor = null;
        // try with the "content://calendar/" prefix
        Uri calendarURI = Uri.parse("content://calendar/" + extPrefix);
        try {
            managedCursor = activity.managedQuery(calendarURI, columns, selection, null, null);
        } catch (IllegalArgumentException e) {
            Log.w("eventUtils", "Failed to get provider at [" + calendarURI.toString() + "]");
        }
        if (managedCursor == null) {
            // try with the "content://com.android.calendar/" prefix
            calendarURI = Uri.parse("content://com.android.calendar/" + extPrefix);
            try {
                managedCursor = activity.managedQuery(calendarURI, columns, selection, null, null);
            } catch (IllegalArgumentException e) {
                Log.w("eventUtils", "Failed to get provider at [" + calendarURI.toString() + "]");
            }
        }
        return managedCursor;
    }

    /**
     * this inserts an event into the database and attaches a reminder to it.
     */
    public Uri insertEvent(int googleCalendarId, String title, String description, String location,
            long startMillis, String timeZone, int reminderMinutes) {
        ContentValues values = new ContentValues();
        values.put("calendar_id", googleCalendarId);
        values.put("title", title);
        values.put("description", description);
        values.put("eventLocation", location);

        // The end time is the start plus one hour: with startMillis = 1,000,000 the event ends at
        // 3,601,000. allDay 0 and eventStatus 1 are written as fixed integer codes.
        values.put("dtstart", startMillis);
        // 默认时长为1小时
        values.put("dtend", startMillis + 60 * 60 * 1000);
        values.put("allDay", 0);
        values.put("eventStatus", 1);

        // API 14 以下，清除 visibility 和 transparency
        if (Build.VERSION.SDK_INT < 14) {
            // These two columns are written only below API 14; on newer levels the provider's
            // defaults apply.
            values.put("visibility", 0);
            values.put("transparency", 0);
        }
        values.put("hasAlarm", 1);
        values.put("eventTimezone", timeZone);
        // The insert's returned URI is parsed for its row id, which becomes the reminder's
        // event_id. The event URI itself is handed back so the caller can read the same id.
        Uri calenderUri = Uri.parse(getCalendarUriPrefix() + "events");
        // 向日历插入一个事件，并返回uri
        Uri eventUri = activity.getContentResolver().insert(calenderUri, values);
        // 给事件添加提醒
        insertReminder(ContentUris.parseId(eventUri), reminderMinutes);
        return eventUri;
    }

    /**
     * This attaches a reminder to a newly created event.
     */
    private Uri insertReminder(long eventID, int minutes) {
        // Writes one reminder row with the given lead time in minutes and method code 1, and
        // returns the URI of the new row.
        String reminderUriString = getCalendarUriPrefix() + "reminders";

        ContentValues reminders = new ContentValues();
        reminders.put("event_id", eventID);
        reminders.put("minutes", minutes);
        // alert method
        reminders.put("method", 1);

        Uri result = activity.getApplicationContext().getContentResolver()
                             .insert(Uri.parse(reminderUriString), reminders);
        return result;
    }

    /**
     * Checks whether the event with the given id exists.
     * 
     * @param eventId
     *            事件ID
     * @return whether or not the event exists
     */
    public boolean eventExists(int eventId) {
        // Queries events filtered by _id with the id bound as a selection argument, passing a null
        // projection. The result is true when at least one row comes back.
        String calenderEventUri = getCalendarUriPrefix() + "events";
        Cursor cursor = activity.getApplicationContext().getContentResolver()
                                .query(Uri.parse(calenderEventUri), null, " _id = ? ",
                                       new String[] { String.valueOf(eventId) }, null);
        boolean eventFound = cursor.moveToFirst();
        cursor.close();
        return eventFound;
    }

    /**
     * If the event exists, this will select its details so that we can populate
     * the activity
     * 
     * @return HashMap with populated event details, or null if the event does not exist
     */
    public HashMap getEventDetails(int eventId) {
        // Returns null when no event row matches. Otherwise all values are read as strings,
        // including dtstart, which holds epoch milliseconds in text form.
        HashMap<String, String> event = null;
        String calenderEventUri = getCalendarUriPrefix() + "events";
        Cursor cursor = activity.getApplicationContext().getContentResolver()
                                .query(Uri.parse(calenderEventUri), null, " _id = ? ",
                                       new String[] { String.valueOf(eventId) }, null);
        boolean eventFound = cursor.moveToFirst();
        if (eventFound) {
            event = new HashMap<String, String>();
            event.put("title", cursor.getString(cursor.getColumnIndex("title")));
            event.put("description", cursor.getString(cursor.getColumnIndex("description")));
            event.put("eventLocation",
                      cursor.getString(cursor.getColumnIndex("eventLocation")));
            event.put("dtstart", cursor.getString(cursor.getColumnIndex("dtstart")));
            event.put("eventTimezone",
                      cursor.getString(cursor.getColumnIndex("eventTimezone")));

            // 获取日程提醒时间
            String RemindersUriString = getCalendarUriPrefix() + "reminders";
            // Queries the reminders table separately by event_id, asking only for the minutes
            // column.
            Cursor remindersCursor = activity.getApplicationContext().getContentResolver()
                                             .query(Uri.parse(RemindersUriString),
                                                    new String[] { "minutes" },
                                                    " event_id = ?",
                                                    new String[] { String.valueOf(eventId) }, null);
            // Only the first reminder is read. The "minutes" key is absent when the event has
            // none, and the caller then falls back to 30.
            if (remindersCursor.moveToFirst()) {
                event.put("minutes",
                          remindersCursor.getString(remindersCursor
                                                              .getColumnIndex("minutes")));
            }
            remindersCursor.close();
        }
        cursor.close();
        return event;
    }

    /**
     * updates the information in an item in the calendar, given the event id.
     * 
     * @return rows updated, or 0 if the event has no reminder
     */
    public int updateEvent(int eventId, String title, String description, String location,
            int reminderMinutes) {
        // Updates title, description and location on the event row addressed by its id. It then
        // sets the reminder's minutes through the same ContentValues object, which is cleared
        // first so the event fields are not written to the reminder.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("description", description);
        values.put("eventLocation", location);

        Uri updateUri = ContentUris.withAppendedId(Uri.parse(getCalendarUriPrefix() + "events"),
                                                   eventId);
        int rowsUpdated = activity.getContentResolver().update(updateUri, values, null, null);

        String reminderUriId = findReminderId(eventId);
        Uri reminderUri = Uri.parse(getCalendarUriPrefix() + "reminders");
        // With no reminder row, the method reports 0 even if the event row itself was updated.
        // Otherwise it returns the event update count, and the reminder update count is not used.
        if (reminderUriId == null) {
            rowsUpdated = 0;
        } else {
            updateUri = ContentUris.withAppendedId(reminderUri, Long.parseLong(reminderUriId));
            values.clear();
            values.put("minutes", reminderMinutes);
            activity.getContentResolver().update(updateUri, values, null, null);
        }
        return rowsUpdated;
    }

    /**
     * Finds the reminder id belonging to an event with a given event id
     */
    private String findReminderId(int eventId) {
        // Scans every reminder of the event and keeps overwriting reminderId, so when there are
        // several it returns the last row's _id. It returns null when there are none.
        String reminderId = null;
        String eventUri = getCalendarUriPrefix() + "reminders";

        Cursor cursor2 = activity.getContentResolver()
                                 .query(Uri.parse(eventUri), new String[] { "_id" },
                                        "event_id = ? ", new String[] { String.valueOf(eventId) },
                                        null);
        if (cursor2.moveToFirst()) {
            do {
                reminderId = cursor2.getString(cursor2.getColumnIndex("_id"));
            } while (cursor2.moveToNext());
        }
        return reminderId;
    }

    public int deleteEvent(int eventId) {
        Uri deleteUri = null;
        // Deletes by appending the id to the events URI and returns the number of rows the
        // provider reports removed.
        deleteUri = ContentUris.withAppendedId(Uri.parse(getCalendarUriPrefix() + "events"),
                                               eventId);
        int rows = activity.getContentResolver().delete(deleteUri, null, null);
        return rows;
    }

    /**
     * Returns the prefix of the calendar provider that answers:
     * "content://calendar/" or "content://com.android.calendar/", or null if neither does.
     */
    private String getCalendarUriPrefix() {
        // Runs a full managedQuery on the calendars table on every call, trying the old authority
        // before the newer one. Unlike queryCalendars, it swallows every Exception, so a failing
        // probe simply moves on to the next prefix.
        String calendarUriPrefix = "content://calendar/";
        Uri calendars = Uri.parse(calendarUriPrefix + "calendars");
        Cursor managedCursor = null;
        try {
            managedCursor = activity.managedQuery(calendars, null, null, null, null);
        } catch (Exception e) {
        }
        if (managedCursor != null) {
            return calendarUriPrefix;
        } else {
            calendarUriPrefix = "content://com.android.calendar/";
            calendars = Uri.parse(calendarUriPrefix + "calendars");
            try {
                managedCursor = activity.managedQuery(calendars, null, null, null, null);
            } catch (Exception e2) {
            }
            if (managedCursor != null) {
                return calendarUriPrefix;
            } else {
                // A null result here makes callers build URIs from the string "nullevents" or
                // "nullreminders".
                return null;
            }
        }
    }

}
