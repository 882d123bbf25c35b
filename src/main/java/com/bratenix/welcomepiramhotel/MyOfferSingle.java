/*
 * Shows one offer in full: it reads an offer object passed in the starting intent, fills the
 * title, message and date views from it, and puts a shortened title in the page header. If the
 * offer carries a saved image name, the image is fetched from a path built on the base URL and
 * loaded into the offer image view with caching. The menu icon opens the side drawer, and the logo
 * simply finishes this activity.
 */
package com.bratenix.welcomepiramhotel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bratenix.welcomepiramhotel.modelSqlLite.MyOfferDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

public class MyOfferSingle extends Activity implements View.OnClickListener{
	 DrawerLayout dLayout;
     ListView dList;
     SideBarMenuAdapter sideBarMenuAdapter;
     ImageView responsiveMenu;
     ImageView backPageLogo;
     
     
     TextView pageTitle;
     ImageView offerDetailsImage;
     TextView offerSingleTitle;
     TextView offerSingleStartingDate;
     TextView offerSingleEndingDate;
     TextView offerSingleMessage;
     
     MyOfferDetails myOfferDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offer_single_details);
		 
        ActionBar actionBar = getActionBar();

		  // hide the action bar
		  actionBar.hide();
        
        dLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        dList=(ListView)findViewById(R.id.left_drawer);
        
        sideBarMenuAdapter=new SideBarMenuAdapter(this);
        dList.setAdapter(sideBarMenuAdapter);
        responsiveMenu=(ImageView)findViewById(R.id.responsiveMenu);
        
        backPageLogo=(ImageView)findViewById(R.id.backPageLogo);
        
      
		
		responsiveMenu.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				dLayout.openDrawer(dList);}	});
		
		backPageLogo.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				// Only finishes, so the user lands back on whichever screen started this one,
				// unlike the list screens that launch HOME.
				finish();
			}	});
		
		
		getIntent().getExtras();
		
		// The caller must supply a MyOfferDetails under the singleOfferDetails key, since every
		// view update below dereferences it.
		myOfferDetails = (MyOfferDetails) getIntent().getSerializableExtra("singleOfferDetails");  
		
		pageTitle=(TextView)findViewById(R.id.pageTitle);
	     offerDetailsImage=(ImageView)findViewById(R.id.offerDetailsImage);
	     
	     offerSingleTitle=(TextView)findViewById(R.id.offerSingleTitle);
	     offerSingleStartingDate=(TextView)findViewById(R.id.offerSingleStartingDate);
	     offerSingleEndingDate=(TextView)findViewById(R.id.offerSingleEndingDate);
	     offerSingleMessage=(TextView)findViewById(R.id.offerSingleMessage);
     	
     	// A missing title becomes an empty string so the length and substring calls below can run;
     	// the header then shows nothing.
     	if (myOfferDetails.offer_title==null) {
     		myOfferDetails.offer_title="";
     		
     	}
     	
     	String pageTitleText = myOfferDetails.offer_title;
     	
     	 String more_dot_dot = "";
 		
 		// Math.min keeps substring inside the string for titles shorter than 10 characters.
 		// Example: "Summer Special Deal" (19 characters) gives "Summer Spe" plus "...", while
 		// "Spa" stays "Spa" with no dots.
 		String shortPageTitle=myOfferDetails.offer_title.substring(0, Math.min(myOfferDetails.offer_title.length(), 10));
 		
 		if (pageTitleText.length() > 10) {
 			more_dot_dot = "...";
 		}
     	
     	pageTitle.setText(shortPageTitle+more_dot_dot);
		
		
		offerSingleTitle.setText(myOfferDetails.offer_title);	
		offerSingleMessage.setText(myOfferDetails.offer_message);
		
		offerSingleStartingDate.setText(myOfferDetails.offer_starting_new_date_format);
		offerSingleEndingDate.setText(myOfferDetails.offer_ending_new_date_format);
	     
	     // The image is requested only when a saved file name is present; otherwise nothing is
	     // loaded into the image view.
	     if (myOfferDetails.myOfferDetailsImage.offer_image_name_as_saved!=null) {
	    	 
	    	 String url_image_string;
				// With a saved name such as a.jpg, the URL becomes BASE_URL followed by
				// all_images/image_offer/original_image/a.jpg.
				url_image_string =AllConstant.BASE_URL+"all_images/image_offer/original_image/"+myOfferDetails.myOfferDetailsImage.offer_image_name_as_saved;
				
   		     ImageLoader imageLoader = ImageLoader.getInstance();
   		     imageLoader.init(ImageLoaderConfiguration.createDefault(this));
   		     // A spinner drawable shows while loading, and resource 0 sets no drawable for an
   		     // empty URI or a failure. Results are cached in memory and on disk, EXIF orientation
   		     // is applied, and RGB_565 stores two bytes per pixel instead of four.
   		     DisplayImageOptions options = new DisplayImageOptions.Builder()
   		      
   		     .showImageOnLoading(R.drawable.image_spinner_loader) // resource or drawable
   		     .showImageForEmptyUri(0) // resource or drawable
   		     .showImageOnFail(0) // resource or drawable
    		     
   		     .cacheInMemory(true)
   		     .cacheOnDisk(true)
   		     .considerExifParams(true)
   		     .bitmapConfig(Bitmap.Config.RGB_565)        
   		     .imageScaleType(ImageScaleType.EXACTLY)
   		     .build();
   		  
   		     // The wrapper lets the loader target the ImageView; displayImage loads asynchronously
   		     // and sets the bitmap on it when ready.
   		     ImageAware imageAware = new ImageViewAware(offerDetailsImage, false);   // wrap
   		      imageLoader.displayImage(url_image_string, imageAware, options);  
	    	 
	     }
	     
	     
	}

	@Override
	public void onClick(View v) {

	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    // Reports a connection only when the service, an active network and its connected state
	    // are all present.
	    if (connectivityManager==null || activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
	    	return false;
	    } else {
	    	return true;
	    }
	    
	 }

}
