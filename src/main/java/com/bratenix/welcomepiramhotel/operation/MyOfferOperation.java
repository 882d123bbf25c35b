/*
 * Supplies offer lists to the screens, either from the local SQLite cache or from the server.
 * Server pages are fetched by starting limit, and any non-empty page is copied into the local
 * offer table, so the local readers can later return it. Local reads are split into normal and
 * group offers, while both server paths store through the same insert method. Personal offers need
 * an app user id, taken from the local app_user table or, failing that, resolved from the server
 * by GCM registration id.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.bratenix.welcomepiramhotel.modelNetwork.MyOfferNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.MyOfferDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.MyOfferDetailsOperation;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyOfferOperation 
{
	public Context context;
	public MyOfferNetworkDatabaseOperation myOfferNetworkDatabaseOperation;
	public MyOfferOperation(Context context) 
	{
		super();
		this.context = context;
		myOfferNetworkDatabaseOperation=new MyOfferNetworkDatabaseOperation();
	}
	
	/**
	 * A new helper is opened and closed within each call, and startingLimit is passed through
	 * unchanged.
	 */
	public MyOfferDetails[] getNormalOffersFromLocalDatabaseByStartingLimit(int startingLimit)
	{
		MyOfferDetailsOperation myOfferDetailsOperation=new MyOfferDetailsOperation(context);
		myOfferDetailsOperation.open();
		MyOfferDetails[] myOfferDetails=myOfferDetailsOperation.get_normal_offers_from_local_server_with_limit(startingLimit);
		myOfferDetailsOperation.close();
		return myOfferDetails;
	}
	
	public MyOfferDetails[] getGroupOffersFromLocalDatabaseByStartingLimit(int startingLimit)
	{
		MyOfferDetailsOperation myOfferDetailsOperation=new MyOfferDetailsOperation(context);
		myOfferDetailsOperation.open();
		MyOfferDetails[] myOfferDetails=myOfferDetailsOperation.get_group_offers_from_local_server_with_limit(startingLimit);
		myOfferDetailsOperation.close();
		return myOfferDetails;
	}
	
	public MyOfferDetails[] getNormalOffersFromServerByStartingLimit(int startingLimit)
	{
		// Returned to the caller even when empty; only a non-empty array is stored locally.
		MyOfferDetails[] myOfferDetails=myOfferNetworkDatabaseOperation.get_all_normal_offersByStartingLimit(startingLimit);
		if(myOfferDetails.length>0)
		{
			MyOfferDetailsOperation myOfferDetailsOperation=new MyOfferDetailsOperation(context);
			myOfferDetailsOperation.open();
			myOfferDetailsOperation.insert_data_into_offer_local_table(myOfferDetails);
			myOfferDetailsOperation.close();
		}
		return myOfferDetails;
	}
	
	public MyOfferDetails[] getPersonalOffersFromServerByStartingLimit(int startingLimit)
	{
		MyOfferDetails[] myOfferDetails=null;
		
		AppUserOperation appUserOperation=new AppUserOperation(context);
		appUserOperation.open();
		int app_user_id=appUserOperation.getAppUserID();
		appUserOperation.close();
		
		// A stored id above zero is used as is. Otherwise it is resolved through GCM, and the
		// result is used for the request even if it is 0.
		if(app_user_id>0)
		{
			myOfferDetails=myOfferNetworkDatabaseOperation.get_all_personal_offersByStartingLimitAppUserID(app_user_id,startingLimit);
		}
		else
		{
			app_user_id=get_app_user_id_using_device_id();
			myOfferDetails=myOfferNetworkDatabaseOperation.get_all_personal_offersByStartingLimitAppUserID(app_user_id,startingLimit);
		}
		
		if(myOfferDetails.length>0)
		{
			MyOfferDetailsOperation myOfferDetailsOperation=new MyOfferDetailsOperation(context);
			myOfferDetailsOperation.open();
			myOfferDetailsOperation.insert_data_into_offer_local_table(myOfferDetails);
			myOfferDetailsOperation.close();
		}
		return myOfferDetails;


	}
	/**
	 * Returns the server's app user id for this device's GCM registration id, or, if the device is
	 * not yet registered, starts registration and falls back to the locally stored id.
	 */
	public int get_app_user_id_using_device_id()
	{
		int app_user_id=0;
	      // Both checks throw when GCM cannot be used, so they must precede the registration
	      // query.
	      GCMRegistrar.checkDevice(context);
	      GCMRegistrar.checkManifest(context);
	      if (GCMRegistrar.isRegistered(context))
	      { 
	    	 String device_id=GCMRegistrar.getRegistrationId(context);
		  	 Log.i("GOT DEVICE ID FROM AppUserProfileOperationPage",device_id);
		  	 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair> ();
		  	 nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
		  	 // The registration id is sent as device_id. A positive reply is persisted so later
		  	 // lookups find it locally.
		  	 app_user_id=myOfferNetworkDatabaseOperation.stroe_device_id_into_db(nameValuePairs);
		  	 if(app_user_id>0)
	  		 {
	  			set_app_user_table_data_into_local_db(app_user_id,device_id);
	  		 }
	      } 
	      else 
	      {
	    	String sender_id="YOUR_GCM_SENDER_ID";
			// Registration completes asynchronously, so no id exists yet and the local table is
			// read instead.
			GCMRegistrar.register(context, sender_id);
			AppUserOperation appUserOperation=new AppUserOperation(context);
			appUserOperation.open();
			app_user_id=appUserOperation.getAppUserID();
		    appUserOperation.close();
	      }
		return app_user_id;
	}

	/**
	 * The registered flag comes from the server before the local table is opened. The row is then
	 * written with id, device id, flag and 1.
	 */
	public void set_app_user_table_data_into_local_db(int app_user_id,String device_id)
	{
		AppUserOperation appUserOperation=new AppUserOperation(context);
		int user_registered=myOfferNetworkDatabaseOperation.user_is_registered(app_user_id);
		appUserOperation.open();
		int sucess=appUserOperation.modifyRowAppUserTable(app_user_id, device_id,user_registered, 1);
		Log.i("SQLLITE Operation with app_user_table :","sucess="+sucess);
	    appUserOperation.close();
	}
}
