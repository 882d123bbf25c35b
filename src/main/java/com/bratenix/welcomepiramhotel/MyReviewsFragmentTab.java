/*
 * Shows the user's own feedback entries in a ListView that grows page by page, pulling each page
 * from the server when a network connection is active and from the local database otherwise. The
 * first page is loaded by OnlineGetFeedbacks or OfflineGetFeedbacks, which fill
 * allFeedbackDetails. Later pages come from the Scrolling tasks, started when the list comes to
 * rest at its bottom. Those tasks append rows to allFeedbackDetails. All tasks share
 * feedbackStartingLimit as the offset of the next page and feedbackAdapter.count as the number of
 * rows the adapter reports.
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

/**
 * Registers itself as the list's scroll listener so that reaching the bottom of the list triggers
 * loading of the next page.
 */
public class MyReviewsFragmentTab extends Fragment implements AbsListView.OnScrollListener{
	
	ListView feedbackListView;
	TextView averageRating;
	RatingBar totalRatingBar;
	/**
	 * Created with a count of zero, so an attached adapter shows no rows until a load task adds
	 * the length of a fetched page.
	 */
	FeedbackAdapter feedbackAdapter = new FeedbackAdapter();
	View footerProgressBarView;
	
	Context context;
	/**
	 * Every row loaded so far, indexed by list position; null until the first load finishes, and
	 * replaced by a longer array each time a page is appended.
	 */
	AllFeedbackDetails[] allFeedbackDetails;
	/**
	 * feedbackStartingLimit always equals the number of rows loaded so far and is passed as the
	 * offset of the next fetch: after a first page of 10 it is 10, so the next request starts at
	 * row 10.
	 */
	int feedbackStartingLimit = 0, previousLastFeedbackId = 0;
	Button writeReviewButton;
	
	/**
	 * Kept outside the view so that a recreated view can show the average again without waiting
	 * for a new fetch.
	 */
	float total_avg_rating = 0;
	
	 /**
	  * Latest values reported by onScroll and onScrollStateChanged, read together by
	  * isScrollCompleted.
	  */
	 int currentFirstVisibleItem;
     int currentVisibleItemCount;
     int currentScrollState;
     int totalItem;
     // a page is on its way: scroll stops start no other
     boolean isLoadingPage = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The container's context is stored and later used by the adapter and the tasks to inflate
		// rows, build FeedbackOperation and start activities.
		context = container.getContext();
		View rootView = inflater.inflate(R.layout.my_reviews_fragment_tab, container, false);		
		
