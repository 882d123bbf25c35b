/*
 * Shows the home screen: a grid filled by HomeAdapter, an action bar without title or up arrow,
 * and an options menu that opens the app's other screens. On creation it checks connectivity. When
 * offline it shows a toast and fills the branch footer from the local database. When online it
 * shows the local footer at once, replaces it with server data, and separately purges local rows
 * deleted on the server. Footer text is read from static FooterBranch fields only after a
 * FooterOperation call returns 1.
 */
package com.bratenix.welcomepiramhotel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.FooterBranch;
import com.bratenix.welcomepiramhotel.operation.FooterOperation;
import com.bratenix.welcomepiramhotel.operation.LocalDBDeletingOperation;

import java.lang.reflect.Field;

public class Home extends Activity implements View.OnClickListener {
	/**
	 * Written only on the UI thread, from onPostExecute or onPreExecute of the footer tasks below.
	 */
	TextView branchFooter;
	ImageButton logo;
	Button profile, new_arrived, events, gallery, promotion, message, ask_us,
			feedback, about_us;

	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		branchFooter = (TextView) findViewById(R.id.branchFooter);
		GridView homeGridView = (GridView) findViewById(R.id.HomeGridView);
		homeGridView.setAdapter(new HomeAdapter(this));

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int nativeDensityDpi = getResources().getDisplayMetrics().densityDpi;

		// The two cases fall through into default, so every densityDpi value runs the same block.
		switch (nativeDensityDpi) {
		case DisplayMetrics.DENSITY_LOW:
		case DisplayMetrics.DENSITY_XHIGH:
		default:
			// force the overflow menu to show even on devices with a menu key
			try {
				ViewConfiguration config = ViewConfiguration.get(this);
				// Uses reflection to clear the hidden sHasPermanentMenuKey flag on the shared
				// ViewConfiguration so the action bar draws its overflow button. Any exception,
				// such as the field not existing, is swallowed, and the default menu behaviour
				// stays.
				Field menuKeyField = ViewConfiguration.class
						.getDeclaredField("sHasPermanentMenuKey");
				if (menuKeyField != null) {
					menuKeyField.setAccessible(true);
					menuKeyField.setBoolean(config, false);
				}
			} catch (Exception ex) {
				// Ignore
			}

			// Connectivity is checked once here; the footer is not reloaded if the network changes
			// later.
			if (!isNetworkAvailable()) {
				String toast_msg = getResources().getString(R.string.no_internet_connection);
				
				Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
				new OfflineSetBranchFooterAddress().execute();
			}

			else {
				new OnlineSetBranchFooterAddress().execute();
				// Started right after the footer task and independent of it; neither waits for the
				// other's result.
				new DeleteLocalDataDeletedOnServer().execute();
			}

		}

	}

	@Override
	public void onClick(View v) {

	}

	// check internet connection
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Returns true only when there is an active network that reports itself connected; with no
		// active network, getActiveNetworkInfo gives null and the result is false.
		return connectivityManager != null & activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.switchy_menu, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intentHomeMenu, intentAboutUsMenu, intentGalleryMenu, intentNewMenu, intentMyOfferMenu, intentEventsMenu, intentMessageMenu, intentChatMenu, intentProfileMenu, intentFeedbackMenu;
		// Each known item starts its screen with FLAG_ACTIVITY_CLEAR_TOP, so an instance already
		// in the back stack is brought forward with the activities above it cleared. homePage
		// relaunches Home the same way. Unknown ids defer to the superclass and return its result.
		switch (item.getItemId()) {
		case R.id.homePage:
			intentHomeMenu = new Intent(this, Home.class);
			intentHomeMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHomeMenu);
			break;
		case R.id.aboutUsPage:
			intentAboutUsMenu = new Intent(this, AboutUs.class);
			intentAboutUsMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentAboutUsMenu);
			break;
		case R.id.galleryPage:
			intentGalleryMenu = new Intent(this, Gallery.class);
			intentGalleryMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentGalleryMenu);
			break;
		case R.id.newPage:
			intentNewMenu = new Intent(this, NewArrival.class);
			intentNewMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentNewMenu);
			break;
		case R.id.myOfferPage:
			intentMyOfferMenu = new Intent(this, MyOffer.class);
			intentMyOfferMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentMyOfferMenu);
			break;
		case R.id.eventsPage:
			intentEventsMenu = new Intent(this,
					com.bratenix.welcomepiramhotel.Events.class);
			intentEventsMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentEventsMenu);
			break;
		case R.id.messagePage:
			intentMessageMenu = new Intent(this,
					com.bratenix.welcomepiramhotel.Message.class);
			intentMessageMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentMessageMenu);
			break;
		case R.id.chatPage:
			intentChatMenu = new Intent(this,
					com.bratenix.welcomepiramhotel.Chat.class);
			intentChatMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentChatMenu);
			break;
		case R.id.profilePage:
			intentProfileMenu = new Intent(this, AppUserProfile.class);
			intentProfileMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentProfileMenu);
			break;
		case R.id.feedbackPage:
			intentFeedbackMenu = new Intent(this, Feedback.class);
			intentFeedbackMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentFeedbackMenu);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// asyn task class for offline branch address
	private class OfflineSetBranchFooterAddress extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Row count reported by the local lookup; only the value 1 causes the footer text to be
		 * set.
		 */
		int total_branch_footer_row = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... args) {
			// The database read runs off the UI thread; the result reaches the TextView only in
			// onPostExecute.
			FooterOperation footerOperation = new FooterOperation(Home.this);
			total_branch_footer_row = footerOperation
					.get_branch_footer_information_local_db();
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (total_branch_footer_row == 1) {
				branchFooter.setText(FooterBranch.footer_branch_name + ","
						+ FooterBranch.footer_branch_full_address);

			}

		}
	}

	// asyn task class for online branch address
	private class OnlineSetBranchFooterAddress extends
			AsyncTask<Void, Void, Void> {
		int total_branch_footer_row = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// onPreExecute runs on the UI thread, so this local read shows any cached address
			// immediately, before the server call starts.
			FooterOperation footerOperation = new FooterOperation(Home.this);
			total_branch_footer_row = footerOperation
					.get_branch_footer_information_local_db();

			if (total_branch_footer_row == 1) {
				branchFooter.setText(FooterBranch.footer_branch_name + ","
						+ FooterBranch.footer_branch_full_address);

			}

		}

		@Override
		protected Void doInBackground(Void... args) {
			FooterOperation footerOperation = new FooterOperation(Home.this);
			// The server count overwrites the local one. If it is not 1, the text set in
			// onPreExecute stays on screen.
			total_branch_footer_row = footerOperation
					.get_footer_data_from_server();
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (total_branch_footer_row == 1) {
				branchFooter.setText(FooterBranch.footer_branch_name + ","
						+ FooterBranch.footer_branch_full_address);

			}

		}
	}

	// asyn task class for purging the local data deleted on the server
	private class DeleteLocalDataDeletedOnServer extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... args) {
			// Runs entirely in the background and reports nothing back to the screen.
			LocalDBDeletingOperation localDBDeletingOperation = new LocalDBDeletingOperation(Home.this);
			localDBDeletingOperation.delete_local_data_from_local_database();
			return null;

		}
	}

}
