/*
 * Shows one gallery image at full screen width, with the same side drawer and back logo as the
 * album screen. The GalleryImageDetails passed in the intent gives the saved file name. That name
 * is joined to BASE_URL under the original_image folder, and the shared ImageLoader displays the
 * result in singleImageView. loadBitmap is a separate static helper that reads a bitmap from a
 * private app directory instead of the network, returning null when it cannot.
 */
package com.bratenix.welcomepiramhotel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bratenix.welcomepiramhotel.modelSqlLite.GalleryImageDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GallerySingleImage extends Activity {

	DrawerLayout dLayout;
	ListView dList;
	SideBarMenuAdapter sideBarMenuAdapter;
	
	ImageView singleImageView, responsiveMenu, backPageLogo;
	TextView imageName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_single_img);
		
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		
		dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		dList = (ListView) findViewById(R.id.left_drawer);
		sideBarMenuAdapter = new SideBarMenuAdapter(this);
		dList.setAdapter(sideBarMenuAdapter);
		
		responsiveMenu = (ImageView) findViewById(R.id.responsiveMenu);
		backPageLogo = (ImageView) findViewById(R.id.backPageLogo);
		
		responsiveMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu icon slides the side drawer list out.
				dLayout.openDrawer(dList);
			}
		});

		backPageLogo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only finishes, so Back returns to whichever activity lies beneath it in the
				// task, such as the album grid that opened it.
				finish();
			}
		});
				
		imageName = (TextView) findViewById(R.id.imageName);
		singleImageView = (ImageView) findViewById(R.id.singleImageView);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int displayWidth = size.x;
		int displayHeight = size.y;

		// The view is given the full screen width before loading, for example 1080 px, so the
		// exact-scale decode targets that width.
		singleImageView.getLayoutParams().width = displayWidth;
		
		// Precondition: the intent carries a GalleryImageDetails under "galleryImageDetails", as
		// GalleryAlbumAdapter sends it.
		GalleryImageDetails galleryImageDetails = (GalleryImageDetails) getIntent().getSerializableExtra("galleryImageDetails");

		// Same path as the thumbnails except the folder: "original_image" in place of
		// "android/xxhdpi", so the full-size file is fetched.
		String url_image_string = AllConstant.BASE_URL+"all_images/image_gallery/original_image/"+galleryImageDetails.image_name_as_saved;
		
		
		ImageLoader imageLoader = ImageLoader.getInstance();
        // Configured again here so displayImage below has an initialised loader even if this
        // screen is reached first.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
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
		
		// As in the grid, false makes the loader size the decode from layout params, here the
		// screen-wide width set above.
		ImageAware imageAware = new ImageViewAware(singleImageView, false);
		imageLoader.displayImage(url_image_string, imageAware, options);
	}

	/**
	 * True only when an active network exists and is reported as connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	
	
	/**
	 * Reads picName from the app-private directory returned by getDir, which Android creates if
	 * absent. It returns the decoded bitmap, or null when the file is missing, cannot be read, or
	 * is not a decodable image.
	 */
	public static Bitmap loadBitmap(Context context, String picName){
	      Bitmap b = null;
	      FileInputStream fis;
	      try {
	    	  
	            File directory = new ContextWrapper(context).getDir("imageDir_image_gallery_original", Context.MODE_PRIVATE);
	            File mypath = new File(directory, picName);
	            fis = new FileInputStream(mypath);
	            b = BitmapFactory.decodeStream(fis);
	               fis.close();
	           
	      }
	      catch (FileNotFoundException e)
	      {
	       b = null;
	       // A missing file is logged and reported as a null result, not rethrown.
	       Log.d("loadBitmapIMAGE FILE NOT FOUND", "file not found");
	          e.printStackTrace();
	      }
	      catch (IOException e) 
	      {
	       b = null;
	       Log.d("loadBitmapIMAGE FILE IO EXCEPTION", "io exception");
	          e.printStackTrace();
	      }
	      return b;
	    }
}
