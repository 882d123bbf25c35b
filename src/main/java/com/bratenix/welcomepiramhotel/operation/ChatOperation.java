/*
 * Keeps chat messages in step between the server and the local SQLite store. Each method opens a
 * local helper, uses it and closes it before returning, so no database handle outlives a call.
 * Server reads and writes are keyed by the app user id held in the local app user table. When that
 * id is not positive, get_app_user_id_using_device_id asks the server for one from the GCM
 * registration id and saves it locally through set_app_user_table_data_into_local_db. Messages the
 * server returns are copied into the local chat table, and the local read serves them without the
 * network.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.bratenix.welcomepiramhotel.modelNetwork.ChatNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.ChatDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.ChatDetailsOperation;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChatOperation {

	public Context context;
	
	/**
	 * Network helper created once in the constructor and shared by every server call in this
	 * class, including the device-id lookup.
	 */
	public ChatNetworkDatabaseOperation chatNetworkDatabaseOperation;
	
	public ChatOperation(Context context){
		this.context = context;
		chatNetworkDatabaseOperation = new ChatNetworkDatabaseOperation();
	}
	
	/**
	 * Fetches a page of messages from the server for the current app user and caches what comes
	 * back in the local chat table. The id is read from the local app user table first; when it is
	 * 0 or less, the device-id lookup supplies one, and the fetch still runs with that id even if
	 * it is not positive.
	 */
	public ChatDetails[] getChatMessagesFromServerByStartingLimit(int startingLimit){
		ChatDetails[] chatDetails ;
		int app_user_id;
		
		AppUserOperation appUserOperation = new AppUserOperation(context);
		appUserOperation.open();
		app_user_id = appUserOperation.getAppUserID();
		appUserOperation.close();
		Log.i("app_user_id"+app_user_id, ""+app_user_id);
		
		if(app_user_id > 0){
					chatDetails = chatNetworkDatabaseOperation.get_all_chat_messagesByStartingLimitAppUserID(app_user_id,startingLimit);
					Log.i("MSG", ""+chatDetails);
		}
		else{
			app_user_id = get_app_user_id_using_device_id();
			chatDetails = chatNetworkDatabaseOperation.
					get_all_chat_messagesByStartingLimitAppUserID(app_user_id,startingLimit);
		}
		// Only a non-empty page is written locally, so an empty result leaves the local table as
		// it was.
		if(chatDetails.length > 0){
			ChatDetailsOperation chatDetailsOperation = new ChatDetailsOperation(context);
			chatDetailsOperation.open();
			chatDetailsOperation.insert_data_into_chat_local_table(chatDetails);
			chatDetailsOperation.close();
		}
		return chatDetails;
	}
	
	/**
	 * Reads a page straight from the local chat table with no network access.
	 */
	public ChatDetails[] getChatMessagesFrom_Local_database_ByStartingLimit(int startingLimit){
		
		ChatDetailsOperation chatDetailsOperation = new ChatDetailsOperation(context);
		chatDetailsOperation.open();
		ChatDetails[] chatDetails = chatDetailsOperation.get_chat_messages_from_local_server_with_limit(startingLimit);
		chatDetailsOperation.close();
		
		return chatDetails;
	}
	
	/**
	 * Sends one message to the server under the current app user id and stores the server's saved
	 * copy in the local table. Returns that copy, null if the server gave none, or an empty
	 * ChatDetails when no positive id can be found, in which case nothing is sent.
	 */
	public ChatDetails insert_chatText_into_database(String chat_message){

		ChatDetails chatDetails = new ChatDetails();
		int app_user_id;
		
		AppUserOperation appUserOperation = new AppUserOperation(context);
		appUserOperation.open();
		app_user_id = appUserOperation.getAppUserID();
		appUserOperation.close();
		
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add( new BasicNameValuePair("chat_message",chat_message));
		
		// The app_user_id pair is added only once a positive id is known, so the request carries
		// the message first and the id second.
		if(app_user_id > 0){
			params.add( new BasicNameValuePair("app_user_id",Integer.toString(app_user_id)));
			chatDetails = chatNetworkDatabaseOperation.save_app_user_chat_msg_data(params);
			if(chatDetails != null){
				Log.i("OPeration chat"+chatDetails.chatId, ""+chatDetails.chatMessage);
				ChatDetailsOperation chatDetailsOperation = new ChatDetailsOperation(context);
				chatDetailsOperation.open();
				chatDetailsOperation.insert_single_chat_data_into_chat_local_table(chatDetails);
				chatDetailsOperation.close();
			}
		}
		else{
			// Falls back to the device-id lookup; if that also yields 0 or less, no request is
			// made and the empty object is returned.
			app_user_id = get_app_user_id_using_device_id();
			if(app_user_id > 0){
				params.add( new BasicNameValuePair("app_user_id",Integer.toString(app_user_id)));
				chatDetails = chatNetworkDatabaseOperation.save_app_user_chat_msg_data(params);
				if(chatDetails != null){
					Log.i("OPeration chat"+chatDetails.chatId, ""+chatDetails.chatMessage);
					ChatDetailsOperation chatDetailsOperation = new ChatDetailsOperation(context);
					chatDetailsOperation.open();
					chatDetailsOperation.insert_single_chat_data_into_chat_local_table(chatDetails);
					chatDetailsOperation.close();
				}
			}
		}		
		return chatDetails;
	}
		
	/**
	 * Resolves an app user id from the GCM registration. checkDevice and checkManifest run first
	 * and throw if the device or manifest cannot use GCM. A registered device sends its
	 * registration id to the server, and a positive id from the server is saved locally. An
	 * unregistered device starts registration and returns whatever id the local table already
	 * holds, which may be 0.
	 */
	public int get_app_user_id_using_device_id(){
		int app_user_id = 0 ;
		
		GCMRegistrar.checkDevice(context);

		GCMRegistrar.checkManifest(context);
		
		if (GCMRegistrar.isRegistered(context)) {
			String device_id;
			device_id = GCMRegistrar.getRegistrationId(context);
			Log.i("GOT DEVICE ID FROM AppUserProfileOperationPage", device_id);
			
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add( new BasicNameValuePair("device_id",device_id));
			
			app_user_id = chatNetworkDatabaseOperation.stroe_device_id_into_db(params);
			if(app_user_id > 0){
				set_app_user_table_data_into_local_db(app_user_id,device_id);
			}
		}
		else{
			// GCM registration completes asynchronously, so no registration id is available in
			// this call and the local id is read instead.
			GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			AppUserOperation appUserOperation = new AppUserOperation(context);
			appUserOperation.open();
			app_user_id = appUserOperation.getAppUserID();
			appUserOperation.close();
		}
		
		return app_user_id;
	}
	
	/**
	 * Asks the server whether the user is registered before opening the local table, then writes
	 * the id, registration id and that flag into the local app user row; the write result is only
	 * logged.
	 */
	public void set_app_user_table_data_into_local_db(int app_user_id,String device_id){
		int user_registered, sucess;
		AppUserOperation appUserOperation = new AppUserOperation(context);
		user_registered = chatNetworkDatabaseOperation.user_is_registered(app_user_id);
		
		appUserOperation.open();
		sucess = appUserOperation.modifyRowAppUserTable(app_user_id, device_id, user_registered,1);
		Log.i("SQLLITE Operation with app_user_table :", "sucess=" + sucess);
		appUserOperation.close();
		
	}
	

}
