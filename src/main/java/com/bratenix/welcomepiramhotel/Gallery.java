/*
 * Shows a paged list of photo albums with a side drawer menu. It loads album records from the
 * server when a network connection is active and from a local database otherwise. onCreate wires
 * up the views and adapter, then starts one of two first-page tasks that block with a progress
 * dialog. Later pages are requested when scrolling reaches the end and are shown with a footer
 * spinner. The activity and all four tasks share galleryStartingLimit, galleryAlbumDetails and the
 * adapter's count, and each task advances these by the number of records it received.
 */
package com.bratenix.welcomepiramhotel;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bratenix.welcomepiramhotel.modelSqlLite.GalleryAlbumDetails;
import com.bratenix.welcomepiramhotel.operation.GalleryOperation;

public class Gallery extends Activity implements AbsListView.OnScrollListener {

	DrawerLayout dLayout;
	ListView dList;
	SideBarMenuAdapter sideBarMenuAdapter;
	
	ImageView responsiveMenu;
	ImageView backPageLogo;
	
	ListView galleryListView;
	View footerProgressBarView;
	
	GalleryAdapter galleryAdapter;
	
	GalleryAlbumDetails galleryAlbumDetails[];
	
	/**
	 * Offset passed to GalleryOperation for the next page. It grows by the length of each page
	 * received, so after pages of 10 and 6 records it is 16.
	 */
	int galleryStartingLimit=0;
	
