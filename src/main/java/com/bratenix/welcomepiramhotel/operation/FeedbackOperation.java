/*
 * Handles guest feedback, public and personal lists, new entries, edits and replies, kept in step
 * between the server and the local SQLite store. Server reads cache any non-empty page in the
 * local feedback table, while local reads serve pages without the network. Writes send form pairs
 * to the server under the app user id from the local app user table, falling back to
 * get_app_user_id_using_device_id when that id is not positive, and store the record the server
 * returns. Each local helper is opened and closed inside one call.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.bratenix.welcomepiramhotel.modelNetwork.FeedbackNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AllFeedbackDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.AllFeedbackDetailsOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.FeedbackReplyingDetails;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackOperation {

		public Context context;
		/**
		 * Network helper created once in the constructor and shared by every server call here,
		 * including the device-id registration.
		 */
		public FeedbackNetworkDatabaseOperation feedbackNetworkDatabaseOperation;
		
		
		public FeedbackOperation(Context context) {
			this.context = context;
			feedbackNetworkDatabaseOperation = new FeedbackNetworkDatabaseOperation();
		}

		
		/**
		 * Public feedback needs no user id, so the local query is given only the starting limit.
		 */
		public AllFeedbackDetails[] getAllPublicFeedbacksFromLocalDatabaseByStartingLimit(int startingLimit){
			AllFeedbackDetails[] allFeedbackDetails;
			AllFeedbackDetailsOperation allFeedbackDetailsOperation =new AllFeedbackDetailsOperation(context);
			allFeedbackDetailsOperation.open();
			allFeedbackDetails = allFeedbackDetailsOperation.get_all_public_feedbacks_from_local_server_with_limit(startingLimit
					);
			allFeedbackDetailsOperation.close();
			return allFeedbackDetails;
		}
		
		/**
		 * Personal feedback is filtered by the id in the local app user table; no device-id
		 * fallback is tried here, so an id of 0 is passed to the query as it is.
		 */
		public AllFeedbackDetails[] getPersonalFeedbacksFromLocalDatabaseByStartingLimit(int startingLimit){
			
			AllFeedbackDetails[] allFeedbackDetails;
			int app_user_id;
			AppUserOperation appUserOperation = new AppUserOperation(context);
			appUserOperation.open();
			app_user_id = appUserOperation.getAppUserID();
			appUserOperation.close();
			
			AllFeedbackDetailsOperation allFeedbackDetailsOperation =new AllFeedbackDetailsOperation(context);
			allFeedbackDetailsOperation.open();
			allFeedbackDetails = allFeedbackDetailsOperation.get_personal_feedbacks_from_local_server_with_limit(startingLimit,app_user_id);
			allFeedbackDetailsOperation.close();
			return allFeedbackDetails;
		}
		
		/**
		 * Fetches a page of public feedback and caches it; public and personal pages both go
		 * through insert_data_into_feedback_related_local_table, and an empty page writes nothing.
		 */
		public AllFeedbackDetails[] getAllFeedbacksFromServerByStartingLimit(int startingLimit){
			
			AllFeedbackDetails[] allFeedbacksDetails;
						
			allFeedbacksDetails = feedbackNetworkDatabaseOperation.get_all_public_feedbacks_ByStartingLimit(startingLimit);
			Log.i("MSG", ""+allFeedbacksDetails);
			if(allFeedbacksDetails.length > 0){
				AllFeedbackDetailsOperation allFeedbackDetailsOperation = new AllFeedbackDetailsOperation(context);
				allFeedbackDetailsOperation.open();
				allFeedbackDetailsOperation.insert_data_into_feedback_related_local_table(allFeedbacksDetails);
				allFeedbackDetailsOperation.close();
			}
			
			return allFeedbacksDetails;
		}

		/**
		 * Like the public fetch but keyed by the app user id; when the local id is not positive,
		 * the device-id lookup supplies one and the fetch runs with it even if it is still not
		 * positive.
		 */
		public AllFeedbackDetails[] getPersonalFeedbacksFromServerByStartingLimit(int startingLimit){
		
			AllFeedbackDetails[] allFeedbacksDetails;
			int app_user_id;
			AppUserOperation appUserOperation = new AppUserOperation(context);
			appUserOperation.open();
			app_user_id = appUserOperation.getAppUserID();
			appUserOperation.close();
			
			if(app_user_id > 0){
				allFeedbacksDetails = feedbackNetworkDatabaseOperation.get_personal_feedbacks_ByStartingLimit(app_user_id,startingLimit);
				Log.i("MSG", ""+allFeedbacksDetails);
			}
			else{
				app_user_id = get_app_user_id_using_device_id();
				allFeedbacksDetails = feedbackNetworkDatabaseOperation.get_personal_feedbacks_ByStartingLimit(app_user_id,startingLimit);
			}
			if(allFeedbacksDetails.length > 0){
				AllFeedbackDetailsOperation allFeedbackDetailsOperation = new AllFeedbackDetailsOperation(context);
				allFeedbackDetailsOperation.open();
				allFeedbackDetailsOperation.insert_data_into_feedback_related_local_table(allFeedbacksDetails);
				allFeedbackDetailsOperation.close();
			}
			return allFeedbacksDetails;
		}
		
		/**
		 * Posts new feedback with its rating, sent as text from Float.toString, so 4.5 becomes
		 * "4.5". Returns the server's saved record, null if the server returned none, or an empty
		 * AllFeedbackDetails when no positive id can be found, in which case nothing is sent.
		 */
		public AllFeedbackDetails insert_feedback_into_database(String feedback_message,float feedback_rating_score){

			AllFeedbackDetails allFeedbackDetails = new AllFeedbackDetails();
			int app_user_id;
			
			AppUserOperation appUserOperation = new AppUserOperation(context);
			appUserOperation.open();
			app_user_id = appUserOperation.getAppUserID();
			appUserOperation.close();
			
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add( new BasicNameValuePair("feedback_message",feedback_message));
			params.add( new BasicNameValuePair("feedback_rating_score",Float.toString(feedback_rating_score)));
			
			// app_user_id is appended after the message and score, and only once a positive id is
			// known.
			if(app_user_id > 0){
				params.add( new BasicNameValuePair("app_user_id",Integer.toString(app_user_id)));
				allFeedbackDetails = feedbackNetworkDatabaseOperation.save_app_user_feedback_msg_data(params);
				if(allFeedbackDetails != null){
					AllFeedbackDetailsOperation allFeedbackDetailsOperation = new AllFeedbackDetailsOperation(context);
					allFeedbackDetailsOperation.open();
					allFeedbackDetailsOperation.insert_single_feedback_data_into_feedback_local_table(allFeedbackDetails);
					allFeedbackDetailsOperation.close();
				}
			}
			else{
				app_user_id = get_app_user_id_using_device_id();
				if(app_user_id > 0){
					params.add( new BasicNameValuePair("app_user_id",Integer.toString(app_user_id)));
					allFeedbackDetails = feedbackNetworkDatabaseOperation.save_app_user_feedback_msg_data(params);
					if(allFeedbackDetails != null){
						AllFeedbackDetailsOperation allFeedbackDetailsOperation = new AllFeedbackDetailsOperation(context);
						allFeedbackDetailsOperation.open();
						allFeedbackDetailsOperation.insert_single_feedback_data_into_feedback_local_table(allFeedbackDetails);
						allFeedbackDetailsOperation.close();
					}
				}
			}		
			return allFeedbackDetails;
		}
		
		
