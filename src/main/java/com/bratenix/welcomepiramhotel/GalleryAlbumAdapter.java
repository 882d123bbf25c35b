/*
 * Supplies the cells of the album grid. Each position maps to the same index of
 * galleryAlbumDetails.galleryImageDetails. Its image is fetched by the shared ImageLoader from
 * BASE_URL plus a fixed gallery path, the image_folder_name segment and the saved file name. The
 * caller must set galleryAlbumDetails, count, imageLoader and width before the grid requests
 * views. Cell views are reused through a GalleryAlbumViewHolder kept in each view's tag. Each
 * image view also carries its GalleryImageDetails as its own tag, so a tap opens
 * GallerySingleImage for that image.
 */
package com.bratenix.welcomepiramhotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bratenix.welcomepiramhotel.modelSqlLite.GalleryAlbumDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.GalleryImageDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.io.Serializable;

public class GalleryAlbumAdapter extends BaseAdapter{

	public Bitmap imageBitmap;
	
	/**
	 * Number of cells the grid shows; stays 0, so nothing is drawn, until the activity sets it to
	 * the image array length.
	 */
	public int count = 0;
	public GalleryAlbumDetails galleryAlbumDetails;
	public ImageLoader imageLoader;
	/**
	 * Path segment naming the thumbnail size; a saved name "a.jpg" yields BASE_URL +
	 * "all_images/image_gallery/android/xxhdpi/a.jpg".
	 */
	public String image_folder_name = "android/xxhdpi";
	
	private Context context;
	/**
	 * Side length in pixels for every square thumbnail, read by each new view holder.
	 */
	int width;
	
	public GalleryAlbumAdapter(Context cntx){
		setContext(cntx);

	}
	@Override
	public int getCount() {
		return count;
	}
	@Override
	public Object getItem(int i) {
		// Cells are bound straight from galleryAlbumDetails, so getItem and getItemId carry no
		// data.
		return null;
	}
	@Override
	public long getItemId(int i) {
		return 0;
	}
	@Override
	public View getView(int position, View vi, ViewGroup arg2) {
		View v = vi;
		GalleryAlbumViewHolder viewHolder;
        // A new cell is inflated and its holder stored in the tag only when the grid has no view
        // to recycle; otherwise the stored holder is reused.
        if ( vi == null ){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.gallery_list, null);
            viewHolder = new GalleryAlbumViewHolder(v);
            v.setTag(viewHolder);
        }else{
            viewHolder = (GalleryAlbumViewHolder) v.getTag();
        }
		
        // Positions past the array or null entries are skipped, leaving that cell's views as they
        // were.
        if(galleryAlbumDetails.galleryImageDetails.length>0){
        	
        	if(position<galleryAlbumDetails.galleryImageDetails.length){
        		if(galleryAlbumDetails.galleryImageDetails[position] != null){
        			
        			viewHolder.albumImageView.setTag(null);
        			// The details object rides on the image view so the click listener below can
        			// find which image was tapped.
        			viewHolder.albumImageView.setTag(galleryAlbumDetails.galleryImageDetails[position]);
        			
        			if(galleryAlbumDetails.galleryImageDetails[position].image_name_as_saved != null){
        				String url_image_string = AllConstant.BASE_URL+"all_images/image_gallery/"+image_folder_name+"/"+galleryAlbumDetails.galleryImageDetails[position].image_name_as_saved;
            			Log.i(url_image_string, url_image_string);
            			
            			// Shows a spinner while loading, caches in memory and on disk, and decodes
            			// as RGB_565, 2 bytes per pixel instead of 4, scaled to the view's exact
            			// size.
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
            			
            			// With false, the loader sizes the decode from the layout params set in
            			// the holder rather than the view's measured size.
            			ImageAware imageAware = new ImageViewAware(viewHolder.albumImageView, false);
            			imageLoader.displayImage(url_image_string, imageAware, options);
        			}else{
        				// No file name: the old bitmap and background are cleared before the
        				// placeholder background is set, so a recycled cell never keeps another
        				// image.
        				viewHolder.albumImageView.setBackgroundResource(0);
        				viewHolder.albumImageView.setImageBitmap(null);
        				
        				viewHolder.albumImageView.setBackgroundResource(R.drawable.gallery_list_img);
        			}
        				
        			viewHolder.albumImageView.setTag(galleryAlbumDetails.galleryImageDetails[position]);
            		// The listener reads the tag at tap time, so a recycled cell opens the image
            		// it currently shows; CLEAR_TOP ends any activities above an existing
            		// GallerySingleImage.
            		viewHolder.albumImageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							GalleryImageDetails glImageDetails = (GalleryImageDetails) v.getTag();

							Intent intentGallerySingleImage = new Intent(context, GallerySingleImage.class);
							intentGallerySingleImage.putExtra("galleryImageDetails", glImageDetails);
							intentGallerySingleImage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intentGallerySingleImage);
						}
					});
        		}
        	}
        }
        
        
        return v;
	}
	
	public Context getContext() {
		return context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Caches the cell's image view and makes it a width × width square as soon as the cell is
	 * inflated.
	 */
	class GalleryAlbumViewHolder implements Serializable
    {
        public ImageView albumImageView;
        public TextView albumTextView;
         
        public GalleryAlbumViewHolder(View base) 
        {
            albumImageView = (ImageView) base.findViewById(R.id.albumImageView);
            
            albumImageView.getLayoutParams().width = width;
            albumImageView.getLayoutParams().height = width;
        }
    }
}
