/*
 * Runs the profile edit screen: it fills a form with the user's details, checks the required
 * fields and sends the edited values for update. onCreate binds the views and listeners and then
 * starts GetAppUserDetailsData, which first shows locally stored data and then replaces it with
 * data fetched from the server in the background. Save runs checkValidation and then
 * UpdateRegistrationAction, which reads the form, turns the checked radio label back into a sex
 * code, submits the update and opens the profile page. Skip goes to Home instead. The tasks read
 * the static fields of AppUserDetails and FooterBranch only after an operation call returns 1, and
 * selectedId carries the checked radio id from validation to the update task.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.FooterBranch;
import com.bratenix.welcomepiramhotel.operation.AppUserProfileEditOperation;
import com.bratenix.welcomepiramhotel.operation.AppUserRegistrationValidation;
import com.bratenix.welcomepiramhotel.operation.FooterOperation;

import java.util.Calendar;

/**
 * The lint suppression covers the touch listener on the birth date field, which opens the picker
 * without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class AppUserProfileEdit extends Activity implements View.OnClickListener {
	
	/**
	 * Global variables
	 */
	AppUserProfileEditOperation appUserProfileEditOperation = new AppUserProfileEditOperation (this);
	public int buttonClickingNumber = 0;
	
	DrawerLayout dLayout;
    ListView dList;
    SideBarMenuAdapter sideBarMenuAdapter;
    ImageView responsiveMenu, backPageLogo;
    
    
    /**
     * GUI Info showing variables
     */
    Button save, skip;
    RadioGroup radioSexGroup;
    RadioButton radio0, radio1, radio2;
    /**
     * A value of -1 means no radio button is checked, the same value
     * RadioGroup.getCheckedRadioButtonId returns for no selection. checkValidation sets it and
     * UpdateRegistrationAction uses it to find the checked button, so an update must always follow
     * a validation.
     */
    public int selectedId = -1;
    TextView branchFooter;
    
    /**
     * This id is passed to showDialog and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 100;// for Birth Date picker
	public int app_user_id = 0;
    
    /**
     * year, month and day start at today's date and seed the date picker; month is zero-based like
     * Calendar.MONTH, and the picker listener overwrites all three.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int month = Calendar.getInstance().get(Calendar.MONTH);
    private int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    
	
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_edit);
		
		ActionBar actionBar = getActionBar();
		// Hides the action bar so that only the layout's own header is shown.
		actionBar.hide(); // Hiding the title bar
		
		
// Nagivation & Side Bar Menu - Start
		
		dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        dList = (ListView) findViewById(R.id.left_drawer);
        
        sideBarMenuAdapter = new SideBarMenuAdapter(AppUserProfileEdit.this);
        dList.setAdapter(sideBarMenuAdapter);
        
        responsiveMenu = (ImageView) findViewById(R.id.responsiveMenu);
		backPageLogo = (ImageView) findViewById(R.id.backPageLogo);
        
        responsiveMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the drawer that holds the side menu list.
				dLayout.openDrawer(dList);
			}
		});
        
        backPageLogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Going back to the profile page
				Intent profile_page = new Intent("com.bratenix.welcomepiramhotel.APPUSERPROFILE");
				startActivity(profile_page);
				finish();
			}
		});
		
//Nagivation & Side Bar Menu - End
		
// GUI Info showing variables
			
		// Button Starts		
		save = (Button) findViewById(R.id.btnSave);
		skip = (Button) findViewById(R.id.btnSkip);
       
		// For Date Picker
		regBirthDate = (EditText) findViewById(R.id.regBirthDate);
		
		// For Radio Button - Starts 
		radioSexGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		// For Radio Button - Ends 
		
		save.setOnClickListener(this);
		skip.setOnClickListener(this);
		
 		
		branchFooter = (TextView) findViewById(R.id.branchFooter);
		
		// check if you are connected or not
		if(!isNetworkAvailable()){
			// Only a warning is shown; the data load below still runs without a connection.
			String toast_msg = this.getResources().getString(R.string.no_internet_connection);
        	Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
		}
		
		// This must run before the details task starts, because it binds firstName and the other
		// fields that onPreExecute writes into; started earlier, those fields would still be null.
		onFlyingTypingModeValidation();
		
		//get app user info calling
		GetAppUserDetailsData getAppUserDetailsData = new GetAppUserDetailsData();
        // execute calls onPreExecute synchronously on the UI thread, so the locally stored values
        // appear before the server fetch begins.
        getAppUserDetailsData.execute();
        
	}
	

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSkip:
			// Skipping calls the operation's skip method, opens Home and closes this screen, so
			// nothing typed into the form is sent.
			appUserProfileEditOperation.skip_update_registration();
			Intent i = new Intent(this, Home.class);           	 
            startActivity(i);
            // Close this activity
            finish();

			break;

		case R.id.btnSave:
			
			// Validation also records selectedId, which UpdateRegistrationAction needs in order to
			// locate the checked radio button.
			if (checkValidation()) {
				
				UpdateRegistrationAction updateRegistrationAction = new UpdateRegistrationAction();
				updateRegistrationAction.execute();
				
			}

			break;

		default:
			break;
		}
		
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The activity's managed dialog mechanism calls this for showDialog; any id other than
		// DATE_DIALOG_ID gets null and therefore no dialog.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		return null;
	}
	/*
	 * Date picker start 
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// The picker month is zero-based, so the text uses month + 1; for example, picking 5
			// March 1990 gives month 2 and the text "5-3-1990 ", with no zero padding and a
			// trailing space.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			regBirthDate.setText(new StringBuilder().append(day).append("-")
					.append((month + 1)).append("-").append(year).append(" "), TextView.BufferType.EDITABLE);
		}
	};
	
	/*
	 * Checking for All Possible Internet Providers
	 */
	private boolean isNetworkAvailable() {
		
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports that it is connected.
        return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
        
	}
	
	
	/**
	 * Local variable
	 */
	private RadioButton radioSexButton;
	
	/**
	 * These fields are bound in onFlyingTypingModeValidation, not in onCreate, and stay null until
	 * that method runs.
	 */
	private EditText firstName;
	private EditText lastName;
	private EditText regBirthDate;
	private EditText postCode; 
	private EditText emailAddress;
	private EditText regAddress;
	private EditText regCity;
	private EditText regCountry;
	private EditText regPhone;
	
	@SuppressLint("ClickableViewAccessibility") 
	private void onFlyingTypingModeValidation(){
		
		// Returning false lets the EditText also handle the touch normally; repeated showDialog
		// calls with the same id reuse the dialog that onCreateDialog built.
		regBirthDate.setOnTouchListener(new View.OnTouchListener() {  
		    @Override  
		    public boolean onTouch(View v, MotionEvent event) {  
		        showDialog(DATE_DIALOG_ID); 
		        return false;  
		    }  
		    });
		
		// ******** For First Name ********* //
		firstName = (EditText) findViewById(R.id.regFirstName);
		firstName.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// The boolean result is ignored here; only the validator's effect on the field
				// matters while the user types.
				AppUserRegistrationValidation.hasText(firstName);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// ******** For Last Name ********* //
		lastName = (EditText) findViewById(R.id.regLastName);
		lastName.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				AppUserRegistrationValidation.hasText(lastName);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		// ******** For POST Code ********* //
		postCode = (EditText) findViewById(R.id.regPostCode);
		postCode.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				AppUserRegistrationValidation.hasText(postCode);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		// ******** For Email Address ********* //
		emailAddress = (EditText) findViewById(R.id.regEmail);
		emailAddress.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// Uses the same true flag as checkValidation, so live checking and checking on
				// save apply the same email rule.
				AppUserRegistrationValidation.isEmailAddress(emailAddress, true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		// ******** For Birth Date ********* //
		regBirthDate = (EditText) findViewById(R.id.regBirthDate);
		// Rebinds the same view id already looked up in onCreate, so the touch listener above and
		// this watcher act on the same field.
		regBirthDate.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				AppUserRegistrationValidation.hasText(regBirthDate);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		// ******** For All Possible Other Editable Text ********* //
		// These optional fields are not validated
		regAddress = (EditText) findViewById(R.id.regAddress);
		// These fields get no watcher and are not checked in checkValidation; their values are
		// only loaded and submitted.
		regCity = (EditText) findViewById(R.id.regCity);
		regCountry = (EditText) findViewById(R.id.regCountry);
		regPhone = (EditText) findViewById(R.id.regPhone);
	}

	/*
	 * Marking is mandatory in Final Registration View - Start
	 */
	private boolean checkValidation() {

		// The checks are not short-circuited, so every validator runs and all invalid fields are
		// marked in a single pass.
		boolean returnValue = true;

		if (!AppUserRegistrationValidation.hasText(firstName)) {
			returnValue = false;

		}
		if (!AppUserRegistrationValidation.hasText(lastName)) {
			returnValue = false;

		}
		if (!AppUserRegistrationValidation.hasText(postCode)) {
			returnValue = false;

		}

		if (!AppUserRegistrationValidation.isEmailAddress(emailAddress, true)) {
			returnValue = false;

		}
		
		if (!AppUserRegistrationValidation.hasText(regBirthDate)) {
			returnValue = false;
		}
		// sex selection check - starts
		selectedId = radioSexGroup.getCheckedRadioButtonId();
		
		// Only radio0's text color acts as the marker for the whole group: red when nothing is
		// chosen, and reset to #3a3a3c once a choice exists.
		if(selectedId == -1){
			returnValue = false;
			
			radioSexButton = (RadioButton) findViewById(R.id.radio0);
			int textColor = Color.parseColor("red");
			radioSexButton.setTextColor(textColor);
		}
		else{
			radioSexButton = (RadioButton) findViewById(R.id.radio0);
			int textColor = Color.parseColor("#3a3a3c");
			radioSexButton.setTextColor(textColor);
		}
		// sex selection check - ends
		
		return returnValue;
	}
	
	/*
	 * Returning app User Sex Name based on the value
	 */
	public String get_app_user_sex_name(int app_user_sex){
		
		// Maps a stored sex code to its localized label: 0 is woman, 1 is man, 2 is others, and -1
		// or any other value gives an empty string. This is the reverse of the mapping in
		// UpdateRegistrationAction.
		if (app_user_sex == -1)
			return "";
		else if (app_user_sex == 0)
			return ""+this.getResources().getString(R.string.reg_woman);
		else if (app_user_sex == 1)
			return ""+this.getResources().getString(R.string.reg_man);
		else if (app_user_sex == 2)
			return ""+this.getResources().getString(R.string.reg_others);
		else
			return "";
	}
	
	/*
	 * Showing app user details information
	 */
	private class GetAppUserDetailsData extends AsyncTask<Void, Void, Void>{
		
		/**
		 * These hold the row counts returned by the operation calls; only a count of 1 causes the
		 * form or the footer to be filled.
		 */
		int total_app_user_details_row = 0;
		int total_branch_footer_row = 0;
		
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        
	        //total app user details fetching from local database
	        total_app_user_details_row = appUserProfileEditOperation.get_app_user_profile_information_local_db();
	        Log.i("TOTAL ROWS: ", " "+total_app_user_details_row);
	        if(total_app_user_details_row == 1){
				
	        	firstName.setText(AppUserDetails.app_user_first_name);
	    		lastName.setText(AppUserDetails.app_user_last_name);
	    		postCode.setText(AppUserDetails.app_user_post_code);
	    		emailAddress.setText(AppUserDetails.app_user_email);
	    		regBirthDate.setText(AppUserDetails.app_user_birth_date);
	    		
	            radio0 = (RadioButton) findViewById(R.id.radio0);
	    		radio1 = (RadioButton) findViewById(R.id.radio1);
	    		radio2 = (RadioButton) findViewById(R.id.radio2); 
	    		
	    		// The radio button is chosen by comparing the label for the stored code with each
	    		// button's text, so this relies on the button texts matching the reg_woman,
	    		// reg_man and reg_others strings; an unknown code gives "" and normally checks no
	    		// button.
	    		if(get_app_user_sex_name(AppUserDetails.app_user_sex).equals(radio0.getText().toString())){
	    			radio0.setChecked(true);
	    		}
	    		else if(get_app_user_sex_name(AppUserDetails.app_user_sex).equals(radio1.getText().toString())){
	    			radio1.setChecked(true);
	    		}
	    		else if(get_app_user_sex_name(AppUserDetails.app_user_sex).equals(radio2.getText().toString())){
	    			radio2.setChecked(true);
	    		}
	    		regAddress.setText(AppUserDetails.app_user_address);
	    		regCity.setText(AppUserDetails.app_user_city);
	    		regCountry.setText(AppUserDetails.app_user_country);
	    		regPhone.setText(AppUserDetails.app_user_cell_phone);
	        
			}
	        
	     // for branch footer info
	     		FooterOperation footerOperation = new FooterOperation(AppUserProfileEdit.this);
	     		total_branch_footer_row = footerOperation.get_branch_footer_information_local_db();
	     		if(total_branch_footer_row == 1){
	     			branchFooter.setText(""+FooterBranch.footer_branch_name+","+FooterBranch.footer_branch_full_address);
	     		}
	    }
		
		@Override
		protected Void doInBackground(Void... arg0) {
			
			//total app user details fetching from server - starts
	        total_app_user_details_row = appUserProfileEditOperation.get_app_user_details_data_from_server();
	        //total app user details fetching from server - ends
	        
	     // for branch footer info
				FooterOperation footerOperation = new FooterOperation(AppUserProfileEdit.this);
				total_branch_footer_row = footerOperation.get_footer_data_from_server();

			
	     				
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The footer text is the branch name and full address joined by a comma, with no
			// space.
			if(total_branch_footer_row == 1){
 				branchFooter.setText(""+FooterBranch.footer_branch_name+","+FooterBranch.footer_branch_full_address);
 			}
			
			// Refills the form with the server values, replacing whatever the form holds at this
			// point, including anything typed since the screen opened.
			if(total_app_user_details_row == 1){
				 
				
	        	firstName.setText(AppUserDetails.app_user_first_name);
	    		lastName.setText(AppUserDetails.app_user_last_name);
	    		postCode.setText(AppUserDetails.app_user_post_code);
	    		emailAddress.setText(AppUserDetails.app_user_email);
	    		regBirthDate.setText(AppUserDetails.app_user_birth_date);
	    		
	            radio0 = (RadioButton) findViewById(R.id.radio0);
	    		radio1 = (RadioButton) findViewById(R.id.radio1);
	    		radio2 = (RadioButton) findViewById(R.id.radio2); 
	    		
	    		if(get_app_user_sex_name(AppUserDetails.app_user_sex).equals(radio0.getText().toString())){
	    			radio0.setChecked(true);
	    		}
	    		else if(get_app_user_sex_name(AppUserDetails.app_user_sex).equals(radio1.getText().toString())){
	    			radio1.setChecked(true);
	    		}
	    		else if(get_app_user_sex_name(AppUserDetails.app_user_sex).equals(radio2.getText().toString())){
	    			radio2.setChecked(true);
	    		}
	    		regAddress.setText(AppUserDetails.app_user_address);
	    		regCity.setText(AppUserDetails.app_user_city);
	    		regCountry.setText(AppUserDetails.app_user_country);
	    		regPhone.setText(AppUserDetails.app_user_cell_phone);
	        
			}		
		}
	}
	
	/*
	 * Updating the registration details
	 */
	private class UpdateRegistrationAction extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			String app_user_first_name, app_user_last_name, app_user_birth_date, app_user_post_code, app_user_email, app_user_address, app_user_city, app_user_country, app_user_cell_phone;
			int app_user_sex;

			app_user_first_name = firstName.getText().toString();
			app_user_last_name = lastName.getText().toString();

			// getting corresponding translations - starts
			radioSexButton = (RadioButton) findViewById(selectedId);
			String radio_checked_text = radioSexButton.getText().toString();
			if (radio_checked_text.equals(getResources().getString(R.string.reg_man)))
				app_user_sex = 1;
			else if (radio_checked_text.equals(getResources().getString(R.string.reg_woman)))
				app_user_sex = 0;
			else if (radio_checked_text.equals(getResources().getString(R.string.reg_others)))
				app_user_sex = 2;
			else
				app_user_sex = -1;

			app_user_birth_date = regBirthDate.getText().toString();
			app_user_post_code = postCode.getText().toString();
			app_user_email = emailAddress.getText().toString();
			app_user_address = regAddress.getText().toString();
			app_user_city = regCity.getText().toString();
			app_user_country = regCountry.getText().toString();
			app_user_cell_phone = regPhone.getText().toString();
			
			// The user id sent with the update comes from the static AppUserDetails field, and
			// every field's text is sent as it stands, including empty optional fields.
			appUserProfileEditOperation
					.update_registration_page(AppUserDetails.ref_app_user_details_app_user_id,
							app_user_first_name, app_user_last_name,
							app_user_sex, app_user_birth_date,
							app_user_post_code, app_user_email, app_user_address, app_user_city, app_user_country,
							app_user_cell_phone);
			
			return null;
		}
		
		@Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        
	      	// Opens the profile once the background call has returned; the result of the update
	      	// call is not checked before navigating.
	      	Intent i = new Intent(AppUserProfileEdit.this, AppUserProfile.class); // Opening Profile Activity 
      		startActivity(i);
      		// Close this activity
      		finish();
	    }
		
	}
	
}