/**
 * Sends an edit of the feedback identified by feedback_id, with the same id resolution and return
 * rules as insert_feedback_into_database. The server's updated record is stored with the same
 * single-row local insert used for new feedback.
 */
public AllFeedbackDetails update_feedback_into_database(int feedback_id,String feedback_message,float feedback_rating_score){
			
			AllFeedbackDetails allFeedbackDetails = new AllFeedbackDetails();
			
			int app_user_id;
			
			AppUserOperation appUserOperation = new AppUserOperation(context);
			appUserOperation.open();
			app_user_id = appUserOperation.getAppUserID();
			appUserOperation.close();
			
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add( new BasicNameValuePair("feedback_id",Integer.toString(feedback_id)));
			params.add( new BasicNameValuePair("feedback_message",feedback_message));
			params.add( new BasicNameValuePair("feedback_rating_score",Float.toString(feedback_rating_score)));
			
			if(app_user_id > 0){
				params.add( new BasicNameValuePair("app_user_id",Integer.toString(app_user_id)));
				allFeedbackDetails = feedbackNetworkDatabaseOperation.update_app_user_feedback_msg_data(params);
				if(allFeedbackDetails != null){
					AllFeedbackDetailsOperation allFeedbackDetailsOperation = new AllFeedbackDetailsOperation(context);
					allFeedbackDetailsOperation.open();
					allFeedbackDetailsOperation.insert_single_feedback_data_into_feedback_local_table(allFeedbackDetails);
					allFeedbackDetailsOperation.close();
				}
			}
			else{
				// If the device-id lookup also gives 0 or less, no update is sent and the empty
				// object is returned.
				app_user_id = get_app_user_id_using_device_id();
				if(app_user_id > 0){
					params.add( new BasicNameValuePair("app_user_id",Integer.toString(app_user_id)));
					allFeedbackDetails = feedbackNetworkDatabaseOperation.update_app_user_feedback_msg_data(params);
					if(allFeedbackDetails != null){
						AllFeedbackDetailsOperation allFeedbackDetailsOperation = new AllFeedbackDetailsOperation(context);
						allFeedbackDetailsOperation.open();
						allFeedbackDetailsOperation.insert_single_feedback_data_into_feedback_local_table(allFeedbackDetails);
						allFeedbackDetailsOperation.close();
					}
				}
			}		
			return allFeedbackDetails;
		}

		/**
		 * Posts a reply to the feedback with the given id and stores the server's reply record
		 * through the reply-specific local insert. Returns the server's record, null if it
		 * returned none, or an empty FeedbackReplyingDetails when no positive id is found.
		 */
		public FeedbackReplyingDetails insert_feedback_reply_into_database(
				String feedback_reply_message, int feedback_id) {
			FeedbackReplyingDetails feedbackReplyingDetails = new FeedbackReplyingDetails();
			int app_user_id;
			AppUserOperation appUserOperation = new AppUserOperation(context);
			appUserOperation.open();
			app_user_id = appUserOperation.getAppUserID();
			appUserOperation.close();
			
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add( new BasicNameValuePair("feedback_replied_message",feedback_reply_message));
			params.add( new BasicNameValuePair("feedback_id",Integer.toString(feedback_id)));

			if(app_user_id > 0){
				params.add( new BasicNameValuePair("app_user_id",Integer.toString(app_user_id)));
				feedbackReplyingDetails = feedbackNetworkDatabaseOperation.save_app_user_feedback_reply_msg_data(params);
				if(feedbackReplyingDetails != null){
					AllFeedbackDetailsOperation allFeedbackDetailsOperation = new AllFeedbackDetailsOperation(context);
					allFeedbackDetailsOperation.open();
					allFeedbackDetailsOperation.insert_single_feedback_reply_data_into_feedback_local_table(feedbackReplyingDetails);
					allFeedbackDetailsOperation.close();
				}
			}
			else{
				app_user_id = get_app_user_id_using_device_id();
				if(app_user_id > 0){
					params.add( new BasicNameValuePair("app_user_id",Integer.toString(app_user_id)));
					feedbackReplyingDetails = feedbackNetworkDatabaseOperation.save_app_user_feedback_reply_msg_data(params);
					if(feedbackReplyingDetails != null){
						AllFeedbackDetailsOperation allFeedbackDetailsOperation = new AllFeedbackDetailsOperation(context);
						allFeedbackDetailsOperation.open();
						allFeedbackDetailsOperation.insert_single_feedback_reply_data_into_feedback_local_table(feedbackReplyingDetails);
						allFeedbackDetailsOperation.close();
					}
				}
			}		
			return feedbackReplyingDetails;		
		}
		
		/**
		 * Same GCM lookup as in ChatOperation but sent through the feedback network helper: a
		 * registered device's registration id goes to the server, and a positive returned id is
		 * saved locally. An unregistered device starts registration and falls back to the id
		 * already in the local table, which may be 0.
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
				
				app_user_id = feedbackNetworkDatabaseOperation.stroe_device_id_into_db(params);
				if(app_user_id > 0){
					set_app_user_table_data_into_local_db(app_user_id,device_id);
				}
			}
			else{
				// GCM registration completes asynchronously, so the registration id is not
				// available here and the stored local id is returned instead.
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
				AppUserOperation appUserOperation = new AppUserOperation(context);
				appUserOperation.open();
				app_user_id = appUserOperation.getAppUserID();
				appUserOperation.close();
			}
			
			return app_user_id;
		}
		
		/**
		 * Gets the registered flag from the server first, then writes id, registration id and flag
		 * into the local app user row; the write result is only logged.
		 */
		public void set_app_user_table_data_into_local_db(int app_user_id,String device_id){
			int user_registered, sucess;
			AppUserOperation appUserOperation = new AppUserOperation(context);
			user_registered = feedbackNetworkDatabaseOperation.user_is_registered(app_user_id);
			
			appUserOperation.open();
			sucess = appUserOperation.modifyRowAppUserTable(app_user_id, device_id, user_registered,1);
			Log.i("SQLLITE Operation with app_user_table :", "sucess=" + sucess);
			appUserOperation.close();
			
		}
}
