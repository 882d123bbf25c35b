/*
 * Copies feedback records and their replies into the local SQLite tables "feedback" and
 * "feedback_reply", and reads them back one page at a time. A caller constructs the object, calls
 * open() to get the writable database kept in the database field, runs inserts or page reads, then
 * calls close(). Writes use replace, so a record whose key already exists is overwritten rather
 * than added again. Each page read runs one joined query, where a feedback appears once per reply
 * or once if it has none, and regroups those rows into AllFeedbackDetails objects with nested
 * FeedbackReplyingDetails arrays, using a separate count query to size the result.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Arrays;

public class AllFeedbackDetailsOperation {
	
	// Database fields
	private SQLiteDatabase database;
	/**
	 * Supplies the database handle in open() and is closed again by close(); it is created once
	 * per instance in the constructor.
	 */
	private DatabaseHelper dbHelper;
	
	/**
	 * Page size for every page read and page count, used as LIMIT startingLimit,10; for example
	 * startingLimit 20 selects the 21st to 30th matching row.
	 */
	private final int FEEDBACK_LIMIT = 10;     // limit is used in SQL query


  
	/**
	 * Only builds the helper; no database is opened yet, so open() must run before any insert or
	 * read.
	 */
	public AllFeedbackDetailsOperation(Context context) {
	    dbHelper =  new DatabaseHelper(context);
	  }

	  /**
	   * Assigns the database field that every insert and query uses, so calling any of them before
	   * this uses a null handle.
	   */
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  /**
	   * Closes through the helper; call open() again before any further insert or read on this
	   * object.
	   */
	  public void close() {
	    dbHelper.close();
	  }


		// public methods------------------------------------------------------------------------------------------------------------------------------------
	public void insert_data_into_feedback_related_local_table(AllFeedbackDetails[] allFeedbackDetails){
			// One ContentValues is reused for every feedback; each pass puts the same six keys
			// again, so values from the previous feedback are overwritten rather than carried into
			// the next row.
			ContentValues values_feedback = new ContentValues();
			// The try wraps the whole loop, so the first exception ends the method: rows already
			// replaced stay written and the remaining items are skipped.
			try{
				for (int i =0; i<allFeedbackDetails.length;i++){
					values_feedback.put("feedback_id",allFeedbackDetails[i].feedback_id);
					values_feedback.put("ref_feedback_app_user_id",allFeedbackDetails[i].ref_feedback_app_user_id);
					values_feedback.put("feedback_rating_score",allFeedbackDetails[i].feedback_rating_score);
					values_feedback.put("feedback_message",allFeedbackDetails[i].feedback_message);
					values_feedback.put("feedback_giving_date_time",allFeedbackDetails[i].feedback_giving_date_time);
					values_feedback.put("feedback_is_public",allFeedbackDetails[i].feedback_is_public);
					
					// insert replace means update or insert new data......if data exists it will update otherwise will insert
					long local_primary_id = database.replace("feedback", null, values_feedback);
					// replace returns the new row id, or -1 when the write fails; the value is
					// only logged here, never checked.
					Log.i("feedback LOCAL PRIMARY ID"+local_primary_id,""+local_primary_id+values_feedback);
					
					// inner for loop start
					if(allFeedbackDetails[i].total_replying_msg > 0 ){
						// One reply ContentValues per feedback, reused for each of its replies
						// because all eight keys are put again on every pass.
						ContentValues values_feedback_reply = new ContentValues();
						for (int j=0;j<allFeedbackDetails[i].feedbackReplyingDetails.length;j++){
							values_feedback_reply.put("feedback_reply_id", allFeedbackDetails[i].feedbackReplyingDetails[j].feedback_reply_id);
							values_feedback_reply.put("ref_feedback_reply_feedback_id", allFeedbackDetails[i].feedbackReplyingDetails[j].ref_feedback_reply_feedback_id);
							values_feedback_reply.put("feedback_replied_message", allFeedbackDetails[i].feedbackReplyingDetails[j].feedback_replied_message);
							values_feedback_reply.put("feedback_replied_message_user_id", allFeedbackDetails[i].feedbackReplyingDetails[j].feedback_replied_message_user_id);
							values_feedback_reply.put("feedback_replied_message_app_user_id", allFeedbackDetails[i].feedbackReplyingDetails[j].feedback_replied_message_app_user_id);
							values_feedback_reply.put("feedback_replied_from_app_user", allFeedbackDetails[i].feedbackReplyingDetails[j].feedback_replied_from_app_user);
							values_feedback_reply.put("feedback_replied_from_admin", allFeedbackDetails[i].feedbackReplyingDetails[j].feedback_replied_from_admin);
							values_feedback_reply.put("feedback_replied_message_date_time", allFeedbackDetails[i].feedbackReplyingDetails[j].feedback_replied_message_date_time);
							
							// insert replace means update or insert new data......if data exists it will update otherwise will insert
							long local_reply_primary_id = database.replace("feedback_reply", null, values_feedback_reply);
							Log.i("feedback_reply LOCAL PRIMARY ID"+local_reply_primary_id,""+local_reply_primary_id+values_feedback_reply);
							
							
						}
					}					// inner for loop ends
				}
			}catch(Exception error){
				// Any failure in the loop, including a null feedbackReplyingDetails when the count
				// is above zero, lands here and is only logged; the caller gets no signal.
				Log.i("ERROR : insert_data_into_feedback_related_local_table(AllFeedbackDetails[] allFeedbackDetails)",""+error);
			}
		}
		
	
	/**
	 * Counts the public feedback rows in the page that starts at startingLimit, so the result lies
	 * between 0 and 10; with 25 public rows, startingLimit 20 gives 5. The public page reader uses
	 * it to size its result array.
	 */
	public int get_total_feedback_limit (int startingLimit){
    	int return_value=0;
    	// No ORDER BY is needed here because only the number of rows matters, and it equals the
    	// size of the ordered page the reader selects.
    	String sql = "SELECT * from feedback where feedback_is_public =1 limit "+startingLimit+","+FEEDBACK_LIMIT ;	
    	// Only getCount is read from the cursor; it is closed straight after so no rows are kept.
    	Cursor cursor = database.rawQuery(sql, null);
    	return_value=cursor.getCount();
    	cursor.close();
    	return return_value;
    }
	
	/**
	 * Same count narrowed to public feedback by the given user; it sizes the result array of the
	 * personal page reader.
	 */
	public int get_total_feedback_limit (int startingLimit,int app_user_id){
    	int return_value=0;
    	String sql = "SELECT * from feedback where ref_feedback_app_user_id="+app_user_id+" and feedback_is_public =1 limit "+startingLimit+","+FEEDBACK_LIMIT ;	
    	Cursor cursor = database.rawQuery(sql, null);
    	return_value=cursor.getCount();
    	cursor.close();
    	return return_value;
    }
	
	
	 /**
	  * Returns one page of public feedback, highest feedback_id first, each carrying its replies,
	  * its reply count and the overall average rating.
	  */
	 public AllFeedbackDetails[] get_all_public_feedbacks_from_local_server_with_limit(int startingLimit) {    // here server means local database
		  // The inner subquery picks the page; the first LEFT JOIN adds each feedback's reply
		  // count and the second adds one row per reply, so a feedback with 3 replies yields 3
		  // rows and one with none yields 1 row with empty reply columns. The comma join with
		  // avg_rating_table adds the average of feedback_rating_score over the whole feedback
		  // table, public or not, to every row.
		  String sql = "Select * from ("+
				  	"(SELECT * from feedback where "+
		  			"feedback_is_public=1 "+
		  			"order by feedback_id desc limit "+startingLimit+","+FEEDBACK_LIMIT+") as sub_feedback  "+
					 
					 "LEFT JOIN (select count(*) as total_replying_msg,ref_feedback_reply_feedback_id from "+
					 "feedback_reply "+
					 "  group by ref_feedback_reply_feedback_id) as sub_feedback_reply "+
					 
					 " ON (sub_feedback.feedback_id="+
					 "sub_feedback_reply.ref_feedback_reply_feedback_id) "+
					 
					 " LEFT JOIN feedback_reply ON ("+
					 "feedback_reply.ref_feedback_reply_feedback_id"+
					 "=sub_feedback.feedback_id)"+
				  ")," +
				  		"(SELECT avg(feedback_rating_score)as "+
					 "total_avg_ratings FROM feedback "+
					 ") as avg_rating_table"
				  		;
		    // The cursor can hold more rows than there are feedbacks, because replies multiply the
		    // rows of their feedback.
		    Cursor cursor = database.rawQuery(sql,null);
		    int j=0;
		    // Sized by the separate count query, so it has one slot per distinct feedback in the
		    // page, not one per cursor row.
		    AllFeedbackDetails[] allFeedbackDetails = new AllFeedbackDetails[get_total_feedback_limit(startingLimit)];
		    // Maps each filled result slot to its feedback id; it and the reply counters are sized
		    // by the joined row count, which is never below the number of distinct feedbacks.
		    Integer[] feedback_id_array = new Integer[cursor.getCount()];
		    // For each slot, the index of the last reply filled into that feedback's reply array.
		    int[] feedbackReplyingDetailsIndex = new int[cursor.getCount()];
		    // On an empty cursor isAfterLast is true at once, so the loop is skipped and an empty
		    // array is returned.
		    cursor.moveToFirst();
		    while (!cursor.isAfterLast()){

		    	// for taking complex array feedback_msg_reply data start
		    	int feedback_id = cursor.getInt(cursor.getColumnIndex("feedback_id"));
		    	
		    	
		    	// Unfilled slots are null and never match, so a hit means this feedback was
		    	// already started and the current row carries one more of its replies.
		    	if(Arrays.asList(feedback_id_array).contains(feedback_id)){			// if data  exists
					
		    		// Trace: feedback 42 with 3 replies arrives as 3 rows; the first goes to the
		    		// else branch, takes slot j, allocates a reply array of length 3 and fills
		    		// index 0; the next two rows land here, find that slot, and raise its counter
		    		// to 1 and then 2 before filling those indexes.
		    		int arrayindex = Arrays.asList(feedback_id_array).indexOf(feedback_id);
		    		feedbackReplyingDetailsIndex[arrayindex]++;
		    		
		    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]]=new FeedbackReplyingDetails();
	    			allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_reply_id =cursor.getInt(cursor.getColumnIndex("feedback_reply_id"));
		    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].ref_feedback_reply_feedback_id =cursor.getInt(cursor.getColumnIndex("ref_feedback_reply_feedback_id"));
		    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_message =cursor.getString(cursor.getColumnIndex("feedback_replied_message"));
		    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_message_user_id =cursor.getInt(cursor.getColumnIndex("feedback_replied_message_user_id"));
		    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_message_app_user_id =cursor.getInt(cursor.getColumnIndex("feedback_replied_message_app_user_id"));
		    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_from_app_user =cursor.getInt(cursor.getColumnIndex("feedback_replied_from_app_user"));
		    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_from_admin =cursor.getInt(cursor.getColumnIndex("feedback_replied_from_admin"));
		    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_message_date_time =cursor.getString(cursor.getColumnIndex("feedback_replied_message_date_time"));
		    		
		    	}
		    	else{
		    		// Recording the id at slot j lets later rows with the same id find this slot;
		    		// j only grows here, so result order follows first appearance in the cursor.
		    		feedback_id_array[j]=feedback_id;
		    		allFeedbackDetails[j]= new AllFeedbackDetails();			// if data not exists
		    		allFeedbackDetails[j].feedback_id =feedback_id;
		    		allFeedbackDetails[j].ref_feedback_app_user_id =cursor.getInt(cursor.getColumnIndex("ref_feedback_app_user_id"));
		    		allFeedbackDetails[j].feedback_rating_score =cursor.getFloat(cursor.getColumnIndex("feedback_rating_score"));	
		    		allFeedbackDetails[j].feedback_message = cursor.getString(cursor.getColumnIndex("feedback_message"));
		    		allFeedbackDetails[j].feedback_giving_date_time = cursor.getString(cursor.getColumnIndex("feedback_giving_date_time"));
		    		allFeedbackDetails[j].feedback_is_public = cursor.getInt(cursor.getColumnIndex("feedback_is_public"));
		    		// Every row carries the same value from the joined average, so whichever row
		    		// creates the entry gives the same result.
		    		allFeedbackDetails[j].total_avg_ratings = cursor.getFloat(cursor.getColumnIndex("total_avg_ratings"));
		    		// Only a count above zero allocates a reply array; otherwise
		    		// feedbackReplyingDetails stays null for this entry.
		    		allFeedbackDetails[j].total_replying_msg = cursor.getInt(cursor.getColumnIndex("total_replying_msg"));
		    		
		    		// initializing complex array feedback_msg_reply
		    		if(allFeedbackDetails[j].total_replying_msg >0){    // if data reply exists
		    			// The length comes from the grouped count, which equals the number of
		    			// joined rows for this feedback, so its rows fill the array exactly.
		    			allFeedbackDetails[j].feedbackReplyingDetails = new FeedbackReplyingDetails[allFeedbackDetails[j].total_replying_msg];   
			    		feedbackReplyingDetailsIndex[j]=0;
		    			// This first row already carries the first reply, so index 0 is filled
		    			// here instead of waiting for the next row.
		    			allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]]=new FeedbackReplyingDetails();
		    			allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_reply_id =cursor.getInt(cursor.getColumnIndex("feedback_reply_id"));
			    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].ref_feedback_reply_feedback_id =cursor.getInt(cursor.getColumnIndex("ref_feedback_reply_feedback_id"));
			    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_message =cursor.getString(cursor.getColumnIndex("feedback_replied_message"));
			    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_message_user_id =cursor.getInt(cursor.getColumnIndex("feedback_replied_message_user_id"));
			    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_message_app_user_id =cursor.getInt(cursor.getColumnIndex("feedback_replied_message_app_user_id"));
			    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_from_app_user =cursor.getInt(cursor.getColumnIndex("feedback_replied_from_app_user"));
			    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_from_admin =cursor.getInt(cursor.getColumnIndex("feedback_replied_from_admin"));
			    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_message_date_time =cursor.getString(cursor.getColumnIndex("feedback_replied_message_date_time"));
			    		
		    		}
		    		//initializing complex array feedback_msg_reply
		    		j++;
		    	}
		    	// for taking complex array feedback_msg_reply data end
		    	
		    	cursor.moveToNext();
		    }

			cursor.close();
		    // Entries follow their first appearance in the cursor; the caller receives the nested
		    // reply arrays built above.
		    return allFeedbackDetails;
		  }
	 
	 
	/**
	 * Same grouping as the public page reader, with the page restricted to the given user's public
	 * feedback; total_avg_ratings still averages the whole feedback table, not only this user's
	 * rows.
	 */
	public AllFeedbackDetails[] get_personal_feedbacks_from_local_server_with_limit(int startingLimit,int app_user_id) {    // here server means local database
		String sql = "Select * from ("+
				"(SELECT * from feedback where  ref_feedback_app_user_id="+app_user_id+" and  "+
	  			"feedback_is_public=1 "+
	  			"order by feedback_id desc limit "+startingLimit+","+FEEDBACK_LIMIT+") as sub_feedback  "+
				 
				 "LEFT JOIN (select count(*) as total_replying_msg,ref_feedback_reply_feedback_id from "+
				 "feedback_reply "+
				 "  group by ref_feedback_reply_feedback_id) as sub_feedback_reply "+
				 
				 " ON (sub_feedback.feedback_id="+
				 "sub_feedback_reply.ref_feedback_reply_feedback_id) "+
				 
				 " LEFT JOIN feedback_reply ON ("+
				 "feedback_reply.ref_feedback_reply_feedback_id"+
				 "=sub_feedback.feedback_id)"+
			  ")," +
			  		"(SELECT avg(feedback_rating_score)as "+
				 "total_avg_ratings FROM feedback "+
				 ") as avg_rating_table"
			  		;
	    Cursor cursor = database.rawQuery(sql,null);
	    int j=0;
	    // Sized by the user-filtered count, which applies the same filter as the page subquery
	    // above so the slot count matches.
	    AllFeedbackDetails[] allFeedbackDetails = new AllFeedbackDetails[get_total_feedback_limit(startingLimit,app_user_id)];
	    Integer[] feedback_id_array = new Integer[cursor.getCount()];
	    int[] feedbackReplyingDetailsIndex = new int[cursor.getCount()];
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()){

	    	// for taking complex array feedback_msg_reply data start
	    	int feedback_id = cursor.getInt(cursor.getColumnIndex("feedback_id"));
	    	
	    	
	    	// Same lookup as in the public reader: a hit means another reply row for a feedback
	    	// already placed in the result.
	    	if(Arrays.asList(feedback_id_array).contains(feedback_id)){			// if data  exists
				
	    		int arrayindex = Arrays.asList(feedback_id_array).indexOf(feedback_id);
	    		feedbackReplyingDetailsIndex[arrayindex]++;
	    		
	    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]]=new FeedbackReplyingDetails();
    			allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_reply_id =cursor.getInt(cursor.getColumnIndex("feedback_reply_id"));
	    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].ref_feedback_reply_feedback_id =cursor.getInt(cursor.getColumnIndex("ref_feedback_reply_feedback_id"));
	    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_message =cursor.getString(cursor.getColumnIndex("feedback_replied_message"));
	    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_message_user_id =cursor.getInt(cursor.getColumnIndex("feedback_replied_message_user_id"));
	    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_message_app_user_id =cursor.getInt(cursor.getColumnIndex("feedback_replied_message_app_user_id"));
	    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_from_app_user =cursor.getInt(cursor.getColumnIndex("feedback_replied_from_app_user"));
	    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_from_admin =cursor.getInt(cursor.getColumnIndex("feedback_replied_from_admin"));
	    		allFeedbackDetails[arrayindex].feedbackReplyingDetails[feedbackReplyingDetailsIndex[arrayindex]].feedback_replied_message_date_time =cursor.getString(cursor.getColumnIndex("feedback_replied_message_date_time"));
	    		
	    	}
	    	else{
	    		// First row for this feedback: its id is stored at slot j so later reply rows can
	    		// find the slot.
	    		feedback_id_array[j]=feedback_id;
	    		allFeedbackDetails[j]= new AllFeedbackDetails();			// if data not exists
	    		allFeedbackDetails[j].feedback_id =feedback_id;
	    		allFeedbackDetails[j].ref_feedback_app_user_id =cursor.getInt(cursor.getColumnIndex("ref_feedback_app_user_id"));
	    		allFeedbackDetails[j].feedback_rating_score =cursor.getFloat(cursor.getColumnIndex("feedback_rating_score"));	
	    		allFeedbackDetails[j].feedback_message = cursor.getString(cursor.getColumnIndex("feedback_message"));
	    		allFeedbackDetails[j].feedback_giving_date_time = cursor.getString(cursor.getColumnIndex("feedback_giving_date_time"));
	    		allFeedbackDetails[j].feedback_is_public = cursor.getInt(cursor.getColumnIndex("feedback_is_public"));
	    		allFeedbackDetails[j].total_avg_ratings = cursor.getFloat(cursor.getColumnIndex("total_avg_ratings"));
	    		allFeedbackDetails[j].total_replying_msg = cursor.getInt(cursor.getColumnIndex("total_replying_msg"));
	    		
	    		// initializing complex array feedback_msg_reply
	    		if(allFeedbackDetails[j].total_replying_msg >0){    // if data reply exists
	    			// Array length comes from the grouped reply count, so the remaining joined
	    			// rows of this feedback fill it through the lookup branch.
	    			allFeedbackDetails[j].feedbackReplyingDetails = new FeedbackReplyingDetails[allFeedbackDetails[j].total_replying_msg];   
		    		feedbackReplyingDetailsIndex[j]=0;
	    			allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]]=new FeedbackReplyingDetails();
	    			allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_reply_id =cursor.getInt(cursor.getColumnIndex("feedback_reply_id"));
		    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].ref_feedback_reply_feedback_id =cursor.getInt(cursor.getColumnIndex("ref_feedback_reply_feedback_id"));
		    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_message =cursor.getString(cursor.getColumnIndex("feedback_replied_message"));
		    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_message_user_id =cursor.getInt(cursor.getColumnIndex("feedback_replied_message_user_id"));
		    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_message_app_user_id =cursor.getInt(cursor.getColumnIndex("feedback_replied_message_app_user_id"));
		    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_from_app_user =cursor.getInt(cursor.getColumnIndex("feedback_replied_from_app_user"));
		    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_from_admin =cursor.getInt(cursor.getColumnIndex("feedback_replied_from_admin"));
		    		allFeedbackDetails[j].feedbackReplyingDetails[feedbackReplyingDetailsIndex[j]].feedback_replied_message_date_time =cursor.getString(cursor.getColumnIndex("feedback_replied_message_date_time"));
		    		
	    		}
	    		//initializing complex array feedback_msg_reply
	    		j++;
	    	}
	    	// for taking complex array feedback_msg_reply data end
	    	
	    	cursor.moveToNext();
	    }

		cursor.close();
	    return allFeedbackDetails;
	  } 
	
		/**
		 * Writes one feedback row by replace; its replies are not touched and need
		 * insert_single_feedback_reply_data_into_feedback_local_table.
		 */
		public void insert_single_feedback_data_into_feedback_local_table(AllFeedbackDetails allFeedbackDetails){
			ContentValues values_feedback = new ContentValues();
			try{
					values_feedback.put("feedback_id",allFeedbackDetails.feedback_id);
					values_feedback.put("ref_feedback_app_user_id",allFeedbackDetails.ref_feedback_app_user_id);
					values_feedback.put("feedback_rating_score",allFeedbackDetails.feedback_rating_score);
					values_feedback.put("feedback_message",allFeedbackDetails.feedback_message);
					values_feedback.put("feedback_giving_date_time",allFeedbackDetails.feedback_giving_date_time);
					values_feedback.put("feedback_is_public",allFeedbackDetails.feedback_is_public);
					
					// insert replace means update or insert new data......if data exists it will update otherwise will insert
					long local_primary_id = database.replace("feedback", null, values_feedback);
					// Logs the row id returned by replace, which is -1 if the write failed.
					Log.i("LOCAL PRIMARY ID"+local_primary_id,""+local_primary_id+values_feedback);
				}catch(Exception error){
					// Exceptions are logged and swallowed, so the caller cannot tell whether the
					// row was written.
					Log.i("insert_single_feedback_data_into_feedback_local_table(AllFeedbackDetails allFeedbackDetails)",""+error);
				}
		}
		
		/**
		 * Writes one reply row by replace; the feedback it points to through
		 * ref_feedback_reply_feedback_id is neither checked nor written.
		 */
		public void insert_single_feedback_reply_data_into_feedback_local_table(FeedbackReplyingDetails replyingDetails){
			ContentValues values_feedback_reply = new ContentValues();
			try{
					
					values_feedback_reply.put("feedback_reply_id", replyingDetails.feedback_reply_id);
					values_feedback_reply.put("ref_feedback_reply_feedback_id", replyingDetails.ref_feedback_reply_feedback_id);
					values_feedback_reply.put("feedback_replied_message", replyingDetails.feedback_replied_message);
					values_feedback_reply.put("feedback_replied_message_user_id", replyingDetails.feedback_replied_message_user_id);
					values_feedback_reply.put("feedback_replied_message_app_user_id", replyingDetails.feedback_replied_message_app_user_id);
					values_feedback_reply.put("feedback_replied_from_app_user", replyingDetails.feedback_replied_from_app_user);
					values_feedback_reply.put("feedback_replied_from_admin", replyingDetails.feedback_replied_from_admin);
					values_feedback_reply.put("feedback_replied_message_date_time", replyingDetails.feedback_replied_message_date_time);
					
					// insert replace means update or insert new data......if data exists it will update otherwise will insert
					long local_primary_id = database.replace("feedback_reply", null, values_feedback_reply);
					// As with the feedback insert, the returned id is logged only, and -1 marks a
					// failed write.
					Log.i("LOCAL PRIMARY ID"+local_primary_id,""+local_primary_id+values_feedback_reply);
					
					
				}catch(Exception error){
					// Failures are only logged; nothing is returned to the caller.
					Log.i("insert_single_feedback_reply_data_into_feedback_local_table(FeedbackReplyingDetails replyingDetails)",""+error);
				}
		}
		
}
