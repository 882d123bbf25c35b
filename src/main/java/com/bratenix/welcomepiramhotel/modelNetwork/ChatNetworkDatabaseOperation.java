/*
 * Chat transport for one app user. It fetches a page of messages through a path-parameter URL and
 * parses the JSON array into ChatDetails objects. It also submits a new message as name-value
 * pairs and parses the saved record the server returns. Both methods read the inherited result
 * field after their request call.
 */
package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.constant.AllConstant;
import com.bratenix.welcomepiramhotel.modelSqlLite.ChatDetails;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatNetworkDatabaseOperation extends NetworkDatabaseOperation {

	public ChatNetworkDatabaseOperation() {
	}

	/**
	 * For app_user_id 42 and StartingLimit 20 the URL ends in "get_chat_messages/42/20". The array
	 * length equals the JSON array length, and the method returns an empty array on failure, so
	 * callers never receive null.
	 */
	public ChatDetails[] get_all_chat_messagesByStartingLimitAppUserID(
			int app_user_id, int StartingLimit) {

		 
		super.db_data_through_url(AllConstant.BASE_URL
				+ AllConstant.GET_CHAT_MESSAGES + "/" + app_user_id + "/"
				+ StartingLimit);

		ChatDetails[] chatDetails = null;

		try {
		  
			    JSONArray jArray = new JSONArray(super.result);
			    chatDetails = new ChatDetails[jArray.length()];
				for (int i = 0; i < jArray.length(); i++) {
					chatDetails[i] = new ChatDetails();
					JSONObject json_data = jArray.getJSONObject(i);
					chatDetails[i].chatId = json_data.getInt("chat_id");
					chatDetails[i].chatAppUserId = json_data
							.getInt("ref_chat_app_user_id");

					chatDetails[i].chatFromAppUser = json_data
							.getInt("chat_from_app_user");
					chatDetails[i].chatFromAdmin = json_data
							.getInt("chat_from_admin");
					// A null admin id becomes 0. The other numeric fields use getInt directly and
					// throw when they are null.
					chatDetails[i].chatRefAdminUserId = json_data.isNull("ref_chat_from_admin_user_id") ? 0
							: json_data.getInt("ref_chat_from_admin_user_id");

					chatDetails[i].chatMessage = json_data
							.getString("chat_message");
					chatDetails[i].chatIsEdited = json_data
							.getInt("chat_is_edited");
					chatDetails[i].chatSendingDateTime = json_data
							.getString("chat_message_sending_edited_date_time");
					Log.i("chatDetails[i].chatId", chatDetails[i].chatId + "");

				}
			} catch (Exception e) {
				// A single bad element discards the whole page, not just that message.
				chatDetails = new ChatDetails[0];
				Log.v("CHAT Table Error", e + " " + super.result + e);
			}

		return chatDetails;
	}
  
	/**
	 * Always returns a ChatDetails object. When the "sucess" flag (read with that spelling) is not
	 * 1, or parsing fails, the object keeps the defaults of a newly constructed ChatDetails.
	 */
	public ChatDetails save_app_user_chat_msg_data(
			ArrayList<NameValuePair> nameValuePairs) {
 
		// The name-value pairs go out with the request, and the response is read from the
		// inherited result field.
		super.db_data_through_url_prameter(AllConstant.BASE_URL
				+ AllConstant.SAVE_APP_USER_CHAT_MESSAGE, nameValuePairs);
		Log.i("CHAT", super.result + "");
		ChatDetails chatDetails = new ChatDetails();
		try {
			json_data = new JSONObject(super.result);
			// Only a flag equal to 1 fills the object. A missing flag throws into the catch below.
			if (json_data.getInt("sucess") == 1) {
				chatDetails.chatId = json_data.getInt("chat_id");
				chatDetails.chatAppUserId = json_data
						.getInt("ref_chat_app_user_id");
				chatDetails.chatFromAppUser = json_data
						.getInt("chat_from_app_user");
				chatDetails.chatFromAdmin = json_data
						.getInt("chat_from_admin");
				chatDetails.chatRefAdminUserId = json_data.isNull("ref_chat_from_admin_user_id") ? 0
						: json_data.getInt("ref_chat_from_admin_user_id");

				chatDetails.chatMessage = json_data.getString("chat_message");
				chatDetails.chatIsEdited = json_data.getInt("chat_is_edited");
				chatDetails.chatSendingDateTime = json_data
						.getString("chat_message_sending_edited_date_time");

			}

		} catch (Exception e) {
			// The log includes both the raw response and the parsed json_data so that a failed
			// save can be traced.
			Log.v("ERROR:save_app_user_chat_msg_data(ArrayList<NameValuePair> nameValuePairs)", ""
					+ super.result + json_data + " " + e);
		}

		return chatDetails;
	}

}
