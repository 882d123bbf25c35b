package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.modelSqlLite.MessageDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageNetworkDatabaseOperation extends NetworkDatabaseOperation{
    public MessageNetworkDatabaseOperation() {
    }

    /**
     * Requests one page of normal messages. StartingLimit is added to the path, so 40 gives
     * ".../40". Any parse failure yields an empty array.
     */
    public MessageDetails[] get_all_normal_messagesByStartingLimit(int StartingLimit) {
        super.db_data_through_url(AllConstant.BASE_URL + AllConstant.GET_NORMAL_MESSAGES + "/" + StartingLimit);
        MessageDetails msgDetails[];

        try {
            JSONArray jArray = new JSONArray(result);
            msgDetails = new MessageDetails[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                msgDetails[i] = new MessageDetails();
                JSONObject json_data = jArray.getJSONObject(i);

                msgDetails[i].messageId = json_data.getInt("message_id");
                // A null title or body becomes "" rather than null, so callers can use them
                // without a null check.
                msgDetails[i].messageTitle = json_data.isNull("message_title") ? "" : json_data.getString("message_title");
                msgDetails[i].messageDescription = json_data.isNull("message_details") ? "" : json_data.getString("message_details");
                // message_id and message_sending_date_time have no null fallback. If one is
                // missing in any row, the whole page is dropped.
                msgDetails[i].messageSendingDateTime = json_data.getString("message_sending_date_time");

                Log.i("msgDetails[i].messageId",msgDetails[i].messageId+"");
            }
        } catch (Exception e) {
            Log.v("Message Table Error", e + " " + result + e);
            msgDetails = new MessageDetails[0];
        }
        return msgDetails;
    }

    /**
     * The path carries the user id and then the limit, for example ".../7/0" for user 7 from the
     * start.
     */
    public MessageDetails[] get_all_personal_messagesByStartingLimitAppUserID(int app_user_id, int StartingLimit) {
        super.db_data_through_url(AllConstant.BASE_URL + AllConstant.GET_PERSONAL_MESSAGES + "/" + app_user_id +"/" + StartingLimit);
        MessageDetails msgDetails[];
        try {
            JSONArray jArray = new JSONArray(result);
            msgDetails = new MessageDetails[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                msgDetails[i] = new MessageDetails();
                JSONObject json_data = jArray.getJSONObject(i);

                msgDetails[i].messageId = json_data.getInt("message_id");
                msgDetails[i].messageTitle = json_data.isNull("message_title") ? "" : json_data.getString("message_title");
                msgDetails[i].messageDescription = json_data.isNull("message_details") ? "" : json_data.getString("message_details");
                msgDetails[i].messageSendingDateTime = json_data.getString("message_sending_date_time");

                Log.i("msgDetails[i].messageId",msgDetails[i].messageId+"");
            }
        } catch (Exception e) {
            Log.v("Message Table Error", e + " " + result + e);
            msgDetails = new MessageDetails[0];
        }
        return msgDetails;
    }
}
