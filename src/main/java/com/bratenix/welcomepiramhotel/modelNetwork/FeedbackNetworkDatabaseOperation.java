/*
 * Fetches feedback data from the server through the inherited network helpers and turns the JSON
 * replies into AllFeedbackDetails and FeedbackReplyingDetails objects. The two list methods build
 * a URL with a paging start value, and a user id for the personal list. They parse a JSON array in
 * which each element carries one feedback's fields plus at most one reply, and fold rows that
 * share a feedback_id into one feedback holding its replies in arrival order. The three save and
 * update methods post name-value pairs and map one JSON object back only when its sucess flag is
 * 1. Each method sends its request before reading the inherited result field, and parse failures
 * are logged and turned into empty results rather than thrown.
 */
package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.modelSqlLite.AllFeedbackDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.FeedbackReplyingDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the inherited db_data_through_url and db_data_through_url_prameter calls and on the
 * shared result and json_data fields, which each request on this instance overwrites.
 */
public class FeedbackNetworkDatabaseOperation extends NetworkDatabaseOperation {

	/**
	 * Returns the public feedbacks for one page starting at StartingLimit, each with the replies
	 * found in the same response; returns an empty array if the response cannot be parsed or a row
	 * lacks a field read without a null check.
	 */
	public AllFeedbackDetails[] get_all_public_feedbacks_ByStartingLimit(int StartingLimit){

		AllFeedbackDetails allFeedbackDetails[]; 
		// The start value is appended as the last path segment, e.g. a start of 20 appends "/20";
		// result is read right after this call, so the request must come first.
		super.db_data_through_url(AllConstant.BASE_URL+AllConstant.GET_ALL_FEEDBACKS+"/"+StartingLimit);

		try {

			JSONArray jArray = new JSONArray(result);
			// Fixed room for ten distinct feedbacks; k counts the filled slots and the copy after
			// the loop trims the array to that length.
			allFeedbackDetails  = new AllFeedbackDetails[10];//Take Maximum and Reduce Later
			int j,k=0,index;
			//For Extracting Details of Replies with Feedback at the same time
			Integer feedback_id_array[] = new Integer[jArray.length()];
			// feedback_id_array maps each slot k to its feedback id, and this array keeps, per
			// slot, the index of the last reply written; both are sized by the row count, the most
			// distinct ids the response can hold.
			int  feedbackReplyingDetailsIndex[] = new int[jArray.length()];
			for(j=0;j<jArray.length();j++){
				JSONObject json_data = jArray.getJSONObject(j);
				// Rows without a feedback_id are skipped entirely.
				if(!json_data.isNull("feedback_id")){
					int reference_feedback_id=json_data.getInt("feedback_id");
					// A seen id means this row carries one more reply for an existing feedback;
					// unfilled slots hold null, which never equals the boxed id.
					if(Arrays.asList(feedback_id_array).contains(reference_feedback_id)){

						index=Arrays.asList(feedback_id_array).indexOf(reference_feedback_id);
						// Worked example: three rows for feedback 7 with total_replying_msg 3; the
						// first row fills reply slot 0, and the next two move this counter to 1
						// and then 2.
						feedbackReplyingDetailsIndex[index] = feedbackReplyingDetailsIndex[index]+1;
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]] = new FeedbackReplyingDetails();
		                
		               	// feedback_reply_id and ref_feedback_reply_feedback_id are read without
		               	// null checks, so a null there throws and the whole call returns the empty
		               	// array; the other reply fields default to 0 or null.
		               	allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_reply_id = json_data.getInt("feedback_reply_id");
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].ref_feedback_reply_feedback_id = json_data.getInt("ref_feedback_reply_feedback_id");
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_message = json_data.isNull("feedback_replied_message") ? null : json_data.getString("feedback_replied_message");
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_message_user_id = json_data.isNull("feedback_replied_message_user_id") ? 0 : json_data.getInt("feedback_replied_message_user_id");
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_message_app_user_id = json_data.isNull("feedback_replied_message_app_user_id") ? 0 :json_data.getInt("feedback_replied_message_app_user_id");
						allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_from_app_user = json_data.isNull("feedback_replied_from_app_user") ? 0 : json_data.getInt("feedback_replied_from_app_user");
						allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_from_admin = json_data.isNull("feedback_replied_from_admin") ? 0 :json_data.getInt("feedback_replied_from_admin");
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_message_date_time = json_data.isNull("feedback_replied_message_date_time") ? null : json_data.getString("feedback_replied_message_date_time");
						
					}else{
						// A new id takes the next free slot k, and the same k indexes
						// feedback_id_array, allFeedbackDetails and feedbackReplyingDetailsIndex,
						// so indexOf on the id later finds this feedback.
						feedback_id_array[k] = reference_feedback_id;
	
						allFeedbackDetails[k] = new AllFeedbackDetails();
						 allFeedbackDetails[k].feedback_id = reference_feedback_id;
						 allFeedbackDetails[k].ref_feedback_app_user_id = json_data.isNull("ref_feedback_app_user_id") ? null :json_data.getInt("ref_feedback_app_user_id");
						 // Scores arrive as strings and are parsed as floats; a JSON null becomes
						 // 0, while a non-numeric string throws and empties the result.
						 allFeedbackDetails[k].feedback_rating_score = Float.valueOf(json_data.isNull("feedback_rating_score") ? "0" : json_data.getString("feedback_rating_score"));
						 allFeedbackDetails[k].feedback_message = json_data.isNull("feedback_message") ? null :json_data.getString("feedback_message");
						 allFeedbackDetails[k].feedback_giving_date_time = json_data.isNull("feedback_giving_date_time") ? null :json_data.getString("feedback_giving_date_time");
						 allFeedbackDetails[k].feedback_is_public = json_data.isNull("feedback_is_public") ? 0 : json_data.getInt("feedback_is_public");
						 allFeedbackDetails[k].total_avg_ratings = Float.valueOf(json_data.isNull("total_avg_ratings") ? "0" : json_data.getString("total_avg_ratings"));
						 // total_replying_msg sizes the reply array, so it has to match the number
						 // of rows carrying this feedback_id for later rows to fit.
						 allFeedbackDetails[k].total_replying_msg =  json_data.isNull("total_replying_msg") ? 0 : json_data.getInt("total_replying_msg");
						 // With no replies the reply array stays unset and this row's reply fields
						 // are not read.
						 if(allFeedbackDetails[k].total_replying_msg>0){
								allFeedbackDetails[k].feedbackReplyingDetails = new FeedbackReplyingDetails[allFeedbackDetails[k].total_replying_msg];
		
									// The first row of a feedback also carries its first reply, so
									// reply slot 0 is filled here.
									feedbackReplyingDetailsIndex[k] = 0;
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]] = new FeedbackReplyingDetails();
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_reply_id = json_data.getInt("feedback_reply_id");
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].ref_feedback_reply_feedback_id = json_data.getInt("ref_feedback_reply_feedback_id");
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_message = json_data.isNull("feedback_replied_message") ? null : json_data.getString("feedback_replied_message");
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_message_user_id = json_data.isNull("feedback_replied_message_user_id") ? 0 : json_data.getInt("feedback_replied_message_user_id");
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_message_app_user_id = json_data.isNull("feedback_replied_message_app_user_id") ? 0 :json_data.getInt("feedback_replied_message_app_user_id");
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_from_app_user = json_data.isNull("feedback_replied_from_app_user") ? 0 : json_data.getInt("feedback_replied_from_app_user");
									allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_from_admin = json_data.isNull("feedback_replied_from_admin") ? 0 :json_data.getInt("feedback_replied_from_admin");
								allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_message_date_time = json_data.isNull("feedback_replied_message_date_time") ? null : json_data.getString("feedback_replied_message_date_time");
							}

						k++;
					}
					
				}

			}
			
			// Copies the k filled slots into an exactly sized array; for three distinct ids the
			// caller gets length 3, not 10.
			AllFeedbackDetails feedbackArr[] = new AllFeedbackDetails[k];
			for(int i=0;i<k;i++){
				feedbackArr[i] = allFeedbackDetails[i];
			}
			allFeedbackDetails = feedbackArr;
			
			
		} catch(Exception e) {
			// Logs the exception and the raw response at verbose level; the empty array lets
			// callers loop without a null check.
			Log.v("AllFeedbackDetails Table Error",e+" "+result+e);
			allFeedbackDetails = new AllFeedbackDetails[0];//Empty array

		}


		return allFeedbackDetails;

	}
	/**
	 * Same parsing as the public list but for one user's feedbacks; the URL adds app_user_id
	 * before the start value, e.g. user 5 at start 0 appends "/5/0".
	 */
	public AllFeedbackDetails[] get_personal_feedbacks_ByStartingLimit(int app_user_id,int StartingLimit){

		AllFeedbackDetails allFeedbackDetails[]; 
		super.db_data_through_url(AllConstant.BASE_URL+AllConstant.GET_PERSONAL_FEEDBACKS+"/"+app_user_id+"/"+StartingLimit);

		try {

			JSONArray jArray = new JSONArray(result);
			// Same ten-slot capacity and trimming as the public list.
			allFeedbackDetails  = new AllFeedbackDetails[10];//Take Maximum and Reduce Later
			int j,k=0,index;
			//For Extracting Details of Replies with Feedback at the same time
			Integer feedback_id_array[] = new Integer[jArray.length()];
			int  feedbackReplyingDetailsIndex[] = new int[jArray.length()];
			for(j=0;j<jArray.length();j++){
				JSONObject json_data = jArray.getJSONObject(j);
				if(!json_data.isNull("feedback_id")){
					int reference_feedback_id=json_data.getInt("feedback_id");
					if(Arrays.asList(feedback_id_array).contains(reference_feedback_id)){

						index=Arrays.asList(feedback_id_array).indexOf(reference_feedback_id);
						feedbackReplyingDetailsIndex[index] = feedbackReplyingDetailsIndex[index]+1;
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]] = new FeedbackReplyingDetails();
		                
		               	allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_reply_id = json_data.getInt("feedback_reply_id");
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].ref_feedback_reply_feedback_id = json_data.getInt("ref_feedback_reply_feedback_id");
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_message = json_data.isNull("feedback_replied_message") ? null : json_data.getString("feedback_replied_message");
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_message_user_id = json_data.isNull("feedback_replied_message_user_id") ? 0 : json_data.getInt("feedback_replied_message_user_id");
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_message_app_user_id = json_data.isNull("feedback_replied_message_app_user_id") ? 0 :json_data.getInt("feedback_replied_message_app_user_id");
						allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_from_app_user = json_data.isNull("feedback_replied_from_app_user") ? 0 : json_data.getInt("feedback_replied_from_app_user");
						allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_from_admin = json_data.isNull("feedback_replied_from_admin") ? 0 :json_data.getInt("feedback_replied_from_admin");
		                allFeedbackDetails[index].feedbackReplyingDetails[feedbackReplyingDetailsIndex[index]].feedback_replied_message_date_time = json_data.isNull("feedback_replied_message_date_time") ? null : json_data.getString("feedback_replied_message_date_time");
						
					}else{
						feedback_id_array[k] = reference_feedback_id;
	
						allFeedbackDetails[k] = new AllFeedbackDetails();
						 allFeedbackDetails[k].feedback_id = reference_feedback_id;
						 allFeedbackDetails[k].ref_feedback_app_user_id = json_data.isNull("ref_feedback_app_user_id") ? null :json_data.getInt("ref_feedback_app_user_id");
						 allFeedbackDetails[k].feedback_rating_score = Float.valueOf(json_data.isNull("feedback_rating_score") ? "0" : json_data.getString("feedback_rating_score"));
						 allFeedbackDetails[k].feedback_message = json_data.isNull("feedback_message") ? null :json_data.getString("feedback_message");
						 allFeedbackDetails[k].feedback_giving_date_time = json_data.isNull("feedback_giving_date_time") ? null :json_data.getString("feedback_giving_date_time");
						 allFeedbackDetails[k].feedback_is_public = json_data.isNull("feedback_is_public") ? 0 : json_data.getInt("feedback_is_public");
						 allFeedbackDetails[k].total_avg_ratings = Float.valueOf(json_data.isNull("total_avg_ratings") ? "0" : json_data.getString("total_avg_ratings"));
						 allFeedbackDetails[k].total_replying_msg =  json_data.isNull("total_replying_msg") ? 0 : json_data.getInt("total_replying_msg");
						 if(allFeedbackDetails[k].total_replying_msg>0){
								allFeedbackDetails[k].feedbackReplyingDetails = new FeedbackReplyingDetails[allFeedbackDetails[k].total_replying_msg];
		
									feedbackReplyingDetailsIndex[k] = 0;
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]] = new FeedbackReplyingDetails();
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_reply_id = json_data.getInt("feedback_reply_id");
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].ref_feedback_reply_feedback_id = json_data.getInt("ref_feedback_reply_feedback_id");
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_message = json_data.isNull("feedback_replied_message") ? null : json_data.getString("feedback_replied_message");
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_message_user_id = json_data.isNull("feedback_replied_message_user_id") ? 0 : json_data.getInt("feedback_replied_message_user_id");
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_message_app_user_id = json_data.isNull("feedback_replied_message_app_user_id") ? 0 :json_data.getInt("feedback_replied_message_app_user_id");
				                	allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_from_app_user = json_data.isNull("feedback_replied_from_app_user") ? 0 : json_data.getInt("feedback_replied_from_app_user");
									allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_from_admin = json_data.isNull("feedback_replied_from_admin") ? 0 :json_data.getInt("feedback_replied_from_admin");
								allFeedbackDetails[k].feedbackReplyingDetails[feedbackReplyingDetailsIndex[k]].feedback_replied_message_date_time = json_data.isNull("feedback_replied_message_date_time") ? null : json_data.getString("feedback_replied_message_date_time");
							}

						k++;
					}
					
				}

			}
			
			AllFeedbackDetails feedbackArr[] = new AllFeedbackDetails[k];
			for(int i=0;i<k;i++){
				feedbackArr[i] = allFeedbackDetails[i];
			}
			allFeedbackDetails = feedbackArr;
			
			
		} catch(Exception e) {
			Log.v("AllFeedbackDetails Table Error",e+" "+result+e);
			allFeedbackDetails = new AllFeedbackDetails[0];//Empty array

		}


		return allFeedbackDetails;

	}

				
