/*
 * Runs the chat screen between the app user and the hotel: a list of messages with the oldest at
 * the top, a text box with a send button, a side drawer menu, and a logo that goes back home. On
 * start it loads the newest page from the server when a network is connected, or else from the
 * local database, and merges it into chatDetails. Scrolling to the top loads the page before it
 * through the same merge. Sent messages, and messages broadcast while the screen is resumed, are
 * appended at the bottom. chatDetails, chatStartingLimit and chatAdapter.count are shared by all
 * the tasks and must change together; they change only in onPostExecute methods and in the
 * receiver.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.ChatDetails;
import com.bratenix.welcomepiramhotel.operation.ChatOperation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Chat extends Activity implements AbsListView.OnScrollListener, View.OnClickListener {

	DrawerLayout dLayout;
	ListView dList;
	SideBarMenuAdapter sideBarMenuAdapter;
	
	ImageView responsiveMenu;
	ImageView backPageLogo;
	
	ListView chatListView;
	EditText chatText;
	Button sendButton;
	View headerProgressBarView;
	
	/**
	 * Created with the activity but attached to the list only after the first page arrives. Its
	 * count must be set each time chatDetails is replaced, because getCount reads count and not
	 * the array.
	 */
	ChatAdapter chatAdapter = new ChatAdapter();
	
	/**
	 * Messages in display order, oldest first. The array is replaced, not resized, whenever
	 * messages are added; it starts empty so the first merge has nothing before it.
	 */
	ChatDetails[] chatDetails = new ChatDetails[0];
	
	/**
	 * Number of messages already held, passed to the load calls as the offset of the next older
	 * page. Both adding methods raise it: after 20 are loaded and one is sent, it is 21.
	 */
	int chatStartingLimit = 0;
	
	/**
	 * Last values reported by the scroll listener; isScrollCompleted reads them when scrolling
	 * stops.
	 */
	int currentScrollState;
	int currentFirstVisibleItem;
	int currentVisibleItemCount;
	int totalItem;
	// a page is on its way: scroll stops start no other
	boolean isLoadingPage = false;
	
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.chat);
		
		dLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		dList = (ListView)findViewById(R.id.left_drawer);
		sideBarMenuAdapter = new SideBarMenuAdapter(this);
		dList.setAdapter(sideBarMenuAdapter);
		
		responsiveMenu = (ImageView)findViewById(R.id.responsiveMenu);
		backPageLogo = (ImageView)findViewById(R.id.backPageLogo);
		
		responsiveMenu.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				dLayout.openDrawer(dList);
			}
		});
		
		backPageLogo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Starts the home screen by its action string and finishes this one, so Back does
				// not return to the chat.
				Intent home_page = new Intent("com.bratenix.welcomepiramhotel.HOME");
				startActivity(home_page);
				finish();
			}
		});
		
		ActionBar actionBar = getActionBar();
		//To hide the Actionbar at the Top for this activity
		actionBar.hide();
		
		chatListView = (ListView)findViewById(R.id.ChatList);
		chatText = (EditText)findViewById(R.id.ChatText);
		
		sendButton = (Button)findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		
		// the older messages are loaded at the top of the conversation
		headerProgressBarView = View.inflate(this, R.layout.progressbar, null);
		
		// Added before any adapter is set, as older Android versions require. The header takes
		// list position 0, so message i sits at position i + 1 and the last of n messages at
		// position n; the setSelection(count) calls depend on this.
		chatListView.addHeaderView(headerProgressBarView);
		
		chatListView.setOnScrollListener(this);
		
		// The source is chosen once, here. In the offline branch the toast is shown while the
		// local read runs.
		if(isNetworkAvailable())
		{
			new OnlineGetChat().execute();
		}
		else
		{
			new OfflineGetChat().execute();
			
			String toast_msg = getResources().getString(R.string.no_internet_connection);
			
			Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// GCMIntentService sends a new chat message of the hotel as "my-event" while this screen is on top
		LocalBroadcastManager.getInstance(this).registerReceiver(chatMessageReceiver, new IntentFilter("my-event"));
	}
	
	@Override
	protected void onPause() {
		// Unregistered before super.onPause, paired with the registration in onResume, so no
		// message is added once the screen has left the foreground.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(chatMessageReceiver);
		
		super.onPause();
	}
	
	private BroadcastReceiver chatMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A missing extra gives null and the broadcast is ignored.
			ChatDetails newChatDetails = (ChatDetails) intent.getSerializableExtra("message");
			
			if(newChatDetails != null)
			{
				add_new_chat_message_into_list(newChatDetails);
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		  case R.id.send_button:
			  String text = chatText.getText().toString().trim();
			  // an empty text sends nothing
			  if(text.length() > 0){
				  if(isNetworkAvailable()){
					  // The box is cleared before the request starts; SendChatMessage puts the
					  // text back if sending fails.
					  chatText.setText("");
					  new SendChatMessage(text).execute();
				  }else{
					  String toast_msg = getResources().getString(R.string.no_internet_connection);
					  Toast.makeText(Chat.this, toast_msg, Toast.LENGTH_LONG).show();
				  }
			  }
			  break;
		  default:
			  //do nothing
			  break;
		}
	}
	
	private boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		
		return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// The state is stored before the check, so isScrollCompleted sees the new state together
		// with the positions from the last onScroll call.
		this.currentScrollState = scrollState;
		this.isScrollCompleted();
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		this.currentFirstVisibleItem = firstVisibleItem;
		this.currentVisibleItemCount = visibleItemCount;
		this.totalItem = totalItemCount;
	}
	
	// Loads the older page once scrolling has stopped at the top of the conversation
	private void isScrollCompleted()
	{
		// First visible item 0 is the progress header, so a load starts only when the list is idle
		// with the header on screen. The scrolling tasks set isLoadingPage in onPreExecute, so
		// further stops during their load start nothing.
		if (this.currentVisibleItemCount > 0 && this.currentScrollState == SCROLL_STATE_IDLE
				&& this.currentFirstVisibleItem == 0 && !this.isLoadingPage)
		{
			if(isNetworkAvailable())
			{
				new ScrollingOnlineGetChat().execute();
			}
			else
			{
				new ScrollingOfflineGetChat().execute();
			}
		}
	}
	
	// puts a page of older chat messages above the ones already in the list
	public void add_older_chat_messages_into_list(ChatDetails[] olderChatDetails)
	{
		ChatDetails[] previousChatDetails = chatDetails;
		
		// The new array holds the older page first, then the previous messages in order. For
		// example, 10 older and 20 held give 30 entries: indices 0–9 come from the page, and 10–29
		// come from the old array through j.
		chatDetails = new ChatDetails[olderChatDetails.length + previousChatDetails.length];
		
		int j=0;
		for(int i=0;i<chatDetails.length;i++)
		{
			if(i < olderChatDetails.length)
			{
				chatDetails[i] = olderChatDetails[i];
			}
			else
			{
				chatDetails[i] = previousChatDetails[j++];
			}
		}
		
		// Only the count and the offset change here, and the caller must refresh the list: by
		// setAdapter on the first load, or by notifyDataSetChanged when scrolling. An empty page
		// leaves the contents as they were.
		chatAdapter.count = chatDetails.length;
		chatStartingLimit += olderChatDetails.length;
	}
	
	// puts a new chat message (sent or received) below the ones already in the list
	public void add_new_chat_message_into_list(ChatDetails newChatDetails)
	{
		ChatDetails[] previousChatDetails = chatDetails;
		
		// The array grows by one and the new message takes the last index.
		chatDetails = new ChatDetails[previousChatDetails.length + 1];
		
		for(int i=0;i<previousChatDetails.length;i++)
		{
			chatDetails[i] = previousChatDetails[i];
		}
		chatDetails[previousChatDetails.length] = newChatDetails;
		
		chatAdapter.count = chatDetails.length;
		
		// the pages count from the newest message, so one more message moves the starting limit by one
		chatStartingLimit++;
		
		chatAdapter.notifyDataSetChanged();
		
		// With the header at position 0 the new message sits at position count, so the list
		// scrolls to it. For example, 21 messages put it at position 21.
		chatListView.setSelection(chatAdapter.count);
	}
	
	class ChatAdapter extends BaseAdapter {
		/**
		 * Kept apart from chatDetails and set by the callers after each array change.
		 */
		int count = 0;

		public int getCount() {
			return count;
		}

		/**
		 * Returns the position itself, not the message; the rows read chatDetails directly.
		 */
		public Object getItem(int pos) {
			return pos;
		}

		public long getItemId(int pos) {
			return pos;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			ChatViewHolder viewHolder;

			// A row is inflated only when no recycled view is given. The holder keeps the child
			// views so a recycled row skips the findViewById lookups.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.sub_chat, null);

				viewHolder = new ChatViewHolder(v);

				v.setTag(viewHolder);
			} else {
				viewHolder = (ChatViewHolder) v.getTag();
			}

			// A position outside chatDetails leaves the row as it was inflated or last recycled.
			if ((chatDetails.length > 0) && (position < chatDetails.length)) {
				String chatSendingDateTimeString = chatDetails[position].chatSendingDateTime;

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Fallback for a parse failure: the row then shows the current time.
				Date chatDateTime = new Date();

				try {
					chatDateTime = dateFormat.parse(chatSendingDateTimeString);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Shown as an Italian long date with a short time, whatever the device locale is.
				String chatSendingDateTime = DateFormat.getDateTimeInstance(
						DateFormat.LONG, DateFormat.SHORT, Locale.ITALY).format(
						chatDateTime);

				// if chatFromAdmin = 1 its a chat from the hotel, else from the app user
				if (chatDetails[position].chatFromAdmin == 1) {
					// Both layouts are set on every bound row, because a recycled row may have
					// shown the other sender.
					viewHolder.appUserLinearLayout.setVisibility(View.GONE);
					viewHolder.adminLinearLayout.setVisibility(View.VISIBLE);

					viewHolder.adminTextView
							.setText(chatDetails[position].chatMessage);
					viewHolder.adminSendingDateTimeTextView
							.setText(chatSendingDateTime);
				} else {
					viewHolder.adminLinearLayout.setVisibility(View.GONE);
					viewHolder.appUserLinearLayout.setVisibility(View.VISIBLE);

					viewHolder.appUserTextView
							.setText(chatDetails[position].chatMessage);
					viewHolder.appUserSendingDateTimeTextView
							.setText(chatSendingDateTime);
				}
			}

			return v;
		}
	}

	class ChatViewHolder {

		public LinearLayout appUserLinearLayout;
		public TextView appUserTextView;
		public TextView appUserSendingDateTimeTextView;

		public LinearLayout adminLinearLayout;
		public TextView adminTextView;
		public TextView adminSendingDateTimeTextView;

		public ChatViewHolder(View base) {

			appUserLinearLayout = (LinearLayout) base
					.findViewById(R.id.appUserLinearLayout);
			appUserTextView = (TextView) base.findViewById(R.id.appUserTextView);
			appUserSendingDateTimeTextView = (TextView) base
					.findViewById(R.id.appUserSendingDateTimeTextView);

			adminLinearLayout = (LinearLayout) base
					.findViewById(R.id.adminLinearLayout);
			adminTextView = (TextView) base.findViewById(R.id.adminTextView);
			adminSendingDateTimeTextView = (TextView) base
					.findViewById(R.id.adminSendingDateTimeTextView);
		}
	}
	
	private class OfflineGetChat extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Created with the task, so each execution has its own dialog.
		 */
		ProgressDialog dialog = new ProgressDialog(Chat.this);
		
		ChatDetails[] fetchedChatDetails;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog.setMessage("");
			dialog.setIndeterminate(true);
			dialog.show();
			dialog.setContentView(R.layout.progressdialog);
			
			headerProgressBarView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			ChatOperation chatOperation = new ChatOperation(Chat.this);
			
			// Runs off the UI thread. On the first load chatStartingLimit is 0, so the page starts
			// at the newest message.
			fetchedChatDetails = chatOperation.getChatMessagesFrom_Local_database_ByStartingLimit(chatStartingLimit);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			dialog.dismiss();
			
			add_older_chat_messages_into_list(fetchedChatDetails);
			
			headerProgressBarView.setVisibility(View.GONE);
			
			// The adapter is attached only now, so until then the list holds nothing but the
			// header.
			chatListView.setAdapter(chatAdapter); // setting adapter
			
			// the newest message is at the bottom
			chatListView.setSelection(chatAdapter.count);
		}
	}
	
	private class OnlineGetChat extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog dialog = new ProgressDialog(Chat.this);
		
		ChatDetails[] fetchedChatDetails;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog.setMessage("");
			dialog.setIndeterminate(true);
			dialog.show();
			dialog.setContentView(R.layout.progressdialog);
			
			headerProgressBarView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			ChatOperation chatOperation = new ChatOperation(Chat.this);
			
			// Same flow as OfflineGetChat, but the page comes from the server.
			fetchedChatDetails = chatOperation.getChatMessagesFromServerByStartingLimit(chatStartingLimit);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			dialog.dismiss();
			
			add_older_chat_messages_into_list(fetchedChatDetails);
			
			headerProgressBarView.setVisibility(View.GONE);
			
			chatListView.setAdapter(chatAdapter); // setting adapter
			
			// the newest message is at the bottom
			chatListView.setSelection(chatAdapter.count);
		}
	}
	
	private class ScrollingOfflineGetChat extends AsyncTask<Void, Void, Void>
	{
		ChatDetails[] fetchedChatDetails;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the background read starts, so scroll stops during the load are ignored.
			isLoadingPage = true;
			
			headerProgressBarView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			ChatOperation chatOperation = new ChatOperation(Chat.this);
			
			fetchedChatDetails = chatOperation.getChatMessagesFrom_Local_database_ByStartingLimit(chatStartingLimit);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Cleared first, so the next idle stop at the top can load again, even when this page
			// is empty.
			isLoadingPage = false;
			
			add_older_chat_messages_into_list(fetchedChatDetails);
			
			headerProgressBarView.setVisibility(View.GONE);
			
			chatAdapter.notifyDataSetChanged();
			
			// keep the messages that were on the screen where they were
			if(fetchedChatDetails.length > 0)
			{
				// After n messages are put in front, list position n is the newest of them (the
				// header is at 0). The list therefore lands just above the messages shown before
				// instead of on the header: with 10 fetched, position 10 goes to the top. An empty
				// page causes no jump.
				chatListView.setSelection(fetchedChatDetails.length);
			}
		}
	}
	
	private class ScrollingOnlineGetChat extends AsyncTask<Void, Void, Void>
	{
		ChatDetails[] fetchedChatDetails;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoadingPage = true;
			
			headerProgressBarView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			ChatOperation chatOperation = new ChatOperation(Chat.this);
			
			// Same as the offline scrolling task, but reads from the server.
			fetchedChatDetails = chatOperation.getChatMessagesFromServerByStartingLimit(chatStartingLimit);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;
			
			add_older_chat_messages_into_list(fetchedChatDetails);
			
			headerProgressBarView.setVisibility(View.GONE);
			
			chatAdapter.notifyDataSetChanged();
			
			// keep the messages that were on the screen where they were
			if(fetchedChatDetails.length > 0)
			{
				chatListView.setSelection(fetchedChatDetails.length);
			}
		}
	}
	
	private class SendChatMessage extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Kept so a failed send can put the text back in the box.
		 */
		String chat_message;
		
		ChatDetails sentChatDetails;
		
		SendChatMessage(String chat_message){
			this.chat_message = chat_message;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			ChatOperation chatOperation = new ChatOperation(Chat.this);
			
			// Returns the stored message. Null, or a chatId of 0 or less, is treated as not sent
			// below.
			sentChatDetails = chatOperation.insert_chatText_into_database(chat_message);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// the message is shown once it comes back from the server with its chat id
			if(sentChatDetails != null && sentChatDetails.chatId > 0)
			{
				// Goes through the same path as received messages, which also scrolls the list to
				// it.
				add_new_chat_message_into_list(sentChatDetails);
			}
			else
			{
				// not sent: the text goes back into the box to send again
				chatText.setText(chat_message);
			}
		}
	}
}
