package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.bratenix.welcomepiramhotel.modelNetwork.AppUserProfileNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserDetailsOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserOperation;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Read-side profile loading for the profile page. It mirrors the edit operation but uses the
 * profile network class.
 */
public class AppUserProfileOperation {
	
	
	public Context context;
	public AppUserProfileNetworkDatabaseOperation appUserProfileNetworkDatabaseOperation;

	public AppUserProfileOperation(Context context) {
		this.context = context;
		appUserProfileNetworkDatabaseOperation = new AppUserProfileNetworkDatabaseOperation();
	}
	
	/**
	 * Loads the app_user_details row when exactly one exists;
	 * clears the table when it holds more than one row.
	 * 
	 * */
	public int get_app_user_profile_information_local_db() {
		int total_row = 0;
		AppUserDetailsOperation appUserDetailsOperation = new AppUserDetailsOperation(
				context);
		appUserDetailsOperation.open();
		total_row = appUserDetailsOperation.countTotalRowAppUserDetails();

		// A count of 0 leaves the table alone. The count returned is the one taken before any
		// delete.
		if (total_row == 1) {
			appUserDetailsOperation.getAppUserDetailsRowBy();
		} else if (total_row > 1) {
			appUserDetailsOperation.delete_app_user_details_all_data();
		}
		appUserDetailsOperation.close();

		return total_row;
	}
	
	/**
	 * Tries the stored local id first and the device id only when it is not positive. Returns 0
	 * when neither gives an id. Local details are stored only when the server reports exactly one
	 * row.
	 */
	public int get_app_user_details_data_from_server() {
		int app_user_details_table_rows = 0;

		// Get already stored id in app_user table
		AppUserOperation appUserOperation = new AppUserOperation(context);
		appUserOperation.open();
		int app_user_id = appUserOperation.getAppUserID();
		appUserOperation.close();

		if (app_user_id > 0) {
			app_user_details_table_rows = appUserProfileNetworkDatabaseOperation
					.get_app_user_details_information(app_user_id);
			/** INSERT, UPDATE AND DELTE DATA OF app_user_details TABLE */
			if (app_user_details_table_rows == 1) {
				store_data_app_user_details_local_db();
			}
		} else {
			// server database connect with device id
			app_user_id = get_app_user_id_using_device_id();
			if (app_user_id > 0) {
				app_user_details_table_rows = appUserProfileNetworkDatabaseOperation
						.get_app_user_details_information(app_user_id);
				/** INSERT, UPDATE AND DELTE DATA OF app_user_details TABLE */
				if (app_user_details_table_rows == 1) {
					store_data_app_user_details_local_db();
				}
			}
		}

		return app_user_details_table_rows;
	}
	
	/**
	 * When the device is not GCM-registered, registration is only started here. The local id is
	 * returned instead and may be 0.
	 */
	public int get_app_user_id_using_device_id() {
		int app_user_id = 0;

		// Both checks throw when the device or the manifest cannot use GCM, so they must precede
		// isRegistered.
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);

		if (GCMRegistrar.isRegistered(context)) {
			// Get device id from google gcm server
			String device_id = GCMRegistrar.getRegistrationId(context);

			Log.i("GOT DEVICE ID FROM AppUserProfileOperationPage", device_id);

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
			// Store device id into server database and get app user id from
			// server DB
			app_user_id = appUserProfileNetworkDatabaseOperation.stroe_device_id_into_db(nameValuePairs);
			// A non-positive server id is never written to app_user.
			if (app_user_id > 0) {
				// Store app user id and device id into sqlite database
				set_app_user_table_data_into_local_db(app_user_id, device_id);
			}
		} else {
			// Device is not registered. Need to make a registration request to
			// gcm server
			GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");

			// Open database and get app_user_id from sqlite database
			// app_user_table
			AppUserOperation appUserOperation = new AppUserOperation(context);
			appUserOperation.open();
			app_user_id = appUserOperation.getAppUserID();
			appUserOperation.close();
		}
		return app_user_id;
	}
	
	/**
	 * Fetches the registered flag from the server before the local row update.
	 */
	public void	set_app_user_table_data_into_local_db(int app_user_id, String device_id){
		AppUserOperation appUserOperation = new AppUserOperation(context);
		int user_registered = appUserProfileNetworkDatabaseOperation
				.user_is_registered(app_user_id);

		// Update the user registered
		appUserOperation.open();
		int sucess = appUserOperation.modifyRowAppUserTable(app_user_id,
				device_id, user_registered, 1);
		Log.i("SQLLITE Operation with app_user_table :", "sucess=" + sucess);
		appUserOperation.close();
	}
	
	/**
	 * The result is only logged; callers cannot tell whether the local write succeeded.
	 */
	public void  store_data_app_user_details_local_db(){
		AppUserDetailsOperation appUserDetailsOperation = new AppUserDetailsOperation( context);
		appUserDetailsOperation.open();
		int insert_sucess = appUserDetailsOperation
				.insertUpdateDeleteAppUserDetailsTable();
		if (insert_sucess > 0) {
			Log.i("APP_USER_DETAILS LOCAL DATABASE REGISTRATION SUCESS,",
					"SUCESS");
		} else {
			Log.i("APP_USER_DETAILS LOCAL DATABASE REGISTRATION NO SUCESS,",
					"NO SUCESS");
		}
		appUserDetailsOperation.close();
	}



}
