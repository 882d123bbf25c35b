/*
 * Receives push registration and message callbacks from the GCM base service and turns them into
 * local data updates, screen launches and notifications. On registration it records the device
 * with the server, stores the resulting user id and registration state locally, and opens either
 * the registration screen or the home screen. On each message it reads push_type and operation
 * flags from the string extras. It hands the intent to the matching PushData helper to store or
 * delete the record, and builds a tap target that shows that record. When show is set it posts a
 * notification and briefly wakes the screen; chat messages skip the notification while the chat
 * screen is in front and are broadcast locally instead.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.bratenix.welcomepiramhotel.modelSqlLite.ChatDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.EventsDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.MessageDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.MyOfferDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.NewArrivalProductDetails;
import com.bratenix.welcomepiramhotel.operation.MainActivityOperation;
import com.bratenix.welcomepiramhotel.pushdata.PushDataChat;
import com.bratenix.welcomepiramhotel.pushdata.PushDataEvents;
import com.bratenix.welcomepiramhotel.pushdata.PushDataMessageNormal;
import com.bratenix.welcomepiramhotel.pushdata.PushDataMessagePrivate;
import com.bratenix.welcomepiramhotel.pushdata.PushDataNewArrival;
import com.bratenix.welcomepiramhotel.pushdata.PushDataOfferNormal;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi") 
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Sender id = Project ID
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 

	InputStream is=null;
	int code;
	String result=null;
	String line=null;

	/**
	 * The base class receives the sender id, so registration is requested for that sender.
	 */
	public GCMIntentService() { 

		super(SENDER_ID); 
	}

	@Override 
	protected void onRegistered(Context context, String registrationId) { 

		Log.i("TOBIN:GCMINTENTSERVICE", "onRegistered: registrationId=" + registrationId); 
		int app_user_id,user_registered;
		MainActivityOperation mainActivityOperation;
		mainActivityOperation=new MainActivityOperation(context);
		
		// A positive id means the server knows this device; zero or less skips the local update
		// and goes straight to Home.
		app_user_id=mainActivityOperation.device_id_checking_storing_into_server_database(registrationId);
		
		if(app_user_id>0){
			
			user_registered=mainActivityOperation.app_user_is_registerd(app_user_id);
			
			if(user_registered==0){
				Log.i("USER IS NOT REGISTERED :", "USER IS NOT REGISTERED");
				
				// The local app-user row is written in both branches, so later screens can read
				// the id, the registration flag and the registration id.
				mainActivityOperation.sqllite_modify_data_app_user_table(app_user_id,user_registered,registrationId);
				
				// Send the user to the AppUserRegistration activity
				Intent i2 = new Intent(context, AppUserRegistration.class);
				// A service has no activity task of its own, so NEW_TASK is required to start an
				// activity from it.
				i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i2);
				
				
			}else{	
				Log.i("USER IS REGISTERED :", "USER IS ALREADY REGISTERED");
				
				mainActivityOperation.sqllite_modify_data_app_user_table(app_user_id,user_registered,registrationId);
				
				// Only a return of 1 from the server lookup copies the user details into the local
				// table; any other value leaves that table unchanged and just logs.
				if(mainActivityOperation.get_app_user_details_from_database_server(app_user_id)==1){
					mainActivityOperation.sqlLite_modify_appUserDetailsTable();
				}else{
					Log.i("AppUserDetails Table data not found :", "AppUserDetails Table data not found");
				}
				
				// Send the user to the Home activity
				Intent i2 = new Intent(context, Home.class);
				i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				startActivity(i2);
				
				
				
			}
			

		}else{
			
			// Send the user to the Home activity
			Intent i1 = new Intent(context, Home.class);
			i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i1);
			

		}


	}

	@Override 
	protected void onUnregistered(Context context, String registrationId) { 

		Log.i("TOBIN:GCMINTENTSERVICE", "onUnregistered: registrationId=" + registrationId); 
	}
	// MESSAGE TYPE-1 WHICH IS EVENTS //
	// MESSAGE TYPE-2 WHICH IS MESSAGE // 
	// MESSAGE TYPE-3 WHICH IS NEW PRODUCTS//
	// MESSAGE TYPE-4 WHICH IS NEW OFFERS //
	// MESSAGE TYPE-5 WHICH IS CHAT //
	@Override 
	@SuppressLint("NewApi") 
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onMessage(Context context, Intent data) { 

		Intent intent=null;
		// show stays 0 for delete operations and for unmatched cases; intent then remains null and
		// no notification is built.
		int show=0;
		String push_msg_title,push_name="";
		push_msg_title=getString(R.string.app_name);

		// Every extra arrives as a string, so each code is parsed to an int before it is compared
		// with the AllConstant values.
		int push_type=Integer.parseInt(data.getStringExtra("push_type"));

		if(push_type==AllConstant.PUSH_TYPE_EVENT){

			// Operation 3 deletes the stored event and shows nothing; any other operation stores
			// the event and prepares a notification that opens SingleEventsDetails.
			if(Integer.parseInt(data.getStringExtra("push_operation"))==3){

				PushDataEvents pushDataEvents=new PushDataEvents(this);
				pushDataEvents.delete_event_data(data);
				show=0;				

			}else{

				push_name=getResources().getString(R.string.push_event_name);
				PushDataEvents pushDataEvents=new PushDataEvents(this);
				EventsDetails eventDetails=pushDataEvents.set_and_get_push_events_data(data);

				intent = new Intent(GCMIntentService.this, SingleEventsDetails.class);
				intent.putExtra("singleEventsDetails", eventDetails);
				// CLEAR_TOP brings an existing SingleEventsDetails instance forward and closes the
				// activities above it, instead of stacking another copy.
				intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				show=1;

			}

		}else if(push_type==AllConstant.PUSH_TYPE_MESSAGE){

			// A push_message_normal value of 1 takes the normal message path; any other value is
			// treated as a private message with its own screen.
			if((Integer.parseInt(data.getStringExtra("push_message_normal")))==1){

				push_name=getResources().getString(R.string.push_message_name);
				PushDataMessageNormal pushDataMessageNormal=new PushDataMessageNormal(this);
				MessageDetails msgDetails=pushDataMessageNormal.set_and_get_push_normal_message_data(data);

				intent = new Intent(GCMIntentService.this, SingleMessageDetails.class);
				intent.putExtra("singleMessageDetails", msgDetails);
				intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				show=1;

			}else{

				push_name=getResources().getString(R.string.push_message_name);
				PushDataMessagePrivate pushDataMessagePrivate=new PushDataMessagePrivate(this);
				MessageDetails msgDetails=pushDataMessagePrivate.set_and_get_push_private_message_data(data);

				intent = new Intent(GCMIntentService.this, SinglePrivateMessageDetails.class);
				intent.putExtra("singleMessageDetails", msgDetails);
				intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				show=1;
			}

		} else if(push_type==AllConstant.PUSH_TYPE_NEW_ARRIVAL){

			if(Integer.parseInt(data.getStringExtra("push_operation"))==3){

				PushDataNewArrival pushDataNew=new PushDataNewArrival(this);
				pushDataNew.delete_new_arrival_data(data);
				show=0;

			}else{
				push_name=getResources().getString(R.string.push_new_arrival_name);
				PushDataNewArrival pushDataNew=new PushDataNewArrival(this);
				NewArrivalProductDetails newArrivalProductDetails=pushDataNew.set_and_get_push_newArrival_data(data);

				intent = new Intent(GCMIntentService.this, NewArrivalDetails.class);
				intent.putExtra("newArrivalProductDetails", newArrivalProductDetails);
				intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				show=1;
			}

		}else if(push_type==AllConstant.PUSH_TYPE_OFFER){

			// Normal and group offers are both stored and shown through the same helper and
			// screen, but only for operation 1, while operation 3 deletes. Other combinations,
			// such as operation 2, fall through with show at 0. push_offer_group is parsed only
			// when the first test fails.
			if((Integer.parseInt(data.getStringExtra("push_offer_normal")))==1 && Integer.parseInt(data.getStringExtra("push_operation"))==1){

				push_name=getResources().getString(R.string.push_offer_name);
				PushDataOfferNormal pushDataOfferNormal=new PushDataOfferNormal(this);
				MyOfferDetails offerDetails=pushDataOfferNormal.set_and_get_push_offer_data(data);

				intent = new Intent(GCMIntentService.this, MyOfferSingle.class);
				intent.putExtra("singleOfferDetails", offerDetails);
				intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				show=1;

			}else if((Integer.parseInt(data.getStringExtra("push_offer_group")))==1 && Integer.parseInt(data.getStringExtra("push_operation"))==1){

				push_name=getResources().getString(R.string.push_offer_name);
				PushDataOfferNormal pushDataOfferNormal=new PushDataOfferNormal(this);
				MyOfferDetails offerDetails=pushDataOfferNormal.set_and_get_push_offer_data(data);

				intent = new Intent(GCMIntentService.this, MyOfferSingle.class);
				intent.putExtra("singleOfferDetails", offerDetails);
				intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				show=1;

			}else if(Integer.parseInt(data.getStringExtra("push_operation"))==3){
				PushDataOfferNormal pushDataOfferNormal=new PushDataOfferNormal(this);
				pushDataOfferNormal.delete_offer_data(data);
				show=0;		
			}

		}else if(push_type==AllConstant.PUSH_TYPE_CHAT){

			push_name=getResources().getString(R.string.push_chat_name);
			PushDataChat pushDataChat=new PushDataChat(this);
			// The chat record is stored before the foreground check, so it is saved whether or not
			// a notification follows.
			ChatDetails chatDetails=pushDataChat.set_and_get_push_chat_data(data);

			intent = new Intent(GCMIntentService.this, Chat.class);
			intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Asking for one task returns the foreground task, whose top activity tells whether
            // the chat screen is visible.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            Log.i(" Class Name", componentInfo.getClassName());
            // With the chat screen in front, the stored details go out as a local my-event
            // broadcast instead of a notification.
            if(componentInfo.getClassName().equalsIgnoreCase("com.bratenix.welcomepiramhotel.Chat"))//Chat screen is there no notification will be shown and irrespective to events
            {
            	show=0;
            	
 
    			// sends the broadcast using the LocalBroadcastManager
    			Intent intent1 = new Intent("my-event");
    			intent1.putExtra("message", chatDetails);
    			LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
    			
            }else{
            	show=1;
            }

		}

		if(show==1){

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
			// extras, so the notification always opens the latest record.
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.ic_launcher) 
			.setWhen(System.currentTimeMillis()) 
			.setContentTitle(push_msg_title)
			.setContentText(push_name) 
			.setContentIntent(pIntent)
			.getNotification();
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification id is the fixed app_name resource id, so each new push replaces the
			// previous notification rather than adding another.
			myNotificationManager.notify(R.string.app_name, notification);

			PowerManager pm = (PowerManager)context.getSystemService (Context.POWER_SERVICE);
		    // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, so the new
		    // notification is visible on a sleeping device.
		    final PowerManager.WakeLock mWakelock = pm.newWakeLock (PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
		    mWakelock.acquire();

		    // Timer before putting Android device to sleep mode.
		    final Timer timer = new Timer();
		    TimerTask task = new TimerTask() {
		    public void run() {
		     mWakelock.release();
		     timer.cancel();
		    }
		    };
		    // After 5000 ms the task releases the wake lock and cancels the timer, which ends the
		    // timer's background thread.
		    timer.schedule(task, 5000);

		}

	}

	@Override 
	protected void onError(Context context, String errorId) { 

		// Errors are only logged; no retry or message to the user follows.
		Log.e("Tobin Error", "onError: errorId=" + errorId); 
	}



}
