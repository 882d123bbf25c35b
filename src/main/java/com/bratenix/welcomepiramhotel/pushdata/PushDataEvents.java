/*
 * Handles event push Intents in two ways: one method parses the extras into an EventsDetails
 * record, saves it in the local events table and then adds Italian-formatted display dates; the
 * other parses only the event id and deletes that row. Numeric extras go through Integer.parseInt,
 * so a missing or non-numeric one throws NumberFormatException and nothing is stored. The display
 * dates are set only after the insert call, so this method has not filled them when the record is
 * passed to the database.
 */
package com.bratenix.welcomepiramhotel.pushdata;

import android.content.Context;
import android.content.Intent;

import com.bratenix.welcomepiramhotel.modelSqlLite.EventsDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.EventsDetailsOperation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PushDataEvents {
	
    public Context context;
    
    
	/* ----- Constructor ----- */
    public PushDataEvents(Context c){
		this.context = c;
	}
	
	
	/* ----------------------- set_and_get_push_events_data() Function --------------------- */	
	public EventsDetails set_and_get_push_events_data(Intent intent){
		
		EventsDetails eDetails = new EventsDetails();

        eDetails.events_id = Integer.parseInt(intent.getStringExtra("events_id"));
        eDetails.ref_events_event_type_id = Integer.parseInt(intent.getStringExtra("ref_events_event_type_id"));
        eDetails.events_name = intent.getStringExtra("events_name");
        eDetails.events_description = intent.getStringExtra("events_description");

        eDetails.event_any_web_link = Integer.parseInt(intent.getStringExtra("event_any_web_link"));
        eDetails.event_web_link_details = intent.getStringExtra("event_web_link_details");

        eDetails.events_start_date = intent.getStringExtra("events_start_date");
        eDetails.events_start_time = intent.getStringExtra("events_start_time");

        eDetails.events_any_ending_date = Integer.parseInt(intent.getStringExtra("events_any_ending_date"));

        eDetails.events_end_date = intent.getStringExtra("events_end_date");
        eDetails.events_end_time = intent.getStringExtra("events_end_time");

        // Date and time are joined with one space to match the yyyy-MM-dd HH:mm:ss pattern parsed
        // below; a missing extra turns into the text null, which then fails to parse.
        eDetails.events_starting_date_time = intent.getStringExtra("events_start_date")+" "+intent.getStringExtra("events_start_time");
        eDetails.events_ending_date_time = intent.getStringExtra("events_end_date")+" "+intent.getStringExtra("events_end_time");
        eDetails.events_active = Integer.parseInt(intent.getStringExtra("events_active"));
        
		// insert this in local SQL
		EventsDetailsOperation eDetailsOperation = new EventsDetailsOperation(this.context);
		eDetailsOperation.open();
		eDetailsOperation.insert_single_data_into_events_local_table(eDetails);
		eDetailsOperation.close();
		
        /******** date format :: long date, short time, Italian locale *******/
        
        String tempDate1 = eDetails.events_starting_date_time;
        String tempDate2 = eDetails.events_ending_date_time;
        
	    // The pattern needs seconds, so a time written without them makes parse throw
	    // ParseException. The catch only prints the stack trace, and any date not yet parsed keeps
	    // the current time from new Date(), so the record is still returned.
	    String dateTpattern = "yyyy-MM-dd HH:mm:ss";
	    SimpleDateFormat sdf = new SimpleDateFormat( dateTpattern );
	    Date d1 = new Date();
	    Date d2 = new Date();
	     try {
	        d1 = sdf.parse( tempDate1 );
	        d2 = sdf.parse( tempDate2 );
	    } catch(ParseException ex ){
	    	ex.printStackTrace();
	    }
	    
	    // A long date style with a short time style under Locale.ITALY writes the month as an
	    // Italian word and drops the seconds.
	    String tempStartingDate = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.SHORT, Locale.ITALY).format(d1);
	    String tempEndingDate = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.SHORT, Locale.ITALY).format(d2);
	    
	    eDetails.events_starting_new_date_format = tempStartingDate;
	    eDetails.events_ending_new_date_format = tempEndingDate;
	    
		
		return eDetails;
	}
	
	
	
	/* ----------------------- delete_event_data() Function --------------------- */	
	public void delete_event_data(Intent intent){
		
		// Only events_id is read, and it is parsed before the database is opened, so a bad id
		// throws without touching storage; the matching row is removed in its own open/close
		// cycle.
		int events_id = Integer.parseInt(intent.getStringExtra("events_id"));
		
			EventsDetailsOperation eDetailsOperation = new EventsDetailsOperation(this.context);
			//Delete this event from sqlite database
			eDetailsOperation.open();
			eDetailsOperation.delete_event(events_id);
			eDetailsOperation.close();
			
	}
}
