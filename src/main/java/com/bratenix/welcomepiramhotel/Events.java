/*
 * Shows an events screen with two tabs (ongoing and upcoming events) next to a side drawer menu.
 * onCreate fills the drawer list, wires the menu icon to open the drawer and the logo to go back
 * home, hides the action bar, then calls selectFrag(null) to show the first tab. selectFrag picks
 * a fragment from the view it is given, marks the matching button as active by swapping the two
 * buttons' backgrounds, and puts that fragment into the container.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

public class Events extends Activity {
	
	 DrawerLayout dLayout;
     ListView dList;
     SideBarMenuAdapter sideBarMenuAdapter;
     ImageView responsiveMenu;
     ImageView backPageLogo;
     
	 /**
	  * Both tab fragments are created along with the activity and kept in fields, so each tab
	  * switch reuses the same instance.
	  */
	 Fragment fragmentTab1 = new OngoingEventsFragmentTab();  
	 Fragment fragmentTab2 = new UpcomingEventsFragmentTab();  

	 
	@Override
	@SuppressLint("NewApi") protected void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events);
		                
             dLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
             dList=(ListView)findViewById(R.id.left_drawer);
             
             sideBarMenuAdapter=new SideBarMenuAdapter(this);
             dList.setAdapter(sideBarMenuAdapter);
             responsiveMenu=(ImageView)findViewById(R.id.responsiveMenu);
             
             backPageLogo=(ImageView)findViewById(R.id.backPageLogo);
             
         		
         		responsiveMenu.setOnClickListener(new View.OnClickListener() {   
         			@Override
         			public void onClick(View v) {
         				dLayout.openDrawer(dList);}	});
         		
         		backPageLogo.setOnClickListener(new View.OnClickListener() {   
         			@Override
         			public void onClick(View v) {
         				// Opens the home screen through an implicit action string, and finish()
         				// removes this screen so Back does not return to it.
         				Intent home_page = new Intent("com.bratenix.welcomepiramhotel.HOME");
         		        startActivity(home_page);  
         		        finish();
         			}	});
             
            
         		  ActionBar actionBar = getActionBar();

         		  // hide the action bar
         		  actionBar.hide();
         		  
         		
         		  
         		 // the ongoing events tab is shown first
         		 selectFrag(null);
                 
		}  

	@SuppressLint({ "NewApi", "CutPasteId" })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public void selectFrag(View view) 
	 {    
	    Fragment fr;   
	    // This is a reference comparison with button2, so any other view, including the null
	    // passed from onCreate, takes the else branch and shows the ongoing tab.
	    if(view == findViewById(R.id.button2))    
	    {
	    	
	    	Button btn;
	        fr = fragmentTab2;
            btn = (Button)findViewById(R.id.button1);
            // View.setBackground needs API 16, which is why the method carries the JELLY_BEAN
            // target annotation.
            btn.setBackground(getResources().getDrawable(R.drawable.deactivate_button_rectangle));

            btn = (Button)findViewById(R.id.button2);
            btn.setBackground(getResources().getDrawable(R.drawable.activate_button_rectangle));
	    	
	    	
	    }   else   {   
	    	
	    	Button btn;
	        fr = fragmentTab1;
            btn = (Button)findViewById(R.id.button1);
            btn.setBackground(getResources().getDrawable(R.drawable.activate_button_rectangle));

            btn = (Button)findViewById(R.id.button2);
            btn.setBackground(getResources().getDrawable(R.drawable.deactivate_button_rectangle));
	    
	    }   
	    
	    FragmentManager fm = this.getFragmentManager();   
	    FragmentTransaction fragmentTransaction = fm.beginTransaction();   
	    // replace clears whatever fragment the container holds and adds fr in its place.
	    fragmentTransaction.replace(R.id.events_fragment_container, fr);  
	    fragmentTransaction.commit();
	    
	}
	
	
	}
