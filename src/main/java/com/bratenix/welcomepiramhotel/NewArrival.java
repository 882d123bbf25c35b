/*
 * Shows a fixed reservation web page in a WebView inside the app's drawer layout, with a side menu
 * and a back icon that returns to the home screen. onCreate wires the drawer and icons and enables
 * JavaScript. It installs a client that keeps links inside the view, toggles a progress bar and
 * swaps failed loads for an inline message page, then loads the page. Connectivity picks the cache
 * mode at start, and onKeyDown closes the page when offline and otherwise lets Back step through
 * the web history.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NewArrival extends Activity {
	WebView webView ;
	ImageView responsiveMenu, backPageLogo;
	DrawerLayout dLayout;
    ListView dList;
	SideBarMenuAdapter sideBarMenuAdapter;
    
	Button button1, button2;
	TextView pageTitle;
	FragmentTransaction ft;
	int msgStartingLimit = 0, previousLastMessageId = 0;
	ActionBar.Tab Tab1, Tab2;
	Fragment ongoingEventsFragmentTab = new OngoingEventsFragmentTab();
	Fragment upcomingEventsFragmentTab = new UpcomingEventsFragmentTab();
	ProgressBar progressBar ; 
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_arrival);
		

        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        dList = (ListView) findViewById(R.id.left_drawer);
        sideBarMenuAdapter = new SideBarMenuAdapter(this);
        dList.setAdapter(sideBarMenuAdapter);
        
        
        responsiveMenu = (ImageView) findViewById(R.id.responsiveMenu);
        backPageLogo = (ImageView) findViewById(R.id.backPageLogo);
        
        
        
        

        /***************** responsive menu clcik event ********************/
        responsiveMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dLayout.openDrawer(dList);
			}
		});
        
        
        /***************** back logo returns to the home page ********************/
        backPageLogo.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the home screen by its action string and finishes this page, so it is not
				// left on the back stack.
				Intent home_page = new Intent ("com.bratenix.welcomepiramhotel.HOME");
    			startActivity(home_page);
    			finish();
			}
		});
        
        
		ActionBar actionBar = getActionBar();
	    actionBar.hide();
	    progressBar = (ProgressBar) findViewById(R.id.progressBar1);
	    
		webView = (WebView) findViewById(R.id.webViewEcommerce);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}
		});
		
		webView.setWebViewClient( new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error replaces the page with this inline HTML message, so the user sees
				// a notice rather than the WebView's own error page.
				String rawHTML = "<HTML><body background=\"drawable/bg.png\"><h1> Controlla la tua connessione ad internet per un corretto funzionamento dell’app.. </h1></body></HTML>";
				view.loadData(rawHTML, "text/HTML", "UTF-8");
			}
			// Loading the link here and returning true keeps navigation inside this WebView; the
			// progress bar is shown for each followed link.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				progressBar.setVisibility(View.VISIBLE); 
				view.loadUrl(url);
				return true;
			}
			
			@Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden when a page finishes, including the inline error page.
                progressBar.setVisibility(View.GONE); 
            }
		});
		
		// A transparent background lets the bg drawable show behind the view while content loads.
		webView.setBackgroundColor(android.graphics.Color.TRANSPARENT );
		webView.setBackgroundResource(R.drawable.bg);
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		if(!isNetworkAvailable()) 
		{
			// Offline, cached copies are used even when stale, so previously visited pages can
			// still open.
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.loadUrl("https://bol.figarohdt.com/reservations/index.html?id_stile=10362&tst_prntz=si&headvar=ok&lingua_int=ita&id_albergo=10118&dc=42");
	}
	
	private boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/*************** without a connection any key press closes this page; back walks the web history ********/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() only schedules closing; the key is still handled by the code below.
		if(!isNetworkAvailable()) 
		{
			finish();
		}

	    // Back with history steps back one page and consumes the key; otherwise default handling
	    // applies and closes the activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	    	webView.goBack();
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
}
