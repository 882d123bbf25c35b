/*
 * Supplies message lists to the screens, either from the local SQLite cache or from the server.
 * The server methods fetch a page by starting limit and copy any non-empty result into the
 * matching local table, so the local methods can later serve the same data. Personal messages need
 * an app user id. It is read from the local app_user table, and when that value is not positive it
 * is obtained from the server by GCM registration id, which also rewrites the local row.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.bratenix.welcomepiramhotel.modelNetwork.MessageNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.MessageDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.MessageDetailsOperation;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageOperation 
{
	public Context context;
	public MessageNetworkDatabaseOperation msgNetworkDatabaseOperation;
	public MessageOperation(Context context) 
	{
		super();
		this.context = context;
		msgNetworkDatabaseOperation=new MessageNetworkDatabaseOperation();
	}
	
	/**
	 * Opens a fresh helper per call and closes it before returning. startingLimit is passed
	 * through unchanged.
	 */
	public MessageDetails[] getNormalMessagesFromLocalDatabaseByStartingLimit(int startingLimit)
	{
		MessageDetailsOperation msgDetailsOperation=new MessageDetailsOperation(context);
		msgDetailsOperation.open();
		MessageDetails[] msgDetails=msgDetailsOperation.get_normal_messages_from_local_server_with_limit(startingLimit);
		msgDetailsOperation.close();
		return msgDetails;
	}
	
	public MessageDetails[] getPersonalMessagesFromLocalDatabaseByStartingLimit(int startingLimit)
	{
		MessageDetailsOperation msgDetailsOperation=new MessageDetailsOperation(context);
		msgDetailsOperation.open();
		MessageDetails[] msgDetails=msgDetailsOperation.get_personal_messages_from_local_server_with_limit(startingLimit);
		msgDetailsOperation.close();
		return msgDetails;
	}
	
	public MessageDetails[] getNormalMessagesFromServerByStartingLimit(int startingLimit)
	{
		// Returned to the caller even when empty; only a non-empty array is written locally.
		MessageDetails[] msgDetails=msgNetworkDatabaseOperation.get_all_normal_messagesByStartingLimit(startingLimit);
		Log.i("MSG",""+msgDetails);
		if(msgDetails.length>0)
		{
			MessageDetailsOperation msgDetailsOperation=new MessageDetailsOperation(context);
			msgDetailsOperation.open();
			msgDetailsOperation.insert_data_into_normal_message_local_table(msgDetails);
			msgDetailsOperation.close();
		}
		return msgDetails;

	}
	
	public MessageDetails[] getPersonalMessagesFromServerByStartingLimit(int startingLimit)
	{
		MessageDetails[] msgDetails=null;
		
		AppUserOperation appUserOperation=new AppUserOperation(context);
		appUserOperation.open();
		int app_user_id=appUserOperation.getAppUserID();
		appUserOperation.close();
		
		// A stored id above zero is used directly. Otherwise the id is resolved through GCM below,
		// and whatever that returns, even 0, is still used for the request.
		if(app_user_id>0)
		{
			msgDetails=msgNetworkDatabaseOperation.get_all_personal_messagesByStartingLimitAppUserID(app_user_id,startingLimit);
			Log.i("MSG",""+msgDetails);
		}
		else
		{
			app_user_id=get_app_user_id_using_device_id();
			msgDetails=msgNetworkDatabaseOperation.get_all_personal_messagesByStartingLimitAppUserID(app_user_id,startingLimit);
		}
		
		if(msgDetails.length>0)
		{
			MessageDetailsOperation msgDetailsOperation=new MessageDetailsOperation(context);
			msgDetailsOperation.open();
			msgDetailsOperation.insert_data_into_personal_message_local_table(msgDetails);
			msgDetailsOperation.close();
		}
		return msgDetails;


	}
	/**
	 * Returns the server's app user id for this device's GCM registration id. When the device is
	 * not yet registered, it starts registration and returns whatever id is stored locally.
	 */
	public int get_app_user_id_using_device_id()
	{
		int app_user_id=0;
	      // checkDevice and checkManifest throw if the device or manifest cannot use GCM, so they
	      // run before any registration query.
	      GCMRegistrar.checkDevice(context);
	      GCMRegistrar.checkManifest(context);
	      if (GCMRegistrar.isRegistered(context))
	      { 
	    	 String device_id=GCMRegistrar.getRegistrationId(context);
		  	 Log.i("GOT DEVICE ID FROM AppUserProfileOperationPage",device_id);
		  	 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair> ();
		  	 nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
		  	 // The registration id is sent as device_id. A positive reply is saved locally so
		  	 // later calls can read it without the network.
		  	 app_user_id=msgNetworkDatabaseOperation.stroe_device_id_into_db(nameValuePairs);
		  	 if(app_user_id>0)
	  		 {
	  			set_app_user_table_data_into_local_db(app_user_id,device_id);
	  		 }
	      } 
	      else 
	      {
	    	String sender_id="YOUR_GCM_SENDER_ID";
			// GCMRegistrar.register only starts registration asynchronously, so no id is available
			// here and the local value is returned instead.
			GCMRegistrar.register(context, sender_id);
			AppUserOperation appUserOperation=new AppUserOperation(context);
			appUserOperation.open();
			app_user_id=appUserOperation.getAppUserID();
		    appUserOperation.close();
	      }
		return app_user_id;
	}

	/**
	 * Asks the server for the registered flag before opening the local table, then writes the id,
	 * device id, flag and 1 into the app_user row.
	 */
	public void set_app_user_table_data_into_local_db(int app_user_id,String device_id)
	{
		AppUserOperation appUserOperation=new AppUserOperation(context);
		int user_registered=msgNetworkDatabaseOperation.user_is_registered(app_user_id);
		appUserOperation.open();
		int sucess=0;
		sucess=appUserOperation.modifyRowAppUserTable(app_user_id, device_id,user_registered, 1);
		Log.i("SQLLITE Operation with app_user_table :","sucess="+sucess);
	    appUserOperation.close();
	}
}
