/*
 * Talks to a remote server over HTTP POST and turns its JSON replies into integer codes for device
 * registration, registration status, user details and registration submission. The two transport
 * methods post to a URL, with or without form pairs, and leave the whole reply body in the shared
 * field result. Each public operation calls one of them and then parses result into json_data. All
 * connection state lives in instance fields, so concurrent calls on one instance would overwrite
 * each other's result. Parsed user data is copied into AppUserDetails static fields, and a device
 * registration code into static_app_user_id.
 */
package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NetworkDatabaseOperation {
	protected JSONObject json_data;
	private HttpClient httpclient;
	private HttpResponse response;
	private HttpEntity entity;
	private BufferedReader reader;
	private StringBuilder sb;

	/**
	 * Holds the last reply body. It is reset to null at the start of each fetch and stays null if
	 * the request or the read fails, which makes every later JSONObject parse throw.
	 */
	protected String result = null;

	/**
	 * Posts with an empty body and reads the whole reply as UTF-8, appending a newline after each
	 * line.
	 */
	public void db_data_through_url(String url) {

		result = null;
		try {
			httpclient = new DefaultHttpClient();
			httppost = new HttpPost(url);
			response = httpclient.execute(httppost);
			entity = response.getEntity();
			is = entity.getContent();
			Log.e("SUCESS:FUnction :db_data_through_url(String url)", "connection success ");
		} catch (Exception e) {
			Log.e("ERROR:FUnction :db_data_through_url(String url)-****Exception*** HttpEntity connection",
					e.toString());
		}
		// If the request failed before is was ever set, building the reader throws here and is
		// caught, so result stays null.
		try {

			// The second argument sets the reader's buffer to 8 characters.
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);

			sb = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
			Log.e("SUCESS:FUnction :db_data_through_url(String url) - GOT Data", "connection success ");
		} catch (Exception e) {
			Log.e("ERROR:FUnction :db_data_through_url(String url) -No data", e.toString());
		}

	}

	public void db_data_through_url_prameter(String url, ArrayList<NameValuePair> nameValuePairs_1) {

		result = null;
		try {
			httpclient = new DefaultHttpClient();
			httppost = new HttpPost(url);
			// Sends the pairs as a UTF-8 form-encoded request body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs_1, "UTF-8"));
			response = httpclient.execute(httppost);
			entity = response.getEntity();
			is = entity.getContent();
			Log.e("Sucess:db_data_through_url_prameter(String url,ArrayList<NameValuePair> nameValuePairs_1)- HttpEntity connection",
					"connection success " + nameValuePairs_1);
		} catch (Exception e) {
			Log.e("ERROR: db_data_through_url_prameter(String url,ArrayList<NameValuePair> nameValuePairs_1)- HttpEntity connection",
					e.toString());
		}
		try {

			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);

			sb = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			is.close();
			result = sb.toString();
			Log.e("Sucess: db_data_through_url_prameter(String url,ArrayList<NameValuePair> nameValuePairs_1)- GOT Data",
					"connection success ");
		} catch (Exception e) {
			Log.e("ERROR:db_data_through_url_prameter(String url,ArrayList<NameValuePair> nameValuePairs_1) -No data",
					e.toString());
		}

	}

	/**
	 * Returns the server's code. A nonzero code is also stored in static_app_user_id, while a zero
	 * code leaves that field unchanged. Any failure, including a null result, returns 0 and sets
	 * static_app_user_id to 0.
	 */
	public int stroe_device_id_into_db(ArrayList<NameValuePair> nameValuePairs) {
		int return_value = 0;
		
			db_data_through_url_prameter(AllConstant.BASE_URL + AllConstant.STORE_ANDROID_DEVICE_ID, nameValuePairs);
		try {
			json_data = new JSONObject(result);
			return_value = json_data.getInt("code");
			if (return_value != 0) {
				Log.e("Inserted:stroe_device_id_into_db()", "Inserted" + return_value);
				static_app_user_id = return_value;
			} else {
				Log.e("NOt Inserted/ERROR:stroe_device_id_into_db()", "Not Inserted");
			}
		} catch (Exception e) {
			Log.e("ERROR:stroe_device_id_into_db()", e.toString());
			static_app_user_id = return_value;
		}

		return return_value;
	}

	/**
	 * Returns -1 rather than 0 when the reply is missing or unparsable, so callers can tell a
	 * failed request from a code of 0 sent by the server.
	 */
	public int user_is_registered(int app_user_id) {
		int return_value = 0;
		db_data_through_url(AllConstant.BASE_URL+AllConstant.USER_IS_REGISTERED+"/"+app_user_id);
		try {
			json_data = new JSONObject(result);
			return_value = json_data.getInt("code");
			Log.i("SUCESS: user_is_registered(int app_user_id)", "Value:" + return_value);
		} catch (Exception e) {
			Log.v("Error in Parser user_is_registered(int app_user_id)", " " + e);
			return_value = -1;

		}

		return return_value;
	}

	/**
	 * Returns total_rows, and only a value of exactly 1 copies the fields into AppUserDetails. Any
	 * exception returns 0. If a key is missing partway through, the fields copied before it are
	 * already overwritten.
	 */
	public int get_app_user_details_information(int user_id) {
		int return_value = 0;
		db_data_through_url(AllConstant.BASE_URL+AllConstant.APP_USER_DETAILS+"/"+user_id);

		try {
			json_data = new JSONObject(result);
			return_value = json_data.getInt("total_rows");
			if (return_value == 1) {
				AppUserDetails.ref_app_user_details_app_user_id = json_data.getInt("ref_app_user_details_app_user_id");
				AppUserDetails.app_user_first_name = json_data.getString("app_user_first_name");
				AppUserDetails.app_user_last_name = json_data.getString("app_user_last_name");
				AppUserDetails.app_user_birth_date = json_data.getString("app_user_birth_date");
				AppUserDetails.app_user_sex = json_data.getInt("app_user_sex");
				AppUserDetails.app_user_address = json_data.getString("app_user_address");
				AppUserDetails.app_user_city = json_data.getString("app_user_city");
				AppUserDetails.app_user_post_code = json_data.getString("app_user_post_code");
				AppUserDetails.app_user_country = json_data.getString("app_user_country");
				AppUserDetails.app_user_email = json_data.getString("app_user_email");
				AppUserDetails.app_user_cell_phone = json_data.getString("app_user_cell_phone");
			}

		} catch (Exception e) {
			return_value = 0;
			Log.v("AppUserDetails Error in Parser", " " + result + e + user_id);
		}

		return return_value;
	}

	public int save_app_user_registration_page_data(ArrayList<NameValuePair> nameValuePairs) {
		int return_value = 0;
		
		// Refuses to submit until a user id is known. Within this class that id is set only by
		// get_app_user_details_information.
		if (AppUserDetails.ref_app_user_details_app_user_id == 0) {
			Log.i("save_app_user_registration_data_into_database()", "ERROR");
			return 0;
		} 
		// The user id goes into the URL as a path segment, and the form pairs go in the body.
		db_data_through_url_prameter(AllConstant.BASE_URL+AllConstant.APP_USER_SUBMIT_REGISTRATION+"/"+AppUserDetails.ref_app_user_details_app_user_id,
				nameValuePairs);
		Log.i("save_app_user_registration_data_into_database()", result+"ERROR");
		try {
			json_data = new JSONObject(result);
			return_value = json_data.getInt("code");
			
			Log.v("SUCESS:save_app_user_registration_page_data(ArrayList<NameValuePair> nameValuePairs)", " "+return_value);

		} catch (Exception e) {
			Log.v("ERROR:save_app_user_registration_page_data(ArrayList<NameValuePair> nameValuePairs)", result+json_data+" "+ e);
			return_value = 0;
		}
	

		return return_value;
	}

	private String line = null;

	/**
	 * Static, so the value is shared across all instances and survives the object that set it.
	 */
	public static int static_app_user_id = 0;
	private InputStream is = null;
	private HttpPost httppost;
}
