/*
 * Shows one event that the launching intent passes as a serialized EventsDetails under
 * "singleEventsDetails": its title, its start and end dates, its description and an optional web
 * link button. onCreate hides the action bar and wires the side drawer to SideBarMenuAdapter, with
 * the menu icon opening it. If no connected network is reported, it shows a toast and the page
 * still loads. The back logo starts the events screen by action string and finishes this activity.
 * The link button appears only when the event flags a link and has link text, and tapping it opens
 * that link through a browser intent.
 */
package com.bratenix.welcomepiramhotel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.EventsDetails;

public class SingleEventsDetails extends Activity implements View.OnClickListener{

    DrawerLayout dLayout;
    ListView dList;
    ImageView responsiveMenu, backPageLogo;
    SideBarMenuAdapter sideBarMenuAdapter;
    EventsDetails eventsDetails;
    TextView eventsTitle, eventsStartingDateTime, eventsEndingDateTime, eventsDescription;
    Button eventLinkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_events_details);

        ActionBar actionBar = getActionBar();
        actionBar.hide();

        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        dList = (ListView) findViewById(R.id.left_drawer);
        sideBarMenuAdapter = new SideBarMenuAdapter(SingleEventsDetails.this);
        dList.setAdapter(sideBarMenuAdapter);
        responsiveMenu = (ImageView) findViewById(R.id.responsiveMenu);
        backPageLogo = (ImageView) findViewById(R.id.backPageLogo);

        // A missing connection only produces a warning; the event data comes from the intent, not
        // the network.
        if (!isNetworkAvailable()){
            String toast_msg = getResources().getString(R.string.no_internet_connection);
            Toast.makeText(this, toast_msg,Toast.LENGTH_LONG).show();
        }
        responsiveMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dLayout.openDrawer(dList);
            }
        });
        backPageLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent events_page = new Intent("com.bratenix.welcomepiramhotel.EVENTS");
                startActivity(events_page);
                // Finishing keeps this details page from staying in the back stack under the
                // events screen it just started.
                finish();
            }
        });


        // The launching screen must put this extra, because the fields read below dereference it
        // directly.
        eventsDetails = (EventsDetails) getIntent().getSerializableExtra("singleEventsDetails");

        eventsTitle = (TextView)findViewById(R.id.eventsTitle);
        eventsStartingDateTime = (TextView)findViewById(R.id.eventsStartingDateTime);
        eventsEndingDateTime = (TextView)findViewById(R.id.eventsEndingDateTime);
        eventsDescription = (TextView)findViewById(R.id.eventsDescription);
        eventLinkButton = (Button)findViewById(R.id.eventLinkButton);
        
        
        
       
        
        // The button starts hidden so it shows only when both checks below pass.
        eventLinkButton.setVisibility(View.GONE);
        
        eventsTitle.setText(eventsDetails.events_name);
        eventsStartingDateTime.setText(eventsDetails.events_starting_new_date_format);
        eventsEndingDateTime.setText(eventsDetails.events_ending_new_date_format);
        eventsDescription.setText(eventsDetails.events_description);
        
        // Only the value 1 counts as having a link; any other value keeps the button hidden.
        if(eventsDetails.event_any_web_link == 1){
        	if(eventsDetails.event_web_link_details != null){
        		eventLinkButton.setVisibility(View.VISIBLE); 
            	eventLinkButton.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					
    					String url = eventsDetails.event_web_link_details;
    					if (!url.startsWith("http://") && !url.startsWith("https://")) {
    						url = "http://" + url;
    					}
    					Intent browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
    					startActivity(browserIntent);
    				}
    				
    			});
        	}
        }
        
        
    }

    /**
     * Does nothing, because each view here has its own listener.
     */
    @Override
    public void onClick(View arg0) {

    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
