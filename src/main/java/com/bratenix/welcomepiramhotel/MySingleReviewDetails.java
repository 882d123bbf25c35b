/*
 * Shows one stored feedback entry passed in through the launching Intent (date, message, rating
 * and its replies) and lets the user add a reply or edit the message and rating. onCreate reads
 * the AllFeedbackDetails extra and binds it to the views. Button clicks go through onClick to one
 * of two dialogs, which check the input and the connection, copy the input into activity fields
 * and start an AsyncTask. Each task reads those fields in doInBackground, calls FeedbackOperation,
 * then on the UI thread updates allFeedbackDetails and the views. FeedbackAdapter reads
 * allFeedbackDetails.feedbackReplyingDetails directly, so its count must be changed whenever that
 * array is replaced.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.AllFeedbackDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.FeedbackReplyingDetails;
import com.bratenix.welcomepiramhotel.operation.FeedbackOperation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the shared click listener for the reply and update buttons; onClick tells them apart by
 * view id.
 */
public class MySingleReviewDetails extends Activity  implements View.OnClickListener {
	
	
	
	
	Button replyReview, updateReview;
	TextView singleReviewDateTime, reviewTextView, singleFeedbackRatingTextView;
	RatingBar reviewRatingBarUsers, reviewRatingBarUsers_1;
	AllFeedbackDetails allFeedbackDetails;
	
