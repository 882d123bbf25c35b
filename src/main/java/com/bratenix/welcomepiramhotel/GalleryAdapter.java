/*
 * Feeds album rows to the gallery list. Each row shows an album's name, its photo count and up to
 * three thumbnails fetched by URL through a shared image loader. The host activity sets count,
 * width, image_folder_name, imageLoader and the album array, and count alone decides how many rows
 * the list asks for. Rows are recycled through a view holder kept in each view's tag. Tapping the
 * album name or the more button opens GalleryAlbum with the album passed as an extra.
 */
package com.bratenix.welcomepiramhotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bratenix.welcomepiramhotel.modelSqlLite.GalleryAlbumDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.io.Serializable;

public class GalleryAdapter extends BaseAdapter {

	/**
	 * Row count reported to the list. The host activity raises it each time it grows the album
	 * array.
	 */
	public int count=0;
	
	/**
	 * Thumbnail side in pixels. It must be set before the first row is built, because each view
	 * holder reads it once in its constructor.
	 */
	public int width;
	public String image_folder_name;
	
	private Context context;
	public ImageLoader imageLoader;
	public Bitmap imageBitmap;
	
	public GalleryAlbumDetails galleryAlbumDetails[];
	
	public GalleryAdapter(Context cntx)
	{
		setContext(cntx);
	}

	public int getCount() 
	{
		return count;
	}

	/**
	 * Rows are looked up by position in galleryAlbumDetails directly, not through getItem or
	 * getItemId.
	 */
	public Object getItem(int position) 
	{
		return null;
	}

