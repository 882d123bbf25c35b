/*
 * Deletes local rows by the id lists held in a LocalDBDeletingDetails, removing dependent rows
 * before the parent rows that share the same ids. open() must run first so the database field is
 * set. delete_all_local_data then calls deleteWhereIn once per table, and deleteWhereIn turns each
 * comma-separated list into a bound IN clause.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocalDBDeletingDetailsOperation {

    // Database fields
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;



    public LocalDBDeletingDetailsOperation(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }




    /**
     * Runs without a transaction: if one delete throws, the catch only logs it, the remaining
     * deletes are skipped, and earlier ones stay done.
     */
    public void delete_all_local_data(LocalDBDeletingDetails localDBDeleting){
        try {

            deleteWhereIn("offer_image", "ref_offer_image_offer_id", localDBDeleting.all_offer_id);
            deleteWhereIn("offer", "offer_id", localDBDeleting.all_offer_id);

            deleteWhereIn("image", "ref_image_image_album_id", localDBDeleting.all_album_id);
            deleteWhereIn("image_album", "image_album_id", localDBDeleting.all_album_id);

            // Images are removed both by their album ids above and by their own ids here.
            deleteWhereIn("image", "image_id", localDBDeleting.all_image_id);

            Log.i("DELETINGT IMAGE TABLE","delete from image where image_id  in ( " + localDBDeleting.all_image_id + " ) ");



            deleteWhereIn("events", "events_id", localDBDeleting.all_events_id);

            deleteWhereIn("feedback_reply", "ref_feedback_reply_feedback_id", localDBDeleting.all_feedback_id);
            deleteWhereIn("feedback", "feedback_id", localDBDeleting.all_feedback_id);

            // The same message id list is applied to both message tables.
            deleteWhereIn("message_normal", "message_normal_id", localDBDeleting.all_message_id);
            deleteWhereIn("message_personal", "message_personal_id", localDBDeleting.all_message_id);

            deleteWhereIn("new_arrival_image", "ref_new_arrival_image_new_arrival_id", localDBDeleting.all_new_arrival_id);
            deleteWhereIn("new_arrival", "new_arrival_id", localDBDeleting.all_new_arrival_id);




        }
        catch (Exception error)
        {
            Log.i("ERROR : Delete  table)",""+error);
        }



    }

    /**
     * Splits on commas, trims, drops blank pieces, then binds each id to its own ? placeholder;
     * e.g. "3, 5,,7" gives ids 3, 5, 7 and the clause in ( ?,?,? ). A null or blank list yields an
     * empty IN list, which SQLite accepts and which matches no rows.
     */
    private void deleteWhereIn(String table, String column, String idList) {
        List<String> ids = new ArrayList<String>();
        if (idList != null) {
            for (String id : idList.split(",")) {
                String trimmed = id.trim();
                if (!trimmed.isEmpty()) {
                    ids.add(trimmed);
                }
            }
        }
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        database.execSQL("delete from " + table + " where " + column + "  in ( " + placeholders + " ) ", ids.toArray());
    }


}
