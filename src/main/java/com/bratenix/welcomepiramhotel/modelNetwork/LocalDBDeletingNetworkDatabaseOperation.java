/*
 * Fetches the server's lists of ids for deleted records and copies each list, as a string, into a
 * LocalDBDeletingDetails object with one field per kind of table.
 */
package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.modelSqlLite.LocalDBDeletingDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import org.json.JSONObject;

public class LocalDBDeletingNetworkDatabaseOperation extends NetworkDatabaseOperation{
    public LocalDBDeletingNetworkDatabaseOperation() {
    }

    public LocalDBDeletingDetails get_server_deleting_table_ids() {
        super.db_data_through_url(AllConstant.BASE_URL + AllConstant.LOCAL_DB_ALL_DELETING);
        LocalDBDeletingDetails localDBDeleting = new LocalDBDeletingDetails();
        try {
            // Parses the inherited result text as one JSON object. A missing key or unparseable
            // text throws and skips the remaining fields.
            json_data = new JSONObject(result);
            localDBDeleting.all_album_id = json_data.getString("all_album_id");
            localDBDeleting.all_image_id = json_data.getString("all_image_id");
            localDBDeleting.all_offer_id = json_data.getString("all_offer_id");
            localDBDeleting.all_events_id = json_data.getString("all_events_id");
            localDBDeleting.all_message_id = json_data.getString("all_message_id");
            localDBDeleting.all_new_arrival_id = json_data.getString("all_new_arrival_id");
            localDBDeleting.all_feedback_id = json_data.getString("all_feedback_id");

            Log.i("localDBDeleting.all_image_id",localDBDeleting.all_image_id);
        } catch (Exception e) {
            // The failure is only logged; the caller still receives the object, with any unread
            // fields left at their defaults.
            Log.v("AppUserDetails Error in Parser", " " + result + e);
        }

        // The returned object is never null, even when the request or the parsing failed.
        return localDBDeleting;
    }
}
