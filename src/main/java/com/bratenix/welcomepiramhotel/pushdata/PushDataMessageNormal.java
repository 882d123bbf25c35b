/*
 * Parses a normal message push Intent into a MessageDetails record, inserts it into the local
 * normal-message table and returns it. Only message_id is parsed as a number, so that extra must
 * be present and numeric; title, details and sending time are copied as given, possibly null.
 */
package com.bratenix.welcomepiramhotel.pushdata;

import android.content.Context;
import android.content.Intent;

import com.bratenix.welcomepiramhotel.modelSqlLite.MessageDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.MessageDetailsOperation;

public class PushDataMessageNormal {
	
    public Context context;
    
        
    /* ----- Constructor ----- */
    public PushDataMessageNormal(Context c){
		this.context = c;
	}
	
	
	/* ----------------------- set_and_get_push_normal_message_data() Function --------------------- */	
	public MessageDetails set_and_get_push_normal_message_data(Intent intent){
		
		MessageDetails mDetails = new MessageDetails();
		
		mDetails.messageId = Integer.parseInt(intent.getStringExtra("message_id"));
		mDetails.messageDescription = intent.getStringExtra("message_details");
		mDetails.messageTitle = intent.getStringExtra("message_title");
		mDetails.messageSendingDateTime = intent.getStringExtra("message_sending_date_time");

    		// insert this in local SQL
    		MessageDetailsOperation mDetailsOperation = new MessageDetailsOperation(this.context);
    		// The target table is the only difference from the private message handler, which
    		// fills the same four fields.
    		mDetailsOperation.open();
    		mDetailsOperation.insert_single_data_into_normal_message_local_table(mDetails);
    		mDetailsOperation.close();
		
		return mDetails;
	}
}
