/*
 * Turns the string extras of a chat push Intent into a ChatDetails record, stores it in the local
 * chat table and returns it to the caller. Each numeric extra goes through Integer.parseInt, so a
 * missing (null) or non-numeric one throws NumberFormatException before anything is written; the
 * message and sending time are copied as given and may be null.
 */
package com.bratenix.welcomepiramhotel.pushdata;

import android.content.Context;
import android.content.Intent;

import com.bratenix.welcomepiramhotel.modelSqlLite.ChatDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.ChatDetailsOperation;

public class PushDataChat {
		
	    public Context context;
	    
	    
		/* ----- Constructor ----- */
	    public PushDataChat(Context c){
			this.context = c;		}
		
		
		/* ----------------------- set_and_get_push_chat_data() Function --------------------- */	
		public ChatDetails set_and_get_push_chat_data(Intent intent){
			
			ChatDetails cDetails = new ChatDetails();
				
			cDetails.chatId = Integer.parseInt(intent.getStringExtra("chat_id"));
			cDetails.chatAppUserId = Integer.parseInt(intent.getStringExtra("ref_chat_app_user_id"));
			cDetails.chatFromAppUser = Integer.parseInt(intent.getStringExtra("chat_from_app_user"));
			cDetails.chatFromAdmin = Integer.parseInt(intent.getStringExtra("chat_from_admin"));
			cDetails.chatRefAdminUserId = Integer.parseInt(intent.getStringExtra("ref_chat_from_admin_user_id"));
			cDetails.chatMessage = intent.getStringExtra("chat_message");
			cDetails.chatIsEdited = Integer.parseInt(intent.getStringExtra("chat_is_edited"));
			cDetails.chatSendingDateTime = intent.getStringExtra("chat_message_sending_edited_date_time");

			
			// insert this in local SQL
			ChatDetailsOperation cDetailsOperation = new ChatDetailsOperation(this.context);
			// A fresh operation object is opened, used for one insert and closed within each call,
			// so no database handle is kept between calls.
			cDetailsOperation.open();
			cDetailsOperation.insert_single_chat_data_into_chat_local_table(cDetails);
			cDetailsOperation.close();
			
			return cDetails;
		}
}
