/*
 * Backs a list of new-arrival product cards. getView inflates a row or reuses a recycled one,
 * fills its stock label, title, shortened description, price text and image from the product
 * array, and makes a tap open NewArrivalDetails with that product as a serializable extra. getView
 * reads newArrivalProductDetails, count, image_folder_name and imageLoader, so the caller must set
 * them before the list draws. getCount returns count rather than the array length, which is why
 * getView checks each position against the array. saveFile writes a bitmap as a PNG into the app's
 * private files directory.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bratenix.welcomepiramhotel.modelSqlLite.NewArrivalProductDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class NewArrivalAdapter extends BaseAdapter {

	/**
	 * Rows are bound from this array; a position at or past its end, or a null entry, leaves the
	 * row with whatever a recycled view last showed.
	 */
	public NewArrivalProductDetails[] newArrivalProductDetails;

	/**
	 * Folder segment of each image URL: BASE_URL + storage base path + "/" + this folder + "/" +
	 * saved file name.
	 */
	public String image_folder_name;
	/**
	 * Row count reported to the list; it stays 0, so no rows are drawn, until the caller sets it,
	 * and nothing ties it to the array length.
	 */
	public int count = 0;
	private Context context;
	
	public Bitmap imageBitmap;
	
	/**
	 * Used by getView for every product with a saved image name, so it must be set and initialised
	 * before such rows are bound.
	 */
	public ImageLoader imageLoader;
	

	//method constructor 
	public NewArrivalAdapter(Context cntx) {
		this.setContext(cntx);
	}


	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry their product in the layout's tag for the click handler, so getItem and
		// getItemId are not relied on here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NewArrivalViewHolder viewHolder = null;
		View v = convertView;
		// A new row is inflated only when no recycled view is offered; the holder is kept in the
		// view's tag so reused rows skip the findViewById lookups.
		if (v == null) {

			LayoutInflater vi = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);  
			v = vi.inflate(R.layout.sub_new_arrival, null);  

			viewHolder = new NewArrivalViewHolder(v);
			v.setTag(viewHolder);

		} else {
			viewHolder = (NewArrivalViewHolder)v.getTag();
		}

		// Needed because count can be larger than the array.
		if(newArrivalProductDetails.length > 0 && position < newArrivalProductDetails.length){
			// The stock and upcoming flags are compared only with 1 and 0, so any other value (for
			// example 2) falls through to the empty label; the background is reset in every case
			// because a recycled row may still carry an earlier row's colour.
			if(newArrivalProductDetails[position] != null){
				
				// product stock and upcoming (if product is in stock and upcoming set flag)
				// 1. && product is in stock and is upcoming
				if(newArrivalProductDetails[position].new_arrival_product_is_in_stock == 1 && newArrivalProductDetails[position].new_arrival_product_is_upcoming == 1){
					viewHolder.stockUpcoming.setText(context.getResources().getString(R.string.product_in_stock_upcoming));
					viewHolder.stockUpcoming.setBackgroundResource(0);
				} 
				// 2. && product is in stock only no upcoming
				else if(newArrivalProductDetails[position].new_arrival_product_is_in_stock == 1 && newArrivalProductDetails[position].new_arrival_product_is_upcoming == 0){
					viewHolder.stockUpcoming.setText(context.getResources().getString(R.string.product_in_stock));
					viewHolder.stockUpcoming.setBackgroundResource(R.color.stockBackgroundColor);
				} 
				// 3. && product is upcoming only, not in stock
				else if(newArrivalProductDetails[position].new_arrival_product_is_in_stock == 0 && newArrivalProductDetails[position].new_arrival_product_is_upcoming == 1){
					viewHolder.stockUpcoming.setText(context.getResources().getString(R.string.product_upcoming));
					viewHolder.stockUpcoming.setBackgroundResource(R.color.upcomingBackgroundColor);
				} else {
					viewHolder.stockUpcoming.setText("");
					viewHolder.stockUpcoming.setBackgroundResource(0);
				}
				
				// new arrival product title
				if(newArrivalProductDetails[position].new_arrival_product_name_title != null){
					viewHolder.productTitle.setText(newArrivalProductDetails[position].new_arrival_product_name_title);
				} else {
					viewHolder.productTitle.setText("");
				}
				
				// new arrival product description
				String description = "";
				if(newArrivalProductDetails[position].new_arrival_product_description != null){
					description = newArrivalProductDetails[position].new_arrival_product_description;

					String stringDesLimit = "";
					// Descriptions longer than 100 characters are cut: a 150-character text shows
					// its first 100 characters plus "..." (103 in all), while an 80-character text
					// is shown whole.
					int end = description.length() > 100 ? 100 : description.length();
					if(description.length() > 100){
						stringDesLimit = "...";
					}
					description = description.substring(0, Math.min(description.length(), end))+stringDesLimit;

					viewHolder.productDescription.setText(description);
				} else {
					viewHolder.productDescription.setText("");
				}
				
				// product price
				String price = "";
				String currency_symbol = "";
				// currencyDetails must be non-null here; a null symbol becomes empty so that
				// string concatenation does not print "null".
				if(newArrivalProductDetails[position].currencyDetails.currency_symbol == null){
					currency_symbol = "";
				} else {
					currency_symbol = newArrivalProductDetails[position].currencyDetails.currency_symbol;
				}
				
				// 1. && price is not 0 && have range
				if(newArrivalProductDetails[position].new_arrival_product_price != 0 && newArrivalProductDetails[position].new_arrival_product_price_has_range == 1){
					// Price 50 with range 40 to 60 and symbol S gives "50 S , 40 - 60 S", each
					// number printed in its field's default string form.
					price = newArrivalProductDetails[position].new_arrival_product_price+" "+currency_symbol+" , "+newArrivalProductDetails[position].new_arrival_product_price_starting_range+" - "+newArrivalProductDetails[position].new_arrival_product_price_ending_range+" "+currency_symbol;
				} 
				// 2. && price is not 0 && have no range
				else if(newArrivalProductDetails[position].new_arrival_product_price != 0 && newArrivalProductDetails[position].new_arrival_product_price_has_range == 0){
					price = newArrivalProductDetails[position].new_arrival_product_price+" "+currency_symbol;
				}
				// 3. && price is 0 && have range
				else if(newArrivalProductDetails[position].new_arrival_product_price == 0 && newArrivalProductDetails[position].new_arrival_product_price_has_range == 1){
					price = newArrivalProductDetails[position].new_arrival_product_price_starting_range+" - "+newArrivalProductDetails[position].new_arrival_product_price_ending_range+" "+currency_symbol;
				} else {
					// A zero price with no range, or a has_range value other than 0 or 1, leaves
					// the price blank.
					price = "";
				}
				viewHolder.productPrice.setText(price);
				
				// new arrival image
				// reset the image view tag
				viewHolder.productImage.setTag(null);
				// The image URL is built only when a saved file name exists. The loader shows a
				// spinner while loading, shows nothing for an empty URI or a failure, and caches
				// the image in memory and on disk.
				if(newArrivalProductDetails[position].newArrivalProductImage.new_arrival_image_name_as_saved != null){
					String url_image_string = AllConstant.BASE_URL+
							newArrivalProductDetails[position].newArrivalProductImage.new_arrival_image_storage_base_path_android+
							"/"+
							image_folder_name+
							"/"+
							newArrivalProductDetails[position].newArrivalProductImage.new_arrival_image_name_as_saved;
					imageLoader.displayImage(url_image_string, new ImageViewAware(viewHolder.productImage, false), new DisplayImageOptions.Builder() 
					.showImageOnLoading(R.drawable.image_spinner_loader)
					.showImageForEmptyUri(0)
					.showImageOnFail(0)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.build());	

				} else {
					// The bitmap is cleared and the placeholder background set so that a recycled
					// view does not keep the previous product's picture.
					viewHolder.productImage.setBackgroundResource(0);
					viewHolder.productImage.setImageBitmap(null);
					viewHolder.productImage.setBackgroundResource(R.drawable.new_product_img);
				}
				
				// Storing the product on the layout lets the listener read the row's current
				// product when it is tapped, rather than a captured position; the listener is
				// replaced each time the row is bound.
				viewHolder.newArrivalLayout.setTag(newArrivalProductDetails[position]);
				viewHolder.newArrivalLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						NewArrivalProductDetails newProduct = (NewArrivalProductDetails)v.getTag();
						Intent intentNewArrivalDetails = new Intent(context, NewArrivalDetails.class);
						intentNewArrivalDetails.putExtra("newArrivalProductDetails",newProduct);
						// CLEAR_TOP: if a NewArrivalDetails is already in the task, the activities
						// above it are closed and the intent goes to it.
						intentNewArrivalDetails.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intentNewArrivalDetails);
						
					}
				});
			}
		}


		return v;
	}

	class NewArrivalViewHolder implements Serializable{

		public ImageView productImage;
		public TextView stockUpcoming;
		public TextView productTitle;
		public TextView productDescription;
		public TextView productPrice;
		public LinearLayout newArrivalLayout;
		
		/**
		 * Caches the six child views of sub_new_arrival once per inflated row.
		 */
		public NewArrivalViewHolder(View base){
			productImage = (ImageView)base.findViewById(R.id.productImage);
			stockUpcoming = (TextView)base.findViewById(R.id.stockUpcoming);
			productTitle = (TextView)base.findViewById(R.id.productTitle);
			productDescription = (TextView)base.findViewById(R.id.productDescription);
			productPrice = (TextView)base.findViewById(R.id.productPrice);
			newArrivalLayout = (LinearLayout)base.findViewById(R.id.newArrivalLayout);
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Writes the bitmap as a lossless PNG (the quality value has no effect for PNG) to a file
	 * named picName in the app's private files directory, replacing any earlier file. I/O errors
	 * are logged and then swallowed.
	 */
	public static void saveFile(Context context, Bitmap b, String picName){
		try {
			FileOutputStream fos = context.openFileOutput(picName, Context.MODE_PRIVATE);
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		}
		catch (FileNotFoundException e) {
			Log.d("saveFileIMAGE FILE NOT FOUND", "file not found");
			e.printStackTrace();	
		}
		catch (IOException e) {
			Log.d("saveFileIMAGE FILE IO EXCEPTION", "io exception");
			e.printStackTrace();
		}
	}
}
