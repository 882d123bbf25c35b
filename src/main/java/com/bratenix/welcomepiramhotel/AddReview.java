/*
 * Lets a guest choose a star rating and write a comment, then stores both through
 * FeedbackOperation on a background task and returns to the feedback screen. onCreate wires the
 * drawer menu, the back icon, the rating bar and the submit button. onClick checks the rating, the
 * trimmed comment and connectivity, then copies the values into the two activity fields that the
 * background task reads. The task shows a progress dialog, inserts the feedback off the main
 * thread, then starts the FEEDBACK action and finishes this activity.
 */
package com.bratenix.welcomepiramhotel;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.AllFeedbackDetails;
import com.bratenix.welcomepiramhotel.operation.FeedbackOperation;

public class AddReview extends Activity implements View.OnClickListener{
	
	DrawerLayout dLayout;
	ListView dList;
	SideBarMenuAdapter sideBarMenuAdapter;
	ImageView responsiveMenu, backPageLogo;
	
	EditText editComment;
	TextView ratingTextView;
	RatingBar addReviewRatingBar;
	Button reviewSubmit;
	
	//The following variables would hold the values to be inserted to the SQLite table
	float feedbackRatingScore;
	/**
	 * Assigned in onClick just before the insert task starts; doInBackground reads them later, so
	 * they must be set before execute().
	 */
	String feedbackMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_review);
		
		ActionBar actionBar = this.getActionBar();
        // The layout supplies its own menu and back icons, so the platform action bar is hidden.
        actionBar.hide();
        
        dLayout =(DrawerLayout) findViewById(R.id.drawer_layout);
        
        dList =(ListView) findViewById(R.id.left_drawer);
        sideBarMenuAdapter = new SideBarMenuAdapter(this);
        dList.setAdapter(sideBarMenuAdapter);
        
        responsiveMenu = (ImageView)findViewById(R.id.responsiveMenu);
        backPageLogo = (ImageView)findViewById(R.id.backPageLogo);
        
        responsiveMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0){
				dLayout.openDrawer(dList);
			}
		});
        backPageLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0){
				// Going back starts the FEEDBACK screen by its action name and finishes this one
				// instead of relying on the back stack.
				Intent feedback_page = new Intent("com.bratenix.welcomepiramhotel.FEEDBACK");
				startActivity(feedback_page);
				AddReview.this.finish();
			}
		});
        
        ratingTextView = (TextView)findViewById(R.id.ratingTextView);
        editComment = (EditText)findViewById(R.id.editComment);
        
        reviewSubmit = (Button)findViewById(R.id.reviewSubmit);
        reviewSubmit.setOnClickListener(this);
        
        addReviewRatingBar = (RatingBar)findViewById(R.id.addReviewRatingBar);
        addReviewRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            	// Mirrors the star value as text, e.g. 3.5 stars shows "3.5".
            	ratingTextView.setText(""+rating);
            }
        });
        // This is only a warning at start-up; onClick checks connectivity again before inserting.
        if(!isNetworkAvailable()){
				String toast_msg = getResources().getString(R.string.no_internet_connection);
				Toast.makeText(AddReview.this, toast_msg, Toast.LENGTH_LONG).show();
	    	   }
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		  case R.id.reviewSubmit:
			  float ratingValue = addReviewRatingBar.getRating();
			  // A rating of 0 or below stops the submit before the comment is read; break leaves
			  // the switch.
			  if(ratingValue <= 0){
				  String toast_msg = getResources().getString(R.string.rating_not_selected);
				  Toast.makeText(AddReview.this, toast_msg, Toast.LENGTH_LONG).show();
				  break;
			  }
			  // Whitespace-only comments trim to an empty string and fail the length check below.
			  String text = editComment.getText().toString().trim();
			  if(text.length() > 0){
			  if(isNetworkAvailable()){
				    	 // The task takes Void parameters, so it reads its input from these
				    	 // activity fields.
				    	 feedbackMsg = text;
				    	 feedbackRatingScore = ratingValue;
				    	 InsertReviewRatingMsgDB insert_review_rating_msg_db = new InsertReviewRatingMsgDB();
					     insert_review_rating_msg_db.execute();
			            }else{
			            	   String toast_msg = getResources().getString(R.string.no_internet_connection);
							   Toast.makeText(AddReview.this, toast_msg, Toast.LENGTH_LONG).show();
			            	   // Resets the stored message; a later successful submit overwrites
			            	   // it before its task starts.
			            	   feedbackMsg = "";
			               }
			  }else{
				  	String toast_msg = getResources().getString(R.string.no_comments);
					Toast.makeText(AddReview.this, toast_msg, Toast.LENGTH_LONG).show();
					feedbackMsg = "";
			          }
			break;
		  default:
			  //do nothing
			  break;
        	}
    }
	
	/**
	 * A new instance is created for each submit, because an AsyncTask can be executed only once.
	 */
	private class InsertReviewRatingMsgDB extends AsyncTask<Void, Void, Void>{
		ProgressDialog dialog;
		AllFeedbackDetails newInsertedFeedback;
		
		InsertReviewRatingMsgDB(){
			 newInsertedFeedback = new AllFeedbackDetails();
			 // Built here, so onPreExecute only sets the message and shows it.
			 dialog = new ProgressDialog(AddReview.this);
		   }
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			dialog.setMessage(getResources().getString(R.string.feedback_storing));
			dialog.setIndeterminate(true);
			dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
		  FeedbackOperation feedbackOperation = new FeedbackOperation(AddReview.this);
	      // Uses feedbackMsg and feedbackRatingScore as set by onClick; the database work runs off
	      // the UI thread.
	      newInsertedFeedback = feedbackOperation.insert_feedback_into_database(feedbackMsg,feedbackRatingScore);	
			return null;
		  }
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the activity finishes, so its window is not left
			// attached to a closing activity.
			dialog.dismiss();
			Intent feedback_page = new Intent("com.bratenix.welcomepiramhotel.FEEDBACK");
			startActivity(feedback_page);
			AddReview.this.finish();
		}
	 }
	
	//Check the Internet Connection
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // True only when the connectivity service exists and reports an active network that is
	    // connected; no active network gives false.
	    return (connectivityManager !=null && activeNetworkInfo != null && activeNetworkInfo.isConnected());
	     }
}
