/*
 * Maps an offer push Intent onto a MyOfferDetails record and saves it locally, or deletes a stored
 * offer by id. Unlike the event handler, the Italian display dates are computed before the insert,
 * so they are already set on the record when it is passed to the database. The optional image part
 * is filled only when offer_image_id is present, and every numeric extra that is read must parse
 * or the call throws before storage is reached.
 */
package com.bratenix.welcomepiramhotel.pushdata;

import android.content.Context;
import android.content.Intent;

import com.bratenix.welcomepiramhotel.modelSqlLite.MyOfferDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.MyOfferDetailsOperation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PushDataOfferNormal {
	
    public Context context;
    
    
	/* ----- Constructor ----- */
    public PushDataOfferNormal(Context c){
		this.context = c;
	}
	
	
	/* ----------------------- set_and_get_push_offer_data() Function --------------------- */	
	public MyOfferDetails set_and_get_push_offer_data(Intent intent){
		
		MyOfferDetails oDetails = new MyOfferDetails();

		oDetails.offer_id = Integer.parseInt(intent.getStringExtra("offer_id"));
		oDetails.ref_offer_offer_type_id = Integer.parseInt(intent.getStringExtra("ref_offer_offer_type_id"));
		oDetails.offer_title = intent.getStringExtra("offer_title");
		oDetails.offer_message = intent.getStringExtra("offer_message");
		// The ending date and time are read and later parsed even when offer_any_ending_date is 0;
		// if they are absent the joined text becomes "null null" and the end parse fails.
		oDetails.offer_any_ending_date = Integer.parseInt(intent.getStringExtra("offer_any_ending_date"));
		oDetails.offer_starting_date = intent.getStringExtra("offer_starting_date");
		oDetails.offer_starting_time = intent.getStringExtra("offer_starting_time");
		oDetails.offer_ending_date = intent.getStringExtra("offer_ending_date");
		oDetails.offer_ending_time = intent.getStringExtra("offer_ending_time");
		oDetails.offer_active = Integer.parseInt(intent.getStringExtra("offer_active"));
        
		
        
    	
		// The nested myOfferDetailsImage object is written into directly, so it must already exist
		// on a new record; inside this block the id and flag extras must be numeric.
		if(intent.getStringExtra("offer_image_id") != null){    		
			oDetails.myOfferDetailsImage.offer_image_id = Integer.parseInt(intent.getStringExtra("offer_image_id"));
			oDetails.myOfferDetailsImage.ref_offer_image_offer_id = Integer.parseInt(intent.getStringExtra("ref_offer_image_offer_id"));
			oDetails.myOfferDetailsImage.offer_image_product_name = intent.getStringExtra("offer_image_product_name");
			oDetails.myOfferDetailsImage.offer_image_product_description = intent.getStringExtra("offer_image_product_description");
			oDetails.myOfferDetailsImage.offer_image_extension = intent.getStringExtra("offer_image_extension");
			oDetails.myOfferDetailsImage.offer_image_name_as_saved = intent.getStringExtra("offer_image_name_as_saved");
			oDetails.myOfferDetailsImage.offer_image_storage_base_path_android = intent.getStringExtra("offer_image_storage_base_path_android");
			oDetails.myOfferDetailsImage.offer_image_storage_base_path_ios = intent.getStringExtra("offer_image_storage_base_path_ios");
			oDetails.myOfferDetailsImage.offer_image_is_display_image = Integer.parseInt(intent.getStringExtra("offer_image_is_display_image"));
			oDetails.myOfferDetailsImage.offer_image_active = Integer.parseInt(intent.getStringExtra("offer_image_active"));
			
		}
		
		
        /******** date format :: long date, short time, Italian locale *******/
        
        String tempDate1 = oDetails.offer_starting_date + " " + oDetails.offer_starting_time;
        String tempDate2 = oDetails.offer_ending_date + " " + oDetails.offer_ending_time;
        
	    String dateTpattern = "yyyy-MM-dd HH:mm:ss";
	    SimpleDateFormat sdf = new SimpleDateFormat( dateTpattern );
	    Date d1 = new Date(); 
	    Date d2 = new Date();
	     // If the start fails to parse, the end is not tried and both keep the current time; if
	     // only the end fails, it alone keeps the current time. The exception is printed, not
	     // rethrown, so the offer is still stored.
	     try {
	        d1 = sdf.parse( tempDate1 );
	        d2 = sdf.parse( tempDate2 );
	    } catch(ParseException ex ){ 
	    	ex.printStackTrace(); 
	    } 
	        
	    // A long date style with a short time style in Locale.ITALY spells out the month in
	    // Italian and leaves out seconds; tempDate1 and tempDate2 are reused to hold these display
	    // strings.
	    tempDate1 = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.SHORT, Locale.ITALY).format(d1); 
	    tempDate2 = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.SHORT, Locale.ITALY).format(d2); 
	    
	    oDetails.offer_starting_new_date_format = tempDate1;
	    oDetails.offer_ending_new_date_format = tempDate2;	    
	    
		// insert this in local SQL
	    MyOfferDetailsOperation oDetailsOperation = new MyOfferDetailsOperation(this.context);
	    // The insert uses its own open/close cycle on each call, so no database handle outlives
	    // the method.
	    oDetailsOperation.open();
	    oDetailsOperation.insert_single_data_into_offer_local_table(oDetails);
	    oDetailsOperation.close();
	    
		return oDetails;
	}
	
	
	/* ----------------------- delete_offer_data() Function --------------------- */	
	public void delete_offer_data(Intent intent){
		
		// Only offer_id is read, and it is parsed before the database is opened, so a bad id
		// throws without touching storage.
		int offer_id = Integer.parseInt(intent.getStringExtra("offer_id"));
		
		MyOfferDetailsOperation offerDetailsOperation = new MyOfferDetailsOperation(this.context);
		//Delete this offer from sqlite database
		offerDetailsOperation.open();
		offerDetailsOperation.delete_offer(offer_id);
		offerDetailsOperation.close();
			
	}
}
