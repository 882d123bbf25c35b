package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.EventsDetails;
import com.bratenix.welcomepiramhotel.operation.EventsOperation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Fragment for Upcoming Events in Events Activity
public class UpcomingEventsFragmentTab extends Fragment implements
		AbsListView.OnScrollListener {
	/**
	 * Taken from the container, so any task or adapter call using it must come after onCreateView.
	 */
	Context context;
	View footerProgressBarView;
	/**
	 * totalItem includes the footer view. With 10 events plus the footer it is 11, so first 5 and
	 * visible 6 reach 11 and trigger a load.
	 */
	int currentFirstVisibleItem, currentScrollState, currentVisibleItemCount,
			totalItem;
	// a page is on its way: scroll stops start no other
	boolean isLoadingPage = false;
	ListView upcomingEventsListView;
	/**
	 * Created once per fragment instance, so its count outlives a recreated view. onCreateView
	 * attaches this same adapter again when events are already loaded.
	 */
	EventsAdapter eventsAdapter = new EventsAdapter();
	/**
	 * Null means the first load has not run yet. Scrolling tasks replace this array with a longer
	 * one rather than growing it.
	 */
	EventsDetails[] eventsDetails;
	/**
	 * Offset passed to the next fetch; it equals the number of events loaded so far. After a first
	 * page of 10, the next request passes 10.
	 */
	int eventsStartingLimit = 0;
	int previousLastEventsId = 0;

	// Create View for fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get context
		context = container.getContext();
		// Inflate view using LayoutInflator
		View rootView = inflater.inflate(R.layout.upcoming_events_fragment_tab,
				container, false);

		// Initialize listview
		upcomingEventsListView = (ListView) rootView
				.findViewById(R.id.upcomingEventsListView);
		// Create footerView for hold progressbars
		footerProgressBarView = View.inflate(context, R.layout.progressbar,
				null);
		// Add footer to listview for show progressbar in footer
		upcomingEventsListView.addFooterView(footerProgressBarView);
		// Now register this listener for listening scrolling
		upcomingEventsListView.setOnScrollListener(this);
		// check wheter eventsDetails is void or not
		if (eventsDetails == null && isNetworkAvailable()) {
			// first load: execute AsyncTask which gets the result online
			new OnlineGetEvents().execute();
		} else if (eventsDetails == null && !isNetworkAvailable()) {
			// first load: execute AsyncTask which gets the result offline
			new OfflineGetEvents().execute();
		} else {
			// The view was recreated with data already loaded. The existing adapter is attached
			// again and the next page is fetched at once, without checking isLoadingPage.
			if (isNetworkAvailable()) {
				// set Eventsadapter
				upcomingEventsListView.setAdapter(eventsAdapter);
				// tell ScrollingOnlineGetEvents class to execute for loading
				// new online data
				new ScrollingOnlineGetEvents().execute();
			} else {
				// for testing purpose
				Log.i("YES IT IS EXECUTING OFFLINE SCROLLING Events", "");
				// set Eventsadapter
				upcomingEventsListView.setAdapter(eventsAdapter);
				// tell ScrollingOfflineGetEvents class to execute for loading
				// new offline data
				new ScrollingOfflineGetEvents().execute();
			}

		}

		// Show toast for no internet connection
		if (!isNetworkAvailable()) {
			String toast_msg = getResources().getString(
					R.string.no_internet_connection);
			// Shown on every view creation while offline, whichever branch ran above.
			Toast.makeText(context, toast_msg, Toast.LENGTH_LONG).show();
		}
		return rootView;
	}

	// Monitor the scrolling of listview
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored before the check, since isScrollCompleted reads this field rather than the
		// argument.
		currentScrollState = scrollState;
		// method which track whether scrolling is completed or not
		isScrollCompleted();

	}

	// Monitor the scrolling of listview
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only recorded here; loading is decided when the scroll state changes, not on every
		// scroll frame.
		currentFirstVisibleItem = firstVisibleItem;
		currentVisibleItemCount = visibleItemCount;
		totalItem = totalItemCount;
	}

	// method which track whether scrolling is completed or not
	private void isScrollCompleted() {
		// check for current visible item and current scroll state
		if (currentVisibleItemCount > 0
				&& currentScrollState == SCROLL_STATE_IDLE
				&& currentFirstVisibleItem + currentVisibleItemCount >= totalItem && !isLoadingPage) {
			// check for internet connection
			if (isNetworkAvailable()) {
				// if online then shift toward server
				new ScrollingOnlineGetEvents().execute();
			} else {
				// if offline then shift toward local database
				new ScrollingOfflineGetEvents().execute();
			}
		}
	}

	// check whether a network connection is available
	private boolean isNetworkAvailable() {
		// Needs an attached activity, because getActivity() is dereferenced directly.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return connectivityManager != null && activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}

	// adapter class for upcoming Events for showing upcoming Events details
	class EventsAdapter extends BaseAdapter {

		/**
		 * Number of rows the list shows. It must not exceed eventsDetails.length, because getView
		 * indexes that array by position.
		 */
		int count = 0;

		// get no of items
		@Override
		public int getCount() {
			return count;
		}

		// get items
		@Override
		public Object getItem(int pos) {
			// Returns the position, not the event. The click handler reads the event from the
			// row's tag instead.
			return pos;
		}

		// get id of items
		@Override
		public long getItemId(int pos) {
			return pos;
		}

		// load data of events into view
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			EventsViewHolder viewHolder;

			// recycling listview
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.sub_events, null);
				viewHolder = new EventsViewHolder(v);
				v.setTag(viewHolder);
			} else {
				viewHolder = (EventsViewHolder) v.getTag();
			}

			// set details of events into view
			if (eventsDetails.length > 0 && position < eventsDetails.length) {
				// Rows past the end of the array are left as inflated or recycled, keeping any old
				// text.
				viewHolder.event_name
						.setText(eventsDetails[position].events_name);
				// setting only 100 characters of events description and later
				// putting "..."
				String eventsDescription = eventsDetails[position].events_description;
				// A 150-character description shows its first 100 characters plus "...". One of
				// exactly 100 characters shows unchanged, with no dots.
				String more_dot_dot = "";
				if (eventsDescription.length() > 100) {
					more_dot_dot = "...";
				}
				viewHolder.event_description
						.setText(eventsDescription.substring(
								0,
								Math.min(eventsDescription.length(),
										100))
								+ more_dot_dot);
				// get starting date time and ending date time in sql format
				String startingDateTimeateString = eventsDetails[position].events_starting_date_time;
				String endingDateTimeateString = eventsDetails[position].events_ending_date_time;
				// convert sql format in simpledateformat
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Date from
				Date startingDateTime = new Date();
				// Date to
				Date endingDateTime = new Date();
				// If a parse fails, that date keeps the current time from new Date(). If the
				// starting date fails, the ending date is never parsed and also shows the current
				// time.
				try {
					startingDateTime = dateFormat
							.parse(startingDateTimeateString);
					endingDateTime = dateFormat.parse(endingDateTimeateString);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// get new date format by giving sql format
				eventsDetails[position].events_starting_new_date_format = DateFormat
						.getDateTimeInstance(DateFormat.LONG,
								DateFormat.SHORT, Locale.ITALY).format(
								startingDateTime);
				// Both formatted strings are stored on the event object itself. They travel with
				// it in the intent to SingleEventsDetails. Formatting always uses Locale.ITALY,
				// whatever the device locale.
				eventsDetails[position].events_ending_new_date_format = DateFormat
						.getDateTimeInstance(DateFormat.LONG,
								DateFormat.SHORT, Locale.ITALY).format(
								endingDateTime);
				viewHolder.event_starting_date_time
						.setText(eventsDetails[position].events_starting_new_date_format);
				viewHolder.event_ending_date_time
						.setText(eventsDetails[position].events_ending_new_date_format);
				// giving remaining days,hour,minutes to count in view
				viewHolder.events_counting_days
						.setText(eventsDetails[position].events_counting_days
								+ "");
				viewHolder.events_counting_hours
						.setText(eventsDetails[position].events_counting_hours
								+ "");
				viewHolder.events_counting_minutes
						.setText(eventsDetails[position].events_counting_minutes
								+ "");
				// Each bind sets the tag again because rows are recycled. The click then opens the
				// event now shown in that row, not the one first bound to it.
				viewHolder.subEventsLayout
						.setTag(eventsDetails[position]);
				// If user click any events
				viewHolder.subEventsLayout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// get details of the clicked event
								EventsDetails singleEventsDetails = (EventsDetails) v
										.getTag();
								// new intent to send this information to Single
								// events details
								Intent intentSingleEventsDetails = new Intent(
										context,
										SingleEventsDetails.class);
								// putting details into intents
								intentSingleEventsDetails.putExtra(
										"singleEventsDetails",
										singleEventsDetails);
								// clearing top activity
								intentSingleEventsDetails
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// start activity SingleEventsDetails
								context.startActivity(intentSingleEventsDetails);
							}
						});
			}
			return v;
		}
	}

	// viewHolder class for containing all component of one list details
	class EventsViewHolder {

		public TextView event_name, event_description,
				event_starting_date_time, event_ending_date_time,
				events_counting_days, events_counting_hours,
				events_counting_minutes;
		public LinearLayout subEventsLayout;

		// init all views
		public EventsViewHolder(View base) {
			event_name = (TextView) base.findViewById(R.id.event_name);
			event_description = (TextView) base
					.findViewById(R.id.event_description);
			event_starting_date_time = (TextView) base
					.findViewById(R.id.event_starting_date_time);
			event_ending_date_time = (TextView) base
					.findViewById(R.id.event_ending_date_time);
			events_counting_days = (TextView) base
					.findViewById(R.id.events_counting_days);
			events_counting_hours = (TextView) base
					.findViewById(R.id.events_counting_hours);
			events_counting_minutes = (TextView) base
					.findViewById(R.id.events_counting_minutes);
			subEventsLayout = (LinearLayout) base
					.findViewById(R.id.subEventsLayout);
		}
	}

	// Get all Offline Events details at onCreate time [ From local database ]
	private class OfflineGetEvents extends AsyncTask<Void, Void, Void> {
		/**
		 * Built when the task is constructed, so the task must be created after context is set.
		 */
		ProgressDialog dialog = new ProgressDialog(context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("");
			dialog.setIndeterminate(true);
			dialog.show();
			dialog.setContentView(R.layout.progressdialog);
			footerProgressBarView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// get result from local database
			EventsOperation eventOperation = new EventsOperation(context);
			// The field is assigned on the background thread. onPostExecute reads it on the UI
			// thread and only then raises the count to match.
			eventsDetails = eventOperation
					.getUpcomingEventsFromLocalDatabaseByStartingLimit(eventsStartingLimit);
			// for testing purpose
			Log.i("DOIN BACKGROUND", eventsStartingLimit + "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// hide progress bar
			dialog.dismiss();
			// increase adapter item count
			eventsAdapter.count += eventsDetails.length;
			// incresing starting limit local variable
			eventsStartingLimit += eventsDetails.length;
			// hiding footerProgress bar of listview which is now unused
			footerProgressBarView.setVisibility(View.GONE);
			// put data into list
			upcomingEventsListView.setAdapter(eventsAdapter);
		}
	}

	// Get all Online Events details at onCreate time [ From online server ]
	private class OnlineGetEvents extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = new ProgressDialog(context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("");
			dialog.setIndeterminate(true);
			dialog.show();
			dialog.setContentView(R.layout.progressdialog);
			footerProgressBarView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// get result from server
			EventsOperation eventOperation = new EventsOperation(context);
			// Count and offset move forward here, before onPostExecute attaches the adapter that
			// reads them.
			eventsDetails = eventOperation
					.getUpcomingEventsFromServerByStartingLimit(eventsStartingLimit);
			// increase adapter item count
			eventsAdapter.count += eventsDetails.length;
			// incresing starting limit local variable
			eventsStartingLimit += eventsDetails.length;
			// for testing purpose
			Log.i("DOIN BACKGROUND", eventsStartingLimit + "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// hide progress bar
			dialog.dismiss();
			// hiding footerProgress bar of listview which is now unused
			footerProgressBarView.setVisibility(View.GONE);
			// put data into list from server
			upcomingEventsListView.setAdapter(eventsAdapter);
		}
	}

	// Get new Offline Events details if user is scrolling the listview [ From
	// local database ]
	private class ScrollingOfflineGetEvents extends AsyncTask<Void, Void, Void> {
		EventsDetails[] newEventsDetails;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the fetch and cleared in onPostExecute. While it is set, scroll stops
			// start no other page.
			isLoadingPage = true;
			footerProgressBarView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// get result from local database
			EventsOperation eventOperation = new EventsOperation(context);
			newEventsDetails = eventOperation
					.getUpcomingEventsFromLocalDatabaseByStartingLimit(eventsStartingLimit);
			// for testing purpose
			Log.i("DOIN BACKGROUND", eventsStartingLimit + "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Cleared first, so the next idle stop at the bottom can request the following page.
			isLoadingPage = false;
			// increase adapter item count
			eventsAdapter.count += newEventsDetails.length;
			// incresing starting limit local variable
			eventsStartingLimit += newEventsDetails.length;
			// creating temporary Events details previous of formed length
			EventsDetails[] previousEventsDetails = eventsDetails;
			// creating container of new length which is incremented previous
			// array length
			eventsDetails = new EventsDetails[eventsAdapter.count];
			// if no more events were returned
			if (newEventsDetails.length == 0) {
				// hiding footerProgress bar
				footerProgressBarView.setVisibility(View.GONE);
			}
			// index into the newly loaded events
			int j = 0;
			// Merges the old and new pages into one array of the new count. For example, with 10
			// loaded and 5 new, the count is 15: slots 0–9 copy the old array and slots 10–14 take
			// new[0..4]. This only lines up if the old array length equalled the count before this
			// page was added.
			for (int i = 0; i < eventsAdapter.count; i++) {
				if (i < previousEventsDetails.length) {
					// copy previously loaded events
					eventsDetails[i] = previousEventsDetails[i];
				} else {
					// append newly loaded events
					eventsDetails[i] = newEventsDetails[j++];
				}
			}
			// hiding footer progressbars if all data is sent to view
			footerProgressBarView.setVisibility(View.GONE);
			// tell adapter to tell listview for data changing...
			eventsAdapter.notifyDataSetChanged();
		}
	}

	// Get new Online Events details if user is scrolling the listview [ From
		// online server ]
		private class ScrollingOnlineGetEvents extends AsyncTask<Void, Void, Void> {
			EventsDetails[] newEventsDetails;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Same guard as the offline scrolling task, shared through the one fragment field.
				isLoadingPage = true;
				footerProgressBarView.setVisibility(View.VISIBLE);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// get result from server
				EventsOperation eventOperation = new EventsOperation(context);
				newEventsDetails = eventOperation
						.getUpcomingEventsFromServerByStartingLimit(eventsStartingLimit);
				// for testing purpose
				Log.i("DOIN BACKGROUND", eventsStartingLimit + "");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Cleared before merging, so a later scroll stop may start the next page.
				isLoadingPage = false;
				// increase adapter item count
				eventsAdapter.count += newEventsDetails.length;
				// incresing starting limit local variable
				eventsStartingLimit += newEventsDetails.length;

				// An empty page still rebuilds the array at the same size. The offset does not
				// move, so the next idle stop at the bottom asks for the same offset again.
				EventsDetails[] previousEventsDetails = eventsDetails;
				eventsDetails = new EventsDetails[eventsAdapter.count];
				// if no more events were returned
				if (newEventsDetails.length == 0) {
					// hiding footerProgress bar
					footerProgressBarView.setVisibility(View.GONE);
				}
				int j = 0;
				// Same merge as the offline task. Slots below the old array length keep the loaded
				// events, and the rest are filled in order from the new page.
				for (int i = 0; i < eventsAdapter.count; i++) {
					if (i < previousEventsDetails.length) {
						// copy previously loaded events
						eventsDetails[i] = previousEventsDetails[i];
					} else {
						// append newly loaded events
						eventsDetails[i] = newEventsDetails[j++];
					}
				}
				// hiding footer progressbars if all data is sent to view
				footerProgressBarView.setVisibility(View.GONE);
				// tell adapter to tell listview for data changing...
				eventsAdapter.notifyDataSetChanged();
			}
		}
}
