/*
 * Shows one new-arrival product in full. onCreate hides the action bar and wires the side drawer
 * and back button. It then reads the NewArrivalProductDetails that NewArrivalAdapter passes as a
 * serializable extra and fills the stock label, the title, the untruncated description, the price
 * text and the full-size image. The image comes through the Universal Image Loader singleton,
 * which is initialised here. An AsyncTask can also download a bitmap from the URL held in an
 * ImageView's tag and save it under a private directory. The static loadBitmap reads a file back
 * from that same directory.
 */
package com.bratenix.welcomepiramhotel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.bratenix.welcomepiramhotel.modelSqlLite.NewArrivalProductDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class NewArrivalDetails extends Activity{
	
	DrawerLayout dLayout;
	ListView dList;
	SideBarMenuAdapter sideBarMenuAdapter;
	
	ImageView responsiveMenu;
	ImageView backPageLogo;
	
	TextView pageTitle;
	NewArrivalProductDetails newArrivalProductDetails;
	
	ImageView newProductOriginalImage;
	TextView newProductTitle;
	TextView newProductStockUpcoming;
	TextView newProductPrice;
	TextView newProductDescription;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_arrival_details);
		
		ActionBar bar = getActionBar();
		bar.hide();
		
		//new arrival menu buttons 
		dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		dList = (ListView) findViewById(R.id.left_drawer);
		// The drawer list is filled by SideBarMenuAdapter and opened from the menu icon below.
		sideBarMenuAdapter = new SideBarMenuAdapter(this);
		dList.setAdapter(sideBarMenuAdapter);

		responsiveMenu = (ImageView)findViewById(R.id.responsiveMenu);
		backPageLogo = (ImageView)findViewById(R.id.backPageLogo);
		
		// slide menu
		responsiveMenu.setOnClickListener(new  View.OnClickListener(){
			@Override
			public void onClick(View view) {
				dLayout.openDrawer(dList);
			}
		});
		
		// back to previous
		backPageLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen, returning to whatever activity is beneath it in the stack.
				finish();
				
			}
		});
		
		pageTitle = (TextView)findViewById(R.id.pageTitle);
		
		//receive data from NewArrivalAdapter
		getIntent().getExtras();
		// The key must match the one NewArrivalAdapter uses; every field access below assumes the
		// extra is present.
		newArrivalProductDetails = (NewArrivalProductDetails) getIntent().getSerializableExtra("newArrivalProductDetails");
		
		newProductOriginalImage = (ImageView)findViewById(R.id.newProductOriginalImage);
		newProductTitle = (TextView)findViewById(R.id.newProductTitle);
		newProductStockUpcoming = (TextView)findViewById(R.id.newProductStockUpcoming);
		newProductPrice = (TextView)findViewById(R.id.newProductPrice);
		newProductDescription = (TextView)findViewById(R.id.newProductDescription);
		
		// product stock and upcoming (if product is in stock and upcoming set flag)
		// 1. && product is in stock and is upcoming
		if(newArrivalProductDetails.new_arrival_product_is_in_stock == 1 && newArrivalProductDetails.new_arrival_product_is_upcoming == 1){
			// Same flag rules as the list row, but no background colour is set on this screen.
			newProductStockUpcoming.setText(getResources().getString(R.string.product_in_stock_upcoming));
		} 
		// 2. && product is in stock only no upcoming
		else if(newArrivalProductDetails.new_arrival_product_is_in_stock == 1 && newArrivalProductDetails.new_arrival_product_is_upcoming == 0){
			newProductStockUpcoming.setText(getResources().getString(R.string.product_in_stock));
		} 
		// 3. && product is upcoming only, not in stock
		else if(newArrivalProductDetails.new_arrival_product_is_in_stock == 0 && newArrivalProductDetails.new_arrival_product_is_upcoming == 1){
			newProductStockUpcoming.setText(getResources().getString(R.string.product_upcoming));
		} else {
			newProductStockUpcoming.setText("");
		}
		
		//title
		if(newArrivalProductDetails.new_arrival_product_name_title != null){
			String title = newArrivalProductDetails.new_arrival_product_name_title;
						
			String stringDesLimit = "";
			// Only the header is shortened to 10 characters: "Deluxe Room Suite" (17 characters)
			// becomes "Deluxe Roo...", while newProductTitle gets the full title. A null title
			// leaves pageTitle with its layout text.
			int end = title.length() > 10 ? 10 : title.length();
			if(title.length() > 10){
				stringDesLimit = "...";
			}
			title = title.substring(0, Math.min(title.length(), end))+stringDesLimit;
						
			pageTitle.setText(title);
			newProductTitle.setText(newArrivalProductDetails.new_arrival_product_name_title);
		} else {
			newProductTitle.setText("");
		}
		
		// new arrival product description
		String description = "";
		if(newArrivalProductDetails.new_arrival_product_description != null){
			description = newArrivalProductDetails.new_arrival_product_description;
			// Shown in full, unlike the list row's 100-character cut.
			newProductDescription.setText(description);
		} else {
			newProductDescription.setText("");
		}
		
		// product price
		String price = "";
		String currency_symbol = "";
		// currencyDetails must be non-null; a null symbol becomes empty so that "null" is not
		// printed.
		if(newArrivalProductDetails.currencyDetails.currency_symbol == null){
			currency_symbol = "";
		} else {
			currency_symbol = newArrivalProductDetails.currencyDetails.currency_symbol;
		}
		
		// 1. && price is not 0 && have range
		if(newArrivalProductDetails.new_arrival_product_price != 0 && newArrivalProductDetails.new_arrival_product_price_has_range == 1){
			// Same three price formats as the list row; for example, price 50 with range 40 to 60
			// and symbol S gives "50 S , 40 - 60 S".
			price = newArrivalProductDetails.new_arrival_product_price+" "+currency_symbol+" , "+newArrivalProductDetails.new_arrival_product_price_starting_range+" - "+newArrivalProductDetails.new_arrival_product_price_ending_range+" "+currency_symbol;
		} 
		// 2. && price is not 0 && have no range
		else if(newArrivalProductDetails.new_arrival_product_price != 0 && newArrivalProductDetails.new_arrival_product_price_has_range == 0){
			price = newArrivalProductDetails.new_arrival_product_price+" "+currency_symbol;
		}
		// 3. && price is 0 && have range
		else if(newArrivalProductDetails.new_arrival_product_price == 0 && newArrivalProductDetails.new_arrival_product_price_has_range == 1){
			price = newArrivalProductDetails.new_arrival_product_price_starting_range+" - "+newArrivalProductDetails.new_arrival_product_price_ending_range+" "+currency_symbol;
		} else {
			price = "";
		}
		newProductPrice.setText(price);
		
		// display image
		if(newArrivalProductDetails.newArrivalProductImage.new_arrival_image_name_as_saved != null){
			// The full-size image comes from a fixed path under BASE_URL, not the storage base
			// path and folder used for list thumbnails. With no saved name, the view keeps its
			// layout default.
			String url_image_string = AllConstant.BASE_URL+"all_images/image_new/original_image/"+
					newArrivalProductDetails.newArrivalProductImage.new_arrival_image_name_as_saved;
				
			ImageLoader imageLoader = ImageLoader.getInstance();
			// init on the shared singleton runs each time this activity is created; the library
			// keeps the first configuration and only logs a warning on later calls.
			imageLoader.init(ImageLoaderConfiguration.createDefault(NewArrivalDetails.this));
			imageLoader.displayImage(url_image_string, new ImageViewAware(newProductOriginalImage, false), new DisplayImageOptions.Builder() 
			.showImageOnLoading(R.drawable.image_spinner_loader)
			.showImageForEmptyUri(0)
			.showImageOnFail(0)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build());	
		}
	}
	
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	//download image for New Arrival 
	private class OnlineGetNewArrivalDisplayImages extends AsyncTask<Object, Void, Void>{
		/**
		 * Expects params[0] to be an ImageView whose tag holds the image URL as a String, and
		 * params[1] to be the file name to save under; the bitmap stays null if the download
		 * fails.
		 */
		Bitmap imageBitmap = null;
		ImageView imageView;
		String picName;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Object... params) {
			imageView = (ImageView)params[0];
			picName = (String)params[1];
			
			try {
				URL imageURL = new URL((String)imageView.getTag());
				// Any failure (bad URL, network error, missing tag) is only logged. decodeStream
				// returns null for data it cannot decode, so a null bitmap can reach
				// onPostExecute.
				imageBitmap = BitmapFactory.decodeStream(imageURL.openStream());
				Log.i("NOT error", "Downloading Image Failed"+(String)imageView.getTag());
			} catch (Exception e) {
				Log.e("error", "Downloading Image Failed"+(String)imageView.getTag());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			imageView.setBackgroundResource(0);
			// Runs on the UI thread after the download. A null bitmap clears the view, and the
			// failure when compressing it is caught inside saveToInternalSorage.
			imageView.setImageBitmap(imageBitmap);
			String s = saveToInternalSorage(imageBitmap);
			Log.i(s, s);
			
		}
		
		private String saveToInternalSorage(Bitmap bitmapImage){
			ContextWrapper cw = new ContextWrapper(NewArrivalDetails.this);
			// private app directory app_imageDir_new_original
			File directory = cw.getDir("imageDir_new_original", Context.MODE_PRIVATE);
			File mypath=new File(directory,picName);
			FileOutputStream fos = null;
			try {           
				fos = new FileOutputStream(mypath);
				// Use the compress method on the BitMap object to write image to the OutputStream
				bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns the directory path, not the file path, whether or not the write succeeded;
			// onPostExecute logs it as both tag and message.
			return directory.getAbsolutePath();
		}

	}

	/**
	 * Reads back a file written by saveToInternalSorage from the same directory under the same
	 * picName. It returns null if the file is missing or cannot be decoded. Files written by
	 * NewArrivalAdapter.saveFile sit in the private files directory instead, so they are not found
	 * here.
	 */
	public static Bitmap loadBitmap(Context context, String picName){
		Bitmap b = null;
		try {
			ContextWrapper cw = new ContextWrapper(context);
			// private app directory app_imageDir_new_original
			File directory = cw.getDir("imageDir_new_original", Context.MODE_PRIVATE);
			File mypath = new File(directory, picName);
			FileInputStream fis = new FileInputStream(mypath);
			b = BitmapFactory.decodeStream(fis);
			fis.close();
			
		}
		catch (FileNotFoundException e) {
			Log.d("loadBitmapIMAGE FILE NOT FOUND", "file not found");
			e.printStackTrace();
		}
		catch (IOException e) {
			Log.d("loadBitmapIMAGE FILE IO EXCEPTION", "io exception");
			e.printStackTrace();
		}
		return b;
	}
	

}
