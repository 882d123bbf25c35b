/*
 * Handles the registration page: a user can skip it, which only updates the local app_user table,
 * or submit it, which applies the same skip update, fills the static AppUserDetails fields, posts
 * them to the server and, when the server reports exactly 1, refreshes the local app_user_details
 * table. get_app_user_id supplies the locally stored id a caller can pass into the submission.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;
import android.util.Log;

import com.bratenix.welcomepiramhotel.modelNetwork.NetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserDetailsOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserOperation;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppUserRegistrationOperation {

	public Context context;
	public NetworkDatabaseOperation networkDatabaseOperation;

	public AppUserRegistrationOperation(Context context) {
		this.context = context;
		networkDatabaseOperation = new NetworkDatabaseOperation();
	}

	/**
	 * Opens the local app_user table just long enough to apply the skip-mode update.
	 */
	public void skip_registration_page() {
		AppUserOperation appUserOperation = new AppUserOperation(context);
		appUserOperation.open();

		// Store data into sqlite database
		appUserOperation.update_appuser_table_for_skip_mode();
		appUserOperation.close();
	}

	/**
	 * Returns the stored id as read, with no fallback to a device-id lookup, so it may be 0 when
	 * no user is stored.
	 */
	public int get_app_user_id() {
		int ref_app_user_details_app_user_id;

		// Get already stored id in app_user table
		AppUserOperation appUserOperation = new AppUserOperation(context);
		appUserOperation.open();
		ref_app_user_details_app_user_id = appUserOperation.getAppUserID();
		appUserOperation.close();
		return ref_app_user_details_app_user_id;
	}

	/**
	 * The caller's id is used as given, so an id of 0 is posted as "0"; the local skip-mode update
	 * runs before the server call and stays in place whatever the server returns.
	 */
	public void submit_registration_page(int ref_app_user_details_app_user_id ,String app_user_first_name , String app_user_last_name , int   app_user_sex , String app_user_birth_date,
			String app_user_post_code, String app_user_email, String app_user_address ,String app_user_city, String app_user_country , String app_user_cell_phone){

		// Store data into local database
		skip_registration_page();

		// The static fields are set first because the request below reads its values back from
		// them.
		AppUserDetails.ref_app_user_details_app_user_id = ref_app_user_details_app_user_id;
		AppUserDetails.app_user_first_name = app_user_first_name;
		AppUserDetails.app_user_last_name = app_user_last_name;
		AppUserDetails.app_user_birth_date = app_user_birth_date;
		AppUserDetails.app_user_sex = app_user_sex;
		AppUserDetails.app_user_post_code = app_user_post_code;
		AppUserDetails.app_user_email = app_user_email;
		AppUserDetails.app_user_address = app_user_address;
		AppUserDetails.app_user_city = app_user_city;
		AppUserDetails.app_user_country = app_user_country;
		AppUserDetails.app_user_cell_phone = app_user_cell_phone;

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Keys match the field names; the id and sex are converted with Integer.toString, e.g. id
		// 7 becomes "7".
		nameValuePairs.add(new BasicNameValuePair("ref_app_user_details_app_user_id", Integer.toString(AppUserDetails.ref_app_user_details_app_user_id)));
		nameValuePairs.add(new BasicNameValuePair("app_user_first_name", AppUserDetails.app_user_first_name));
		nameValuePairs.add(new BasicNameValuePair("app_user_last_name", AppUserDetails.app_user_last_name));
		nameValuePairs.add(new BasicNameValuePair("app_user_birth_date",AppUserDetails.app_user_birth_date));
		nameValuePairs.add(new BasicNameValuePair("app_user_sex",Integer.toString(AppUserDetails.app_user_sex)));
		nameValuePairs.add(new BasicNameValuePair("app_user_post_code", AppUserDetails.app_user_post_code));
		nameValuePairs.add(new BasicNameValuePair("app_user_email",AppUserDetails.app_user_email));
		nameValuePairs.add(new BasicNameValuePair("app_user_address",AppUserDetails.app_user_address));
		nameValuePairs.add(new BasicNameValuePair("app_user_city", AppUserDetails.app_user_city));
		nameValuePairs.add(new BasicNameValuePair("app_user_country",AppUserDetails.app_user_country));
		nameValuePairs.add(new BasicNameValuePair("app_user_cell_phone",AppUserDetails.app_user_cell_phone));


		int insert_sucess = networkDatabaseOperation.save_app_user_registration_page_data(nameValuePairs);
		// Any server result other than 1, including failure, is only logged, and the local details
		// table is then left unchanged.
		if(insert_sucess==1){

			/** INSERT, UPDATE AND DELTE DATA OF app_user_details TABLE */
			/**Store data into local app_user_details table **/
			AppUserDetailsOperation appUserDetailsOperation = new AppUserDetailsOperation(context);
			appUserDetailsOperation.open();
			// insert_sucess is reused for the local result, and a value above 0 is logged as
			// success.
			insert_sucess= appUserDetailsOperation.insertUpdateDeleteAppUserDetailsTable();
			if(insert_sucess > 0){
				Log.i("APP_USER_DETAILS LOCAL DATABASE REGISTRATION SUCESS," , "SUCESS");
			}else{
				Log.i("APP_USER_DETAILS LOCAL DATABASE REGISTRATION NO SUCESS,"  , "NO SUCESS" );
			}

			appUserDetailsOperation.close();
		}else{
			Log.i("APP_USER_DETAILS  DATABASE REGISTRATION NO SUCESS," , "NO SUCESS");
		}
	}
}
