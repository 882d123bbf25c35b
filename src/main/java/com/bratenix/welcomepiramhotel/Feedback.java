/*
 * Shows a feedback screen with a side drawer menu and two tab buttons that swap an all-reviews
 * fragment and a my-reviews fragment in one container. onCreate wires up the drawer adapter, the
 * menu icon that opens the drawer, and the back logo that launches the HOME action and finishes
 * this activity. It then hides the action bar and calls selectFrag to show the first tab.
 * selectFrag recolours both buttons so that exactly one looks active, then replaces whatever
 * fragment is in the container.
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
import android.widget.TextView;

import com.bratenix.welcomepiramhotel.modelSqlLite.MessageDetails;

public class Feedback extends Activity{
	ImageView backPageLogo,responsiveMenu;
	TextView pageTitle;	
	
	DrawerLayout dLayout ;
    ListView dList ;
    SideBarMenuAdapter sideBarMenuAdapter;
    
	int msgStartingLimit=0;
	int previousLastMessageId=0;
	
	MessageDetails[] msgDetails;
	
	ActionBar.Tab Tab1,Tab2;
	/**
	 * Both fragments are built once per activity instance, so switching tabs re-attaches the same
	 * objects rather than creating new ones.
	 */
	Fragment allReviewsFragmentTab = new AllReviewsFragmentTab();
    Fragment myReviewsFragmentTab = new MyReviewsFragmentTab();
    FragmentTransaction ft;
    
    Button button1,button2;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		dLayout  = (DrawerLayout) findViewById( R.id.drawer_layout ) ;
        dList = (ListView) findViewById( R.id.left_drawer ) ;
        sideBarMenuAdapter = new SideBarMenuAdapter(this);
        dList.setAdapter(sideBarMenuAdapter);
		
		responsiveMenu=(ImageView) findViewById(R.id.responsiveMenu);
		backPageLogo=(ImageView) findViewById(R.id.backPageLogo);
		
		responsiveMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dLayout.openDrawer(dList);
			}
		});
		
		// Finishing after starting HOME removes this screen from the back stack, so pressing Back
		// from home does not return here.
		backPageLogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent home_page = new Intent("com.bratenix.welcomepiramhotel.HOME");
				startActivity(home_page);
				finish();	
			}
		});
		
		
		ActionBar actionBar = getActionBar();
		actionBar.hide();
        
        // When the layout has button2, a null view never equals it, so the all-reviews tab is
        // selected first.
        selectFrag(null);
	} 
	

    
    @SuppressLint({ "NewApi", "CutPasteId" })
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void selectFrag(View view) {
       Fragment fr;
       // The comparison is by identity with the button2 view; any other view, including button1,
       // falls to the all-reviews branch.
       if(view == findViewById(R.id.button2)){
    	   Button btn=(Button)findViewById(R.id.button1);
    		btn.setBackground(getResources().getDrawable(R.drawable.deactivate_button_rectangle));
    		Button btn2=(Button)findViewById(R.id.button2);
    		btn2.setBackground(getResources().getDrawable(R.drawable.activate_button_rectangle));

    	   fr = myReviewsFragmentTab;
       }else{
    	   Button btn=(Button)findViewById(R.id.button1);
    		btn.setBackground(getResources().getDrawable(R.drawable.activate_button_rectangle));
    		Button btn2=(Button)findViewById(R.id.button2);
    		btn2.setBackground(getResources().getDrawable(R.drawable.deactivate_button_rectangle));
    	   fr = allReviewsFragmentTab;
       }
       FragmentManager fm = getFragmentManager();
       FragmentTransaction fragmentTransaction = fm.beginTransaction();
       // replace removes any fragment already in fragment_container, so repeated calls leave only
       // the chosen tab showing.
       fragmentTransaction.replace(R.id.fragment_container, fr);
       fragmentTransaction.commit();
    }
}