		feedbackListView = (ListView) rootView.findViewById(R.id.feedbackListView);
		averageRating = (TextView) rootView.findViewById(R.id.averageRating);
		totalRatingBar = (RatingBar) rootView.findViewById(R.id.totalRatingBar);
		writeReviewButton = (Button) rootView.findViewById(R.id.writeReviewButton);
		writeReviewButton.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
                Intent add_review_page = new Intent("com.bratenix.welcomepiramhotel.ADDREVIEW");
                startActivity(add_review_page);  
                ((Activity) context).finish();
            }
        });
		
		// The footer is a progress indicator shown while a page loads; it also counts as one item
		// in the totalItemCount passed to onScroll.
		footerProgressBarView = View.inflate(context, R.layout.progressbar, null);		
		feedbackListView.addFooterView(footerProgressBarView);
		feedbackListView.setOnScrollListener(this);
		
		// A null array means nothing has been loaded yet, so the first page is fetched; if rows
		// survive from an earlier view, the existing adapter is reattached and the next page is
		// fetched instead.
		if((allFeedbackDetails == null)&&isNetworkAvailable())
		{
			new OnlineGetFeedbacks().execute();
		}
		else if((allFeedbackDetails == null)&&!isNetworkAvailable())
		{
			new OfflineGetFeedbacks().execute();
		}
		else if(isNetworkAvailable())
		{
			feedbackListView.setAdapter(feedbackAdapter);
			new ScrollingOnlineGetFeedbacks().execute();
		}
		else
		{
			feedbackListView.setAdapter(feedbackAdapter);
			new ScrollingOfflineGetFeedbacks().execute();
		}
		
		if(isNetworkAvailable() == false)
		{
			String toast_msg = getResources().getString(R.string.no_internet_connection);
    		Toast.makeText(context, toast_msg, Toast.LENGTH_LONG).show();
		}
		
		// Restores the formatted average on a recreated view, for example 4.25 shows as "4.25" and
		// 4.0 as "4"; a zero average leaves the text as laid out.
		if(total_avg_rating > 0)
		{
			DecimalFormat df = new DecimalFormat("###.##");
            averageRating.setText(""+df.format(total_avg_rating));
		}
		return rootView;
	}
	
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) 
    {
         // Paging is checked only on a state change, not on every scroll callback, so a load can
         // start only once the list has stopped.
         this.currentScrollState = scrollState;
         this.isScrollCompleted();
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
    {
        this.currentFirstVisibleItem = firstVisibleItem;
        this.currentVisibleItemCount = visibleItemCount;
        this.totalItem = totalItemCount;
    }
    
    private void isScrollCompleted() 
    {
        // Triggers when the list is idle and its last item is visible: with first item 12, 8
        // visible and 20 in total, 12 + 8 >= 20 starts a fetch, while isLoadingPage stops a second
        // fetch for the same page.
        if (this.currentVisibleItemCount > 0 && this.currentScrollState == SCROLL_STATE_IDLE
        		&& this.currentFirstVisibleItem + this.currentVisibleItemCount >= this.totalItem && !this.isLoadingPage) 
        {
            if(isNetworkAvailable())
            {
            	new ScrollingOnlineGetFeedbacks().execute();
            }
            else
            {
            	new ScrollingOfflineGetFeedbacks().execute();
            }
        }
    }
    
    private boolean isNetworkAvailable() 
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; this choice
        // decides between server and local database for every load.
        return (connectivityManager != null) && (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
    }
	
	class FeedbackAdapter extends BaseAdapter
	{
		/**
		 * Number of rows the list shows; each load task raises it by the length of the page it
		 * fetched.
		 */
		int count;
		
		public FeedbackAdapter()
		{
			this.count = 0;
		}

		@Override
		public int getCount() 
		{
			return count;
		}
	
		@Override
		public Object getItem(int pos) 
		{
			// Returns the position itself rather than a feedback record; rows read their data from
			// allFeedbackDetails directly.
			return pos;
		}

		@Override
		public long getItemId(int pos) 
		{
			return pos;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			FeedbackViewHolder viewHolder;
			// Rows are inflated once and recycled afterwards, with the holder stored as the view's
			// tag so lookups by id happen only on inflation.
			if (convertView == null) 
			{
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.sub_my_reviews, null);
				viewHolder = new FeedbackViewHolder(v);
				v.setTag(viewHolder);
			}
			else
			{
				viewHolder = (FeedbackViewHolder) v.getTag();
			}
			
			// Positions outside the loaded array leave the recycled row's previous content in
			// place.
			if((allFeedbackDetails.length > 0)&&(position < allFeedbackDetails.length))
			{
				String feedbackSubmittingDateTimeateString = allFeedbackDetails[position].feedback_giving_date_time;
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Defaults to the current time, so a stored date that fails the "yyyy-MM-dd
				// HH:mm:ss" parse is shown as now.
				Date feedbackDateTime = new Date();
				try
				{
					feedbackDateTime = dateFormat.parse(feedbackSubmittingDateTimeateString);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				
				viewHolder.feedbackMessage.setText(allFeedbackDetails[position].feedback_message);
				// Formats the date long and the time short, using the Italian locale rather than
				// the device's.
				viewHolder.feedbackDate.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.ITALY).format(feedbackDateTime));
				viewHolder.reviewRatingBarUsers.setRating(allFeedbackDetails[position].feedback_rating_score);
				
				// The record is stored on the row so the shared click handler can pass the tapped
				// entry to MySingleReviewDetails as the "singleFedbackDetails" extra.
				viewHolder.fullFeedbackLinearLaout.setTag(allFeedbackDetails[position]);
				viewHolder.fullFeedbackLinearLaout.setOnClickListener(new View.OnClickListener() 
				{
		            @Override
		            public void onClick(View v) 
		            {
		            	AllFeedbackDetails singleFedbackDetails = (AllFeedbackDetails) v.getTag();
		            	Intent intentMySingleFeedbackDetails = new Intent(context,MySingleReviewDetails.class);
		            	intentMySingleFeedbackDetails.putExtra("singleFedbackDetails", singleFedbackDetails);
		            	intentMySingleFeedbackDetails.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                context.startActivity(intentMySingleFeedbackDetails);
		                ((Activity) context).finish();
		            }
		        });
			}
			return v;
		}
	}
	
	class FeedbackViewHolder 
	{
		public RatingBar reviewRatingBarUsers;
		public TextView feedbackMessage,feedbackDate;
		public LinearLayout fullFeedbackLinearLaout;

		public FeedbackViewHolder(View base) 
		{
			fullFeedbackLinearLaout = (LinearLayout) base.findViewById(R.id.fullFeedbackLinearLaout);
			feedbackDate = (TextView) base.findViewById(R.id.feedbackDate);
			reviewRatingBarUsers = (RatingBar) base.findViewById(R.id.reviewRatingBarUsers);
			feedbackMessage = (TextView) base.findViewById(R.id.feedbackMessage);
		}
	}
	
	private class OfflineGetFeedbacks extends AsyncTask<Void, Void, Void>
    {
		
		@Override
        protected void onPreExecute() 
		{
		    super.onPreExecute();
		    footerProgressBarView.setVisibility(View.VISIBLE);
		}
    	@Override
        protected Void doInBackground(Void... params) 
    	{
    		FeedbackOperation feedbackOperation = new FeedbackOperation(context);
    		// Replaces the array with the page read from the local database at the current offset.
    		allFeedbackDetails = feedbackOperation.getPersonalFeedbacksFromLocalDatabaseByStartingLimit(feedbackStartingLimit);
            return null;
    	}
    	@Override
        protected void onPostExecute(Void result) 
    	{
    		super.onPostExecute(result);
    		// Only this class's Online task updates counters in the background; here both are
    		// raised on the UI thread once the page is in.
    		feedbackAdapter.count += allFeedbackDetails.length;
    		feedbackStartingLimit += allFeedbackDetails.length;
    		footerProgressBarView.setVisibility(View.GONE);
        	// Setting the adapter here, after the count is known, is what first shows the rows.
        	feedbackListView.setAdapter(feedbackAdapter);
        }
    }
	
	private class OnlineGetFeedbacks extends AsyncTask<Void, Void, Void>
    {
		/**
		 * The dialog is built when the task object is created, using the fragment's stored
		 * context.
		 */
		ProgressDialog dialog = new ProgressDialog(context);
		@Override
        protected void onPreExecute() 
		{
		    super.onPreExecute();
		    dialog.setMessage("");
            dialog.setIndeterminate(true);
            dialog.show();
            // The custom layout is applied after show().
            dialog.setContentView(R.layout.progressdialog);
            footerProgressBarView.setVisibility(View.VISIBLE);
		}
    	@Override
        protected Void doInBackground(Void... params) 
    	{
    		FeedbackOperation feedbackOperation = new FeedbackOperation(context);
    		allFeedbackDetails = feedbackOperation.getPersonalFeedbacksFromServerByStartingLimit(feedbackStartingLimit);
    		feedbackAdapter.count += allFeedbackDetails.length;
    		feedbackStartingLimit += allFeedbackDetails.length;
            return null;
    	}
    	@Override
        protected void onPostExecute(Void result) 
    	{
    		super.onPostExecute(result);
    		dialog.dismiss();
    		// The overall average is read from the first record of the page; an empty result
    		// leaves the average and rating bar unchanged.
    		if(allFeedbackDetails.length > 0)
                {
    				total_avg_rating = allFeedbackDetails[0].total_avg_ratings;
                    DecimalFormat df = new DecimalFormat("###.##");
                    averageRating.setText(""+df.format(allFeedbackDetails[0].total_avg_ratings));
            		totalRatingBar.setRating(allFeedbackDetails[0].total_avg_ratings);
                }
    		footerProgressBarView.setVisibility(View.GONE);
        	feedbackListView.setAdapter(feedbackAdapter);
        }
    }
	
	private class ScrollingOfflineGetFeedbacks extends AsyncTask<Void, Void, Void>
    {
		AllFeedbackDetails[] fetchedFeedbackDetails;
		@Override
        protected void onPreExecute() 
		{
		    super.onPreExecute();
		    // Set before the fetch starts so isScrollCompleted ignores further idle events until
		    // onPostExecute clears it.
		    isLoadingPage = true;
		    footerProgressBarView.setVisibility(View.VISIBLE);
		}

    	@Override
        protected Void doInBackground(Void... params)
    	{
    		FeedbackOperation feedbackOperation = new FeedbackOperation(context);
    		fetchedFeedbackDetails = feedbackOperation.getPersonalFeedbacksFromLocalDatabaseByStartingLimit(feedbackStartingLimit);
            return null;
    	}
    	
    	@Override
        protected void onPostExecute(Void result)
    	{
    		super.onPostExecute(result);
    		isLoadingPage = false;
    		feedbackAdapter.count += fetchedFeedbackDetails.length;
    		feedbackStartingLimit += fetchedFeedbackDetails.length;
    		
    		//old all feedback details
    		AllFeedbackDetails[] previousFeedbackDetails = allFeedbackDetails;
    		
    		//create a new array with increased size of all feedback details
    		allFeedbackDetails = new AllFeedbackDetails[feedbackAdapter.count];
    		
    		//if there is no more feedbacks then hide the progressbar footer
    		if(fetchedFeedbackDetails.length == 0)
    		{
    			footerProgressBarView.setVisibility(View.GONE);
    		}
    		
    		for(int i=0,j=0; i < feedbackAdapter.count; i++)
    		{
    			if(i < previousFeedbackDetails.length)//copy the old feedback details into the new increased array
    			{
    				allFeedbackDetails[i] = previousFeedbackDetails[i];
    			}
    			else//now add new feedback details to the new array
    			{
    				allFeedbackDetails[i] = fetchedFeedbackDetails[j];
    				j++;
    			}
    		}
    		footerProgressBarView.setVisibility(View.GONE);
    		// Tells the list that the count and the rows changed, so it redraws without resetting
    		// its scroll position.
    		feedbackAdapter.notifyDataSetChanged();
        }
    }
	
	private class ScrollingOnlineGetFeedbacks extends AsyncTask<Void, Void, Void>
    {
		AllFeedbackDetails[] fetchedFeedbackDetails;
		@Override
        protected void onPreExecute() 
		{
		    super.onPreExecute();
		    // Same guard as the offline variant; both clear it when their result arrives.
		    isLoadingPage = true;
		    footerProgressBarView.setVisibility(View.VISIBLE);	    
		}

    	@Override
        protected Void doInBackground(Void... params)
    	{
    		FeedbackOperation feedbackOperation = new FeedbackOperation(context);
    		// The server is asked for rows starting at the current offset.
    		fetchedFeedbackDetails = feedbackOperation.getPersonalFeedbacksFromServerByStartingLimit(feedbackStartingLimit);
            return null;
    	}
    	
    	@Override
        protected void onPostExecute(Void result)
    	{
    		super.onPostExecute(result);
    		isLoadingPage = false;
    		feedbackAdapter.count += fetchedFeedbackDetails.length;
    		feedbackStartingLimit += fetchedFeedbackDetails.length;
    		
    		//old all feedback details
    		AllFeedbackDetails[] previousFeedbackDetails = allFeedbackDetails;
    		
    		//create a new array with increased size of all feedback details
    		allFeedbackDetails = new AllFeedbackDetails[feedbackAdapter.count];
    		
    		//if there is no more feedbacks then hide the progressbar footer
    		if(fetchedFeedbackDetails.length == 0)
    		{
    			footerProgressBarView.setVisibility(View.GONE);
    		}
    		
    		// Same merge as the offline variant: old rows keep their positions and the fetched
    		// page is appended after them.
    		for(int i=0,j=0; i < feedbackAdapter.count; i++)
    		{
    			if(i < previousFeedbackDetails.length)//copy the old feedback details into the new increased array
    			{
    				allFeedbackDetails[i] = previousFeedbackDetails[i];
    			}
    			else//now add new feedback details to the new array
    			{
    				allFeedbackDetails[i] = fetchedFeedbackDetails[j];
    				j++;
    			}
    		}
    		footerProgressBarView.setVisibility(View.GONE);
    		// Refreshes the attached adapter so the appended rows appear below those already
    		// shown.
    		feedbackAdapter.notifyDataSetChanged();
        }
    }
}
