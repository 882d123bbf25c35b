/*
 * Shows a list of messages that grows downward page by page, with a progress footer at the end.
 * The first load reads from the server when a network is connected, or else from the local
 * database, and sets msgDetails, msgAdapter.count and msgStartingLimit. When scrolling stops at
 * the end of the list, the next page is loaded from the same kind of source and appended. If the
 * view is created again while msgDetails already holds messages, the adapter is reattached and the
 * next page is requested at once.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.MessageDetails;
import com.bratenix.welcomepiramhotel.operation.MessageOperation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PersonalGroupMessageFragmentTab extends Fragment implements OnScrollListener {

	ListView msgListView;
	/**
	 * Null until the first load finishes; onCreateView uses the null to tell a first start from a
	 * recreated view.
	 */
	MessageDetails[] msgDetails;
	Context context;
	/**
	 * Its count is how many entries of msgDetails the list shows.
	 */
	MessageAdapter msgAdapter = new MessageAdapter();
	View footerProgressBarView;

	/**
	 * Messages loaded so far, passed as the offset of the next page and raised by each page's
	 * length.
	 */
	int msgStartingLimit = 0;

	int previousLastMessageId = 0;
	int currentFirstVisibleItem;
	int currentVisibleItemCount;
	int currentScrollState;

	int totalItem;
	// a page is on its way: scroll stops start no other
	boolean isLoadingPage = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container's context is kept for the adapter, the tasks and the dialogs;
		// isNetworkAvailable uses getActivity() instead.
		context = container.getContext();
		View rootView = inflater.inflate(R.layout.personal_group_messages_fragment_tab,
				container, false);

		msgListView = (ListView) rootView.findViewById(R.id.msgListView);

		footerProgressBarView = View.inflate(context, R.layout.progressbar,
				null);

		// The footer is counted in totalItemCount, so the end check compares against the messages
		// plus one.
		msgListView.addFooterView(footerProgressBarView);

		msgListView.setOnScrollListener(this);

		if ((msgDetails == null) && (isNetworkAvailable())) {
			new OnlineGetMessages().execute();
		} else if ((msgDetails == null) && (!isNetworkAvailable())) {
			new OfflineGetMessages().execute();
		} else {
			// Messages remain from an earlier view: attaching the adapter shows them at once, and
			// the next page is then loaded after them.
			if (isNetworkAvailable()) {
				msgListView.setAdapter(msgAdapter);
				new ScrollingOnlineGetMessages().execute();
			} else {
				msgListView.setAdapter(msgAdapter);
				new ScrollingOfflineGetMessages().execute();
			}
		}

		// The offline toast follows whichever load was started, for first and later views alike.
		if (!isNetworkAvailable()) {
			String toast_msg = getResources().getString(
					R.string.no_internet_connection);
			Toast.makeText(context, toast_msg, Toast.LENGTH_LONG).show();
		}

		return rootView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		currentScrollState = scrollState;
		isScrollCompleted();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		currentFirstVisibleItem = firstVisibleItem;
		currentVisibleItemCount = visibleItemCount;

		totalItem = totalItemCount;

	}

	// Loads the next page once scrolling has stopped at the end of the list
	private void isScrollCompleted() {
		// Fires when the last visible row reaches the end, footer included. For example, 20
		// messages plus the footer give totalItem 21, and a first visible item of 15 with 6
		// visible gives 21 >= 21. isLoadingPage blocks a second page while one is loading.
		if (currentVisibleItemCount > 0 && currentScrollState == SCROLL_STATE_IDLE
				&& currentFirstVisibleItem + currentVisibleItemCount >= totalItem && !isLoadingPage) 
		{
		
			if (isNetworkAvailable()) {
				new ScrollingOnlineGetMessages().execute();
			} else {
				new ScrollingOfflineGetMessages().execute();
			}

		}
	}


	class MessageAdapter extends BaseAdapter {
		int count = 0;

		public int getCount() {
			return count;
		}

		/**
		 * Returns the position itself; the rows read msgDetails directly.
		 */
		public Object getItem(int pos) {
			return pos;
		}

		public long getItemId(int pos) {
			return pos;
		}

		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View v = convertView;
			MessageViewHolder viewHolder = null;

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.sub_message, null);

				viewHolder = new MessageViewHolder(v);

				v.setTag(viewHolder);
			} else {
				viewHolder = (MessageViewHolder) v.getTag();
			}

			// Rows beyond msgDetails keep their inflated or recycled contents.
			if ((msgDetails.length > 0) && (position < msgDetails.length)) {
				String msgSendingDateTimeString = msgDetails[position].messageSendingDateTime;

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Fallback for a parse failure: the row then shows the current time.
				Date msgDateTime = new Date();

				try {
					msgDateTime = dateFormat.parse(msgSendingDateTimeString);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				viewHolder.msgTitle
						.setText(msgDetails[position].messageTitle);
				viewHolder.msgDetails
						.setText(msgDetails[position].messageDescription);
				// Shown as an Italian long date with a short time, whatever the device locale is.
				viewHolder.msgSendingDateTime.setText(DateFormat
						.getDateTimeInstance(DateFormat.LONG,
								DateFormat.SHORT, Locale.ITALY).format(
								msgDateTime));

			}

			return v;
		}
	}

	class MessageViewHolder {

		public TextView msgTitle;
		public TextView msgDetails;
		public TextView msgSendingDateTime;

		public MessageViewHolder(View base) {

			msgTitle = (TextView) base.findViewById(R.id.msgTitle);
			msgDetails = (TextView) base.findViewById(R.id.msgDetails);
			msgSendingDateTime = (TextView) base
					.findViewById(R.id.msgSendingDateTime);
		}
	}

	private class ScrollingOfflineGetMessages extends
			AsyncTask<Void, Void, Void> {

		MessageDetails[] fetchedMsgDetails;

		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the background read, so scroll stops during the load start nothing.
			isLoadingPage = true;

			footerProgressBarView.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {
			MessageOperation msgOperation = new MessageOperation(context);
			fetchedMsgDetails = msgOperation
					.getPersonalMessagesFromLocalDatabaseByStartingLimit(msgStartingLimit);

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;

			// The count and the offset grow first, and the new array is sized by the new count.
			// For example, 20 held and 10 fetched give a count of 30; indices 0–19 are copied from
			// previousMsgDetails, 20–29 come from the page, and msgStartingLimit becomes 30.
			msgAdapter.count += fetchedMsgDetails.length;
			msgStartingLimit += fetchedMsgDetails.length;

			MessageDetails[] previousMsgDetails = msgDetails;

			msgDetails = new MessageDetails[msgAdapter.count];

			// An empty page leaves the contents unchanged; the footer is also hidden after the
			// merge.
			if (fetchedMsgDetails.length == 0) {
				footerProgressBarView.setVisibility(View.GONE);
			}

			int j = 0;

			// Keep the already loaded messages and append the new page
			for (int i = 0; i < msgAdapter.count; i++) {
				if (i < previousMsgDetails.length) {
					msgDetails[i] = previousMsgDetails[i];
				} else {
					msgDetails[i] = fetchedMsgDetails[j++];
				}
			}

			footerProgressBarView.setVisibility(View.GONE);

			// The adapter is already attached, so a refresh is enough to show the merged array.
			msgAdapter.notifyDataSetChanged();
		}
	}

	private class ScrollingOnlineGetMessages extends
			AsyncTask<Void, Void, Void> {

		MessageDetails[] fetchedMsgDetails;

		protected void onPreExecute() {
			super.onPreExecute();
			isLoadingPage = true;

			footerProgressBarView.setVisibility(View.VISIBLE);

		}

		@Override
		protected Void doInBackground(Void... params) {

			MessageOperation msgOperation = new MessageOperation(context);
			fetchedMsgDetails = msgOperation
					.getPersonalMessagesFromServerByStartingLimit(msgStartingLimit);

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;

			msgAdapter.count += fetchedMsgDetails.length;
			msgStartingLimit += fetchedMsgDetails.length;

			MessageDetails[] previousMsgDetails = msgDetails;

			msgDetails = new MessageDetails[msgAdapter.count];

			if (fetchedMsgDetails.length == 0) {
				footerProgressBarView.setVisibility(View.GONE);
			}

			int j = 0;

			// Keep the already loaded messages and append the new page
			for (int i = 0; i < msgAdapter.count; i++) {
				if (i < previousMsgDetails.length) {
					msgDetails[i] = previousMsgDetails[i];
				} else {
					msgDetails[i] = fetchedMsgDetails[j++];
				}
			}

			footerProgressBarView.setVisibility(View.GONE);

			msgAdapter.notifyDataSetChanged();
		}
	}

	private class OfflineGetMessages extends AsyncTask<Void, Void, Void> {

		/**
		 * Built from the container's context kept in onCreateView.
		 */
		ProgressDialog dialog = new ProgressDialog(context);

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

			MessageOperation msgOperation = new MessageOperation(context);

			// Assigns msgDetails directly, because nothing was held before; the count and the
			// offset follow in onPostExecute.
			msgDetails = msgOperation
					.getPersonalMessagesFromLocalDatabaseByStartingLimit(msgStartingLimit);

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();

			msgAdapter.count += msgDetails.length;
			msgStartingLimit += msgDetails.length;

			footerProgressBarView.setVisibility(View.GONE);

			// The adapter is attached only after the first page has been read.
			msgListView.setAdapter(msgAdapter); // setting adapter
		}

	}

	private class OnlineGetMessages extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog = new ProgressDialog(context);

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
			MessageOperation msgOperation = new MessageOperation(context);
			msgDetails = msgOperation
					.getPersonalMessagesFromServerByStartingLimit(msgStartingLimit);

			// Here the count and the offset are raised in doInBackground, before onPostExecute
			// attaches the adapter.
			msgAdapter.count += msgDetails.length;

			msgStartingLimit += msgDetails.length;

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			footerProgressBarView.setVisibility(View.GONE);

			msgListView.setAdapter(msgAdapter); // setting adapter
		}

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return connectivityManager != null && activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}

}
