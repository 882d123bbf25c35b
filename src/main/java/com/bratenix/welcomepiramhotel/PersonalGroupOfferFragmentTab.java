/*
 * Shows offers in a list that grows one page at a time, read from the server while a network is
 * connected and from the local database otherwise. onCreateView adds a footer spinner, registers
 * the fragment as its own scroll listener, then starts either a first-load task (no offers held
 * yet) or a scrolling task (offers kept from an earlier view). Every task adds the fetched page
 * length to both offerAdapter.count and offerStartingLimit, so each request starts after the rows
 * already shown. The scrolling tasks also append the page to myOfferDetails, which getView indexes
 * by position and hands on when a row is tapped.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bratenix.welcomepiramhotel.modelSqlLite.MyOfferDetails;
import com.bratenix.welcomepiramhotel.operation.MyOfferOperation;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PersonalGroupOfferFragmentTab extends Fragment implements AbsListView.OnScrollListener{
	
	Context context;
	/**
	 * Created along with the fragment rather than the view, so its count lives as long as
	 * myOfferDetails does; count must not exceed the length of that array.
	 */
	OfferAdapter offerAdapter = new OfferAdapter();
	
	ListView offerNormalListView;
	View footerProgressBarView;
	/**
	 * Rows loaded so far; null until a first load ends, which onCreateView tests to choose a first
	 * load over a scrolling load.
	 */
	MyOfferDetails[] myOfferDetails;
	
	public ImageLoader imageLoader;
	
	public String image_folder_name;
	
	/**
	 * Offset sent with each request, raised by each page's length: pages of 10 and then 7 send 0,
	 * then 10, then 17.
	 */
	int offerStartingLimit = 0;
	int previousLastOfferId = 0;
	
	/**
	 * Latest positions reported by onScroll, kept for isScrollCompleted to test once scrolling
	 * stops.
	 */
	int currentFirstVisibleItem;
	int currentVisibleItemCount;
	int currentScrollState;
	int totalItem;
	// a page is on its way: scroll stops start no other
	boolean isLoadingPage = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Taken from the container, so the container must be non-null here; the tasks and the
		// adapter all use this context.
		context = container.getContext();
		View rootView = inflater.inflate(R.layout.offer_group_fragment_tab, container, false);
		
		// Must run before any row is drawn, since getView puts image_folder_name into each image
		// URL.
		get_device_size();
		
		offerNormalListView = (ListView) rootView.findViewById(R.id.offerNormalListView);
		// The footer counts as one extra item in totalItemCount; the scrolling tasks show it while
		// a page loads and hide it when done.
		footerProgressBarView = View.inflate(context, R.layout.progressbar, null);
		offerNormalListView.addFooterView(footerProgressBarView);
		offerNormalListView.setOnScrollListener(this);
		
		// With no offers held, a full-screen dialog covers the first load. When offers are kept
		// and the view is rebuilt, the adapter is set at once so the kept rows show, and the next
		// page is fetched from the current offset.
		if (myOfferDetails == null && isNetworkAvailable()){
			new OnlineGetOffers().execute();
		}else if (myOfferDetails == null && !isNetworkAvailable()){
			new OfflineGetOffers().execute();
		}else if (isNetworkAvailable()){
			offerNormalListView.setAdapter(offerAdapter);
			new ScrollingOnlineGetOffers().execute();
		}else{
			Log.i("YES IT IS EXECUTING OFFLINE SCROLLING MESSAGES","");
			offerNormalListView.setAdapter(offerAdapter);
			new ScrollingOfflineGetOffers().execute();
		}
		
		//Display Image
		imageLoader = ImageLoader.getInstance();
		// The loader is a shared singleton, set up here with the library's default configuration;
		// rows are drawn only after this method returns, so it is ready before getView uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		return rootView;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a change of scroll state starts a load check; onScroll just records positions.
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
	
	private void isScrollCompleted() {
		// Example: 10 rows plus the footer give 11 items; with first visible 5 and 6 visible, 5 +
		// 6 >= 11, so an idle list at the bottom loads the next page. A visible count of 0 means
		// onScroll has not reported yet.
		if (currentVisibleItemCount > 0 && currentScrollState == SCROLL_STATE_IDLE
				&& currentFirstVisibleItem + currentVisibleItemCount >= totalItem && !isLoadingPage){
			if (isNetworkAvailable()){
				new ScrollingOnlineGetOffers().execute();
			}else{
				new ScrollingOfflineGetOffers().execute();
			}

		}
	}
	
	
	private class OnlineGetOffers extends AsyncTask<Void, Void, Void>{
		
		/**
		 * Built when the task object is made, so the task must be created after onCreateView has
		 * set context.
		 */
		ProgressDialog dialog = new ProgressDialog(context);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("");
			dialog.setIndeterminate(true);
			dialog.show();
			// The custom layout replaces the dialog body after show(), so the empty message is not
			// what the user sees.
			dialog.setContentView(R.layout.progressdialog);
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			MyOfferOperation myOfferOperation = new MyOfferOperation(context);
			// The first page from the server replaces myOfferDetails; the counters are raised here
			// on the background thread, before onPostExecute attaches the adapter.
			myOfferDetails = myOfferOperation.getPersonalOffersFromServerByStartingLimit(offerStartingLimit);
			offerAdapter.count += myOfferDetails.length;
			offerStartingLimit+=myOfferDetails.length;
			Log.i("DOIN BACKGROUND",""+offerStartingLimit);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			dialog.dismiss();
			footerProgressBarView.setVisibility(View.GONE);
			// Setting the adapter only now means getView never runs against a null array on the
			// first load.
			offerNormalListView.setAdapter(offerAdapter);
			footerProgressBarView.setVisibility(View.GONE);
			
		}
		
	}

	
	private class OfflineGetOffers extends AsyncTask<Void, Void, Void>{
		
		ProgressDialog dialog = new ProgressDialog(context);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("");
			dialog.setIndeterminate(true);
			dialog.show();
			dialog.setContentView(R.layout.progressdialog);
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			MyOfferOperation myOfferOperation = new MyOfferOperation(context);
			// Reads the local database; unlike the online first load, the counters are raised in
			// onPostExecute on the UI thread.
			myOfferDetails = myOfferOperation.getGroupOffersFromLocalDatabaseByStartingLimit(offerStartingLimit);
			Log.i("DOIN BACKGROUND",""+offerStartingLimit);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			dialog.dismiss();
			offerAdapter.count += myOfferDetails.length;
			offerStartingLimit+=myOfferDetails.length;
			
			footerProgressBarView.setVisibility(View.GONE);
			offerNormalListView.setAdapter(offerAdapter);
			footerProgressBarView.setVisibility(View.GONE);
			
		}
		
	}
	
	
	private class ScrollingOnlineGetOffers extends AsyncTask<Void, Void, Void>{
		
		/**
		 * The page is held apart from myOfferDetails until onPostExecute merges it on the UI
		 * thread, so getView never sees a half-built array.
		 */
		MyOfferDetails[] fetchedOfferDetails;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread before the background work starts, so isScrollCompleted starts
			// no second load until onPostExecute clears it.
			isLoadingPage = true;
			
			footerProgressBarView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			MyOfferOperation myOfferOperation = new MyOfferOperation(context);
			fetchedOfferDetails = myOfferOperation.getPersonalOffersFromServerByStartingLimit(offerStartingLimit);
			Log.i("DOIN BACKGROUND",""+offerStartingLimit);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;
			
			offerAdapter.count += fetchedOfferDetails.length;
			offerStartingLimit+=fetchedOfferDetails.length;
			
			MyOfferDetails[] previousOfferDetails = myOfferDetails;
			// Sized to the new count: 10 rows held and 7 fetched give 17 slots, with 0–9 copied
			// from the old array and 10–16 taken from fetched[0..6].
			myOfferDetails = new MyOfferDetails[offerAdapter.count];
			
			// An empty page leaves count unchanged, so the old rows are copied as they are and the
			// footer is hidden.
			if (fetchedOfferDetails.length == 0){
				footerProgressBarView.setVisibility(View.GONE);
			}

			int j = 0;
			for (int i = 0 ; i < offerAdapter.count ; i++){
				if (i < previousOfferDetails.length){
					myOfferDetails[i] = previousOfferDetails[i];
				}else{
					myOfferDetails[i] = fetchedOfferDetails[j++];
				}
			}
			
			footerProgressBarView.setVisibility(View.GONE);
			// Makes the list read getCount again and redraw against the merged array.
			offerAdapter.notifyDataSetChanged();
			
		}
		
	}
	
	
	/**
	 * Same flag, footer and merge steps as ScrollingOnlineGetOffers, with the page read from the
	 * local database.
	 */
	private class ScrollingOfflineGetOffers extends AsyncTask<Void, Void, Void>{
		
		MyOfferDetails[] fetchedOfferDetails;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoadingPage = true;
			
			footerProgressBarView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			MyOfferOperation myOfferOperation = new MyOfferOperation(context);
			fetchedOfferDetails = myOfferOperation.getGroupOffersFromLocalDatabaseByStartingLimit(offerStartingLimit);
			Log.i("DOIN BACKGROUND",""+offerStartingLimit);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;
			
			offerAdapter.count += fetchedOfferDetails.length;
			offerStartingLimit+=fetchedOfferDetails.length;
			
			MyOfferDetails[] previousOfferDetails = myOfferDetails;
			myOfferDetails = new MyOfferDetails[offerAdapter.count];
			
			if (fetchedOfferDetails.length == 0){
				footerProgressBarView.setVisibility(View.GONE);
			}

			int j = 0;
			for (int i = 0 ; i < offerAdapter.count ; i++){
				if (i < previousOfferDetails.length){
					myOfferDetails[i] = previousOfferDetails[i];
				}else{
					myOfferDetails[i] = fetchedOfferDetails[j++];
				}
			}
			
			footerProgressBarView.setVisibility(View.GONE);
			offerAdapter.notifyDataSetChanged();
			
		}
		
	}
	
	
	class OfferAdapter extends BaseAdapter {

		int count = 0;
		
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself, not an offer; rows read their offer straight from
			// myOfferDetails.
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
			OfferViewHolder viewHolder;

			// A new row is inflated once and its holder stored as the tag; a recycled row reuses
			// that holder and its views.
			if (convertView == null) {
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.sub_my_offer, null);
				viewHolder = new OfferViewHolder(v);
				v.setTag(viewHolder);
			} else {
				viewHolder = (OfferViewHolder) v.getTag();
			}
			
			if (myOfferDetails.length > 0){
				if (position<myOfferDetails.length){
					
					String offerMessage = myOfferDetails[position].offer_message;
					String more_dot_dot = "";
					// Only messages over 100 characters get "...": a 120-character message shows
					// its first 100 plus "...", an 80-character one shows whole.
					if (offerMessage.length() > 100){
						more_dot_dot = "...";
					}
					
					viewHolder.offerTitle.setText(myOfferDetails[position].offer_title);
					viewHolder.offerDescription.setText(offerMessage.substring(0, Math.min(offerMessage.length(), 100))+more_dot_dot);
					
					String startingDateTimeateString = myOfferDetails[position].offer_starting_date + " " + myOfferDetails[position].offer_starting_time;
	        		String endingDateTimeateString = myOfferDetails[position].offer_ending_date + " " + myOfferDetails[position].offer_ending_time;
	        		// Date and time are joined with a space and parsed in this pattern; whichever
	        		// parse fails leaves its Date at the moment the row was drawn instead of
	        		// stopping the row.
	        		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	        		Date startingDateTime = new Date();
	        		Date endingDateTime = new Date();
	        		try {
	        		    startingDateTime = dateFormat.parse(startingDateTimeateString);
	        		    endingDateTime = dateFormat.parse(endingDateTimeateString);
	        		} catch (ParseException e) {
	        		    e.printStackTrace();
	        		}

					// Written back into the offer in Italian long-date, short-time form, so the
					// object passed on a tap carries the formatted strings too.
					myOfferDetails[position].offer_starting_new_date_format = DateFormat.getDateTimeInstance(SimpleDateFormat.LONG, DateFormat.SHORT, Locale.ITALY).format(startingDateTime);
					myOfferDetails[position].offer_ending_new_date_format = DateFormat.getDateTimeInstance(SimpleDateFormat.LONG, DateFormat.SHORT, Locale.ITALY).format(endingDateTime);
					viewHolder.offerStartDate.setText(myOfferDetails[position].offer_starting_new_date_format);
					viewHolder.offerEndingDate.setText(myOfferDetails[position].offer_ending_new_date_format);
					
				}
			}
			
			
			viewHolder.offerDisplayImage.setTag(null);
			Log.i("myOfferDetails[position].myOfferDetailsImage.offer_image_name_as_saved",""+myOfferDetails[position].myOfferDetailsImage.offer_image_name_as_saved);
			// With a saved image name, the URL is BASE_URL, the storage path, "/", the density
			// folder, "/", then the file name; without one, a placeholder background is shown.
			if (myOfferDetails[position].myOfferDetailsImage.offer_image_name_as_saved != null){
    			String url_image_string = AllConstant.BASE_URL+myOfferDetails[position].myOfferDetailsImage.offer_image_storage_base_path_android+"/"+image_folder_name+"/"+myOfferDetails[position].myOfferDetailsImage.offer_image_name_as_saved;

    			// A spinner shows while loading, nothing for an empty URI or a failure, results
    			// are cached in memory and on disk, and RGB_565 takes 2 bytes per pixel where
    			// ARGB_8888 takes 4.
    			DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
    			.showImageOnLoading(R.drawable.image_spinner_loader)
    			.showImageForEmptyUri(0)
    			.showImageOnFail(0)
    			.cacheInMemory(true)
    			.cacheOnDisk(true)
    			.considerExifParams(true)
    			.bitmapConfig(Bitmap.Config.RGB_565)
    			.imageScaleType(ImageScaleType.EXACTLY)
    			.build();

    			// false tells the wrapper not to measure the view's actual size when deciding the
    			// target size.
    			ImageAware imageAware = new ImageViewAware(viewHolder.offerDisplayImage, false);
    			imageLoader.displayImage(url_image_string, imageAware, mOptions);
			}else{
				// A recycled row may still carry an earlier bitmap or background; both are cleared
				// before the placeholder is set so an old image does not show.
				viewHolder.offerDisplayImage.setBackgroundResource(0);
				viewHolder.offerDisplayImage.setImageBitmap(null);
				viewHolder.offerDisplayImage.setBackgroundResource(R.drawable.new_product_img);
			}
			
			
			// The offer rides on the view's tag, so the listener reads the offer this row was last
			// bound to instead of a captured position.
			viewHolder.offerDetailsLayout.setTag(myOfferDetails[position]);
			viewHolder.offerDetailsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					MyOfferDetails singleOfferDetails = (MyOfferDetails) v.getTag();
					
					Intent intentSingleOfferDetails = new Intent(context, MyOfferSingle.class);
					intentSingleOfferDetails.putExtra("singleOfferDetails", singleOfferDetails);
					// If MyOfferSingle is already in the task, the activities above it are closed
					// and it receives this intent.
					intentSingleOfferDetails.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intentSingleOfferDetails);
				}
			});
			
			return v;
		}
	}

	/**
	 * Keeps one row's view lookups so findViewById runs once per inflated row, not once per draw.
	 */
	class OfferViewHolder {
		public ImageView offerDisplayImage;
		public TextView offerTitle;
		public TextView offerDescription;
		public TextView offerStartDate;
		public TextView offerEndingDate;
		public LinearLayout offerDetailsLayout;

		public OfferViewHolder(View base) {
			offerDisplayImage = (ImageView) base.findViewById(R.id.offerDisplayImage);
			offerTitle = (TextView) base.findViewById(R.id.offerTitle);
			offerDescription = (TextView) base.findViewById(R.id.offerDescription);
			offerStartDate = (TextView) base.findViewById(R.id.offerStartDate);
			offerEndingDate = (TextView) base.findViewById(R.id.offerEndingDate);
			offerDetailsLayout = (LinearLayout) base.findViewById(R.id.offerDetailsLayout);
			
		}
	}
	
	
	
	private boolean isNetworkAvailable() {
		// Checked on each call, so every load picks server or database by the connection at that
		// moment; getActivity() needs the fragment to be attached.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return connectivityManager != null && activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}
	
	
	/**
	 * Picks the image folder name for the device screen density
	 * */
	public void get_device_size() {
		// TV density shares the hdpi folder, DENSITY_400 shares xxhdpi, and any density not listed
		// falls to xxhdpi.
		int density = getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			image_folder_name = "ldpi";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			image_folder_name = "mdpi";
			break;
		case DisplayMetrics.DENSITY_TV:
			image_folder_name = "hdpi";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			image_folder_name = "hdpi";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			image_folder_name = "xhdpi";
			break;
		case DisplayMetrics.DENSITY_400:
			image_folder_name = "xxhdpi";
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			image_folder_name = "xxhdpi";
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			image_folder_name = "xxxhdpi";
			break;
		default:
			image_folder_name = "xxhdpi";
		}
	}
	
}