	ListView dList, replyFeedbackListView;
	DrawerLayout dLayout;
	ImageView responsiveMenu, backPageLogo;
	SideBarMenuAdapter sideBarMenuAdapter;
	/**
	 * Created once and reused; its count is set before it is attached and again after each
	 * inserted reply.
	 */
	FeedbackAdapter feedbackAdapter = new FeedbackAdapter();
	/**
	 * Hold dialog input for the background tasks, which read them off the UI thread; feedbackMsg
	 * is seeded from the loaded feedback in onCreate.
	 */
	String feedbackReplyingMsg = "", feedbackMsg = "";
	/**
	 * Set only just before UpdateReviewRatingMsgDB starts, so the task sends the rating chosen in
	 * the dialog.
	 */
	float feedbackRatingScore = 0f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_single_feedback_reply);
		
		
		
		// The layout supplies its own header with the menu and back icons, so the system action
		// bar is hidden.
		ActionBar actionBar = getActionBar();
	    actionBar.hide();
	    
	    dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        dList = (ListView) findViewById(R.id.left_drawer);
        sideBarMenuAdapter = new SideBarMenuAdapter(this);
        dList.setAdapter(sideBarMenuAdapter);
        
        
        responsiveMenu = (ImageView) findViewById(R.id.responsiveMenu);
        backPageLogo = (ImageView) findViewById(R.id.backPageLogo);
        
        
        
        /************************** chk the network connection ***************/
		if(!isNetworkAvailable()) 
		{
			// Being offline only warns here; the screen still loads, because its data comes from
			// the Intent extra rather than the network.
			String toast_msg = getResources().getString(R.string.no_internet_connection);
			Toast.makeText(MySingleReviewDetails.this, toast_msg, Toast.LENGTH_LONG).show();
		}

        /***************** responsive menu clcik event ********************/
        responsiveMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dLayout.openDrawer(dList);
			}
		});
        
        
        /***************** back logo returns to the feedback page ********************/
        backPageLogo.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the feedback list by its action string and finishes this activity, so Back
				// from that list does not return here.
				Intent feedback_page = new Intent ("com.bratenix.welcomepiramhotel.FEEDBACK");
    			startActivity(feedback_page);
    			finish();
			}
		});
        
		
        singleReviewDateTime = (TextView) findViewById(R.id.singleReviewDateTime);
        reviewTextView = (TextView) findViewById(R.id.reviewTextView);
        singleFeedbackRatingTextView = (TextView) findViewById(R.id.singleFeedbackRatingTextView);
        reviewRatingBarUsers = (RatingBar) findViewById(R.id.reviewRatingBarUsers);
        reviewRatingBarUsers_1 = (RatingBar) findViewById(R.id.reviewRatingBarUsers_1);
        
        replyReview = (Button) findViewById(R.id.replyReview);
        updateReview = (Button) findViewById(R.id.updateReview);

        replyReview.setOnClickListener(this);
        updateReview.setOnClickListener(this);
        
        
        // The extra must be present under exactly this key; every later step in onCreate
        // dereferences allFeedbackDetails.
        allFeedbackDetails = (AllFeedbackDetails) getIntent().getSerializableExtra("singleFedbackDetails");
        
        String feedbackSubmittingDateTimeateString = allFeedbackDetails.feedback_giving_date_time;
        // Stored timestamps are parsed with this pattern; if parsing fails, feedbackDateTime keeps
        // its new Date() value and the current time is shown instead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date feedbackDateTime = new Date();
        try {
            feedbackDateTime = format.parse(feedbackSubmittingDateTimeateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        // Long date with short time, formatted for the Italian locale regardless of the device
        // locale.
        singleReviewDateTime.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, java.util.Locale.ITALY).format(feedbackDateTime));
        reviewTextView.setText(allFeedbackDetails.feedback_message);
        // Concatenating with "" turns the float score into text, so a score of 4 shows as "4.0".
        singleFeedbackRatingTextView.setText(""+allFeedbackDetails.feedback_rating_score);
        reviewRatingBarUsers.setRating(allFeedbackDetails.feedback_rating_score);
        reviewRatingBarUsers_1.setRating(allFeedbackDetails.feedback_rating_score);
        
        feedbackMsg = allFeedbackDetails.feedback_message;
        
        
        /******************************** feedback replies list view *******************************/
		replyFeedbackListView = (ListView) findViewById(R.id.replyFeedbackListView);

    	// A null array means no replies yet; the adapter is then left unattached until the first
    	// inserted reply attaches it.
    	if( allFeedbackDetails.feedbackReplyingDetails != null ) 
    	{
    		// count is a copy of the length taken now; it is not recomputed from the array later.
    		feedbackAdapter.count = allFeedbackDetails.feedbackReplyingDetails.length;
    		replyFeedbackListView.setAdapter(feedbackAdapter);
    	}
	}



	public void onClick(View v) {
		switch (v.getId()) 
    	{
    		case (R.id.updateReview):
    			showUpdateDialog();
				break;
			case (R.id.replyReview):
				showReplyDialog();
				break;
			default:
				break;
    	}
	}
	
	


	/**
	 * Non-cancelable, so only OK or Cancel closes it; OK rejects empty text after trimming and
	 * re-checks the connection at press time, since it may have changed since onCreate.
	 */
	protected void showReplyDialog() { 
		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(MySingleReviewDetails.this);
		View promptView = layoutInflaterAndroid.inflate(R.layout.reply_review_comments, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MySingleReviewDetails.this);
		alertDialogBuilder.setView(promptView);

		final EditText editText = (EditText) promptView.findViewById(R.id.editReplyText);
		// setup a dialog window
		alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String text = editText.getText().toString().trim();

				if(text.length() > 0) 
				{
					feedbackReplyingMsg = text;
				}

				if(text.length() > 0) 
				{
					if(isNetworkAvailable()) 
					{
						feedbackReplyingMsg = text;
						// A fresh task per reply, because an AsyncTask instance can only be
						// executed once.
						new InsertReviewReplyDB().execute();
					}
					else
					{
						String toast_msg = getResources().getString(R.string.no_internet_connection);
						Toast.makeText(MySingleReviewDetails.this, toast_msg, Toast.LENGTH_LONG).show();
						// Cleared so text from a failed attempt is not carried into a later one.
						feedbackReplyingMsg = "";
					}
				}	
				else
				{
					String toast_msg = getResources().getString(R.string.no_comments);
					Toast.makeText(MySingleReviewDetails.this, toast_msg, Toast.LENGTH_LONG).show();						
					feedbackReplyingMsg = "";
				}
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		// create an alert dialog
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	/**
	 * The dialog is pre-filled with the current message and rating, so the user edits rather than
	 * retypes them.
	 */
	protected void showUpdateDialog() {
		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(MySingleReviewDetails.this);
		View promptView = layoutInflaterAndroid.inflate(R.layout.update_review, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MySingleReviewDetails.this);
		alertDialogBuilder.setView(promptView);

		final EditText editUpdateComment = (EditText) promptView.findViewById(R.id.editUpdateComment);
		final RatingBar addReviewRatingBarUpdate = (RatingBar) promptView.findViewById(R.id.addReviewRatingBarUpdate);
		
		editUpdateComment.setText(allFeedbackDetails.feedback_message);
		addReviewRatingBarUpdate.setRating(allFeedbackDetails.feedback_rating_score);
		
		// setup a dialog window
		alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				float ratingValue = addReviewRatingBarUpdate.getRating();

				// A rating of 0 means nothing was selected; it is rejected before the text is
				// checked, and the dialog still closes, so the user must open it again.
				if(ratingValue <= 0) 
				{
					String toast_msg = getResources().getString(R.string.rating_not_selected);
					Toast.makeText(MySingleReviewDetails.this, toast_msg, Toast.LENGTH_LONG).show();
				}
				else
				{
					String text = editUpdateComment.getText().toString().trim();

					if(text.length() > 0) 
					{
						if(isNetworkAvailable()) 
						{
							// Both fields are set only on this path, right before the task that
							// reads them is started.
							feedbackMsg = text;
							feedbackRatingScore = ratingValue;
							new UpdateReviewRatingMsgDB().execute();
						}
						else
						{
							String toast_msg = getResources().getString(R.string.no_internet_connection);
							Toast.makeText(MySingleReviewDetails.this, toast_msg, Toast.LENGTH_LONG).show();
							// Resetting feedbackMsg affects only later update attempts; the shown
							// text comes from allFeedbackDetails.
							feedbackMsg = "";
						}
					}	
					else
					{
						String toast_msg = getResources().getString(R.string.no_comments);
						Toast.makeText(MySingleReviewDetails.this, toast_msg, Toast.LENGTH_LONG).show();						
						feedbackMsg = "";
					}
				}
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		// create an alert dialog
		AlertDialog alert_update = alertDialogBuilder.create();
		alert_update.show();
	}
	
	
	
	
	
	
	/**
	 * Serves one row per reply by indexing allFeedbackDetails.feedbackReplyingDetails with the row
	 * position; getItem and getItemId simply return that position.
	 */
	class FeedbackAdapter extends BaseAdapter 
    {
    	/**
    	 * Row count reported to the ListView; it must be kept equal to the reply array length,
    	 * since getView indexes that array.
    	 */
    	int count = 0;

    	public int getCount() 
    	{
    		return count;
    	}

    	public Object getItem(int pos) 
    	{
    		return pos;
    	}

    	public long getItemId(int pos) 
    	{
    		return pos;
    	}

    	@SuppressLint("InflateParams")
		public View getView(final int position, View convertView, ViewGroup parent) 
    	{
    		SingleFeedbackViewHolder viewHolder;
    		View v = convertView;

    		// New rows are inflated once and keep their holder in the tag; recycled rows reuse
    		// that holder without further findViewById calls.
    		if(null == convertView)
    		{
    			LayoutInflater inflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    			v = inflater.inflate(R.layout.sub_single_feedback_reply, null);

    			viewHolder = new SingleFeedbackViewHolder(v);
    			v.setTag(viewHolder);
    		}
    		else
    		{
    			viewHolder = (SingleFeedbackViewHolder) v.getTag();
    		} 

    		// Rows past the end of the array are returned without rebinding.
    		if(allFeedbackDetails.feedbackReplyingDetails.length > 0 && position < allFeedbackDetails.feedbackReplyingDetails.length) 
    		{
    			Log.i("POSITION:SINGLE REVIEW", ""+position);
    			
    			String feedbackSubmittingDateTimeateString = allFeedbackDetails.feedbackReplyingDetails[position].feedback_replied_message_date_time;
    	    	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	    	    Date feedbackDateTime = new Date();
    	    	    try {
    	    	    		feedbackDateTime = format.parse(feedbackSubmittingDateTimeateString);
    	    	    } catch (ParseException e) {
    	    	        e.printStackTrace();
    	    	    }
    	    	    
    	        String commented_by = "";
    	        
    	        // A flag of 1 labels the reply as written by the app user; any other value gets
    	        // the admin label.
    	        if( allFeedbackDetails.feedbackReplyingDetails[position].feedback_replied_from_app_user == 1 ) 
    	        {
    	        		commented_by = getResources().getString(R.string.feedback_by_user);
    	        }
    	        else
    	        {
    	        		commented_by = getResources().getString(R.string.feedback_by_admin);
    	        }

    	   
	        
    	    	viewHolder.replyMessageTextView.setText(allFeedbackDetails.feedbackReplyingDetails[position].feedback_replied_message);
    	    	viewHolder.replyingDateTime.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, java.util.Locale.ITALY).format(feedbackDateTime));
    	    	viewHolder.repliedByUserAdmin.setText(commented_by);
    		}
    		return v;
    	}
    }
	
	
	
	/**
	 * Caches the text views of one reply row so getView can bind recycled rows directly.
	 */
	class SingleFeedbackViewHolder 
    {
    	public TextView replyMessageTextView, replyingDateTime, repliedByUserAdmin;
    	public LinearLayout fullFeedbackLinearLaout;
    	public SingleFeedbackViewHolder(View base) {
    		replyingDateTime = (TextView) base.findViewById(R.id.replyingDateTime);
    		replyMessageTextView = (TextView) base.findViewById(R.id.replyMessageTextView);
    		repliedByUserAdmin = (TextView) base.findViewById(R.id.repliedByUserAdmin);
    	}
    }
	
	
    
	/****** InsertReviewReplyDB: stores a reply to this feedback and appends it to the reply list *********/
	private class InsertReviewReplyDB extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Created with the task but shown in onPreExecute, on the UI thread, and dismissed once
		 * the insert finishes.
		 */
		ProgressDialog dialog = new ProgressDialog(MySingleReviewDetails.this);
		FeedbackReplyingDetails newInsertedFeedbackReply = new FeedbackReplyingDetails();

		protected void onPreExecute() 
		{
			super.onPreExecute();

			dialog.setMessage(getResources().getString(R.string.feedback_storing));
			dialog.setIndeterminate(true);
			dialog.show();
		}

		protected Void doInBackground(Void... args)
		{
			FeedbackOperation feedbackOperation = new FeedbackOperation(MySingleReviewDetails.this);
			// Runs off the UI thread and reads feedbackReplyingMsg, which the dialog set before
			// execute(); the returned reply object is appended in onPostExecute.
			newInsertedFeedbackReply = feedbackOperation.insert_feedback_reply_into_database(feedbackReplyingMsg, allFeedbackDetails.feedback_id);
			return null;
		}

		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			dialog.dismiss();
			
			if( allFeedbackDetails.feedbackReplyingDetails != null ) 
			{
				// One extra slot for the new reply: with 3 existing replies the new array has 4
				// slots, indices 0 to 2 are copied and index 3 gets the new reply.
				int total_replying = allFeedbackDetails.feedbackReplyingDetails.length + 1;
				feedbackAdapter.count = total_replying;
				
				FeedbackReplyingDetails[] previousReplyingDetails = allFeedbackDetails.feedbackReplyingDetails;
				FeedbackReplyingDetails[] updatedReplyingDetails = new FeedbackReplyingDetails[total_replying];
				
				for( int i = 0; i < total_replying; i++ )
				{
					if( i < previousReplyingDetails.length ) 
					{
						updatedReplyingDetails[i] = previousReplyingDetails[i];
					}
					else
					{
						updatedReplyingDetails[i] = newInsertedFeedbackReply;
					}
				}
				
				allFeedbackDetails.feedbackReplyingDetails = new FeedbackReplyingDetails[total_replying];
				allFeedbackDetails.feedbackReplyingDetails = updatedReplyingDetails;
				// Called after both the array and count are replaced, so getView sees the new
				// length when the list redraws.
				feedbackAdapter.notifyDataSetChanged();
			}
			else 
			{
				// First reply: a one-element array is built and the adapter is attached here,
				// because onCreate skipped attaching it for a null array.
				allFeedbackDetails.feedbackReplyingDetails = new FeedbackReplyingDetails[1];
				allFeedbackDetails.feedbackReplyingDetails[0] = newInsertedFeedbackReply;
	    		feedbackAdapter.count = 1;
	    		replyFeedbackListView.setAdapter(feedbackAdapter);
			}
		}
	}
	
	/****** UpdateReviewRatingMsgDB: stores the edited message and rating and refreshes the shown feedback *********/
	private class UpdateReviewRatingMsgDB extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dialog = new ProgressDialog(MySingleReviewDetails.this);
		/**
		 * Replaced by the result of the update in doInBackground; onPostExecute checks it for null
		 * before using it.
		 */
		AllFeedbackDetails updatedFeedback = new AllFeedbackDetails();

		protected void onPreExecute() 
		{
			super.onPreExecute();

			dialog.setMessage(getResources().getString(R.string.feedback_storing));
			dialog.setIndeterminate(true);
			dialog.show();
		}

		protected Void doInBackground(Void... args)
		{
			FeedbackOperation feedbackOperation = new FeedbackOperation(MySingleReviewDetails.this);
			// Sends the id of the shown feedback with the message and rating copied from the
			// dialog.
			updatedFeedback = feedbackOperation.update_feedback_into_database(allFeedbackDetails.feedback_id, feedbackMsg, feedbackRatingScore);
			return null;
		}

		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			dialog.dismiss();
			
			// When the update returns null, the model and views keep their previous values.
			if(updatedFeedback != null) 
			{
				allFeedbackDetails.feedback_rating_score = updatedFeedback.feedback_rating_score;
				allFeedbackDetails.feedback_message = updatedFeedback.feedback_message;
				// The date is also taken from the returned record, so the header shows whatever
				// time the update stored.
				allFeedbackDetails.feedback_giving_date_time = updatedFeedback.feedback_giving_date_time;
				
				String feedbackSubmittingDateTimeateString = allFeedbackDetails.feedback_giving_date_time;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date feedbackDateTime = new Date();
				try {
					feedbackDateTime = format.parse(feedbackSubmittingDateTimeateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				singleReviewDateTime.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, java.util.Locale.ITALY).format(feedbackDateTime));
				reviewTextView.setText(allFeedbackDetails.feedback_message);
				singleFeedbackRatingTextView.setText(""+allFeedbackDetails.feedback_rating_score);
				reviewRatingBarUsers.setRating(allFeedbackDetails.feedback_rating_score);
				reviewRatingBarUsers_1.setRating(allFeedbackDetails.feedback_rating_score);
			}
		}
	}

	
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
