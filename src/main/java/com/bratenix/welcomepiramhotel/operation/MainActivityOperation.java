/*
 * Decides at start-up whether the app user has already been shown registration, keeping the local
 * app_user table in step with the server. check_device_id_already_stored_or_not is the entry
 * point. It reads the local row. When that row is absent or holds another device id, it sends the
 * id to the server, asks whether that user is registered, and writes both answers back into SQLite
 * through the helper methods below. Each SQLite helper opens its own AppUserOperation and closes
 * it before returning.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;
import android.util.Log;

import com.bratenix.welcomepiramhotel.modelNetwork.NetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUser;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserDetailsOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserOperation;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivityOperation 
{
	public Context context;
	public NetworkDatabaseOperation networkDatabaseOperation;
	public MainActivityOperation(Context context) 
	{
		super();
		this.context = context;
		networkDatabaseOperation=new NetworkDatabaseOperation();
	}
	
	/**
	 * Posts the id as the single form field device_id. The server's reply is taken as the app user
	 * id, and callers treat only values above zero as success.
	 */
	public int  device_id_checking_storing_into_server_database(String device_id)
	{
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair> ();
		nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
		int app_user_id=networkDatabaseOperation.stroe_device_id_into_db(nameValuePairs);
		return app_user_id;
	}
	public int app_user_is_registerd(int app_user_id)
	{
		int user_registered=networkDatabaseOperation.user_is_registered(app_user_id);
		return user_registered;
	}
	/**
	 * Writes the server's user id, the device id and the registered flag into the local row, with
	 * 1 as the fourth argument. The status from modifyRowAppUserTable is returned unchanged.
	 */
	public int sqllite_modify_data_app_user_table(int app_user_id,int user_registered,String device_id)
	{
		AppUserOperation appUserOperation=new AppUserOperation(context);
		int sucess=0;
		appUserOperation.open();
		sucess=appUserOperation.modifyRowAppUserTable(app_user_id, device_id, user_registered, 1);
		Log.i("SQLLITE Operation with app_user_table :","sucess="+sucess);
	    appUserOperation.close();
	    return sucess;
	}
	
	public int get_app_user_details_from_database_server(int app_user_id)
	{
		int app_user_details_success=0;
		app_user_details_success=networkDatabaseOperation.get_app_user_details_information(app_user_id);
		return app_user_details_success;
	}
	
	public int sqlLite_modify_appUserDetailsTable()
	{
		AppUserDetailsOperation appUserDetailsOperation=new AppUserDetailsOperation(context);
		appUserDetailsOperation.open();
		int app_user_details_sucess=appUserDetailsOperation.insertUpdateDeleteAppUserDetailsTable();
		Log.i("USER IS REGISTERED sql lite :","app_user_details_sucess="+app_user_details_sucess);
		appUserDetailsOperation.close();
		return app_user_details_sucess;
	}
	
	public int check_device_id_already_stored_or_not(String device_id)
	{
		// Defaults to 1, so when the server gives no positive user id the caller still receives 1.
		int user_registered=1;
		AppUserOperation appUserOperation=new AppUserOperation(context);
		appUserOperation.open();
		int totalRowInTheTable=appUserOperation.countTotalRowAppUser();
		// Only a table with exactly one row is compared against the current device id. Zero or
		// several rows fall to the else branch and go to the server.
		if(totalRowInTheTable==1)
		{
			AppUser appUser=new AppUser();
			appUser=appUserOperation.getAppUserRowBy();
		    // Same device: the stored flag answers without any network call.
		    if(device_id.equals(appUser.getAppUserDeviceID()))
		    {
		    	appUserOperation.close();
		    	user_registered=appUser.getAppUserRegPageHaveShowed();
		    }
		    else
		    {
		    	// The stored row belongs to a different device id, so a fresh user id is requested
		    	// from the server.
		    	int app_user_id=device_id_checking_storing_into_server_database(device_id);
		    	if(app_user_id>0)
		    	{
		        	user_registered=app_user_is_registerd(app_user_id);
		    		int sucess=sqllite_modify_data_app_user_table(app_user_id,user_registered,device_id);
		    		appUserOperation.close();
		    	}
		    	else
		    	{
		    		appUserOperation.close();
		    	}
		    }
		}
		else
		{
	    	int app_user_id=device_id_checking_storing_into_server_database(device_id);
	    	if(app_user_id>0)
	    	{
	        	user_registered=app_user_is_registerd(app_user_id);
	    		int sucess=sqllite_modify_data_app_user_table(app_user_id,user_registered,device_id);
	    		appUserOperation.close();
	    	}
	    	else
	    	{
	    		appUserOperation.close();
	    	}
		}
		return user_registered;
		
	}

}
