/*
 * Lists ongoing events in a ListView with paged loading. The first page comes from the server when
 * online, or from the local database otherwise. Further pages are appended when scrolling stops at
 * the end of the list. eventsStartingLimit is the offset passed to EventsOperation and grows by
 * each page's length, eventsAdapter.count is the number of rows the list shows, and eventsDetails
 * holds those rows. The scrolling tasks set isLoadingPage for their whole run so that repeated
 * scroll stops start no overlapping fetch. Tapping a row opens SingleEventsDetails with that row's
 * EventsDetails as an extra.
 */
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

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OngoingEventsFragmentTab extends Fragment implements
		AbsListView.OnScrollListener {
	Context context;

	ListView ongoingEventsListView;
	/**
	 * Shared by the adapter and all four tasks. Each scrolling page replaces it with a larger
	 * array rather than growing it in place.
	 */
	EventsDetails[] eventsDetails;

	/**
	 * Created with the fragment, so it and its count outlive a recreated view. If onCreateView
	 * runs again with eventsDetails already set, this adapter is reattached instead of starting
	 * over.
	 */
	EventsAdapter eventsAdapter = new EventsAdapter();
	/**
	 * Offset of the next page; it equals the number of events fetched so far.
	 */
	int eventsStartingLimit = 0;
	View footerProgressBarView;

	int previousLastEventsId = 0;
	int currentFirstVisibleItem, currentVisibleItemCount, currentScrollState,
			totalItem;
	// a page is on its way: scroll stops start no other
	boolean isLoadingPage = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Taken from the container and reused by the adapter, the dialogs and every
		// EventsOperation.
		context = container.getContext();

		View rootView = inflater.inflate(R.layout.ongoing_events_fragment_tab,
				container, false);

		ongoingEventsListView = (ListView) rootView
				.findViewById(R.id.ongoingEventsListView);
		footerProgressBarView = View.inflate(context, R.layout.progressbar, null);
		// Added before any setAdapter call on this list. Its visibility is toggled by the tasks as
		// a loading indicator.
		ongoingEventsListView.addFooterView(footerProgressBarView);

		ongoingEventsListView.setOnScrollListener(this);

		// With no data yet, this picks the first-page task by connectivity. With data already
		// held, it reattaches the adapter and fetches the next page. The network is queried afresh
		// in each condition.
		if (eventsDetails == null && isNetworkAvailable()) {
			new OnlineGetEvents().execute();
		} else if (eventsDetails == null && !isNetworkAvailable()) {
			new OfflineGetEvents().execute();
		} else if (isNetworkAvailable()) {

			ongoingEventsListView.setAdapter(eventsAdapter);
			new ScrollingOnlineGetEvents().execute();

		}

		else {

			ongoingEventsListView.setAdapter(eventsAdapter);
			new ScrollingOfflineGetEvents().execute();

		}

		// Shown whenever the fragment's view is created offline, whichever branch ran above.
		if (!isNetworkAvailable()) {
			String toast_msg = getResources().getString(R.string.no_internet_connection);
			
			Toast.makeText(context, toast_msg, Toast.LENGTH_LONG)
					.show();
		}

		return rootView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// You may want to make different kinds of behaviors
		// depending of the scroll state.
		currentScrollState = scrollState;
		// Only a change of scroll state can trigger a load; onScroll just records positions for
		// this check.
		isScrollCompleted();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		currentFirstVisibleItem = firstVisibleItem;
		currentVisibleItemCount = visibleItemCount;
		totalItem = totalItemCount;
	}

	// load the next page of events once scrolling has stopped at the end of the list
	private void isScrollCompleted() {
		// totalItem includes the footer row. For example, with 10 events and the footer, totalItem
		// is 11; first visible 5 and visible count 6 gives 11 >= 11, so an idle list loads the
		// next page. visibleItemCount > 0 skips calls made before the list has laid out any rows.
		if (currentVisibleItemCount > 0 && currentScrollState == SCROLL_STATE_IDLE
				&& currentFirstVisibleItem + currentVisibleItemCount >= totalItem && !isLoadingPage) {
			if (isNetworkAvailable()) {
				
				new ScrollingOnlineGetEvents().execute();

			} else {
				new ScrollingOfflineGetEvents().execute();
			}

		}
	}

	// listview adapter
	class EventsAdapter extends BaseAdapter {
		/**
		 * Row count reported to the ListView, kept in step with eventsDetails by the tasks rather
		 * than read from the array.
		 */
		int count = 0;

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself, not the event; row data is read straight from
			// eventsDetails in getView.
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
			EventsViewHolder viewHolder;

			// Inflates a row only when no recycled view is offered, caching its child views in a
			// holder stored as the tag.
			if (convertView == null) {

				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.sub_events, null);
				viewHolder = new EventsViewHolder(v);
				v.setTag(viewHolder);

			} else {
				viewHolder = (EventsViewHolder) v.getTag();
			}

			// Binds only positions present in eventsDetails; other positions return the view as
			// inflated or recycled.
			if (eventsDetails.length > 0 && position < eventsDetails.length) {

				viewHolder.event_name.setText(eventsDetails[position].events_name);

				String eventsDescription = eventsDetails[position].events_description;
				String more_dot_dot = "";

				// Trims long descriptions, for example 150 characters become the first 100 plus
				// "...", while an 80-character text is shown unchanged.
				if (eventsDescription.length() > 100) {
					more_dot_dot = "...";

				}
				eventsDescription = eventsDescription.substring(
						0,
						Math.min(eventsDescription.length(), 100))
						+ more_dot_dot;

				viewHolder.event_description.setText(eventsDescription);

				// set text to starting date
				String startingDateTimeateString = eventsDetails[position].events_starting_date_time;
				String endingDateTimeateString = eventsDetails[position].events_ending_date_time;

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				// Both dates default to the current time. If parsing throws, the value not yet
				// parsed keeps that default.
				Date startingDateTime = new Date();
				Date endingDateTime = new Date();
				try {
					startingDateTime = dateFormat
							.parse(startingDateTimeateString);

					endingDateTime = dateFormat.parse(endingDateTimeateString);

				} catch (ParseException e) {
					e.printStackTrace();
				}

				// set new date format
				eventsDetails[position].events_starting_new_date_format = SimpleDateFormat.getDateTimeInstance(
						DateFormat.LONG, DateFormat.SHORT,

						Locale.ITALY)
						.format(startingDateTime);

				eventsDetails[position].events_ending_new_date_format = SimpleDateFormat.getDateTimeInstance(
						DateFormat.LONG, DateFormat.SHORT,

						Locale.ITALY)
						.format(endingDateTime);

				// set new date format to the text view

				viewHolder.event_starting_date_time.setText(eventsDetails[position].events_starting_new_date_format);
				viewHolder.event_ending_date_time.setText(eventsDetails[position].events_ending_new_date_format);

				// set counting days to the text view
				viewHolder.events_counting_days.setText(""
						+ eventsDetails[position].events_counting_days);

				// set counting hours to the text view
				viewHolder.events_counting_hours.setText(""
						+ eventsDetails[position].events_counting_hours);

				// set counting minutes to the text view
				viewHolder.events_counting_minutes.setText(""
						+ eventsDetails[position].events_counting_minutes);

				// The tag is reset on every bind so a recycled row opens its current event, not
				// the one it showed before.
				viewHolder.subEventsLayout
						.setTag(eventsDetails[position]);
				viewHolder.subEventsLayout
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								EventsDetails singleEventsDetails = (EventsDetails) v
										.getTag();
								Intent intentSingleEventsDetails = new Intent(
										context, SingleEventsDetails.class);
								intentSingleEventsDetails.putExtra(
										"singleEventsDetails",
										singleEventsDetails);
								intentSingleEventsDetails
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intentSingleEventsDetails);

							}
						});

			}
			return v;

		}
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class EventsViewHolder implements Serializable {
		public TextView event_name;
		public TextView event_description;
		public TextView event_starting_date_time;
		public TextView event_ending_date_time;

		public TextView events_counting_days;
		public TextView events_counting_hours;
		public TextView events_counting_minutes;

		public LinearLayout subEventsLayout;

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

	private class OfflineGetEvents extends AsyncTask<Void, Void, Void> {

		/**
		 * Created with the task, so context must already be set by onCreateView.
		 */
		ProgressDialog dialog = new ProgressDialog(context);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog.setMessage("");
			dialog.setIndeterminate(true);
			dialog.show();
			// Set after show(), since the dialog builds its own layout when first shown and would
			// replace this one.
			dialog.setContentView(R.layout.progressdialog);

			footerProgressBarView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			EventsOperation eventOperation = new EventsOperation(context);
			// Replaces the whole array with the first page; nothing earlier is kept.
			eventsDetails = eventOperation
					.getOngoingEventsFromLocalDatabaseByStartingLimit(eventsStartingLimit);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			dialog.dismiss();
			// Counter and offset both advance by the page size; a page of 10 gives count 10 and a
			// next offset of 10.
			eventsAdapter.count += eventsDetails.length;

			eventsStartingLimit += eventsDetails.length;

			footerProgressBarView.setVisibility(View.GONE);
			// Attaching the adapter here makes the list read the updated count.
			ongoingEventsListView.setAdapter(eventsAdapter);
		}
	}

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

			EventsOperation eventOperation = new EventsOperation(context);

			eventsDetails = eventOperation
					.getOngoingEventsFromServerByStartingLimit(eventsStartingLimit);

			// Unlike the offline task, the counters here advance in doInBackground, before
			// onPostExecute attaches the adapter.
			eventsAdapter.count += eventsDetails.length;
			eventsStartingLimit += eventsDetails.length;

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			dialog.dismiss();

			ongoingEventsListView.setAdapter(eventsAdapter);

			footerProgressBarView.setVisibility(View.GONE);

		}
	}

	private class ScrollingOfflineGetEvents extends
			AsyncTask<Void, Void, Void> {

		/**
		 * Kept apart from eventsDetails so the array the list is showing stays whole until the
		 * merge on the UI thread.
		 */
		EventsDetails[] fetchedEvents;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Blocks further scroll-triggered loads until onPostExecute clears the flag.
			isLoadingPage = true;
			footerProgressBarView.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {

			EventsOperation eventOperation = new EventsOperation(context);
			fetchedEvents = eventOperation
					.getOngoingEventsFromLocalDatabaseByStartingLimit(eventsStartingLimit);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			isLoadingPage = false;

			int i = 0;

			eventsAdapter.count += fetchedEvents.length;

			eventsStartingLimit += fetchedEvents.length;

			EventsDetails[] previousEventsDetails;
			previousEventsDetails = eventsDetails;
			// The new array is sized to the old rows plus the page; with 10 previous and 5
			// fetched, count becomes 15.
			eventsDetails = new EventsDetails[eventsAdapter.count];

			// is there more data to fetch?
			if (fetchedEvents.length == 0) {
				footerProgressBarView.setVisibility(View.GONE);
			}

			// append the fetched events after the previous ones
			int x = 0;
			// Continuing the example, indices 0–9 copy the previous rows and indices 10–14 take
			// fetchedEvents[0..4].
			while (i < eventsAdapter.count) {

				if (i < previousEventsDetails.length) {

					eventsDetails[i] = previousEventsDetails[i];
				} else {
					eventsDetails[i] = fetchedEvents[x++];

				}

				i++;
			}

			footerProgressBarView.setVisibility(View.GONE);
			// Tells the list to re-read the count and rebind rows from the new array.
			eventsAdapter.notifyDataSetChanged();
		}
	}

	private class ScrollingOnlineGetEvents extends AsyncTask<Void, Void, Void> {

		EventsDetails[] fetchedEvents;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same guard as the offline scrolling task; the two differ only in fetching from the
			// server.
			isLoadingPage = true;
			footerProgressBarView.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {

			EventsOperation eventOperation = new EventsOperation(context);

			fetchedEvents = eventOperation
					.getOngoingEventsFromServerByStartingLimit(eventsStartingLimit);
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			isLoadingPage = false;

			int i = 0;

			// For example, an empty server page leaves the count and offset unchanged, so the next
			// scroll stop asks for the same offset again.
			eventsAdapter.count += fetchedEvents.length;

			eventsStartingLimit += fetchedEvents.length;

			EventsDetails[] previousEventsDetails;
			previousEventsDetails = eventsDetails;
			eventsDetails = new EventsDetails[eventsAdapter.count];

			// is there more data to fetch?
			if (fetchedEvents.length == 0) {
				footerProgressBarView.setVisibility(View.GONE);
			}

			// append the fetched events after the previous ones
			int x = 0;
			while (i < eventsAdapter.count) {

				if (i < previousEventsDetails.length) {

					eventsDetails[i] = previousEventsDetails[i];
				} else {
					eventsDetails[i] = fetchedEvents[x++];

				}

				i++;
			}

			footerProgressBarView.setVisibility(View.GONE);
			// Rebinding happens here on the UI thread after the merged array is in place.
			eventsAdapter.notifyDataSetChanged();

		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Same test as the activity's: true only for an active network that reports itself
		// connected. It reads the service through getActivity(), so it needs the fragment to be
		// attached.
		return connectivityManager != null & activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}

}
