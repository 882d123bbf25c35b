/*
 * Moves photo album pages between the server and the local SQLite gallery tables. The server fetch
 * logs the page size and, when the page is non-empty, writes albums and their images locally in
 * one insert call. The local read returns a page from those tables without the network, and each
 * local helper is opened and closed within one call.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;
import android.util.Log;

import com.bratenix.welcomepiramhotel.modelNetwork.GalleryNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.GalleryAlbumDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.GalleryDetailsOperation;

public class GalleryOperation {
	public Context context;
	public GalleryNetworkDatabaseOperation galleryNetworkDatabaseOperation;

	
	public GalleryOperation(Context context) {
		this.context = context;
		galleryNetworkDatabaseOperation =  new GalleryNetworkDatabaseOperation();
	}
	
	public GalleryAlbumDetails[] getGalleryAlbumDetailsFromServerByStartingLimit(int startingLimit){
		
		GalleryAlbumDetails[] galleryAlbumDetails = galleryNetworkDatabaseOperation.get_all_images_with_image_gallery_ByStartingLimit(startingLimit);
		// Length is read for logging before the empty check, so the network helper has to return
		// an array; an empty one writes nothing locally.
		Log.i("Gallery Operation ", "galleryAlbumDetails.length="+galleryAlbumDetails.length);
		if(galleryAlbumDetails.length > 0){
			GalleryDetailsOperation galleryDetailsOperation = new GalleryDetailsOperation(context);	
			galleryDetailsOperation.open();				
			galleryDetailsOperation.insert_data_into_image_album_and_image_local_table(galleryAlbumDetails);
			galleryDetailsOperation.close();
		}
			
		return galleryAlbumDetails;
	}
	
	/**
	 * Reads a page of albums from the local tables, paged by the same starting limit the server
	 * fetch uses.
	 */
	public GalleryAlbumDetails[] get_gallery_album_details_from_local_db_server(int startingLimit){
		GalleryAlbumDetails[] galleryAlbumDetails;
		GalleryDetailsOperation galleryDetailsOperation = new GalleryDetailsOperation(context);	
		galleryDetailsOperation.open();		
		galleryAlbumDetails = galleryDetailsOperation.get_gallery_album_details_ByStartingLimit(startingLimit);
		galleryDetailsOperation.close();
	
		return galleryAlbumDetails;
		
	}
}
