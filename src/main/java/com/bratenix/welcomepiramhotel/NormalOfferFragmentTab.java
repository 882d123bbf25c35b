/*
 * Shows a paged list of normal offers, loaded from the server when a network is connected and from
 * the local database otherwise. onCreateView picks a first-page task when no offers are held yet,
 * or a scrolling task that fetches the next page when they are. The scroll callbacks record the
 * list position, and when scrolling stops at the end with no page in flight, another scrolling
 * task starts. Every task fetches from offerStartingLimit, then advances that offset and the
 * adapter count by the page length. OfferAdapter draws each row from myOfferDetails, fetching
 * images by density folder and opening MyOfferSingle on tap.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bratenix.welcomepiramhotel.modelSqlLite.MyOfferDetails;
import com.bratenix.welcomepiramhotel.operation.MyOfferOperation;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NormalOfferFragmentTab extends Fragment implements AbsListView.OnScrollListener{
	
	/**
	 * Total rows as last reported by onScroll; the list counts the footer row as well as the
	 * offers.
	 */
	int totalItem ;
	// a page is on its way: scroll stops start no other
	boolean isLoadingPage = false;
	ListView offerNormalListView;
	Context context;
	/**
	 * Every offer loaded so far, indexed by list position; a scrolling task replaces it with a
	 * longer array after each page.
	 */
	MyOfferDetails[] myOfferDetails;
	
	/**
	 * Its count is advanced by the tasks, not read from myOfferDetails.length.
	 */
	OfferAdapter offerAdapter = new OfferAdapter();
	
	/**
	 * Footer row holding a progress bar; made visible while a scrolling page loads.
	 */
	View footerProgressBarView;
	
	/**
	 * Offset passed to the fetch methods: the sum of all page lengths so far, e.g. pages of 10 and
	 * 10 give 20. Every task adds the same length to offerAdapter.count, so the two stay equal.
	 */
	int offerStartingLimit = 0;
	
	/**
	 * Density folder name placed in image URLs; stays null for densities not matched in
	 * get_device_size.
	 */
	public String image_folder_name ;
	
	public ImageLoader imageLoader;
	
	/**
	 * Last values from the scroll callbacks, read by isScrollCompleted.
	 */
	int currentFirstVisibleItem ;
	int currentVisibleItemCount ;
	int currentScrollState;
	int previousLastOfferId = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = container.getContext();
		View rootView = inflater.inflate(R.layout.offer_normal_fragment_tab,
				container, false);
		
		// Must run before rows are drawn, because getView builds image URLs from
		// image_folder_name.
		get_device_size();
		
		offerNormalListView = (ListView) rootView.findViewById(R.id.offerNormalListView);
		
		footerProgressBarView = View.inflate(context, R.layout.progressbar, null);
		
		// The footer is added before any setAdapter call, which older Android versions require for
		// footer views.
		offerNormalListView.addFooterView(footerProgressBarView);
		
		offerNormalListView.setOnScrollListener(this);
               
		// No offers held yet: the first page is fetched behind a modal dialog. Offers already held
		// when the view is created again: the existing adapter is reattached and the next page is
		// fetched from offerStartingLimit.
		if(myOfferDetails == null && isNetworkAvailable()){
			    new OnlineGetOffers().execute();
            }else if(myOfferDetails == null && ! isNetworkAvailable()){
            	new OfflineGetOffers().execute();
            }else if(isNetworkAvailable()){
            	offerNormalListView.setAdapter(offerAdapter);
            	new ScrollingOnlineGetOffers().execute();
            }else{
            	Log.i("YES IT IS EXECUTING OFFLINE SCROLLING MESSAGES", "");
            	offerNormalListView.setAdapter(offerAdapter);
            	new ScrollingOfflineGetOffers().execute();
            }
            
            // getView uses imageLoader, but rows are only laid out after onCreateView returns, so
            // assigning it after setAdapter still comes first.
            imageLoader=ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		return rootView;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Store the state before the check, since isScrollCompleted reads it.
		currentScrollState = scrollState;
        this.isScrollCompleted();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only records the position; the load decision is made when the scroll state changes, so a
		// fling that ends at the bottom triggers on reaching idle.
		this.currentFirstVisibleItem = firstVisibleItem;
        this.currentVisibleItemCount = visibleItemCount;
        this.totalItem=totalItemCount;
	}
	
	// Loads the next page of offers whenever scrolling comes to rest.
	private void isScrollCompleted() {
        // Example: 10 offers plus the footer give totalItem 11; with first visible 5 and 6
        // visible, 5 + 6 >= 11, so a page is fetched if the list is idle and no page is loading.
        // visibleItemCount > 0 skips calls made before any row is shown.
        if (this.currentVisibleItemCount > 0 
        		&& (this.currentScrollState == SCROLL_STATE_IDLE) 
        		&& this.currentFirstVisibleItem + this.currentVisibleItemCount >= this.totalItem && !this.isLoadingPage
        ) { 
        	// The source is chosen per page, so one list can mix server and database pages.
        	if(isNetworkAvailable()){
        		new ScrollingOnlineGetOffers().execute();
             }else{
            	new ScrollingOfflineGetOffers().execute();
             }
        }
   }
	
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return ((connectivityManager != null)  && (activeNetworkInfo != null) && (activeNetworkInfo.isConnected()));
}
	
	public void get_device_size(){
        DisplayMetrics metrics = getResources().getDisplayMetrics();       
        int density = metrics.densityDpi;

        // Densities other than these six cases leave image_folder_name unchanged.
        switch (density) {
        case DisplayMetrics.DENSITY_LOW:
        	image_folder_name = "ldpi";
            break;
        case DisplayMetrics.DENSITY_MEDIUM:
        	image_folder_name = "mdpi";
            break;
        case DisplayMetrics.DENSITY_HIGH:
        	image_folder_name = "hdpi";
            break;
        case DisplayMetrics.DENSITY_XHIGH:
        	image_folder_name = "xhdpi";
            break;
        case DisplayMetrics.DENSITY_XXHIGH:
        	image_folder_name = "xxhdpi";
            break;
        case DisplayMetrics.DENSITY_XXXHIGH:
        	image_folder_name = "xxxhdpi";
            break;
        }                 
     }
	
	/**
	 * Reads a saved thumbnail from the app-private directory that saveToInternalSorage writes to.
	 * Returns null when the file is missing or unreadable.
	 */
	public static Bitmap loadBitmap(Context context, String picName){
		Bitmap b = null;
		
		try{
			
			File directory = new ContextWrapper(context).getDir("imageDir_my_offer_display_thumbles", Context.MODE_PRIVATE);
			File mypath=new File(directory,picName);
			
			FileInputStream fis = new FileInputStream(mypath);
		    b = BitmapFactory.decodeStream(fis);
		    fis.close();
		
		}catch (FileNotFoundException fnfe){
		    Log.d("loadBitmapIMAGE FILE NOT FOUND", "file not found");
		    fnfe.printStackTrace();
		} catch (IOException ioe){
			Log.d("loadBitmapIMAGE FILE IO EXCEPTION", "io exception");
		    ioe.printStackTrace();
		}
		return b;

	}
	
	/**
	 * getItem and getItemId return the position itself, not the offer.
	 */
	class OfferAdapter extends BaseAdapter{
		int count = 0;
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@SuppressLint("InflateParams") @Override
		public View getView(int position, View v, ViewGroup parent) {
			
			OfferViewHolder viewHolder;
			
			// A recycled row reuses the child views cached in its holder tag instead of looking
			// them up again.
			if(v==null){
				
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = layoutInflater.inflate(R.layout.sub_my_offer, null);
				viewHolder = new OfferViewHolder(v);
				v.setTag(viewHolder);
			}else{
				viewHolder = (OfferViewHolder) v.getTag();
			}
			
			// Text fields are only filled when the position lies inside the array.
			if(myOfferDetails.length > 0 && position < myOfferDetails.length){
			         String more_dot_dot = "";
        		         String offerMessage = myOfferDetails[position].offer_message;
        		         // A 150-character message shows its first 100 characters plus "..."; one
        		         // of exactly 100 shows in full without dots.
        		         if(offerMessage.length() > 100){
        			       more_dot_dot = "...";
        		         }
        		
	                     viewHolder.offerTitle.setText(myOfferDetails[position].offer_title);
	                     viewHolder.offerDescription.setText(offerMessage.substring(0, Math.min(offerMessage.length(), 100)) + more_dot_dot);
                     
                     String startingDateString = myOfferDetails[position].offer_starting_date + " " + myOfferDetails[position].offer_starting_time;
            	         String endingDateString = myOfferDetails[position].offer_ending_date + " " + myOfferDetails[position].offer_ending_time;
            	
            	         // The joined date and time strings must match this pattern. If parsing
            	         // fails, the Date keeps the current time from new Date(), so the row
            	         // shows the moment it was drawn.
            	         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            	
            	         Date startingDateTime = new Date();
            	         Date endingDateTime = new Date();
            	
            	         try {
            		         startingDateTime = dateFormat.parse(startingDateString);
            		         endingDateTime = dateFormat.parse(endingDateString);  
            	         } catch (ParseException e) {
            		         e.printStackTrace();
            	           }
            	
                    // Italian long date with short time, stored back on the offer so the Intent
                    // below carries the formatted values.
                    myOfferDetails[position].offer_starting_new_date_format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.ITALY).format(startingDateTime);
                    myOfferDetails[position].offer_ending_new_date_format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.ITALY).format(endingDateTime);
            	
                    viewHolder.offerStartDate.setText(myOfferDetails[position].offer_starting_new_date_format);
                    viewHolder.offerEndingDate.setText(myOfferDetails[position].offer_ending_new_date_format);				
			}
			
			Log.i("myOfferDetails[position].myOfferDetailsImage.offer_image_name_as_saved", "" + myOfferDetails[position].myOfferDetailsImage.offer_image_name_as_saved);
            // URL is BASE_URL + storage path + "/" + density folder + "/" + saved name, e.g. path
            // "offers", folder "hdpi", name "a.png" give BASE_URL + "offers/hdpi/a.png".
            if(myOfferDetails[position].myOfferDetailsImage.offer_image_name_as_saved != null){
		         String url_image_string = AllConstant.BASE_URL +  myOfferDetails[position].myOfferDetailsImage.offer_image_storage_base_path_android + "/" + image_folder_name + "/" + myOfferDetails[position].myOfferDetailsImage.offer_image_name_as_saved ;
		
		        // Shows a spinner while loading and caches both in memory and on disk. RGB_565
		        // uses half the memory per pixel of ARGB_8888.
		        DisplayImageOptions options = new DisplayImageOptions.Builder()
				    .showImageOnLoading(R.drawable.image_spinner_loader) 
			        .showImageForEmptyUri(0)
			         .showImageOnFail(0)
		            .cacheInMemory(true)
		            .cacheOnDisk(true)
			        .considerExifParams(true)
			        .bitmapConfig(Bitmap.Config.RGB_565)
			        .imageScaleType(ImageScaleType.EXACTLY)
		            .build();
		
		       imageLoader.displayImage(url_image_string, new ImageViewAware(viewHolder.offerDisplayImage, false), options);
	       }else{
             // Clears any bitmap left by a recycled row before setting the placeholder background.
             viewHolder.offerDisplayImage.setBackgroundResource(0);
             viewHolder.offerDisplayImage.setImageBitmap(null);

             viewHolder.offerDisplayImage.setBackgroundResource(R.drawable.new_product_img);
          }
	      
			// The row's current offer is read from the tag at click time, so a recycled row opens
			// the offer it now shows. The listener is set again on every bind.
			viewHolder.offerDetailsLayout.setTag(myOfferDetails[position]);
			
			viewHolder.offerDetailsLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					MyOfferDetails singleOfferDetails = (MyOfferDetails) v.getTag();					
					
						Intent intentSingleOfferDetails = new Intent(context, MyOfferSingle.class);

						// Passes the whole offer, including the formatted dates set above.
						intentSingleOfferDetails.putExtra("singleOfferDetails", singleOfferDetails);
			 			// If MyOfferSingle is already in the task, the activities above it are
			 			// closed.
			 			intentSingleOfferDetails.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
				 		context.startActivity(intentSingleOfferDetails);				}
			});
			
			
			return v;			
		}
		
	}
	
	/**
	 * Built once per inflated row, so findViewById runs only at inflation.
	 */
	class OfferViewHolder implements Serializable{
		public ImageView offerDisplayImage;
		public TextView offerTitle;
		public TextView offerDescription;		
		public TextView offerStartDate;
		public TextView offerEndingDate;
		public LinearLayout offerDetailsLayout;

		public OfferViewHolder(View base){
			offerDisplayImage = (ImageView) base.findViewById(R.id.offerDisplayImage);
			offerTitle = (TextView) base.findViewById(R.id.offerTitle);
			offerDescription = (TextView) base.findViewById(R.id.offerDescription);
			offerStartDate = (TextView) base.findViewById(R.id.offerStartDate);
			offerEndingDate = (TextView) base.findViewById(R.id.offerEndingDate);

			offerDetailsLayout = (LinearLayout) base.findViewById(R.id.offerDetailsLayout);
		}

	}
	
	/**
	 * Fetches the first page from the local database behind a modal dialog, then attaches the
	 * adapter.
	 */
	private class OfflineGetOffers extends AsyncTask<Void, Void, Void>{
		ProgressDialog dialog = new ProgressDialog(context);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("");
			dialog.setIndeterminate(true);
			dialog.show();
			// Called after show() so the custom layout replaces the default one built when the
			// dialog is first shown.
			dialog.setContentView(R.layout.progressdialog);
		}

		@Override
		protected Void doInBackground(Void... params) {
			MyOfferOperation myOfferOperation = new MyOfferOperation(context);
			// Replaces the array wholesale rather than appending to it.
			myOfferDetails = myOfferOperation.getNormalOffersFromLocalDatabaseByStartingLimit(offerStartingLimit);
			Log.i("DOIN BACKGROUND", "" + offerStartingLimit);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The counters advance on the UI thread, before setAdapter makes the list ask for its
			// count.
			offerAdapter.count += myOfferDetails.length;
			offerStartingLimit += myOfferDetails.length;
			footerProgressBarView.setVisibility(View.GONE);
			offerNormalListView.setAdapter(offerAdapter);
			footerProgressBarView.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Server version of the first-page load. Here the counters are advanced on the background
	 * thread, before onPostExecute attaches the adapter.
	 */
	private class OnlineGetOffers extends AsyncTask<Void, Void, Void>{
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
			myOfferDetails = myOfferOperation.getNormalOffersFromServerByStartingLimit(offerStartingLimit);
			offerAdapter.count += myOfferDetails.length;
			offerStartingLimit += myOfferDetails.length;
			Log.i("DOIN BACKGROUND", "" + offerStartingLimit);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			footerProgressBarView.setVisibility(View.GONE);			
			offerNormalListView.setAdapter(offerAdapter);
			footerProgressBarView.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Fetches the next database page into a separate field, so getView keeps reading the old array
	 * until the merge in onPostExecute.
	 */
	private class ScrollingOfflineGetOffers extends AsyncTask<Void, Void, Void>{
		MyOfferDetails[] fetchedOfferDetails;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before fetching so that idle scroll events arriving during the load start no
			// second page.
			isLoadingPage = true;
			footerProgressBarView.setVisibility(View.VISIBLE);	
		}

		@Override
		protected Void doInBackground(Void... params) {
			MyOfferOperation myOfferOperation = new MyOfferOperation(context);			
			fetchedOfferDetails = myOfferOperation.getNormalOffersFromLocalDatabaseByStartingLimit(offerStartingLimit);
			Log.i("DOIN BACKGROUND", "" + offerStartingLimit);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;
			offerAdapter.count += fetchedOfferDetails.length;
			offerStartingLimit += fetchedOfferDetails.length;
			MyOfferDetails[] previousOfferDetails = myOfferDetails;
			// Merge example: a previous length of 10 and a fetched length of 5 make count 15;
			// indexes 0 to 9 are copied from the old array and 10 to 14 from fetched[0..4]. This
			// relies on count equalling the old length plus the page length.
			myOfferDetails = new MyOfferDetails[offerAdapter.count];
			
			// An empty page means the end was reached; nothing is appended.
			if(fetchedOfferDetails.length == 0){
				footerProgressBarView.setVisibility(View.GONE);
			}
			
			int j=0;
			for(int i=0; i < offerAdapter.count; i++){
				if(i < previousOfferDetails.length){
					myOfferDetails[i] = previousOfferDetails[i];
				}else{
					myOfferDetails[i] = fetchedOfferDetails[j];
					j++;
				}
			}
			
			footerProgressBarView.setVisibility(View.GONE);
			// Makes the list ask the adapter for its new count and redraw.
			offerAdapter.notifyDataSetChanged();
		}		
	}
	
/**
 * Same flow as ScrollingOfflineGetOffers, but the page comes from the server.
 */
private class ScrollingOnlineGetOffers extends AsyncTask<Void, Void, Void>{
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
			fetchedOfferDetails = myOfferOperation.getNormalOffersFromServerByStartingLimit(offerStartingLimit);
			Log.i("DOIN BACKGROUND", "" + offerStartingLimit);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;
			offerAdapter.count += fetchedOfferDetails.length;
			offerStartingLimit += fetchedOfferDetails.length;
			MyOfferDetails[] previousOfferDetails = myOfferDetails;
			myOfferDetails = new MyOfferDetails[offerAdapter.count];
			
			if(fetchedOfferDetails.length == 0){
				footerProgressBarView.setVisibility(View.GONE);
			}
			
			int j=0;
			for(int i=0; i < offerAdapter.count; i++){
				if(i < previousOfferDetails.length){
					myOfferDetails[i] = previousOfferDetails[i];
				}else{
					myOfferDetails[i] = fetchedOfferDetails[j];
					j++;
				}
			}
			
			footerProgressBarView.setVisibility(View.GONE);
			offerAdapter.notifyDataSetChanged();
		}		
	}
	
	/**
	 * Downloads one image from the URL string held in the ImageView's tag, shows it, then saves it
	 * as a PNG under picName in the directory that loadBitmap reads.
	 */
	private class OnlineGetMyOfferDisplayImages extends AsyncTask<Object, Void, Void>{
		Bitmap imageBitmap = null;
		ImageView imageView;
		int listPosition;
		String picName;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// Parameters must arrive in this order: ImageView, Integer position, String file name.
			// Otherwise the casts throw.
			imageView = (ImageView) params[0];
			listPosition = (Integer) params[1];
			picName = (String) params[2];
			
			try
			{
				URL imageURL = new URL((String) imageView.getTag());
				// On any exception imageBitmap stays null, so onPostExecute clears the view.
				imageBitmap = BitmapFactory.decodeStream(imageURL.openStream());

				Log.i("NOT error", "Downloading Image Failed" + (String) imageView.getTag());
			}
			catch (Exception e)
			{
				Log.e("error", "Downloading Image Failed" + (String) imageView.getTag());

			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			imageView.setBackgroundResource(0);
			imageView.setImageBitmap(imageBitmap);
			
			String s = saveToInternalSorage(imageBitmap); 
			Log.i(s, s);
		}
		
		private String saveToInternalSorage(Bitmap bitmapImage){ 
			
			 File directory = new ContextWrapper(context).getDir("imageDir_my_offer_display_thumbles", Context.MODE_PRIVATE); 
			 File mypath=new File(directory,picName);
		     
			 FileOutputStream fos = null;
			  try {             
			      fos = new FileOutputStream(mypath);

			      // PNG is lossless, so the quality value 50 has no effect.
			      bitmapImage.compress(Bitmap.CompressFormat.PNG, 50, fos);
			      fos.close();
			  } catch (Exception e) {   
			      e.printStackTrace();
			  }
			  // Returns the directory path whether or not the write succeeded.
			  return directory.getAbsolutePath();
			 } 

	}

}
