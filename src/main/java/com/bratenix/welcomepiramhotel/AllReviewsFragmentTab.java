/*
 * Shows a paged list of guest reviews with an overall average, loading pages from the server when
 * a network is available and from the local SQLite store otherwise. onCreateView picks one of four
 * AsyncTasks, depending on whether rows are already held in allFeedbackDetails and on
 * connectivity. Later, the scroll callbacks start a further page once the list is idle at its end.
 * Every task advances feedbackStartingLimit and FeedbackAdapter.count by the number of rows
 * fetched. The two scrolling tasks append their rows to allFeedbackDetails so the adapter reads a
 * single array, and isLoadingPage blocks a second scrolling request while one is in flight.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.AllFeedbackDetails;
import com.bratenix.welcomepiramhotel.operation.FeedbackOperation;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AllReviewsFragmentTab extends Fragment implements AbsListView.OnScrollListener{
	
	Context context;
	/**
	 * Latest values from onScroll and onScrollStateChanged; isScrollCompleted compares them to
	 * detect the end of the list.
	 */
	int currentFirstVisibleItem, currentVisibleItemCount, currentScrollState, totalItem;
	// a page is on its way: scroll stops start no other
	boolean isLoadingPage = false;
	ListView feedbackListView;
	/**
	 * Every row loaded so far, in order; the adapter indexes it by list position, and null means
	 * no page has been loaded yet.
	 */
	AllFeedbackDetails[] allFeedbackDetails;
	FeedbackAdapter feedbackAdapter = new FeedbackAdapter();
	View footerProgressBarView;
	Button writeReviewButton;
	/**
	 * feedbackStartingLimit is the offset for the next page request and equals the rows loaded so
	 * far, e.g. 20 after two pages of 10.
	 */
	int feedbackStartingLimit = 0, previousLastFeedbackId = 0;
	TextView averageRating;
	RatingBar totalRatingBar;
	/**
	 * The cached server average lets a recreated view show it before any new fetch finishes.
	 */
	float total_avg_rating = 0f;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		// Taken from the container, so a non-null parent is expected; it is later cast to Activity
		// to finish the host.
		context = container.getContext();
		
		View rootView = inflater.inflate(R.layout.all_reviews_fragment_tab, container, false);
		
		feedbackListView = (ListView)rootView.findViewById(R.id.feedbackListView);
		averageRating = (TextView)rootView.findViewById(R.id.averageRating);
		totalRatingBar = (RatingBar)rootView.findViewById(R.id.totalRatingBar);
		writeReviewButton = (Button)rootView.findViewById(R.id.writeReviewButton);
		writeReviewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0){
				// Opens the add-review screen and finishes the host; AddReview comes back by
				// starting the FEEDBACK screen afresh.
				Intent add_review_page = new Intent("com.bratenix.welcomepiramhotel.ADDREVIEW");
				startActivity(add_review_page);
				((Activity)context).finish();
			}
		});
		// The footer spinner is added before any adapter is set, which older ListView releases
		// require for footer views.
		footerProgressBarView = View.inflate(context, R.layout.progressbar, null);
		feedbackListView.addFooterView(footerProgressBarView);
		feedbackListView.setOnScrollListener(this);
		
		//Checking whether the task is to be done online or offline
		if(allFeedbackDetails == null && isNetworkAvailable()){
			// No rows held and online: the first server page is loaded, and it also supplies the
			// overall average.
			OnlineGetFeedbacks get_feedbacks = new OnlineGetFeedbacks();
			get_feedbacks.execute();
		   }else if(allFeedbackDetails == null && !isNetworkAvailable()){
			     // No rows held and offline: the first page comes from the local store and sets no
			     // average.
			     OfflineGetFeedbacks get_feedbacks = new OfflineGetFeedbacks();
			     get_feedbacks.execute();
		        }else if(isNetworkAvailable()){
		            	// Rows are still held from an earlier view, so the adapter is reattached
		            	// at once and the next page is appended.
		            	feedbackListView.setAdapter(feedbackAdapter);
		            	ScrollingOnlineGetFeedbacks get_scrolling_feedbacks = new ScrollingOnlineGetFeedbacks();
		            	get_scrolling_feedbacks.execute();
		              }else{
			               feedbackListView.setAdapter(feedbackAdapter);
				           ScrollingOfflineGetFeedbacks get_scrolling_feedbacks = new ScrollingOfflineGetFeedbacks();
				           get_scrolling_feedbacks.execute();
			                 }
		if(!isNetworkAvailable()){
			String toast_msg = getResources().getString(R.string.no_internet_connection);
			Toast.makeText(context, toast_msg, Toast.LENGTH_LONG).show();
	       }	
		
		if(total_avg_rating > 0){
			// Restores the cached average; "###.##" turns 4.3333 into "4.33" and 4.0 into "4",
			// using the default locale's separator. The rating bar is set only by
			// OnlineGetFeedbacks.
			DecimalFormat df = new DecimalFormat("###.##");
			averageRating.setText(""+df.format(total_avg_rating));
		   }
		return rootView;
	} 
	
	//Following two override methods belong to "OnScrollListener"
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    currentScrollState = scrollState;
	    // The end-of-list check runs on state changes, so a page is requested when scrolling
	    // settles, not on every onScroll frame.
	    this.isScrollCompleted();
	}

	@Override
	public void onScroll(AbsListView l, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
	    this.currentFirstVisibleItem = firstVisiblePosition;
	    this.currentVisibleItemCount = visibleItemCount;
	    this.totalItem = totalItemCount;
	    }

	private void isScrollCompleted() {
	    // For example, first visible 15, 6 visible and 21 total (20 rows plus the footer) gives 21
	    // >= 21, so an idle list starts a page. totalItem counts the footer, and a zero visible
	    // count before layout is skipped.
	    if ((currentVisibleItemCount > 0) && currentScrollState == SCROLL_STATE_IDLE
	    		&& currentFirstVisibleItem + currentVisibleItemCount >= totalItem && !isLoadingPage) {
	    	//checking whether the task is to be done offline or online
	    	if(isNetworkAvailable()){
	    		ScrollingOnlineGetFeedbacks get_scrolling_feedbacks = new ScrollingOnlineGetFeedbacks();
	    		get_scrolling_feedbacks.execute();
	    	}else{
	    		    ScrollingOfflineGetFeedbacks get_scrolling_feedbacks = new ScrollingOfflineGetFeedbacks();
	    		    get_scrolling_feedbacks.execute();
	    	     }	    	
	       }
	    }
	
	/**
	 * Loads the first server page into allFeedbackDetails, replacing any held array, and reads the
	 * overall average from its first row.
	 */
	private class OnlineGetFeedbacks extends AsyncTask<Void, Void, Void>{
		ProgressDialog dialog = new ProgressDialog(context);
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			dialog.setMessage("");
			dialog.setIndeterminate(true);
			dialog.show();
			// The custom spinner layout replaces the dialog's content once show() has created its
			// window.
			dialog.setContentView(R.layout.progressdialog);
			footerProgressBarView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			FeedbackOperation feedbackOperation = new FeedbackOperation(context);
			allFeedbackDetails = feedbackOperation.getAllFeedbacksFromServerByStartingLimit(feedbackStartingLimit);	
			// Count and offset both grow by the page size, e.g. from 0 to 10 for a 10-row page.
			feedbackAdapter.count += allFeedbackDetails.length;
			feedbackStartingLimit += allFeedbackDetails.length;
			
			return null;
			}
		
		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			dialog.dismiss();
			if(allFeedbackDetails.length > 0){
				
				// Only the first row's average is read; an empty page leaves the previous text and
				// bar unchanged.
				total_avg_rating = allFeedbackDetails[0].total_avg_ratings;
				
				DecimalFormat df = new DecimalFormat("###.##");
				averageRating.setText(""+df.format(allFeedbackDetails[0].total_avg_ratings));
				totalRatingBar.setRating(allFeedbackDetails[0].total_avg_ratings);
			   }
			
			footerProgressBarView.setVisibility(View.GONE);
			// Attaching the adapter here means the list first asks getCount once the first page is
			// in place.
			feedbackListView.setAdapter(feedbackAdapter);
		}
	}
	
	private class ScrollingOnlineGetFeedbacks extends AsyncTask<Void, Void, Void>{
		AllFeedbackDetails[] fetchedFeedbackDetails;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the main thread before the fetch, so isScrollCompleted ignores further
			// end-of-list events until onPostExecute clears the flag.
			isLoadingPage = true;
			footerProgressBarView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... param) {	
			FeedbackOperation feedbackOperation = new FeedbackOperation(context);
			// The offset is advanced only in onPostExecute, after this page arrives.
			fetchedFeedbackDetails = feedbackOperation.getAllFeedbacksFromServerByStartingLimit(feedbackStartingLimit);
			return null;
		    }
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;
			feedbackAdapter.count += fetchedFeedbackDetails.length;
			feedbackStartingLimit += fetchedFeedbackDetails.length;
			
			// Builds a new array of the grown count, with old rows kept at their indices and
			// fetched rows filling the tail. For example, 10 held and 5 fetched gives count 15:
			// indices 0-9 are copied and 10-14 come from fetched[0..4]. This relies on the count
			// having equalled the old array length before the page.
			AllFeedbackDetails[] previousFeedbackDetails = allFeedbackDetails;
			allFeedbackDetails = new AllFeedbackDetails[feedbackAdapter.count];
			
			if(fetchedFeedbackDetails.length == 0){
				footerProgressBarView.setVisibility(View.GONE);
			    }
			
			int j = 0;
			for(int i = 0; i < feedbackAdapter.count; i++){
				if(i < previousFeedbackDetails.length){
					allFeedbackDetails[i] = previousFeedbackDetails[i];
				   }else{
					     allFeedbackDetails[i] = fetchedFeedbackDetails[j++];
				          }
			   }
			
			footerProgressBarView.setVisibility(View.GONE);
			// Refreshes the rows from the rebuilt array without resetting the adapter or the
			// scroll position.
			feedbackAdapter.notifyDataSetChanged();
		}
	}
	
	//Retrieving feedback details from local SQLite database
	private class OfflineGetFeedbacks extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			footerProgressBarView.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... param) {
			FeedbackOperation feedbackOperation = new FeedbackOperation(context);
			// Reads the page at the current offset from the local store; unlike the online path,
			// it sets no average rating.
			allFeedbackDetails = feedbackOperation.getAllPublicFeedbacksFromLocalDatabaseByStartingLimit(feedbackStartingLimit);	
			return null;
			}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Count and offset advance here on the main thread, after the rows are stored.
			feedbackAdapter.count += allFeedbackDetails.length;
			feedbackStartingLimit += allFeedbackDetails.length;
			footerProgressBarView.setVisibility(View.GONE);
			feedbackListView.setAdapter(feedbackAdapter);
		}
	}
	
	//Retrieving further feedback details from local SQLite database
	private class ScrollingOfflineGetFeedbacks extends AsyncTask<Void, Void, Void>{
		AllFeedbackDetails[] fetchedFeedbackDetails;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same in-flight guard as the online scrolling task.
			isLoadingPage = true;
			footerProgressBarView.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... param) {	
			FeedbackOperation feedbackOperation = new FeedbackOperation(context);
			fetchedFeedbackDetails = feedbackOperation.getAllPublicFeedbacksFromLocalDatabaseByStartingLimit(feedbackStartingLimit);
			return null;
		    }
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;
			feedbackAdapter.count += fetchedFeedbackDetails.length;
			feedbackStartingLimit += fetchedFeedbackDetails.length;
			
			//Combining previous and newly fetched feedbacks into one array
			AllFeedbackDetails[] previousFeedbackDetails = allFeedbackDetails;
			allFeedbackDetails = new AllFeedbackDetails[feedbackAdapter.count];
			if(fetchedFeedbackDetails.length == 0){
				footerProgressBarView.setVisibility(View.GONE);
			    }
			
			// Same merge as the online scrolling task: fetched rows are appended after the held
			// ones.
			int j = 0;
			for(int i = 0; i < feedbackAdapter.count; i++){
				if(i < previousFeedbackDetails.length){
					allFeedbackDetails[i] = previousFeedbackDetails[i];
				   }else{
					     allFeedbackDetails[i] = fetchedFeedbackDetails[j++];
				          }
			   }
			
			footerProgressBarView.setVisibility(View.GONE);
			feedbackAdapter.notifyDataSetChanged(); 
		}
	}
	
	
	
	/**
	 * The row count is kept apart in count and raised by the loading tasks; getItem and getItemId
	 * only return the position, and row data comes from allFeedbackDetails.
	 */
	class FeedbackAdapter extends BaseAdapter{
		int count = 0;
		@Override
		public int getCount(){
			return count;
		}
		@Override
		public Object getItem(int pos){
			return pos;
		}
		@Override
		public long getItemId(int pos) {
			return pos;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			FeedbackViewHolder viewHolder;
			// A new view and holder are made only when convertView is null; otherwise the holder
			// stored in the view's tag is reused.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.sub_all_reviews, null);
				viewHolder = new FeedbackViewHolder(v);
				v.setTag(viewHolder);
			   }else{
				     viewHolder = (FeedbackViewHolder) v.getTag();
			        }
			// Guards positions that the current array does not cover.
			if(allFeedbackDetails.length > 0 && position < allFeedbackDetails.length){
				//Get the formatted date and time for each feedback, so that it can be set in the respective view
				String feedbackDateTimeString = allFeedbackDetails[position].feedback_giving_date_time;
                // Stored timestamps are parsed as yyyy-MM-dd HH:mm:ss; if parsing fails, the Date
                // created just before (the current time) is shown.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date feedbackDateTime = new Date();
                try{
                feedbackDateTime = dateFormat.parse(feedbackDateTimeString);
                   }catch(ParseException e){e.printStackTrace();}
                
                 viewHolder.feedbackMessage.setText(allFeedbackDetails[position].feedback_message);
                 // Formats the date in the Italian long style with a short time, whatever the
                 // device locale.
                 viewHolder.feedbackDate.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.ITALY).format(feedbackDateTime));
                 viewHolder.reviewRatingBarUsers.setRating(allFeedbackDetails[position].feedback_rating_score);
                 // The row's record is kept in the layout's tag, so the click handler sends the
                 // clicked item rather than a captured position.
                 viewHolder.fullFeedbackLinearLaout.setTag(allFeedbackDetails[position]);
                 viewHolder.fullFeedbackLinearLaout.setOnClickListener(new View.OnClickListener(){
      				@Override
      				public void onClick(View v){
      					AllFeedbackDetails singleFedbackDetails = (AllFeedbackDetails) v.getTag();
      					Intent intentSingleFeedbackDetails = new Intent(context, SingleReviewDetails.class);
      					// putExtra with this object needs AllFeedbackDetails to be Serializable or
      					// Parcelable.
      					intentSingleFeedbackDetails.putExtra("singleFedbackDetails", singleFedbackDetails);
      					// CLEAR_TOP plus finishing the host replaces this screen with the detail
      					// screen.
      					intentSingleFeedbackDetails.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      					context.startActivity(intentSingleFeedbackDetails);
      					((Activity) context).finish();
      	            }
      	           });
                }
			return v;
			}
	    }
	
	/**
	 * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	class FeedbackViewHolder{
		public TextView feedbackMessage, feedbackDate;
		public RatingBar reviewRatingBarUsers;
		public LinearLayout fullFeedbackLinearLaout;
		public FeedbackViewHolder(View base){
			fullFeedbackLinearLaout = (LinearLayout)base.findViewById(R.id.fullFeedbackLinearLaout);
			feedbackDate = (TextView)base.findViewById(R.id.feedbackDate);
			reviewRatingBarUsers = (RatingBar)base.findViewById(R.id.reviewRatingBarUsers);
			feedbackMessage = (TextView) base.findViewById(R.id.feedbackMessage);
		}
	}
	
	//Check the Internet Connection
	private boolean isNetworkAvailable() {
	// Goes through getActivity, so the fragment must be attached; true only for an active,
	// connected network.
	ConnectivityManager connectivityManager= (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return (connectivityManager !=null && activeNetworkInfo != null && activeNetworkInfo.isConnected());
	     }
}