/**
 * Posts the given pairs to SAVE_APP_USER_FEEDBACK and returns the feedback as the server echoes it
 * back; if sucess is not 1, feedback_id is null, or parsing fails, the fresh object comes back
 * with its fields unset, so callers can check feedback_id.
 */
public  AllFeedbackDetails save_app_user_feedback_msg_data(ArrayList<NameValuePair> nameValuePairs){
		
		AllFeedbackDetails allFeedbackDetails;
		super.db_data_through_url_prameter(AllConstant.BASE_URL+AllConstant.SAVE_APP_USER_FEEDBACK,nameValuePairs);
		// Logs the raw response under the CHAT tag before parsing.
		Log.i("CHAT",""+result);
		// Created before the try so that fields already copied stay set if a later field throws.
		allFeedbackDetails  = new AllFeedbackDetails();
		try{
			json_data = new JSONObject(result);	
			if(json_data.getInt("sucess") ==1){
				if(!json_data.isNull("feedback_id")){

					allFeedbackDetails.feedback_id = json_data.getInt("feedback_id");
		            // Unlike the list methods, ref_feedback_app_user_id and feedback_rating_score
		            // are read without null checks, so a null in either throws after feedback_id
		            // is already set.
		            allFeedbackDetails.ref_feedback_app_user_id = json_data.getInt("ref_feedback_app_user_id");
		            allFeedbackDetails.feedback_rating_score = Float.valueOf(json_data.getString("feedback_rating_score"));
		            allFeedbackDetails.feedback_message = json_data.isNull("feedback_message") ? null : json_data.getString("feedback_message");
		            // A missing date becomes an empty string here, not null as in the list
		            // methods.
		            allFeedbackDetails.feedback_giving_date_time = json_data.isNull("feedback_giving_date_time") ? "" : json_data.getString("feedback_giving_date_time");
					allFeedbackDetails.feedback_is_public = json_data.isNull("feedback_is_public") ? 0 : json_data.getInt("feedback_is_public");
					
				}
			}
			
	    }catch(Exception e){

	    	Log.v("ERROR:AllFeedbackDetails save_app_user_feedback_msg_data(ArrayList<NameValuePair> nameValuePairs)",result+""+json_data+" "+e);
	    }
		return allFeedbackDetails;


	}
