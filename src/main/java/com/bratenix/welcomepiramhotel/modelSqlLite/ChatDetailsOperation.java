/*
 * Stores chat messages in the local SQLite table chat and reads them back a page at a time. open()
 * must be called first, since database is assigned only there. Both writers put the same nine
 * columns through replace, with the local key column given the server chat id. When that column is
 * the table's unique key, re-saving a stored id overwrites that row instead of adding one. Reads
 * return a page of messages after an offset, oldest first, as ChatDetails objects with only some
 * fields filled.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ChatDetailsOperation {
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    /**
     * Page size for reads: each call returns at most this many messages.
     */
    private final int CHAT_MESSAGE_LIMIT = 10;

    public ChatDetailsOperation(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void insert_data_into_chat_local_table(ChatDetails[] chatDetails) {
        // One ContentValues is reused for every element. Each pass puts the same nine keys, so no
        // value from the previous message carries over.
        ContentValues cv =new ContentValues();
        try {
            for (int i = 0; i < chatDetails.length; i++) {
                cv.put("chat_local_pk_id",chatDetails[i].chatId);
                cv.put("chat_id",chatDetails[i].chatId);
                cv.put("ref_chat_app_user_id",chatDetails[i].chatAppUserId);
                cv.put("chat_from_app_user",chatDetails[i].chatFromAppUser);
                cv.put("chat_from_admin",chatDetails[i].chatFromAdmin);
                cv.put("ref_chat_from_admin_user_id",chatDetails[i].chatRefAdminUserId);
                cv.put("chat_message",chatDetails[i].chatMessage);
                cv.put("chat_is_edited",chatDetails[i].chatIsEdited);
                cv.put("chat_message_sending_edited_date_time",chatDetails[i].chatSendingDateTime);
                // replace reports its own SQL failures by returning -1, which is only logged. The
                // catch covers other exceptions, such as a null array or element; it ends the loop
                // there and keeps the messages already written.
                long local_primary_id = database.replace("chat", null, cv);
                Log.i("LOCAL PRIMARY ID"+local_primary_id,""+local_primary_id+cv);
            }
        } catch(Exception e) {
            Log.i("chateDetails insert_data_into_chat_local_table(ChatDetails[] chatDetails)",""+e);
        }
    }

    public void insert_single_chat_data_into_chat_local_table(ChatDetails chatDetails) {
        ContentValues cv =new ContentValues();
        try {
                cv.put("chat_local_pk_id",chatDetails.chatId);
                cv.put("chat_id",chatDetails.chatId);
                cv.put("ref_chat_app_user_id",chatDetails.chatAppUserId);
                cv.put("chat_from_app_user",chatDetails.chatFromAppUser);
                cv.put("chat_from_admin",chatDetails.chatFromAdmin);
                cv.put("ref_chat_from_admin_user_id",chatDetails.chatRefAdminUserId);
                cv.put("chat_message",chatDetails.chatMessage);
                cv.put("chat_is_edited",chatDetails.chatIsEdited);
                cv.put("chat_message_sending_edited_date_time",chatDetails.chatSendingDateTime);
                long local_primary_id = database.replace("chat", null, cv);
                Log.i("LOCAL PRIMARY ID"+local_primary_id,""+local_primary_id+cv);

        } catch(Exception e) {
            Log.i("chateDetails insert_single_chat_data_into_chat_local_table(ChatDetails chatDetails)",""+e);
        }
    }

    /**
     * In SQLite, LIMIT a,b skips a rows and takes b. Example with ids 1 to 50 stored:
     * starting_limit 0 gives ids 41 to 50 in ascending order, and 10 gives 31 to 40. An offset
     * past the end yields an empty array.
     */
    public ChatDetails[] get_chat_messages_from_local_server_with_limit(int starting_limit) {
        // newest CHAT_MESSAGE_LIMIT messages after the offset, returned in ascending order
        String ref_chat_query = "SELECT * FROM (SELECT * FROM chat  order by chat_id"
                +" DESC limit "+starting_limit+","+CHAT_MESSAGE_LIMIT+") as new_chat ORDER BY chat_id ASC";
        Cursor cursor = database.rawQuery(ref_chat_query, null);

        // The array is sized from the cursor count, so an empty result gives a zero-length array.
        // isAfterLast is true on an empty cursor, so the loop is skipped.
        ChatDetails[] chatDetails = new ChatDetails[cursor.getCount()];
        cursor.moveToFirst();

        int index = 0;
        while(!cursor.isAfterLast()) {
            chatDetails[index] = new ChatDetails();

            // Only the id, the two direction flags, the message and the date time are read.
            // chatAppUserId, chatRefAdminUserId and chatIsEdited stay at their default 0.
            chatDetails[index].chatId =  cursor.getInt(cursor.getColumnIndex("chat_id"));
            chatDetails[index].chatFromAppUser =  cursor.getInt(cursor.getColumnIndex("chat_from_app_user"));
            chatDetails[index].chatFromAdmin =  cursor.getInt(cursor.getColumnIndex("chat_from_admin"));
            chatDetails[index].chatMessage =  cursor.getString(cursor.getColumnIndex("chat_message"));
            chatDetails[index].chatSendingDateTime =  cursor.getString(cursor.getColumnIndex("chat_message_sending_edited_date_time"));

            index++;
            cursor.moveToNext();
        }
        cursor.close();

        return chatDetails;
    }

}
