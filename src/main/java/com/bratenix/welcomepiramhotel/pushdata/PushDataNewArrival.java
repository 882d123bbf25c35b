/*
 * Maps a new-arrival product push Intent onto a NewArrivalProductDetails record and stores it, or
 * deletes a stored product by id. The main fields are always read; the nested image and currency
 * parts are filled only when their id extra is present, and one insert call then writes the
 * product together with those parts. A missing or malformed integer extra throws
 * NumberFormatException and a missing float extra throws NullPointerException, either of which
 * aborts before the database is touched.
 */
package com.bratenix.welcomepiramhotel.pushdata;

import android.content.Context;
import android.content.Intent;

import com.bratenix.welcomepiramhotel.modelSqlLite.NewArrivalProductDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.NewArrivalProductOperation;

public class PushDataNewArrival {
	
    public Context context;
    
    
	/* ----- Constructor ----- */
    public PushDataNewArrival(Context c){
		this.context = c;
	}
	
	
	/* ----------------------- set_and_get_push_newArrival_data() Function --------------------- */	
	public NewArrivalProductDetails set_and_get_push_newArrival_data(Intent intent){
		
		NewArrivalProductDetails nDetails = new NewArrivalProductDetails();

		nDetails.new_arrival_id = Integer.parseInt(intent.getStringExtra("new_arrival_id"));
		nDetails.new_arrival_product_name_title = intent.getStringExtra("new_arrival_product_name_title");
		nDetails.new_arrival_product_description = intent.getStringExtra("new_arrival_product_description");
		nDetails.new_arrival_product_is_in_stock = Integer.parseInt(intent.getStringExtra("new_arrival_product_is_in_stock"));
		nDetails.new_arrival_product_is_upcoming = Integer.parseInt(intent.getStringExtra("new_arrival_product_is_upcoming"));
		// Prices go through Float.valueOf, which accepts decimal text such as 12.50; a null extra
		// here throws NullPointerException rather than NumberFormatException.
		nDetails.new_arrival_product_price = Float.valueOf(intent.getStringExtra("new_arrival_product_price"));
		nDetails.new_arrival_product_price_has_range = Integer.parseInt(intent.getStringExtra("new_arrival_product_price_has_range"));
		// The range start and end are parsed even when price_has_range is 0, so all three price
		// extras must always be sent as numbers.
		nDetails.new_arrival_product_price_starting_range = Float.valueOf(intent.getStringExtra("new_arrival_product_price_starting_range"));
		nDetails.new_arrival_product_price_ending_range = Float.valueOf(intent.getStringExtra("new_arrival_product_price_ending_range"));
		nDetails.new_arrival_ref_currency_id = Integer.parseInt(intent.getStringExtra("new_arrival_ref_currency_id"));
		nDetails.new_arrival_is_only_image = Integer.parseInt(intent.getStringExtra("new_arrival_is_only_image"));
		nDetails.new_arrival_has_image = Integer.parseInt(intent.getStringExtra("new_arrival_has_image"));
		nDetails.new_arrival_any_validation_date = Integer.parseInt(intent.getStringExtra("new_arrival_any_validation_date"));
		nDetails.new_arrival_created_date_time = intent.getStringExtra("new_arrival_created_date_time");
		nDetails.new_arrival_edited_date_time = intent.getStringExtra("new_arrival_edited_date_time");
		nDetails.new_arrival_ending_validation_date = intent.getStringExtra("new_arrival_ending_validation_date");
		nDetails.new_arrival_active = Integer.parseInt(intent.getStringExtra("new_arrival_active"));
        
		// This block runs only when new_arrival_image_id is present, and once it runs its id and
		// flag extras must also be numeric. It writes into the newArrivalProductImage object the
		// record already holds, so that object must exist after construction.
		if(intent.getStringExtra("new_arrival_image_id") != null){
			nDetails.newArrivalProductImage.new_arrival_image_id = Integer.parseInt(intent.getStringExtra("new_arrival_image_id"));
			nDetails.newArrivalProductImage.ref_new_arrival_image_new_arrival_id = Integer.parseInt(intent.getStringExtra("ref_new_arrival_image_new_arrival_id"));
			nDetails.newArrivalProductImage.new_arrival_image_product_name = intent.getStringExtra("new_arrival_image_product_name");
			nDetails.newArrivalProductImage.new_arrival_image_product_description = intent.getStringExtra("new_arrival_image_product_description");
			nDetails.newArrivalProductImage.new_arrival_image_extension = intent.getStringExtra("new_arrival_image_extension");
			nDetails.newArrivalProductImage.new_arrival_image_storage_base_path_android = intent.getStringExtra("new_arrival_image_storage_base_path_android");
			nDetails.newArrivalProductImage.new_arrival_image_storage_base_path_ios = intent.getStringExtra("new_arrival_image_storage_base_path_ios");
			nDetails.newArrivalProductImage.new_arrival_image_name_as_saved = intent.getStringExtra("new_arrival_image_name_as_saved");
			nDetails.newArrivalProductImage.new_arrival_image_is_display_image = Integer.parseInt(intent.getStringExtra("new_arrival_image_is_display_image"));
			nDetails.newArrivalProductImage.new_arrival_image_active = Integer.parseInt(intent.getStringExtra("new_arrival_image_active"));
		}
    	
		// Currency details follow the same rule keyed on currency_id; without it the currency
		// object keeps whatever values the record was built with.
		if(intent.getStringExtra("currency_id") != null){
			nDetails.currencyDetails.currency_id = Integer.parseInt(intent.getStringExtra("currency_id"));
			nDetails.currencyDetails.currency_name = intent.getStringExtra("currency_name");
			nDetails.currencyDetails.currency_symbol = intent.getStringExtra("currency_symbol");
			nDetails.currencyDetails.currency_active = Integer.parseInt(intent.getStringExtra("currency_active"));
		}
		
		// insert this in local SQL
		NewArrivalProductOperation nDetailsOperation = new NewArrivalProductOperation(this.context);
		nDetailsOperation.open();
		// One insert receives the product with its image and currency parts, whether or not those
		// parts were filled above.
		nDetailsOperation.insert_single_data_into_new_arrival_currency_new_arrival_image_local_table(nDetails);
		nDetailsOperation.close();
		
		return nDetails;
	}
	
	
	/* ----------------------- delete_new_arrival_data() Function --------------------- */	
	public void delete_new_arrival_data(Intent intent){
		
		// Only new_arrival_id is read, and it is parsed before the database is opened, so a bad id
		// throws without touching storage; the matching product is deleted in its own open/close
		// cycle.
		int new_arrival_id = Integer.parseInt(intent.getStringExtra("new_arrival_id"));
		
		NewArrivalProductOperation newArrivalDetailsOperation = new NewArrivalProductOperation(this.context);
		//Delete this new arrival from sqlite database
		newArrivalDetailsOperation.open();
		newArrivalDetailsOperation.delete_new_arrival(new_arrival_id);
		newArrivalDetailsOperation.close();
			
	}
}