	public long getItemId(int position) 
	{
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		final GalleryViewHolder viewHolder;
		
		// Falls back to "original_image" when no density folder has been set, so a URL never
		// contains an empty folder segment.
		if(image_folder_name==null || image_folder_name.isEmpty()==true)
		{
			image_folder_name = "original_image";
		}
		
		
		// New rows inflate sub_gallery and cache their views in a holder stored as the tag.
		// Recycled rows reuse that holder.
		if(v == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			v = inflater.inflate(R.layout.sub_gallery, null);
			 
			 viewHolder = new GalleryViewHolder(v);
		     v.setTag(viewHolder);
		}
		else
		{
			viewHolder = (GalleryViewHolder) v.getTag();
		}
		
		// Binding happens only when the position indexes a non-null album. Otherwise the view is
		// returned as it was.
		if((galleryAlbumDetails.length > 0) && (position < galleryAlbumDetails.length) && (galleryAlbumDetails[position] != null))
		 {
		viewHolder.albumNameTextView.setText(galleryAlbumDetails[position].image_album_name+"");
		
		viewHolder.albumTotalPhotoTextView.setText(galleryAlbumDetails[position].total_album_images+"");
		
		// Fills at most three thumbnail slots. An album of 7 images fills slots 0 to 2, and one of
		// 2 images fills slots 0 and 1.
		for(int image_index=0;(image_index < galleryAlbumDetails[position].total_album_images) && (image_index <3);image_index++)
		{
			int image_button_position = image_index;
			viewHolder.imageButton[image_button_position].setTag(null);
			
			if((viewHolder.imageButton[image_button_position] != null) && (galleryAlbumDetails[position].galleryImageDetails[image_index].image_name_as_saved != null))
			{
				viewHolder.imageButton[image_button_position].setVisibility(View.VISIBLE);
				// Builds the URL from the base URL, the gallery path, the density folder and the
				// saved file name, for example BASE_URL +
				// "all_images/image_gallery/android/xhdpi/" + name.
				String url_image_string = AllConstant.BASE_URL+"all_images/image_gallery/"+image_folder_name+"/"+galleryAlbumDetails[position].galleryImageDetails[image_index].image_name_as_saved;
				
				Log.i(url_image_string, url_image_string);
		        
		        // Shows a spinner drawable while loading and caches results in memory and on disk.
		        // Images are decoded as RGB_565, at two bytes per pixel, and scaled exactly to the
		        // view.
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
		        ImageAware image = new  ImageViewAware(viewHolder.imageButton[image_button_position], false);
		      
		        imageLoader.displayImage(url_image_string, image, options);
		        
			}
			else
			{
				// A slot with no saved file name is emptied and hidden.
				viewHolder.imageButton[image_button_position].setBackgroundResource(0);
				viewHolder.imageButton[image_button_position].setImageBitmap(null);
				viewHolder.imageButton[image_button_position].setVisibility(View.GONE);
			}
			
		}
		
		// Clears the slots past the album's image count, because a recycled row may still hold
		// thumbnails from another album. For example, an album with 1 image clears slots 1 and 2.
		if(galleryAlbumDetails[position].total_album_images == 0)
		{
			viewHolder.imageButton[0].setBackgroundResource(0);
			viewHolder.imageButton[0].setImageBitmap(null);

			viewHolder.imageButton[1].setBackgroundResource(0);
			viewHolder.imageButton[1].setImageBitmap(null);
			
			viewHolder.imageButton[2].setBackgroundResource(0);
			viewHolder.imageButton[2].setImageBitmap(null);
		}
		
		if(galleryAlbumDetails[position].total_album_images == 1)
		{
			viewHolder.imageButton[1].setBackgroundResource(0);
			viewHolder.imageButton[1].setImageBitmap(null);
			viewHolder.imageButton[1].setImageDrawable(null);

			viewHolder.imageButton[2].setBackgroundResource(0);
			viewHolder.imageButton[2].setImageBitmap(null);
		}
		
		if(galleryAlbumDetails[position].total_album_images == 2)
		{
			viewHolder.imageButton[2].setBackgroundResource(0);
			viewHolder.imageButton[2].setImageBitmap(null);
		}
		
		// The click handler reads the album from the view's tag, which is reset on every bind, so
		// it always opens the album currently shown.
		viewHolder.albumNameLinearLayout.setTag(galleryAlbumDetails[position]);
		viewHolder.albumNameLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				GalleryAlbumDetails glDetails = (GalleryAlbumDetails)v.getTag();
				
				Intent intentGalleryList = new Intent(context,GalleryAlbum.class);
				
				// The album travels as an extra, so GalleryAlbumDetails must be Serializable or
				// Parcelable for this call to compile.
				intentGalleryList.putExtra("galleryAlbumDetails",glDetails);
				intentGalleryList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentGalleryList);
			}
		});
		
		viewHolder.moreImageButton.setTag(galleryAlbumDetails[position]);
		viewHolder.moreImageButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				GalleryAlbumDetails glDetails = (GalleryAlbumDetails)v.getTag();
				
				Intent intentGalleryList = new Intent(context,GalleryAlbum.class);
				
				intentGalleryList.putExtra("galleryAlbumDetails",glDetails);
				
			    intentGalleryList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    // Unlike the name row, the more button also finishes the host, which requires
			    // context to be an Activity.
			    context.startActivity(intentGalleryList);
			    ((Activity)context).finish();
			}
		});
		
		
		 }
		return v;
	}

	/**
	 * Holds one row's views. Its constructor sizes the three thumbnails and the more button as
	 * squares of the adapter's width.
	 */
	class GalleryViewHolder implements Serializable
	{
		public TextView albumNameTextView;
		public TextView albumTotalPhotoTextView;
		
		public LinearLayout albumNameLinearLayout;
		public LinearLayout albumImageLinearLayout;
		
		public ImageView[] imageButton = new ImageView[4];
		public TextView[] imageText = new TextView[4];
		
		public ImageView moreImageButton;
		
		public TextView firstImageText, secondImageText, thirdImageText;
		public TextView moreImageText;
		
		public GalleryViewHolder(View base)
		{
			albumNameTextView = (TextView) base.findViewById(R.id.albumNameTextView);
			albumTotalPhotoTextView = (TextView) base.findViewById(R.id.albumTotalPhotoTextView);
			
			albumNameLinearLayout = (LinearLayout)base.findViewById(R.id.albumNameLinearLayout);
			albumImageLinearLayout = (LinearLayout)base.findViewById(R.id.albumImageLinearLayout);
			
			moreImageButton = (ImageView)base.findViewById(R.id.moreImageButton);
			
			imageText[0] = firstImageText;
			imageText[1] = secondImageText;
			imageText[2] = thirdImageText;
			
			imageButton[0] = (ImageView)base.findViewById(R.id.firstImageButton);
			imageButton[1] = (ImageView)base.findViewById(R.id.secondImageButton);
			imageButton[2] = (ImageView)base.findViewById(R.id.thirdImageButton);
			
			imageButton[0].getLayoutParams().width = width;
			imageButton[0].getLayoutParams().height = width;
			
			imageButton[1].getLayoutParams().width = width;
			imageButton[1].getLayoutParams().height = width;
			
			imageButton[2].getLayoutParams().width = width;
			imageButton[2].getLayoutParams().height = width;
			
			moreImageButton.getLayoutParams().width = width;
			moreImageButton.getLayoutParams().height = width;
		}
		
	}
	
	public Context getContext() {
		return context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	private boolean isNetworkAvailable() 
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)
              context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        
        return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	
}
