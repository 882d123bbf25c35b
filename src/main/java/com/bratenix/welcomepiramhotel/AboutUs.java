/*
 * Builds an about-us screen for the head branch, with weekly opening hours, a contact number, an
 * about text, an address dialog, a map page and buttons for dialing, email, Facebook and
 * directions. onCreate wires the views and listeners, then starts one of two AsyncTasks depending
 * on connectivity. Each task calls an AboutUsOperation method and treats a returned count of 1 as
 * found. It then copies the static HeadBranch fields into the views and into the fields that the
 * click listeners read later. The online task paints the locally stored details before its
 * background call and repaints only if that call also returns 1.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.HeadBranch;
import com.bratenix.welcomepiramhotel.operation.AboutUsOperation;

/**
 * Activity whose listeners read shared fields that keep their initial values (empty strings, 0
 * coordinates, a null email address) until a task writes them on the UI thread, so a tap made
 * before loading finishes uses those initial values.
 */
public class AboutUs extends Activity
{
	/**
	 * menu layout
	 */
	SideBarMenuAdapter sideBarMenuAdapter;
    /**
     * The drawer layout and the list it slides in; openDrawer is given this list, so it has to be
     * the drawer child of dLayout in the about layout.
     */
    DrawerLayout dLayout;
    ListView dList;
    /**
     * ui
     */
    ImageView responsiveMenu, backPageLogo;
    /**
     * Holds the same view as the local webView in onCreate, since both are looked up by
     * R.id.aboutWebView, so the settings applied through that local apply to this field too.
     */
    WebView aboutmap;
    LinearLayout moreInfoLinear, sendEmail, fbPageLinear, directionLinear, addressLinear;
    Button viewMoreBranchesButton;
    /**
     * contact detail rows
     */
    TableRow aboutUsAddressTableRow, aboutUsCellPhoneTableRow, aboutUsCityTableRow, aboutUsCountryTableRow,
             aboutUsEmailTableRow, aboutUsFaxTableRow, aboutUsLandPhoneTableRow, aboutUsPostCodeTableRow,
             aboutUsRegionTableRow, aboutUsWebSiteTableRow;
    TextView aboutUsAddressTextViewValue, aboutUsCellPhoneTextViewValue, aboutUsCityTextViewValue,
             aboutUsCountryTextViewValue, aboutUsEmailTextViewValue, aboutUsFaxTextViewValue,
             aboutUsLandPhoneTextViewValue, aboutUsPostCodeTextViewValue, aboutUsRegionTextViewValue,
             aboutUsWebSiteTextViewValue;
    /**
     * about us text field
     */
    TextView textViewMon, textViewMonMorning, textViewMonAfternoon, 
                     textViewTues, textViewTuesMorning, textViewTuesAfternoon,
                     textViewWed, textViewWedMorning, textViewWedAfternoon,
                     textViewThurs, textViewThursMorning, textViewThursAfternoon,
                     textViewFri, textViewFriMorning, textViewFriAfternoon,
                     textViewSat, textViewSatMorning, textViewSatAfternoon,
                     textViewSun, textViewSunMorning, textViewSunAfternoon,
                     callUsTextView, aboutUsText, fullAddressText, websiteAddress;
    /**
     * call us number and other contact values
     */
    String callUsNumber = "", facebookPage = "", fullAddress="", emailAddress, web_site_address="";
    /**
     * lat and lon for google map
     */
    float lat=0, lon=0;
    