/**
 * Same mapping as the save method, against UPDATE_APP_USER_FEEDBACK, so the server reply is
 * expected in the same shape.
 */
public  AllFeedbackDetails update_app_user_feedback_msg_data(ArrayList<NameValuePair> nameValuePairs){
	
	AllFeedbackDetails allFeedbackDetails;
	super.db_data_through_url_prameter(AllConstant.BASE_URL+AllConstant.UPDATE_APP_USER_FEEDBACK,nameValuePairs);
	Log.i("CHAT",""+result);
	allFeedbackDetails  = new AllFeedbackDetails();
	try{
		json_data = new JSONObject(result);	
		if(json_data.getInt("sucess") ==1){
			if(!json_data.isNull("feedback_id")){

				allFeedbackDetails.feedback_id = json_data.getInt("feedback_id");
	            allFeedbackDetails.ref_feedback_app_user_id = json_data.getInt("ref_feedback_app_user_id");
	            allFeedbackDetails.feedback_rating_score = Float.valueOf(json_data.getString("feedback_rating_score"));
	            allFeedbackDetails.feedback_message = json_data.isNull("feedback_message") ? null : json_data.getString("feedback_message");
	            allFeedbackDetails.feedback_giving_date_time = json_data.isNull("feedback_giving_date_time") ? "" : json_data.getString("feedback_giving_date_time");
				allFeedbackDetails.feedback_is_public = json_data.isNull("feedback_is_public") ? 0 : json_data.getInt("feedback_is_public");
				
			}
		}
		
    }catch(Exception e){

    	Log.v("ERROR:AllFeedbackDetails save_app_user_feedback_msg_data(ArrayList<NameValuePair> nameValuePairs)",result+""+json_data+" "+e);
    }
	return allFeedbackDetails;


}
/**
 * Posts a reply to SAVE_APP_USER_FEEDBACK_REPLY and maps the reply the server echoes back; the
 * returned object stays unfilled unless sucess is 1 and feedback_reply_id is present.
 */
