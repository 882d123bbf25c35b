/*
 * Stores messages in two local SQLite tables, message_normal and message_personal, and reads them
 * back one page at a time. A caller builds the object with a Context, calls open() to get the
 * writable database that every other method uses, and calls close() when done. Writes use replace,
 * which swaps out any existing row that clashes on a unique key, and the local key column is given
 * the message id itself. Reads return rows by sending date-time, latest first, in pages of
 * MESSAGE_LIMIT rows.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MessageDetailsOperation {
    // Database fields
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    /**
     * Page size for both read methods: with startingLimit 20 a read returns rows 21 to 30 of the
     * sorted table, or fewer near the end.
     */
    private final int MESSAGE_LIMIT=10;

    /**
     * Only builds the helper; no database is opened until open() runs.
     */
    public MessageDetailsOperation(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Must run before any insert or read, because they all use the database field set here; a
     * SQLException from opening reaches the caller.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper, which closes the database it opened, so open() must run again
     * before further use.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Writes each element to message_normal in array order. One ContentValues is reused, which
     * works because each pass puts all five keys again and so overwrites the previous element's
     * values.
     */
    public void insert_data_into_normal_message_local_table(MessageDetails[] msgDetails){
        ContentValues values = new ContentValues();
        // The try wraps the whole loop, so an exception on one element stops the rest from being
        // written and is only logged, not rethrown; a null array ends up here the same way.
        try {
            for (int i = 0; i < msgDetails.length; i++) {
                // The message id fills both the local key and the stored id, so storing the same
                // message twice replaces the earlier row instead of adding a second one.
                values.put("message_normal_local_pk_id", msgDetails[i].messageId);
                values.put("message_normal_id", msgDetails[i].messageId);
                values.put("message_normal_title", msgDetails[i].messageTitle);
                values.put("message_normal_description", msgDetails[i].messageDescription);
                values.put("message_normal_sending_date_time", msgDetails[i].messageSendingDateTime);
                // replace returns the new row ID, or -1 when the write fails without throwing.
                long local_primary_id = database.replace("message_normal", null, values);
                Log.i("Message LOCAL PRIMARY ID" + local_primary_id, local_primary_id + "" + values);
            }
        }catch(Exception error){
            Log.i("ERROR : insert_data_into_normal_message_local_table(MessageDetails[] msgDetails)",error+"");
        }
    }
    /**
     * Same steps as the normal-message batch, aimed at message_personal and its column names.
     */
    public void insert_data_into_personal_message_local_table(MessageDetails[] msgDetails){
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < msgDetails.length; i++) {
                values.put("message_personal_local_pk_id", msgDetails[i].messageId);
                values.put("message_personal_id", msgDetails[i].messageId);
                values.put("message_personal_title", msgDetails[i].messageTitle);
                values.put("message_personal_description", msgDetails[i].messageDescription);
                values.put("message_personal_sending_date_time", msgDetails[i].messageSendingDateTime);
                long local_primary_id = database.replace("message_personal", null, values);
                Log.i("Message LOCAL PRIMARY ID" + local_primary_id, local_primary_id + "" + values);
            }
        }catch(Exception error){
            Log.i("ERROR : insert_data_into_personal_message_local_table(MessageDetails[] msgDetails)",error+"");
        }

    }

    /**
     * Reads one page from message_normal, ordered by the sending date-time text, newest first when
     * the stored strings sort by time. startingLimit is the row offset, so 0 gives the first ten
     * and 10 the next ten; an empty table or an offset past the end gives a zero-length array, not
     * null.
     */
    public MessageDetails[] get_normal_messages_from_local_server_with_limit(int startingLimit){
        String selectQuery = "SELECT * FROM message_normal  order by message_normal_sending_date_time DESC limit "+startingLimit+","+MESSAGE_LIMIT;
        Cursor cursor = database.rawQuery(selectQuery, null);
        // The array is sized from the cursor's row count, so each row gets exactly one slot and
        // index never runs past the end.
        MessageDetails[] msgDetails = new  MessageDetails[cursor.getCount()];
        int index = 0;
        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
        // runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgDetails[index]  = new MessageDetails();
            msgDetails[index].messageId   = cursor.getInt(cursor.getColumnIndex("message_normal_id"));
            msgDetails[index].messageTitle = cursor.getString(cursor.getColumnIndex("message_normal_title"));
            msgDetails[index].messageDescription = cursor.getString(cursor.getColumnIndex("message_normal_description"));
            msgDetails[index].messageSendingDateTime = cursor.getString(cursor.getColumnIndex("message_normal_sending_date_time"));
            index++;
            cursor.moveToNext();
        }
        // The cursor is closed before returning; the array holds values already copied out of it.
        cursor.close();
        return msgDetails;
    }
    /**
     * Personal-message counterpart of the normal page read, with the same paging and ordering.
     */
    public MessageDetails[] get_personal_messages_from_local_server_with_limit(int startingLimit){
        String selectQuery = "SELECT * FROM message_personal  order by message_personal_sending_date_time DESC limit "+startingLimit+","+MESSAGE_LIMIT;
        Cursor cursor = database.rawQuery(selectQuery, null);
        MessageDetails[] msgDetails = new  MessageDetails[cursor.getCount()];
        int index = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            msgDetails[index]  = new MessageDetails();
            msgDetails[index].messageId   = cursor.getInt(cursor.getColumnIndex("message_personal_id"));
            msgDetails[index].messageTitle = cursor.getString(cursor.getColumnIndex("message_personal_title"));
            msgDetails[index].messageDescription = cursor.getString(cursor.getColumnIndex("message_personal_description"));
            msgDetails[index].messageSendingDateTime = cursor.getString(cursor.getColumnIndex("message_personal_sending_date_time"));
            index++;
            cursor.moveToNext();
        }
        cursor.close();
        return msgDetails;
    }
    /**
     * Writes one message to message_normal with the same key rule as the batch insert; any
     * exception is logged and swallowed.
     */
    public void insert_single_data_into_normal_message_local_table(MessageDetails msgDetails){
        ContentValues values = new ContentValues();
        try {
            values.put("message_normal_local_pk_id", msgDetails.messageId);
            values.put("message_normal_id", msgDetails.messageId);
            values.put("message_normal_title", msgDetails.messageTitle);
            values.put("message_normal_description", msgDetails.messageDescription);
            values.put("message_normal_sending_date_time", msgDetails.messageSendingDateTime);

            long local_primary_id = database.replace("message_normal", null, values);
            Log.i("Message LOCAL PRIMARY ID" + local_primary_id, local_primary_id + "" + values);
        }catch(Exception error){
            Log.i("ERROR : insert_single_data_into_normal_message_local_table(MessageDetails msgDetails)",error+"");
        }

    }
    /**
     * Single-message write into message_personal, same rules as its normal-message counterpart.
     */
    public void insert_single_data_into_personal_message_local_table(MessageDetails msgDetails){
        ContentValues values = new ContentValues();
        try {
            values.put("message_personal_local_pk_id", msgDetails.messageId);
            values.put("message_personal_id", msgDetails.messageId);
            values.put("message_personal_title", msgDetails.messageTitle);
            values.put("message_personal_description", msgDetails.messageDescription);
            values.put("message_personal_sending_date_time", msgDetails.messageSendingDateTime);

            long local_primary_id = database.replace("message_personal", null, values);
            Log.i("Message LOCAL PRIMARY ID" + local_primary_id, local_primary_id + "" + values);
        }catch(Exception error){
            Log.i("ERROR : insert_data_into_personal_message_local_table(MessageDetails[] msgDetails)",error+"");
        }

    }
}