    /**
     * Runs once per activity instance: content view first, since every findViewById below depends
     * on it, then listeners, the map page, the two dialogs and finally the loading task. The task
     * must start after the dialogs exist because the online task's onPreExecute runs inside
     * execute() and writes into text views that live in those dialogs.
     */
    @Override
    @SuppressLint({ "SetJavaScriptEnabled", "CutPasteId" })
	protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.about);
		
		/**
		 * get the action bar
		 */
    	ActionBar actionBar = getActionBar();
    	// The action bar is hidden, so the menu icon and the logo found below are the screen's
    	// only navigation controls.
    	actionBar.hide();
    	
		/**
		 * Initializing the menu items and layout
		 */
		dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		dList = (ListView) findViewById(R.id.left_drawer);
		// The adapter is built with this activity as its context and supplies the rows of the
		// drawer list.
		sideBarMenuAdapter = new SideBarMenuAdapter(
				AboutUs.this);
		dList.setAdapter(sideBarMenuAdapter);
		
    	/**
    	 * activate side bar menu
    	 */
		responsiveMenu = (ImageView) findViewById(R.id.responsiveMenu);
		backPageLogo = (ImageView) findViewById(R.id.backPageLogo);
		// Tapping the menu icon slides the drawer list open.
		responsiveMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dLayout.openDrawer(dList);
			}
		});
		
		/**
		 * return to home page when click on logo as back button
		 */
		backPageLogo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Starts the home screen through an implicit intent with a custom action string,
				// so the target is whichever activity declares that action in its intent filter.
				Intent home_page = new Intent("com.bratenix.welcomepiramhotel.HOME");
				startActivity(home_page);
				// Finishing removes this screen from the back stack, so pressing back on the home
				// screen does not return here.
				finish();
			}
		});

    	/**
    	 * web view map
    	 */
		aboutmap = (WebView) findViewById(R.id.aboutWebView);
		
		/**
		 * additional information text view
		 */
		moreInfoLinear = (LinearLayout) findViewById(R.id.moreInfoLinear);
		/**
		 * working hour text views
		 */
		textViewMon = (TextView) findViewById(R.id.textViewMon);
		// Each day has a label view, a morning view and an afternoon view; the tasks never write
		// the labels, and the morning view also carries the closed text when that day's flag is
		// not 1.
		textViewMonMorning = (TextView) findViewById(R.id.textViewMonMorning);
		textViewMonAfternoon = (TextView) findViewById(R.id.textViewMonAfternoon);
		textViewTues = (TextView) findViewById(R.id.textViewTues);
		textViewTuesMorning = (TextView) findViewById(R.id.textViewTuesMorning);
		textViewTuesAfternoon = (TextView) findViewById(R.id.textViewTuesAfternoon);
		textViewWed = (TextView) findViewById(R.id.textViewWed);
		textViewWedMorning = (TextView) findViewById(R.id.textViewWedMorning);
		textViewWedAfternoon = (TextView) findViewById(R.id.textViewWedAfternoon);
		textViewThurs = (TextView) findViewById(R.id.textViewThurs);
		textViewThursMorning = (TextView) findViewById(R.id.textViewThursMorning);
		textViewThursAfternoon = (TextView) findViewById(R.id.textViewThursAfternoon);
		textViewFri = (TextView) findViewById(R.id.textViewFri);
		textViewFriMorning = (TextView) findViewById(R.id.textViewFriMorning);
		textViewFriAfternoon = (TextView) findViewById(R.id.textViewFriAfternoon);
		textViewSat = (TextView) findViewById(R.id.textViewSat);
		textViewSatMorning = (TextView) findViewById(R.id.textViewSatMorning);
		textViewSatAfternoon = (TextView) findViewById(R.id.textViewSatAfternoon);
		textViewSun = (TextView) findViewById(R.id.textViewSun);
		textViewSunMorning = (TextView) findViewById(R.id.textViewSunMorning);
		textViewSunAfternoon = (TextView) findViewById(R.id.textViewSunAfternoon);
		callUsTextView = (TextView) findViewById(R.id.callUsTextView);
		// Tapping the number opens the dialer with callUsNumber filled in; ACTION_DIAL only
		// prefills the number and needs no call permission.
		callUsTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent;
				try {
				    // Before any task has run, callUsNumber is empty and the URI is just "tel:",
				    // giving an empty dialer; any exception from startActivity is caught and
				    // ignored so the tap does nothing instead of crashing.
				    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+callUsNumber));
				    startActivity(intent);
				} catch (Exception e) {
				   
				}
				
			}
		});
		
		// These locals, not the same-named fields, are the views that the email, Facebook and
		// directions listeners get attached to below.
		LinearLayout sendEmail = (LinearLayout) findViewById(R.id.sendEmail);
		LinearLayout fbPageLinear = (LinearLayout) findViewById(R.id.fbPageLinear);
		LinearLayout directionLinear = (LinearLayout) findViewById(R.id.directionLinear);
		
		/**
		 * for web view
		 */
		WebView webView = (WebView) findViewById(R.id.aboutWebView);
		// JavaScript is enabled for the map page loaded below; the SuppressLint on onCreate
		// silences the matching lint warning.
		webView.getSettings().setJavaScriptEnabled(true);
		// The progress callback has an empty body, so load progress is ignored.
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int progress)
			{
			}
		});
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.i("error code", errorCode +"");
		        String rawHTML = "<HTML></HTML>";
		        view.loadData(rawHTML, "text/HTML", "UTF-8");
		    }
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loading every clicked link into this same view and returning true keeps
				// navigation inside the WebView instead of handing the URL to a browser app.
				view.loadUrl(url);
				return true;
			}
		});
		// A transparent background lets the layout behind the WebView show through while the page
		// is blank or still loading.
		webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		// LOAD_DEFAULT follows normal HTTP cache rules; without a connection the mode switches to
		// LOAD_CACHE_ELSE_NETWORK so a cached copy of the map page is used even if it has expired.
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		if (!isNetworkAvailable()) { // loading offline
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// With no connection and no cached copy this load fails, and onReceivedError above blanks
		// the view.
		webView.loadUrl("http://hotel-map.example/about_map");

		
		/**
		 * Dialog about us more information
		 */
		final Dialog dialog = new Dialog(this);
		// The more-info dialog is built once and reused; the tasks write the about text into it,
		// so each later show displays whatever the most recent task stored.
		dialog.setContentView(R.layout.about_us_more_info);
		aboutUsText = (TextView) dialog.findViewById(R.id.aboutUsText);
		
		
		/**
		 * Dialog about us address information
		 */
		final Dialog dialog_address = new Dialog(this);
		// The address dialog follows the same pattern and holds the full-address and web-site text
		// views that the tasks fill.
		dialog_address.setContentView(R.layout.about_us_full_address);
		fullAddressText = (TextView) dialog_address.findViewById(R.id.fullAddressText);
		websiteAddress = (TextView) dialog_address.findViewById(R.id.websiteAddress);
		
		/**
		 * check the internet connection if exists then online else offline
		 */
		if (!isNetworkAvailable()) 
		{ 
			// loading offline
			String toast_msg = getResources().getString(R.string.no_internet_connection);
			Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
			// Offline path: the toast is shown first, then the task that reads only the local
			// database is started; the else branch starts the online task instead.
			new OfflineAboutUsPageInformation().execute();
		}
		else
		{
			// loading online
			new OnlineAboutUsPageInformation().execute();
		}
		
		/**
		 * Linear layout button
		 */
		moreInfoLinear = (LinearLayout) findViewById(R.id.moreInfoLinear);
		// moreInfoLinear is looked up a second time here, and addressLinear gets its only lookup;
		// both open the dialogs built above.
		addressLinear = (LinearLayout) findViewById(R.id.addressLinear);
		
		moreInfoLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// The title and close listener are set again on every tap; setting the listener
				// replaces the earlier one, so listeners do not pile up.
				dialog.setTitle(getResources().getString(R.string.more_info_about_us));
				
				Button dialogButton = (Button) dialog.findViewById(R.id.closeWindow);
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Shows the about text that aboutUsText currently holds, which is whatever the
				// last task wrote into it.
				dialog.show();
			}
			
			
		});
		
		/**
		 * OnClick for address
		 */
		addressLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				dialog_address.setTitle(getResources().getString(R.string.about_us_our_address));
				
				Button dialogButton = (Button) dialog_address.findViewById(R.id.closeWindowAddress);
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_address.dismiss();
					}
				});
				
				// The close button only dismisses, so the same dialog object and its filled texts
				// are reused on the next tap.
				dialog_address.show();
			}
			
			
		});
		
		/**
		 * send email
		 */
		sendEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The message/rfc822 type steers the share intent toward email apps. The recipient
				// array holds emailAddress, which is null until a task runs and becomes an empty
				// string when the stored address is null.
				Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{emailAddress});
                i.putExtra(Intent.EXTRA_SUBJECT, "From Switchy Application");
                i.putExtra(Intent.EXTRA_TEXT   , "body of email");
                try {
                    // An ActivityNotFoundException from starting the chooser becomes a short toast
                    // instead of a crash.
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(AboutUs.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
			}
		});
		
		/**
		 * go to the facebook page
		 */
		fbPageLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The Facebook link opens only while a network is connected, and taps made offline
				// do nothing. facebookPage is empty until a task sets it, and any failure to start
				// a viewer for that URI is caught and ignored.
				if (isNetworkAvailable()) {
				Intent browserIntent;
				try {
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookPage));
				startActivity(browserIntent);
				}
				catch (Exception e) {
					
				}
				}
				
			}
		});
		
		/**
		 * go to location to do google map navigation
		 */
		directionLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				/**
				 * check if can get location navigation
				 */
				boolean installed = appInstalledOrNot("com.google.android.apps.maps");
				if (installed) {
					// A geo URI built from the stored coordinates, for example lat 45.5 and lon
					// 13.25 give "geo:45.5,13.25". Before any task sets them, both stay 0 and the
					// URI is "geo:0.0,0.0".
					String map_value = "geo:"+lat + "," + lon; 
					Uri gmmIntentUri = Uri.parse(map_value);
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
					// Pinning the package sends the intent only to Maps; resolveActivity returns
					// null when Maps cannot handle it, and then the tap does nothing.
					mapIntent.setPackage("com.google.android.apps.maps");
					// Attempt to start an activity that can handle the Intent
					if (mapIntent.resolveActivity(getPackageManager()) != null) {
					    startActivity(mapIntent);
					}
				}
				else {
					try {
					    // Without Maps, the store listing opens through the market scheme; if no
					    // app handles that scheme, the same listing is opened as a web page
					    // instead.
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps")));
					} catch (ActivityNotFoundException anfe) {
					    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
					}
				}
			}
		});
    }
    
    /**
     * check the internet connection
     */
    private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns true only when there is an active network and it reports itself connected. It is
		// checked in onCreate and again on every Facebook tap, so the answer can differ between
		// calls.
		return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
    
    /**
     * check the if application exists or not
     */
    private boolean appInstalledOrNot(String uri) {
    	PackageManager packageManager = getPackageManager();
    	boolean app_installed = false;
    	try {
    		// getPackageInfo throws NameNotFoundException for a package that is not installed, so
    		// reaching the next line means the package exists; the returned info itself is
    		// discarded.
    		packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
    		app_installed = true;
    	}
    	catch (PackageManager.NameNotFoundException e) {
    		app_installed = false;
    	}
    	return app_installed;
    }
    
    /**
	 * fetch data from the database if the data already has been downloaded
	 * 
	 */
	private class OfflineAboutUsPageInformation extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Row count from the local read. Only 1 counts as found; any other value, including the
		 * initial 0, leaves every view untouched.
		 */
		int total_main_branch_rows = 0;
		/**
		 * Created together with the task object, on the thread that constructs it, with the
		 * activity as context.
		 */
		AboutUsOperation aboutUsOperation = new AboutUsOperation(AboutUs.this);
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			// Runs off the UI thread and keeps only the count; the details themselves are read
			// from the static HeadBranch fields in onPostExecute.
			total_main_branch_rows = aboutUsOperation.get_main_branch_details_for_about_us_page_from_local_database();
			return null;
		}

		@Override
		protected void onPostExecute(Void something)
		{
			super.onPostExecute(something);
			
			
			// onPostExecute runs on the UI thread, which is why the views are written only here
			// and not in doInBackground.
			if (total_main_branch_rows == 1) { // data is found
				
				// A day shows as open only when its flag is exactly 1. Any other value writes the
				// closed text into the morning view and leaves the afternoon view as it was.
				if (HeadBranch.mon_is_open == 1) {
					String [] monday_time;
					if (HeadBranch.mon_morning_time == null) {
						// A null range is replaced by "0-0", whose two halves are equal, so a
						// missing range ends up blank exactly like a zero-length one.
						monday_time = ("0-0").split("-");
					} else {
						monday_time = HeadBranch.mon_morning_time.split("-");
					}
					
					// Ranges are split on "-" and blanked when start and end match: "08:00-08:00"
					// gives "08:00" twice and is cleared, while "08:00-12:00" is kept and shown as
					// written. The blank is written back into the static HeadBranch field, so
					// later readers of that field see an empty string.
					if (monday_time[0].equals(monday_time[1])) {
						HeadBranch.mon_morning_time = "";
					} 
					if (HeadBranch.mon_afternoon_time == null) {
						monday_time = ("0-0").split("-");
					} else {
						monday_time = HeadBranch.mon_afternoon_time.split("-");
					}
					
					if (monday_time[0].equals(monday_time[1])) {
						HeadBranch.mon_afternoon_time = "";
					}
					
					textViewMonMorning.setText((HeadBranch.mon_morning_time == null)?"":HeadBranch.mon_morning_time);
					textViewMonAfternoon.setText((HeadBranch.mon_afternoon_time == null)?"":HeadBranch.mon_afternoon_time);
				} else {
					textViewMonMorning.setText(getResources().getString(R.string.day_closed));
				}
				// Tuesday through Sunday repeat Monday's steps with their own fields: split,
				// compare, blank equal ranges, then show the hours or write the closed text.
				if (HeadBranch.tues_is_open == 1) {
					String tuesday_time [];
					if (HeadBranch.tues_morning_time == null) {
						tuesday_time = ("0-0").split("-");
					} else {
						tuesday_time = HeadBranch.tues_morning_time.split("-");
					}
					if (tuesday_time[0].equals(tuesday_time[1])) {
						HeadBranch.tues_morning_time = "";
					}
					if (HeadBranch.tues_afternoon_time == null) {
						tuesday_time = ("0-0").split("-");
					} else {
						tuesday_time = HeadBranch.tues_afternoon_time.split("-");
					}
					if (tuesday_time[0].equals(tuesday_time[1])) {
						HeadBranch.tues_afternoon_time = "";
					}
					textViewTuesMorning.setText((HeadBranch.tues_morning_time==null)?"":HeadBranch.tues_morning_time);
					textViewTuesAfternoon.setText((HeadBranch.tues_afternoon_time==null)?"":HeadBranch.tues_afternoon_time);
				} else {
					textViewTuesMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.wed_is_open == 1) {
					String wednesday_time [];
					if (HeadBranch.wed_morning_time == null) {
						wednesday_time = ("0-0").split("-");
					} else {
						wednesday_time = HeadBranch.wed_morning_time.split("-");
					}
					if (wednesday_time[0].equals(wednesday_time[1])) {
						HeadBranch.wed_morning_time = "";
					}
					
					if (HeadBranch.wed_afternoon_time == null) {
						wednesday_time = ("0-0").split("-");
					} else {
						wednesday_time = HeadBranch.wed_afternoon_time.split("-");
					}
					if (wednesday_time[0].equals(wednesday_time[1])) {
						HeadBranch.wed_afternoon_time = "";
					}
					
					textViewWedMorning.setText((HeadBranch.wed_morning_time==null)?"":HeadBranch.wed_morning_time);
					textViewWedAfternoon.setText((HeadBranch.wed_afternoon_time==null)?"":HeadBranch.wed_afternoon_time);
				} else {
					textViewWedMorning.setText(getResources().getString(R.string.day_closed));
				}
				
				if (HeadBranch.thurs_is_open == 1) {
					String thursday_time [];
					if (HeadBranch.thurs_morning_time == null) {
						thursday_time = ("0-0").split("-");
					} else {
						thursday_time = HeadBranch.thurs_morning_time.split("-");
					}
					if (thursday_time[0].equals(thursday_time[1])) {
						HeadBranch.thurs_morning_time = "";
					}
					if (HeadBranch.thurs_afternoon_time == null) {
						thursday_time = ("0-0").split("-");
					} else {
						thursday_time = HeadBranch.thurs_afternoon_time.split("-");
					}
					if (thursday_time[0].equals(thursday_time[1])) {
						HeadBranch.thurs_afternoon_time = "";
					}
					textViewThursMorning.setText((HeadBranch.thurs_morning_time==null)?"":HeadBranch.thurs_morning_time);
					textViewThursAfternoon.setText((HeadBranch.thurs_afternoon_time==null)?"":HeadBranch.thurs_afternoon_time);
				} else {
					textViewThursMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.fri_is_open == 1) {
					String friday_time [];
					if (HeadBranch.fri_morning_time == null) {
						friday_time = ("0-0").split("-");
					} else {
						friday_time = HeadBranch.fri_morning_time.split("-");
					}
					if (friday_time[0].equals(friday_time[1])) {
						HeadBranch.fri_morning_time = "";
					}
					if (HeadBranch.fri_afternoon_time == null) {
						friday_time = ("0-0").split("-");
					} else {
						friday_time = HeadBranch.fri_afternoon_time.split("-");
					}
					if (friday_time[0].equals(friday_time[1])) {
						HeadBranch.fri_afternoon_time = "";
					}
					textViewFriMorning.setText((HeadBranch.fri_morning_time==null)?"":HeadBranch.fri_morning_time);
					textViewFriAfternoon.setText((HeadBranch.fri_afternoon_time==null)?"":HeadBranch.fri_afternoon_time);
				} else {
					textViewFriMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.sat_is_open == 1) {
					String saturday_time [];
					if (HeadBranch.sat_morning_time == null) {
						saturday_time = ("0-0").split("-");
					} else {
						saturday_time = HeadBranch.sat_morning_time.split("-");
					}
					if (saturday_time[0].equals(saturday_time[1])) {
						HeadBranch.sat_morning_time = "";
					}
					if (HeadBranch.sat_afternoon_time == null) {
						saturday_time = ("0-0").split("-");
					} else {
						saturday_time = HeadBranch.sat_afternoon_time.split("-");
					}
					if (saturday_time[0].equals(saturday_time[1])) {
						HeadBranch.sat_afternoon_time = "";
					}
					textViewSatMorning.setText((HeadBranch.sat_morning_time==null)?"":HeadBranch.sat_morning_time);
					textViewSatAfternoon.setText((HeadBranch.sat_afternoon_time==null)?"":HeadBranch.sat_afternoon_time);
				} else {
					textViewSatMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.sun_is_open == 1) {
					String sunday_time [];
					if (HeadBranch.sun_morning_time == null) {
						sunday_time = ("0-0").split("-");
					} else {
						sunday_time = HeadBranch.sun_morning_time.split("-");
					}
					if (sunday_time[0].equals(sunday_time[1])) {
						HeadBranch.sun_morning_time = "";
					}
					if (HeadBranch.sun_afternoon_time == null) {
						sunday_time = ("0-0").split("-");
					} else {
						sunday_time = HeadBranch.sun_afternoon_time.split("-");
					}
					if (sunday_time[0].equals(sunday_time[1])) {
						HeadBranch.sun_afternoon_time = "";
					}
					textViewSunMorning.setText((HeadBranch.sun_morning_time==null)?"":HeadBranch.sun_morning_time);
					textViewSunAfternoon.setText((HeadBranch.sun_afternoon_time==null)?"":HeadBranch.sun_afternoon_time);
				} else {
					textViewSunMorning.setText(getResources().getString(R.string.day_closed));
				}
				/**
				 * set up the contact details
				 */
				callUsTextView.setText((HeadBranch.branch_customer_care_call_us_number==null)?"":HeadBranch.branch_customer_care_call_us_number);
				// callUsNumber takes the same text as the visible number, so the dial listener
				// dials exactly what is displayed.
				callUsNumber = (HeadBranch.branch_customer_care_call_us_number==null)?"":HeadBranch.branch_customer_care_call_us_number;
				
				// These texts land in the dialogs built in onCreate and appear the next time those
				// dialogs are opened.
				aboutUsText.setText((HeadBranch.branch_about_us==null)?"":HeadBranch.branch_about_us);
				fullAddressText.setText((HeadBranch.branch_full_address==null)?"":HeadBranch.branch_full_address);
		        websiteAddress.setText((HeadBranch.branch_web_site_link==null)?"":HeadBranch.branch_web_site_link);
		        
		        // Null email and Facebook values become empty strings here; the coordinates are
		        // copied as they are and feed the directions button's geo URI.
		        emailAddress = (HeadBranch.branch_email_address != null)? HeadBranch.branch_email_address: "";
		        facebookPage = (HeadBranch.branch_customer_care_facebook_page != null)? HeadBranch.branch_customer_care_facebook_page: "";
		        lat = HeadBranch.branch_lat_value;
		        lon = HeadBranch.branch_long_value;
			}
		}
	}
	
	/**
	 * Shows the locally stored details first, then reloads them online
	 */
	private class OnlineAboutUsPageInformation extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Shared by all three callbacks: onPreExecute fills it from the local read, and
		 * doInBackground then overwrites it with the online count, so onPostExecute decides on the
		 * online result alone.
		 */
		int total_main_branch_rows = 0;
		AboutUsOperation aboutUsOperation = new AboutUsOperation(AboutUs.this);
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// onPreExecute runs on the UI thread inside execute(), so this local read and the view
			// updates below finish before onCreate returns, and the screen shows stored data while
			// the online call is still running.
			total_main_branch_rows = aboutUsOperation.get_main_branch_details_for_about_us_page_from_local_database();
			// Same normalisation and display as the offline task. If the local store has no row,
			// the views are left as they are until the online result arrives.
			if (total_main_branch_rows == 1) { // data is found
				
				if (HeadBranch.mon_is_open == 1) {
					String [] monday_time;
					if (HeadBranch.mon_morning_time == null) {
						monday_time = ("0-0").split("-");
					} else {
						monday_time = HeadBranch.mon_morning_time.split("-");
					}
					
					if (monday_time[0].equals(monday_time[1])) {
						HeadBranch.mon_morning_time = "";
					} 
					if (HeadBranch.mon_afternoon_time == null) {
						monday_time = ("0-0").split("-");
					} else {
						monday_time = HeadBranch.mon_afternoon_time.split("-");
					}
					
					if (monday_time[0].equals(monday_time[1])) {
						HeadBranch.mon_afternoon_time = "";
					}
					
					textViewMonMorning.setText((HeadBranch.mon_morning_time == null)?"":HeadBranch.mon_morning_time);
					textViewMonAfternoon.setText((HeadBranch.mon_afternoon_time == null)?"":HeadBranch.mon_afternoon_time);
				} else {
					textViewMonMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.tues_is_open == 1) {
					String tuesday_time [];
					if (HeadBranch.tues_morning_time == null) {
						tuesday_time = ("0-0").split("-");
					} else {
						tuesday_time = HeadBranch.tues_morning_time.split("-");
					}
					if (tuesday_time[0].equals(tuesday_time[1])) {
						HeadBranch.tues_morning_time = "";
					}
					if (HeadBranch.tues_afternoon_time == null) {
						tuesday_time = ("0-0").split("-");
					} else {
						tuesday_time = HeadBranch.tues_afternoon_time.split("-");
					}
					if (tuesday_time[0].equals(tuesday_time[1])) {
						HeadBranch.tues_afternoon_time = "";
					}
					textViewTuesMorning.setText((HeadBranch.tues_morning_time==null)?"":HeadBranch.tues_morning_time);
					textViewTuesAfternoon.setText((HeadBranch.tues_afternoon_time==null)?"":HeadBranch.tues_afternoon_time);
				} else {
					// In this pass a closed day writes only the morning view, so any afternoon
					// text already present stays until onPostExecute clears it.
					textViewTuesMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.wed_is_open == 1) {
					String wednesday_time [];
					if (HeadBranch.wed_morning_time == null) {
						wednesday_time = ("0-0").split("-");
					} else {
						wednesday_time = HeadBranch.wed_morning_time.split("-");
					}
					if (wednesday_time[0].equals(wednesday_time[1])) {
						HeadBranch.wed_morning_time = "";
					}
					
					if (HeadBranch.wed_afternoon_time == null) {
						wednesday_time = ("0-0").split("-");
					} else {
						wednesday_time = HeadBranch.wed_afternoon_time.split("-");
					}
					if (wednesday_time[0].equals(wednesday_time[1])) {
						HeadBranch.wed_afternoon_time = "";
					}
					
					textViewWedMorning.setText((HeadBranch.wed_morning_time==null)?"":HeadBranch.wed_morning_time);
					textViewWedAfternoon.setText((HeadBranch.wed_afternoon_time==null)?"":HeadBranch.wed_afternoon_time);
				} else {
					textViewWedMorning.setText(getResources().getString(R.string.day_closed));
				}
				
				if (HeadBranch.thurs_is_open == 1) {
					String thursday_time [];
					if (HeadBranch.thurs_morning_time == null) {
						thursday_time = ("0-0").split("-");
					} else {
						thursday_time = HeadBranch.thurs_morning_time.split("-");
					}
					if (thursday_time[0].equals(thursday_time[1])) {
						HeadBranch.thurs_morning_time = "";
					}
					if (HeadBranch.thurs_afternoon_time == null) {
						thursday_time = ("0-0").split("-");
					} else {
						thursday_time = HeadBranch.thurs_afternoon_time.split("-");
					}
					if (thursday_time[0].equals(thursday_time[1])) {
						HeadBranch.thurs_afternoon_time = "";
					}
					textViewThursMorning.setText((HeadBranch.thurs_morning_time==null)?"":HeadBranch.thurs_morning_time);
					textViewThursAfternoon.setText((HeadBranch.thurs_afternoon_time==null)?"":HeadBranch.thurs_afternoon_time);
				} else {
					textViewThursMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.fri_is_open == 1) {
					String friday_time [];
					if (HeadBranch.fri_morning_time == null) {
						friday_time = ("0-0").split("-");
					} else {
						friday_time = HeadBranch.fri_morning_time.split("-");
					}
					if (friday_time[0].equals(friday_time[1])) {
						HeadBranch.fri_morning_time = "";
					}
					if (HeadBranch.fri_afternoon_time == null) {
						friday_time = ("0-0").split("-");
					} else {
						friday_time = HeadBranch.fri_afternoon_time.split("-");
					}
					if (friday_time[0].equals(friday_time[1])) {
						HeadBranch.fri_afternoon_time = "";
					}
					textViewFriMorning.setText((HeadBranch.fri_morning_time==null)?"":HeadBranch.fri_morning_time);
					textViewFriAfternoon.setText((HeadBranch.fri_afternoon_time==null)?"":HeadBranch.fri_afternoon_time);
				} else {
					textViewFriMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.sat_is_open == 1) {
					String saturday_time [];
					if (HeadBranch.sat_morning_time == null) {
						saturday_time = ("0-0").split("-");
					} else {
						saturday_time = HeadBranch.sat_morning_time.split("-");
					}
					if (saturday_time[0].equals(saturday_time[1])) {
						HeadBranch.sat_morning_time = "";
					}
					if (HeadBranch.sat_afternoon_time == null) {
						saturday_time = ("0-0").split("-");
					} else {
						saturday_time = HeadBranch.sat_afternoon_time.split("-");
					}
					if (saturday_time[0].equals(saturday_time[1])) {
						HeadBranch.sat_afternoon_time = "";
					}
					textViewSatMorning.setText((HeadBranch.sat_morning_time==null)?"":HeadBranch.sat_morning_time);
					textViewSatAfternoon.setText((HeadBranch.sat_afternoon_time==null)?"":HeadBranch.sat_afternoon_time);
				} else {
					textViewSatMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.sun_is_open == 1) {
					String sunday_time [];
					if (HeadBranch.sun_morning_time == null) {
						sunday_time = ("0-0").split("-");
					} else {
						sunday_time = HeadBranch.sun_morning_time.split("-");
					}
					if (sunday_time[0].equals(sunday_time[1])) {
						HeadBranch.sun_morning_time = "";
					}
					if (HeadBranch.sun_afternoon_time == null) {
						sunday_time = ("0-0").split("-");
					} else {
						sunday_time = HeadBranch.sun_afternoon_time.split("-");
					}
					if (sunday_time[0].equals(sunday_time[1])) {
						HeadBranch.sun_afternoon_time = "";
					}
					textViewSunMorning.setText((HeadBranch.sun_morning_time==null)?"":HeadBranch.sun_morning_time);
					textViewSunAfternoon.setText((HeadBranch.sun_afternoon_time==null)?"":HeadBranch.sun_afternoon_time);
				} else {
					textViewSunMorning.setText(getResources().getString(R.string.day_closed));
				}
				/**
				 * set up the contact details
				 */
				callUsTextView.setText((HeadBranch.branch_customer_care_call_us_number==null)?"":HeadBranch.branch_customer_care_call_us_number);
				// The dial value is set from the local data here and replaced again in
				// onPostExecute if the online call succeeds.
				callUsNumber = (HeadBranch.branch_customer_care_call_us_number==null)?"":HeadBranch.branch_customer_care_call_us_number;
				
				aboutUsText.setText((HeadBranch.branch_about_us==null)?"":HeadBranch.branch_about_us);
				fullAddressText.setText((HeadBranch.branch_full_address==null)?"":HeadBranch.branch_full_address);
		        websiteAddress.setText((HeadBranch.branch_web_site_link==null)?"":HeadBranch.branch_web_site_link);
		        
		        emailAddress = (HeadBranch.branch_email_address != null)? HeadBranch.branch_email_address: "";
		        facebookPage = (HeadBranch.branch_customer_care_facebook_page != null)? HeadBranch.branch_customer_care_facebook_page: "";
		        lat = HeadBranch.branch_lat_value;
		        lon = HeadBranch.branch_long_value;
			}
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			// Runs on a worker thread. Its return value replaces the count from onPreExecute; for
			// example, a local 1 followed by an online 0 ends at 0, and onPostExecute then returns
			// early.
			total_main_branch_rows = aboutUsOperation.get_main_branch_details_for_about_us_page();
			return null;
		}

		@Override
		protected void onPostExecute(Void something)
		{
			super.onPostExecute(something);
			if (total_main_branch_rows != 1) { // nothing found online: the stored details stay shown
				return;
			}
			
			// Every hour, number, about and address view is cleared first so nothing from the
			// local pass survives. For example, if Monday was open locally but closed online, only
			// the morning view receives the closed text, and without this reset the afternoon view
			// would keep the old local hours.
			textViewMonMorning.setText("");
			textViewMonAfternoon.setText("");
			textViewTuesMorning.setText("");
			textViewTuesAfternoon.setText("");
			textViewWedMorning.setText("");
			textViewWedAfternoon.setText("");
			textViewThursMorning.setText("");
			textViewThursAfternoon.setText("");
			textViewFriMorning.setText("");
			textViewFriAfternoon.setText("");
			textViewSatMorning.setText("");
			textViewSatAfternoon.setText("");
			textViewSunMorning.setText("");
			textViewSunAfternoon.setText("");
			callUsTextView.setText("");
			// callUsNumber is reset together with its view; emailAddress, facebookPage, lat and
			// lon are not reset here, but the block below overwrites all four.
			callUsNumber = "";
			aboutUsText.setText("");
			fullAddressText.setText("");
			websiteAddress.setText("");
			
			// Always true at this point because of the early return above; the block repeats the
			// normalisation used in the two earlier passes, now on the values present after the
			// online call.
			if (total_main_branch_rows == 1) { // data is found
				
				if (HeadBranch.mon_is_open == 1) {
					String [] monday_time;
					if (HeadBranch.mon_morning_time == null) {
						monday_time = ("0-0").split("-");
					} else {
						monday_time = HeadBranch.mon_morning_time.split("-");
					}
					
					// Equal halves are cleared again here, for example a null range that became
					// "0-0" ends up as an empty string before it is displayed.
					if (monday_time[0].equals(monday_time[1])) {
						HeadBranch.mon_morning_time = "";
					} 
					if (HeadBranch.mon_afternoon_time == null) {
						monday_time = ("0-0").split("-");
					} else {
						monday_time = HeadBranch.mon_afternoon_time.split("-");
					}
					
					if (monday_time[0].equals(monday_time[1])) {
						HeadBranch.mon_afternoon_time = "";
					}
					
					textViewMonMorning.setText((HeadBranch.mon_morning_time == null)?"":HeadBranch.mon_morning_time);
					textViewMonAfternoon.setText((HeadBranch.mon_afternoon_time == null)?"":HeadBranch.mon_afternoon_time);
				} else {
					textViewMonMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.tues_is_open == 1) {
					String tuesday_time [];
					if (HeadBranch.tues_morning_time == null) {
						tuesday_time = ("0-0").split("-");
					} else {
						tuesday_time = HeadBranch.tues_morning_time.split("-");
					}
					if (tuesday_time[0].equals(tuesday_time[1])) {
						HeadBranch.tues_morning_time = "";
					}
					if (HeadBranch.tues_afternoon_time == null) {
						tuesday_time = ("0-0").split("-");
					} else {
						tuesday_time = HeadBranch.tues_afternoon_time.split("-");
					}
					if (tuesday_time[0].equals(tuesday_time[1])) {
						HeadBranch.tues_afternoon_time = "";
					}
					textViewTuesMorning.setText((HeadBranch.tues_morning_time==null)?"":HeadBranch.tues_morning_time);
					textViewTuesAfternoon.setText((HeadBranch.tues_afternoon_time==null)?"":HeadBranch.tues_afternoon_time);
				} else {
					textViewTuesMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.wed_is_open == 1) {
					String wednesday_time [];
					if (HeadBranch.wed_morning_time == null) {
						wednesday_time = ("0-0").split("-");
					} else {
						wednesday_time = HeadBranch.wed_morning_time.split("-");
					}
					if (wednesday_time[0].equals(wednesday_time[1])) {
						HeadBranch.wed_morning_time = "";
					}
					
					if (HeadBranch.wed_afternoon_time == null) {
						wednesday_time = ("0-0").split("-");
					} else {
						wednesday_time = HeadBranch.wed_afternoon_time.split("-");
					}
					if (wednesday_time[0].equals(wednesday_time[1])) {
						HeadBranch.wed_afternoon_time = "";
					}
					
					textViewWedMorning.setText((HeadBranch.wed_morning_time==null)?"":HeadBranch.wed_morning_time);
					textViewWedAfternoon.setText((HeadBranch.wed_afternoon_time==null)?"":HeadBranch.wed_afternoon_time);
				} else {
					textViewWedMorning.setText(getResources().getString(R.string.day_closed));
				}
				
				if (HeadBranch.thurs_is_open == 1) {
					String thursday_time [];
					if (HeadBranch.thurs_morning_time == null) {
						thursday_time = ("0-0").split("-");
					} else {
						thursday_time = HeadBranch.thurs_morning_time.split("-");
					}
					if (thursday_time[0].equals(thursday_time[1])) {
						HeadBranch.thurs_morning_time = "";
					}
					if (HeadBranch.thurs_afternoon_time == null) {
						thursday_time = ("0-0").split("-");
					} else {
						thursday_time = HeadBranch.thurs_afternoon_time.split("-");
					}
					if (thursday_time[0].equals(thursday_time[1])) {
						HeadBranch.thurs_afternoon_time = "";
					}
					textViewThursMorning.setText((HeadBranch.thurs_morning_time==null)?"":HeadBranch.thurs_morning_time);
					textViewThursAfternoon.setText((HeadBranch.thurs_afternoon_time==null)?"":HeadBranch.thurs_afternoon_time);
				} else {
					textViewThursMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.fri_is_open == 1) {
					String friday_time [];
					if (HeadBranch.fri_morning_time == null) {
						friday_time = ("0-0").split("-");
					} else {
						friday_time = HeadBranch.fri_morning_time.split("-");
					}
					if (friday_time[0].equals(friday_time[1])) {
						HeadBranch.fri_morning_time = "";
					}
					if (HeadBranch.fri_afternoon_time == null) {
						friday_time = ("0-0").split("-");
					} else {
						friday_time = HeadBranch.fri_afternoon_time.split("-");
					}
					if (friday_time[0].equals(friday_time[1])) {
						HeadBranch.fri_afternoon_time = "";
					}
					textViewFriMorning.setText((HeadBranch.fri_morning_time==null)?"":HeadBranch.fri_morning_time);
					textViewFriAfternoon.setText((HeadBranch.fri_afternoon_time==null)?"":HeadBranch.fri_afternoon_time);
				} else {
					textViewFriMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.sat_is_open == 1) {
					String saturday_time [];
					if (HeadBranch.sat_morning_time == null) {
						saturday_time = ("0-0").split("-");
					} else {
						saturday_time = HeadBranch.sat_morning_time.split("-");
					}
					if (saturday_time[0].equals(saturday_time[1])) {
						HeadBranch.sat_morning_time = "";
					}
					if (HeadBranch.sat_afternoon_time == null) {
						saturday_time = ("0-0").split("-");
					} else {
						saturday_time = HeadBranch.sat_afternoon_time.split("-");
					}
					if (saturday_time[0].equals(saturday_time[1])) {
						HeadBranch.sat_afternoon_time = "";
					}
					textViewSatMorning.setText((HeadBranch.sat_morning_time==null)?"":HeadBranch.sat_morning_time);
					textViewSatAfternoon.setText((HeadBranch.sat_afternoon_time==null)?"":HeadBranch.sat_afternoon_time);
				} else {
					textViewSatMorning.setText(getResources().getString(R.string.day_closed));
				}
				if (HeadBranch.sun_is_open == 1) {
					String sunday_time [];
					if (HeadBranch.sun_morning_time == null) {
						sunday_time = ("0-0").split("-");
					} else {
						sunday_time = HeadBranch.sun_morning_time.split("-");
					}
					if (sunday_time[0].equals(sunday_time[1])) {
						HeadBranch.sun_morning_time = "";
					}
					if (HeadBranch.sun_afternoon_time == null) {
						sunday_time = ("0-0").split("-");
					} else {
						sunday_time = HeadBranch.sun_afternoon_time.split("-");
					}
					if (sunday_time[0].equals(sunday_time[1])) {
						HeadBranch.sun_afternoon_time = "";
					}
					textViewSunMorning.setText((HeadBranch.sun_morning_time==null)?"":HeadBranch.sun_morning_time);
					textViewSunAfternoon.setText((HeadBranch.sun_afternoon_time==null)?"":HeadBranch.sun_afternoon_time);
				} else {
					textViewSunMorning.setText(getResources().getString(R.string.day_closed));
				}
				/**
				 * set up the contact details
				 */
				callUsTextView.setText((HeadBranch.branch_customer_care_call_us_number==null)?"":HeadBranch.branch_customer_care_call_us_number);
				// The visible number and the dial value are paired again, this time from the
				// online result.
				callUsNumber = (HeadBranch.branch_customer_care_call_us_number==null)?"":HeadBranch.branch_customer_care_call_us_number;
				
				aboutUsText.setText((HeadBranch.branch_about_us==null)?"":HeadBranch.branch_about_us);
				fullAddressText.setText((HeadBranch.branch_full_address==null)?"":HeadBranch.branch_full_address);
		        websiteAddress.setText((HeadBranch.branch_web_site_link==null)?"":HeadBranch.branch_web_site_link);
		        
		        emailAddress = (HeadBranch.branch_email_address != null)? HeadBranch.branch_email_address: "";
		        facebookPage = (HeadBranch.branch_customer_care_facebook_page != null)? HeadBranch.branch_customer_care_facebook_page: "";
		        // From here on, the directions, email and Facebook listeners use the values from
		        // the online result.
		        lat = HeadBranch.branch_lat_value;
		        lon = HeadBranch.branch_long_value;
			}
		}
		
		
	}
}
