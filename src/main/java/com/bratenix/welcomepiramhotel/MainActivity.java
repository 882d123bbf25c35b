/*
 * Splash screen that animates the logo and then chooses the first real screen. Offline, it shows a
 * toast and a background thread opens Home after about two seconds. Online, the thread only
 * animates while GCMRegistrar is checked. If the device is already registered, its registration id
 * goes to CheckingDeviceIDStoring, which picks Home or AppUserRegistration. If it is not
 * registered, registration is requested and onCreate starts no further screen.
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
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.bratenix.welcomepiramhotel.operation.MainActivityOperation;

public class MainActivity extends Activity {

	/**
	 * GCM registration id, set before CheckingDeviceIDStoring starts and read by it on its worker
	 * thread.
	 */
	public String device_id;

	private static int SPLASH_TIME_OUT = 3000;

	ImageView anim_logo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splush);
		
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		
		anim_logo = (ImageView) findViewById(R.id.anim_logo);

		if(!isNetworkAvailable()){
			String toast_msg = getResources().getString(R.string.no_internet_connection);
			Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
			
			// Offline path: the animation is posted to the main thread, the worker sleeps 2000 ms,
			// and the finally block opens Home and finishes even if the sleep is interrupted.
			Thread timer = new Thread(){
				public void run(){
					try{
						runOnUiThread(new Runnable(){ // views are touched on the main thread only
							public void run(){
								Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.animation);
								anim_logo.startAnimation(anim);
							}
						});
						
						sleep(2000L);
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						Intent i = new Intent(MainActivity.this,Home.class);
						startActivity(i);
						finish();
					}
				}
			};
			timer.start();
		}else{
			// Online path: this thread only plays the animation; the next screen is chosen by
			// CheckingDeviceIDStoring.
			Thread timer = new Thread() {
				public void run() {
					try {
						runOnUiThread(new Runnable() { // views are touched on the main thread only
							public void run() {
								Animation anim = AnimationUtils.loadAnimation(
										MainActivity.this, R.anim.animation);
								anim_logo.startAnimation(anim);
							}
						});

						sleep(2000L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			timer.start();

			// Both checks throw when the device or the manifest does not meet GCM's requirements.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);

			if (GCMRegistrar.isRegistered(this)) {
				device_id = GCMRegistrar.getRegistrationId(this);
				Log.i("IT is registered", device_id);

				new CheckingDeviceIDStoring().execute();
			} else {
				Log.i("IT is NOT registered", "");
				// Registration completes asynchronously; its result is not delivered back to this
				// method.
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			}
		}
	}

	/*
	 * CHECKS WHETHER THE DEVICE ID IS ALREADY STORED, THEN OPENS HOME OR REGISTRATION
	 */
	private class CheckingDeviceIDStoring extends
			AsyncTask<Void, Void, Void> {
		/**
		 * Defaults to 1, meaning Home; the stored-id check below decides the real value.
		 */
		private int user_registration_page_showed = 1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs off the main thread; the operation answers 1 when the id is already stored.
			MainActivityOperation mainActivityOperation = new MainActivityOperation(
					MainActivity.this);
			user_registration_page_showed = mainActivityOperation
					.check_device_id_already_stored_or_not(device_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after the check: 1 opens Home, any other value opens
			// AppUserRegistration, and finish() keeps Back from returning to the splash.
			if (user_registration_page_showed == 1) {
				Intent i = new Intent(MainActivity.this, Home.class);
				startActivity(i);
				finish();
			} else {
				Intent i = new Intent(MainActivity.this,
						AppUserRegistration.class);
				startActivity(i);
				finish();
			}
		}
	}
	
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
