/*
 * Shows one gallery album as a grid of square thumbnails, with a side drawer menu and a back logo.
 * onCreate reads the album passed in the intent, shows its name, and fills GalleryAlbumAdapter
 * with the album, its image count, the shared ImageLoader and a thumbnail side of one third of the
 * screen width. Only then is the adapter attached to the grid. The adapter reads these fields when
 * the grid first asks for cells. Being offline only raises a toast; the grid is built either way.
 */
package com.bratenix.welcomepiramhotel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bratenix.welcomepiramhotel.modelSqlLite.GalleryAlbumDetails;

public class GalleryAlbum extends Activity implements OnClickListener {

	/**
	 * Filled in onCreate before being attached to albumImageGridView; its fields must be set first
	 * because cell views read them when they are created.
	 */
	GalleryAlbumAdapter galleryAlbumAdapter;
	SideBarMenuAdapter sideBarMenuAdapter;
	
	View footerProgressBarView;
	
	DrawerLayout dLayout;
	ListView dList;
	ImageView responsiveMenu, backPageLogo;
	
	GridView albumImageGridView;
	TextView galleryNameTextView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_album);
		
		dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		dList = (ListView) findViewById(R.id.left_drawer);
		sideBarMenuAdapter = new SideBarMenuAdapter(this);
		dList.setAdapter(sideBarMenuAdapter);
		
		responsiveMenu = (ImageView) findViewById(R.id.responsiveMenu);
		backPageLogo = (ImageView) findViewById(R.id.backPageLogo);
		
		// The menu icon slides the side drawer list out over the content.
		responsiveMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dLayout.openDrawer(dList);
			}
		});

		backPageLogo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the gallery list through its implicit action, and finish() drops this
				// album screen so Back does not come back to it.
				Intent gallery_page = new Intent("com.bratenix.welcomepiramhotel.GALLERY");
				startActivity(gallery_page);
				finish();
			}
		});
		
		ActionBar actionBar = getActionBar();
		// The action bar stays hidden; navigation goes through the menu and logo icons wired
		// above.
		actionBar.hide();
		
		
		galleryNameTextView = (TextView) findViewById(R.id.galleryNameTextView);
		albumImageGridView = (GridView) findViewById(R.id.albumImageGridView);
		
		// Precondition: the starting intent carries a GalleryAlbumDetails under
		// "galleryAlbumDetails"; the name and image array below are read from it directly.
		GalleryAlbumDetails galleryAlbumDetails = (GalleryAlbumDetails) getIntent().getSerializableExtra("galleryAlbumDetails");
	
		galleryNameTextView.setText(galleryAlbumDetails.image_album_name);
		
		galleryAlbumAdapter = new GalleryAlbumAdapter(GalleryAlbum.this);
		galleryAlbumAdapter.galleryAlbumDetails = galleryAlbumDetails;
		// One grid cell per array slot, so an album with 12 images gives 12 cells, and an empty
		// array gives none.
		galleryAlbumAdapter.count = galleryAlbumDetails.galleryImageDetails.length;
		
		Log.i("galleryAlbumAdapter.count",galleryAlbumAdapter.count+"");
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Three thumbnails per screen width, for example 1080 px / 3 = 360 px, used as both width
		// and height of each cell's image.
		int displayWidth = size.x/3;
		int displayHeight = size.y;
		
		ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton and must be configured before the adapter calls
        // displayImage on it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        
		galleryAlbumAdapter.imageLoader = imageLoader;
		// Set before setAdapter because GalleryAlbumViewHolder copies width into the image's
		// layout params as each cell is inflated.
		galleryAlbumAdapter.width = displayWidth;
		
        albumImageGridView.setAdapter(galleryAlbumAdapter);
        /*
         * PROGRESS BAR INITIALIZATION
         */
        footerProgressBarView = View.inflate(this, R.layout.progressbar, null);
        
        // Only a warning: the grid is still shown, and the loader's memory and disk caches may
        // still supply earlier images.
        if(!isNetworkAvailable()){
			String toast_msg = getResources().getString(R.string.no_internet_connection);
			Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * True only when the system reports an active network that is currently connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
