/*
 * Keeps a local SQLite table of events and reads it back in pages of five. A caller builds it with
 * a Context and calls open() to get the writable database held in the database field. It then uses
 * the replace, delete and query methods, and calls close() when done; every method other than the
 * constructor and close() dereferences database, so it fails if open() was not called first.
 * Inserts map EventsDetails fields to columns by name. The two queries split active events into
 * ongoing and upcoming by comparing their stored date-times with SQLite's current UTC time, and
 * each adds a days/hours/minutes countdown.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class EventsDetailsOperation {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Page size for both queries: each returns at most this many rows, as the count part of
     * SQLite's LIMIT offset,count.
     */
    private final int EVENTS_LIMIT = 5;

    public EventsDetailsOperation(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * This is the only place database is assigned, so it must run before any read or write.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }


    /**
     * Writes each element with replace(), which inserts the row or, if it conflicts with an
     * existing row on a unique key of events, deletes that row and inserts this one; an empty
     * array writes nothing. An exception stops the loop, so later elements are skipped, and it is
     * only logged, not rethrown.
     */
    public void insert_data_into_events_local_table(EventsDetails[] eventsDetails) {
        // One ContentValues is reused for every element; this works because each iteration puts
        // the same full set of keys, overwriting the previous element's values.
        ContentValues contentValues = new ContentValues();
        try {
            for (int i = 0; i < eventsDetails.length; i++) {
                contentValues.put("events_id", eventsDetails[i].events_id);
                contentValues.put("ref_events_event_type_id", eventsDetails[i].ref_events_event_type_id);
                contentValues.put("events_name", eventsDetails[i].events_name);
                contentValues.put("events_description", eventsDetails[i].events_description);
                contentValues.put("event_any_web_link", eventsDetails[i].event_any_web_link);
                contentValues.put("event_web_link_details", eventsDetails[i].event_web_link_details);
                contentValues.put("events_start_date", eventsDetails[i].events_start_date);
                contentValues.put("events_start_time", eventsDetails[i].events_start_time);
                contentValues.put("events_starting_date_time", eventsDetails[i].events_starting_date_time);
                contentValues.put("events_end_date", eventsDetails[i].events_end_date);
                contentValues.put("events_end_time", eventsDetails[i].events_end_time);
                contentValues.put("events_ending_date_time", eventsDetails[i].events_ending_date_time);

                contentValues.put("events_active", eventsDetails[i].events_active);

                // Returns the new row ID, or -1 if the write failed without throwing.
                long event_local_pk_id = database.replace("events", null, contentValues);

                Log.i("EVENTS  PRIMARY ID" + event_local_pk_id, "" + event_local_pk_id + contentValues);
            }
        } catch (Exception e) {
            Log.i("ERROR : insert_data_into_events_local_table(EventsDetails[] eventsDetails)", "" + e);
        }
    }


    /**
     * Returns active events whose window contains now, highest events_id first, at most
     * EVENTS_LIMIT of them starting at offset_limit; e.g. offset_limit 10 yields the 11th to 15th
     * matching rows. The countdown measures time left until events_ending_date_time. An empty
     * result gives a zero-length array, not null.
     */
    public EventsDetails[] get_ongoing_events_from_local_server_with_limit(int offset_limit) {
        EventsDetails[] eventsDetails;
        // strftime('%s', ...) gives whole epoch seconds, so the difference is integer seconds and
        // each division truncates: 90061 seconds left gives 90061/86400 = 1 day, remainder
        // 3661/3600 = 1 hour, remainder 61/60 = 1 minute. datetime() is current UTC and the <= and
        // >= tests compare text, so stored values match correctly only in the same 'YYYY-MM-DD
        // HH:MM:SS' form and time zone.
        String getEventsDetailsQuery = "SELECT *,((strftime('%s', events_ending_date_time) - strftime('%s', datetime())) / (60 * 60 * 24) ) as events_counting_days " +
                ", (((strftime('%s', events_ending_date_time) - strftime('%s', datetime())) % (60 * 60 * 24)) / (60 * 60)) as events_counting_hours" +
                ", ((((strftime('%s', events_ending_date_time) - strftime('%s', datetime())) % (60 * 60 * 24)) % (60 * 60)) / 60) as events_counting_minutes " +
                " FROM events where events_starting_date_time <=datetime() and " +
                "events_ending_date_time >=datetime() and " +
                "events_active =1 " +
                "  order by events_id DESC limit " + offset_limit + "," + EVENTS_LIMIT;

        Cursor eventsDetailsCursor = database.rawQuery(getEventsDetailsQuery, null);

        // The array is sized from the row count up front, and row advances with the cursor in the
        // loop header, so each row fills exactly one slot.
        eventsDetails = new EventsDetails[eventsDetailsCursor.getCount()];
        int row = 0;
        for (eventsDetailsCursor.moveToFirst(); !eventsDetailsCursor.isAfterLast(); eventsDetailsCursor.moveToNext(), row++) {

            eventsDetails[row] = new EventsDetails();
            eventsDetails[row].events_id = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_id"));
            eventsDetails[row].ref_events_event_type_id = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("ref_events_event_type_id"));
            eventsDetails[row].events_name = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_name"));
            eventsDetails[row].events_description = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_description"));
            eventsDetails[row].event_any_web_link = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("event_any_web_link"));
            eventsDetails[row].event_web_link_details = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("event_web_link_details"));
            eventsDetails[row].events_start_date = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_start_date"));
            eventsDetails[row].events_starting_date_time = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_starting_date_time"));

            eventsDetails[row].events_start_time = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_start_time"));
            eventsDetails[row].events_end_date = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_end_date"));
            eventsDetails[row].events_end_time = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_end_time"));
            eventsDetails[row].events_ending_date_time = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_ending_date_time"));

            eventsDetails[row].events_active = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_active"));

            // These three values exist only as aliases computed in the query; they are not stored
            // columns of events.
            eventsDetails[row].events_counting_days = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_counting_days"));
            eventsDetails[row].events_counting_hours = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_counting_hours"));
            eventsDetails[row].events_counting_minutes = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_counting_minutes"));
            Log.i("COUNTING DAYS", "" + eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_counting_days")));
        }

        eventsDetailsCursor.close();
        return eventsDetails;
    }


    /**
     * Same shape as the ongoing query, but selects active events that have not started yet and
     * counts down to events_starting_date_time instead of the end.
     */
    public EventsDetails[] get_upcoming_events_from_local_server_with_limit(int offset_limit) {
        EventsDetails[] eventsDetails;
        // The strict > on the start time leaves an event starting at this very second out of this
        // list, since the ongoing query takes it with <=.
        String getEventsDetailsQuery = "SELECT *,((strftime('%s', events_starting_date_time) - strftime('%s', datetime())) / (60 * 60 * 24) ) as events_counting_days " +
                ", (((strftime('%s', events_starting_date_time) - strftime('%s', datetime())) % (60 * 60 * 24)) / (60 * 60)) as events_counting_hours" +
                ", ((((strftime('%s', events_starting_date_time) - strftime('%s', datetime())) % (60 * 60 * 24)) % (60 * 60)) / 60) as events_counting_minutes " +
                " FROM events where events_starting_date_time >datetime() and " +
                "events_ending_date_time >datetime() and " +
                "events_active =1 " +
                "  order by events_id DESC limit " + offset_limit + "," + EVENTS_LIMIT;

        Cursor eventsDetailsCursor = database.rawQuery(getEventsDetailsQuery, null);

        eventsDetails = new EventsDetails[eventsDetailsCursor.getCount()];
        int row = 0;
        for (eventsDetailsCursor.moveToFirst(); !eventsDetailsCursor.isAfterLast(); eventsDetailsCursor.moveToNext(), row++) {

            eventsDetails[row] = new EventsDetails();

            eventsDetails[row].events_id = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_id"));
            eventsDetails[row].ref_events_event_type_id = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("ref_events_event_type_id"));
            eventsDetails[row].events_name = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_name"));
            eventsDetails[row].events_description = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_description"));
            eventsDetails[row].event_any_web_link = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("event_any_web_link"));
            eventsDetails[row].event_web_link_details = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("event_web_link_details"));
            eventsDetails[row].events_start_date = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_start_date"));
            eventsDetails[row].events_starting_date_time = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_starting_date_time"));

            eventsDetails[row].events_start_time = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_start_time"));
            eventsDetails[row].events_end_date = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_end_date"));
            eventsDetails[row].events_end_time = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_end_time"));
            eventsDetails[row].events_ending_date_time = eventsDetailsCursor.getString(eventsDetailsCursor.getColumnIndex("events_ending_date_time"));

            eventsDetails[row].events_active = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_active"));

            eventsDetails[row].events_counting_days = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_counting_days"));
            eventsDetails[row].events_counting_hours = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_counting_hours"));
            eventsDetails[row].events_counting_minutes = eventsDetailsCursor.getInt(eventsDetailsCursor.getColumnIndex("events_counting_minutes"));
        }

        eventsDetailsCursor.close();
        return eventsDetails;
    }

    /**
     * Single-row form of the array insert, with the same column mapping and replace() behaviour;
     * any exception is logged under the array method's message.
     */
    public void insert_single_data_into_events_local_table(EventsDetails eventsDetails) {
        ContentValues contentValues = new ContentValues();
        try {

            contentValues.put("events_id", eventsDetails.events_id);
            contentValues.put("ref_events_event_type_id", eventsDetails.ref_events_event_type_id);
            contentValues.put("events_name", eventsDetails.events_name);
            contentValues.put("events_description", eventsDetails.events_description);
            contentValues.put("event_any_web_link", eventsDetails.event_any_web_link);
            contentValues.put("event_web_link_details", eventsDetails.event_web_link_details);
            contentValues.put("events_start_date", eventsDetails.events_start_date);
            contentValues.put("events_start_time", eventsDetails.events_start_time);
            contentValues.put("events_starting_date_time", eventsDetails.events_starting_date_time);
            contentValues.put("events_end_date", eventsDetails.events_end_date);
            contentValues.put("events_end_time", eventsDetails.events_end_time);
            contentValues.put("events_ending_date_time", eventsDetails.events_ending_date_time);

            contentValues.put("events_active", eventsDetails.events_active);

            long event_local_pk_id = database.replace("events", null, contentValues);

            Log.i("EVENTS  PRIMARY ID" + event_local_pk_id, "" + event_local_pk_id + contentValues);

        } catch (Exception e) {
            Log.i("ERROR : insert_data_into_events_local_table(EventsDetails[] eventsDetails)", "" + e);
        }


    }


    /**
     * Removes every row whose events_id equals event_id; no match deletes nothing, and errors are
     * logged rather than thrown.
     */
    public void delete_event(int event_id) {
        try {
            database.execSQL("delete from events where events_id= " + event_id);
        } catch (Exception e) {
            Log.i("ERROR : Delete Offer events)", "" + e);
        }
    }

}