	/**
	 * Latest values reported by the list's scroll callbacks. onScroll stores the positions, and
	 * onScrollStateChanged reads them to decide whether the end has been reached.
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
        
        setContentView(R.layout.gallery);
        
        dLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        dList = (ListView)findViewById(R.id.left_drawer);
        sideBarMenuAdapter = new SideBarMenuAdapter(this);
        dList.setAdapter(sideBarMenuAdapter);
        
        responsiveMenu = (ImageView)findViewById(R.id.responsiveMenu);
        backPageLogo = (ImageView)findViewById(R.id.backPageLogo);
        
        responsiveMenu.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View arg0) 
			{
				dLayout.openDrawer(dList);				
			}
		});
        
        backPageLogo.setOnClickListener(new View.OnClickListener() 
        {			
			public void onClick(View v) 
			{
				Intent home_page = new Intent("com.bratenix.welcomepiramhotel.HOME");
		  		startActivity(home_page);
		  		finish();
			}
		});
        
        ActionBar actionBar = getActionBar();
        //To hide the Actionbar at the Top for this activity
		actionBar.hide();
		
		galleryAdapter = new GalleryAdapter(this);
		// Density folder used in image URLs, for example "android/xhdpi" on a 320 dpi screen. It
		// is set before any row is drawn, so the adapter's "original_image" fallback is not used
		// here.
		galleryAdapter.image_folder_name = "android/"+get_device_size();
		
		//try to set the dynamic width of gallery grid view
		//in such a that it is displays 3 images in a single row
		//as it depends on device screen size
		Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Thumbnail side in pixels, later applied as both width and height. A 1080 px wide screen
        // gives (1080 - 45) / 5 = 207.
        int width = (size.x - 45)/5 ;
        int height = size.y;
        
        //The ImageLoader is responsible for loading image from a given URI in a non blocking way
        ImageLoader imageLoader = ImageLoader.getInstance();

        // The shared loader is initialised here, before the adapter receives it and requests any
        // image.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(config);
        
        galleryAdapter.imageLoader = imageLoader;
		
		galleryAdapter.width = width;
        
		galleryListView = (ListView)findViewById(R.id.galleryListView);
		
        // The spinner row is added before any adapter is set and stays in the list. Tasks only
        // toggle its visibility, and it counts toward totalItemCount in onScroll.
        footerProgressBarView = View.inflate(this, R.layout.progressbar, null);
        
        galleryListView.addFooterView(footerProgressBarView);
        
        galleryListView.setOnScrollListener(this);
		
		
        
        if(isNetworkAvailable()==true)
		{
			OnlineGallery onlineGallery = new OnlineGallery();
			
			onlineGallery.execute();
		}
		else
		{
			OfflineGallery offlineGallery = new OfflineGallery();
			
			offlineGallery.execute();
			
			String toast_msg = getResources().getString(R.string.no_internet_connection);
			
			Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
		}
    }
    
    /**
     * Returns true only when the connectivity service reports an active network that is currently
     * connected. No active network gives false.
     */
    private boolean isNetworkAvailable() 
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)
              getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        
        return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

	
	/**
	 * Runs when scrolling starts or stops. The end-of-list check runs on every state change but
	 * only acts once the list is idle.
	 */
	public void onScrollStateChanged(AbsListView arg0, int scrollState)
	{
		this.currentScrollState = scrollState;
        this.isScrollCompleted();
	}
	
	public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		this.currentFirstVisibleItem = firstVisibleItem;
        this.currentVisibleItemCount = visibleItemCount;
        this.totalItem = totalItemCount;
	}

	/**
	 * Starts loading the next page when the list has come to rest with its last row visible.
	 * Example: 12 album rows plus the footer give totalItem 13, so first 8 with 5 visible (8 + 5 =
	 * 13) triggers a load, while first 7 does not.
	 */
	private void isScrollCompleted()
	{
        if (this.currentVisibleItemCount > 0 && this.currentScrollState == SCROLL_STATE_IDLE
        		&& this.currentFirstVisibleItem + this.currentVisibleItemCount >= this.totalItem && !this.isLoadingPage)
        {
        		// Connectivity is checked again for each page, so a later page can come from the
        		// server or the local database regardless of where the first page came from.
        		if(isNetworkAvailable()==true)
        		{
        			new ScrollingOnlineGallery().execute(); 
        		}
        		else
        			new ScrollingOfflineGallery().execute();
        }
        
    }
	
	/**
	 * Maps the screen density to a folder name by exact match on densityDpi. Any value not listed,
	 * such as 213 or 400, falls to the default, so a 400 dpi device gets "xxhdpi".
	 */
	public String get_device_size()
	{
		String image_folder_name="";
		
	     //DENSITY_LOW(120), DENSITY_MEDIUM(160), DENSITY_TV(213), DENSITY_HIGH(240), 
	     //DENSITY_XHIGH(320), DENSITY_400(400), DENSITY_XXHIGH(480), DENSITY_XXXHIGH(640)
			switch(getResources().getDisplayMetrics().densityDpi) 
			{ 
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
		         default:
		        	 image_folder_name = "xxhdpi";
		             break; 
			}
			
			return image_folder_name;
	}
	
	/**
	 * Loads the first page from the local database while a modal progress dialog is shown, then
	 * attaches the adapter to the list.
	 */
	private class OfflineGallery extends AsyncTask<Void, Void, Void>
	{
				
		ProgressDialog dialog = new ProgressDialog(Gallery.this);
		
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				dialog.setMessage("");
				dialog.setIndeterminate(true);
				dialog.show();
				// The custom layout is applied after show, because the dialog builds its own
				// content when first shown and would replace a layout set earlier.
				dialog.setContentView(R.layout.progressdialog);
			}
			@Override
			protected Void doInBackground(Void... params) {
				
				GalleryOperation galleryOperation = new GalleryOperation(Gallery.this); 
				
				// The page array replaces the shared galleryAlbumDetails outright. Both counters
				// then advance by its length, which keeps the adapter count equal to the array
				// length.
				galleryAlbumDetails = galleryOperation.get_gallery_album_details_from_local_db_server(galleryStartingLimit);
				
				galleryAdapter.galleryAlbumDetails = galleryAlbumDetails;
				
				galleryAdapter.count += galleryAlbumDetails.length;
				
				galleryStartingLimit += galleryAlbumDetails.length;
				
			return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {

				super.onPostExecute(result);
				
				dialog.dismiss();
				
				// The adapter is attached only here, once the first page is in place, so the list
				// draws no rows before data exists.
				galleryListView.setAdapter(galleryAdapter);
				 
				// Hides the spinner row. It stays in the list as an invisible footer for later
				// pages to show again.
				footerProgressBarView.setVisibility(View.GONE);
			}
			
		}
	
	
	/**
	 * Loads the next page from the local database and appends it to the albums already shown,
	 * using the footer spinner as the progress indicator.
	 */
	private class ScrollingOfflineGallery extends AsyncTask<Void, Void, Void>
	{	
			GalleryAlbumDetails[] local_galleryAlbumDetails;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Set in onPreExecute, which AsyncTask runs on the calling thread before execute
				// returns. No second scroll stop can therefore start another load before this flag
				// is up.
				isLoadingPage = true;
				
				footerProgressBarView.setVisibility(View.VISIBLE);
			}
			@Override
			protected Void doInBackground(Void... params) {
				
				GalleryOperation galleryOperation = new GalleryOperation(Gallery.this);
				
				// The page is kept in the task's own field and only merged in onPostExecute on the
				// UI thread.
				local_galleryAlbumDetails = galleryOperation.get_gallery_album_details_from_local_db_server(galleryStartingLimit);
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {

				super.onPostExecute(result);
				// Cleared first, so that a scroll stop after this page is shown can request the
				// next one.
				isLoadingPage = false;
				
				// Both counters grow by the page length before the array is rebuilt, so count
				// becomes the new array size.
				galleryAdapter.count = galleryAdapter.count + local_galleryAlbumDetails.length;
				galleryStartingLimit = galleryStartingLimit + local_galleryAlbumDetails.length;
				
				GalleryAlbumDetails[] previous_galleryAlbumDetails = galleryAlbumDetails;
				
				// Rebuilds the array by concatenation. Example: 10 shown and 5 fetched give count
				// 15, so indices 0 to 9 copy the old array and 10 to 14 take fetched entries 0 to
				// 4. Every slot is filled only when the old array length equals the previous
				// count.
				galleryAlbumDetails = new GalleryAlbumDetails[galleryAdapter.count];
				
				int j=0;
				for(int i=0;i<galleryAdapter.count;i++)
				{
					if(i < previous_galleryAlbumDetails.length)
					{
						galleryAlbumDetails[i]=previous_galleryAlbumDetails[i];
						continue;
					}
					else
					{
						galleryAlbumDetails[i]=local_galleryAlbumDetails[j++];
					}
				}
				
			  galleryAdapter.galleryAlbumDetails=galleryAlbumDetails;
				
				footerProgressBarView.setVisibility(View.GONE);
				
				// The grown array is handed to the adapter before notifyDataSetChanged, so
				// refreshed rows read the new data.
				galleryAdapter.notifyDataSetChanged();
			}
			
		}
	
	/**
	 * Same flow as the local first-page load, except the records come from the server by starting
	 * offset and the resulting count and offset are logged.
	 */
	private class OnlineGallery extends AsyncTask<Void, Void, Void>
	{
				
		ProgressDialog dialog = new ProgressDialog(Gallery.this);
		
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
				
				GalleryOperation galleryOperation = new GalleryOperation(Gallery.this); 
				
				galleryAlbumDetails = galleryOperation.getGalleryAlbumDetailsFromServerByStartingLimit(galleryStartingLimit);
				
				galleryAdapter.galleryAlbumDetails = galleryAlbumDetails;
				
				galleryAdapter.count += galleryAlbumDetails.length;
				
				galleryStartingLimit += galleryAlbumDetails.length;
				
				Log.i("OnlineGallery extends AsyncTask", "galleryAdapter.count="+galleryAdapter.count);
	            
	            Log.i("OnlineGallery extends AsyncTask", "galleryStartingLimit="+galleryStartingLimit);
				
			return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {

				super.onPostExecute(result);
				
				dialog.dismiss();
				
				galleryListView.setAdapter(galleryAdapter);
				 
				footerProgressBarView.setVisibility(View.GONE);
			}
			
		}
	
	
	/**
	 * Server counterpart of the local scrolling load. It fetches the page at the current offset,
	 * appends it with the same copy loop and logs the new counters.
	 */
	private class ScrollingOnlineGallery extends AsyncTask<Void, Void, Void>
	{	
			GalleryAlbumDetails[] fetchedGalleryAlbumDetails;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				isLoadingPage = true;
				
				footerProgressBarView.setVisibility(View.VISIBLE);
			}
			@Override
			protected Void doInBackground(Void... params) {
				
				GalleryOperation galleryOperation = new GalleryOperation(Gallery.this);
				
				fetchedGalleryAlbumDetails = galleryOperation.getGalleryAlbumDetailsFromServerByStartingLimit(galleryStartingLimit);
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {

				super.onPostExecute(result);
				isLoadingPage = false;

				galleryAdapter.count = galleryAdapter.count + fetchedGalleryAlbumDetails.length;
				galleryStartingLimit = galleryStartingLimit + fetchedGalleryAlbumDetails.length;
				
				GalleryAlbumDetails[] previous_galleryAlbumDetails = galleryAlbumDetails;
				
				galleryAlbumDetails = new GalleryAlbumDetails[galleryAdapter.count];
				
				int j=0;
				for(int i=0;i<galleryAdapter.count;i++)
				{
					if(i < previous_galleryAlbumDetails.length)
					{
						galleryAlbumDetails[i]=previous_galleryAlbumDetails[i];
						continue;
					}
					else
					{
						galleryAlbumDetails[i]=fetchedGalleryAlbumDetails[j++];
					}
				}
				
				Log.i("Scrolling OnlineGallery extends AsyncTask", "galleryAdapter.count="+galleryAdapter.count);
	            
	            Log.i("Scrolling OnlineGallery extends AsyncTask", "galleryStartingLimit="+galleryStartingLimit);
				
			  galleryAdapter.galleryAlbumDetails=galleryAlbumDetails;
				
				footerProgressBarView.setVisibility(View.GONE);
				
				galleryAdapter.notifyDataSetChanged();
			}
			
		}
}