public FeedbackReplyingDetails save_app_user_feedback_reply_msg_data(ArrayList<NameValuePair> nameValuePairs){
	
	FeedbackReplyingDetails feedbackReplyingDetails;
	super.db_data_through_url_prameter(AllConstant.BASE_URL+AllConstant.SAVE_APP_USER_FEEDBACK_REPLY,nameValuePairs);
	Log.i("CHAT",""+result);

	feedbackReplyingDetails  = new FeedbackReplyingDetails();
	
	try{
		json_data = new JSONObject(result);	
		if(json_data.getInt("sucess") ==1){
			if(!json_data.isNull("feedback_reply_id")){

				feedbackReplyingDetails.feedback_reply_id = json_data.getInt("feedback_reply_id");
				// Both ids are read without null checks; the other reply fields default to 0 or
				// null as in the list parsers.
				feedbackReplyingDetails.ref_feedback_reply_feedback_id = json_data.getInt("ref_feedback_reply_feedback_id");
				feedbackReplyingDetails.feedback_replied_message = json_data.isNull("feedback_replied_message") ? null : json_data.getString("feedback_replied_message");
				feedbackReplyingDetails.feedback_replied_message_app_user_id = json_data.isNull("feedback_replied_message_app_user_id") ? 0 :json_data.getInt("feedback_replied_message_app_user_id");
				feedbackReplyingDetails.feedback_replied_message_user_id = json_data.isNull("feedback_replied_message_user_id") ? 0 :json_data.getInt("feedback_replied_message_user_id");
				feedbackReplyingDetails.feedback_replied_from_app_user = json_data.isNull("feedback_replied_from_app_user") ? 0 :json_data.getInt("feedback_replied_from_app_user");
				feedbackReplyingDetails.feedback_replied_from_admin = json_data.isNull("feedback_replied_from_admin") ? 0 :json_data.getInt("feedback_replied_from_admin");
				feedbackReplyingDetails.feedback_replied_message_date_time = json_data.isNull("feedback_replied_message_date_time") ? null : json_data.getString("feedback_replied_message_date_time");
			}
		}
		
    }catch(Exception e){

    	Log.v("ERROR:AllFeedbackDetails save_app_user_feedback_msg_data(ArrayList<NameValuePair> nameValuePairs)",result+""+json_data+" "+e);
    }
	return feedbackReplyingDetails;


}

}
