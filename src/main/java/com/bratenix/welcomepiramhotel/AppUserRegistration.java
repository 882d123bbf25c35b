/*
 * Shows a sign-up form for an already-known app user and either submits the entered details or
 * skips registration, then moves to the home screen. onCreate sends the user home when offline or
 * when no app user id is stored; otherwise it starts a background footer load and wires live
 * validation on the form fields. A click on save runs checkValidation first, which records the
 * checked sex radio id in selectedId. RegistrationAction then reads buttonClickingNumber and
 * selectedId to choose between submitting and skipping. The date picker writes the chosen birth
 * date into the birth-date field through the shared day, month and year fields.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.FooterBranch;
import com.bratenix.welcomepiramhotel.operation.AppUserRegistrationOperation;
import com.bratenix.welcomepiramhotel.operation.AppUserRegistrationValidation;
import com.bratenix.welcomepiramhotel.operation.FooterOperation;

import java.util.Calendar;

public class AppUserRegistration extends Activity implements View.OnClickListener
{   
	/**
	 * Set by onClick before RegistrationAction starts: 1 means save and submit, 2 means skip; any
	 * other value makes the background task do nothing before going home.
	 */
	public int buttonClickingNumber = 0;
    /**
     * Checked radio id captured by checkValidation; -1 is what RadioGroup returns when nothing is
     * checked, and RegistrationAction looks up the button by this id.
     */
    public int selectedId = -1;
    /**
     * Loaded in onCreate; only a value above zero keeps the user on this form, and it is passed
     * along with the submitted details.
     */
    public int app_user_id = 0;
   	Button save, skip;
	/**
	 * The required fields and the optional address, city, country and phone fields are looked up
	 * in onFlyingTypingModeValidation, not in onCreate.
	 */
	private EditText firstName, lastName, postCode, emailAddress, regPhone, regAddress, regCity, regCountry, regBirthDate;
	private RadioGroup radioSexGroup;
    private RadioButton radioSexButton;
    AppUserRegistrationOperation regOperation = new AppUserRegistrationOperation(this);
    TextView branchFooter;
    
    // use for calendar picker!
    static final int DATE_DIALOG_ID = 100;
    /**
     * Seeded with today's date so the picker first opens on it; onDateSet overwrites these with
     * the last chosen date.
     */
    private int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private int month = Calendar.getInstance().get(Calendar.MONTH);
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    TextView  privacyTextView; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        privacyTextView = (TextView)findViewById(R.id.privacyTextView);
        // The movement method makes links in the HTML privacy text clickable.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());      
        privacyTextView.setText(Html.fromHtml(getResources().getString(R.string.privacy_text)));
        
        save = (Button)findViewById(R.id.btnSave);
        skip = (Button)findViewById(R.id.btnSkip);
        regBirthDate = (EditText)findViewById(R.id.regBirthDate);
        radioSexGroup = (RadioGroup)findViewById(R.id.radioGroup1);
        
        save.setOnClickListener(this);
        skip.setOnClickListener(this);
        branchFooter = (TextView)findViewById(R.id.branchFooter);
              
		// Offline: the form is abandoned before the user lookup or footer load, and return keeps
		// the rest of onCreate from running after finish.
		if(isNetworkAvailable() == false) 
		{   
			String toast_msg = getResources().getString(R.string.no_internet_connection); 
			Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
        	Intent home_page_submit = new Intent("com.bratenix.welcomepiramhotel.HOME"); 
            startActivity(home_page_submit);
            finish();
            return;
		}
		else // online mode 
		{   
		 	// Runs in the background while onCreate continues, so the footer may fill in after the
		 	// form appears.
		 	new OnlineSetBranchFooterAddress().execute();
		}
        
		app_user_id = regOperation.get_app_user_id();
    	
        // Validators and optional fields are wired only on this branch, so the form fields stay
        // unset when no user id exists; the activity finishes in that case.
        if(app_user_id > 0 ) // defined app user
        	onFlyingTypingModeValidation();    	
		else // no app user, go back home
	    {
			Intent home_page = new Intent("com.bratenix.welcomepiramhotel.HOME"); 
			startActivity(home_page);
			finish();
	    }
    }

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// Skip bypasses validation entirely and goes straight to the background task.
			case R.id.btnSkip:
				buttonClickingNumber = 2;
				new RegistrationAction().execute();
			break;
				
			case R.id.btnSave:			
				buttonClickingNumber = 1;
				// Validation must run before the task because it sets selectedId, which the task
				// reads to find the checked radio button.
				if(checkValidation())
				{
					new RegistrationAction().execute();
				}
			break;
		}
	}
	
	// show calendar picker
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) 
		{
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// DatePicker months start at zero, hence month + 1; picking 5 March 1990 gives month 2
			// and the text "5-3-1990 " with a trailing space.
			regBirthDate.setText(new StringBuilder().append(day).append("-").append(month + 1)
					.append("-").append(year).append(" "), TextView.BufferType.EDITABLE); // set date for edit-text view field
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Any id other than DATE_DIALOG_ID yields null.
		Dialog dialog = null;
		switch (id) 
		{
			case DATE_DIALOG_ID:
				  dialog = new DatePickerDialog(this, datePickerListener, year, month,day);			  
			break;
		}
		return dialog;
	}
	
	// check user netwrok status
	private boolean isNetworkAvailable() 
	{
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // True only when an active network exists and reports itself connected.
	    return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void onFlyingTypingModeValidation()
	{	
		// click on select birth-date	
		 regBirthDate.setOnTouchListener(new View.OnTouchListener() 
         {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				showDialog(DATE_DIALOG_ID);
				// Returning false leaves the touch to the EditText so it still takes focus and
				// shows its cursor while the picker dialog opens.
				return false; // for show cursor in edit-text
			}
         });
		
		// set on change validation for first-name
	    firstName = (EditText) findViewById(R.id.regFirstName);  
        // Each watcher reruns its field's check after every edit, so feedback follows typing
        // rather than waiting for save.
        firstName.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void afterTextChanged(Editable s) 
            {                	 
        	    AppUserRegistrationValidation.hasText(firstName); 	
	        }
                
            @Override
            public void beforeTextChanged(CharSequence s, int start,	int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        
        // set on change validation for last-name
        lastName = (EditText) findViewById(R.id.regLastName);  
        lastName.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void afterTextChanged(Editable s) 
            {                	 
        	    AppUserRegistrationValidation.hasText(lastName); 	
	        }
                
            @Override
            public void beforeTextChanged(CharSequence s, int start,	int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        
         // set on change validation for last-name
        lastName = (EditText) findViewById(R.id.regLastName);  
        lastName.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void afterTextChanged(Editable s) 
            {                	 
        	    AppUserRegistrationValidation.hasText(lastName); 	
	        }
                
            @Override
            public void beforeTextChanged(CharSequence s, int start,	int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        
        // set on change validation for postcode
        postCode = (EditText) findViewById(R.id.regPostCode);  
        postCode.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void afterTextChanged(Editable s) 
            {                	 
        	    AppUserRegistrationValidation.hasText(postCode); 	
	        }
                
            @Override
            public void beforeTextChanged(CharSequence s, int start,	int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        
        // set on change validation for emailAddress
        emailAddress = (EditText) findViewById(R.id.regEmail);
        emailAddress.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void afterTextChanged(Editable s) 
            {                	 
        	    // The second argument is passed as true here and in checkValidation alike.
        	    AppUserRegistrationValidation.isEmailAddress(emailAddress, true); 	
	        }
                
            @Override
            public void beforeTextChanged(CharSequence s, int start,	int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        
        // set on change validation for birth-date
        regBirthDate = (EditText) findViewById(R.id.regBirthDate);
        regBirthDate.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void afterTextChanged(Editable s) 
            {                	 
        	    AppUserRegistrationValidation.hasText(regBirthDate); 	
	        }
                
            @Override
            public void beforeTextChanged(CharSequence s, int start,	int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        
         // ready some none required fields from front-form
        regAddress = (EditText)findViewById(R.id.regAddress);
        regCity = (EditText)findViewById(R.id.regCity);
        regCountry = (EditText)findViewById(R.id.regCountry);
        regPhone = (EditText)findViewById(R.id.regPhone);
	}
	
	private boolean checkValidation()
	{
		// Every check runs instead of returning at the first failure, so each invalid field gets
		// its validation applied in one pass.
		boolean returnValue = true;    
		
		if(!AppUserRegistrationValidation.hasText(firstName)) returnValue = false;
		if(!AppUserRegistrationValidation.hasText(lastName)) returnValue = false;
		if(!AppUserRegistrationValidation.hasText(postCode)) returnValue = false;
		if(!AppUserRegistrationValidation.isEmailAddress(emailAddress, true)) returnValue = false;	
	    if(!AppUserRegistrationValidation.hasText(regBirthDate)) returnValue = false;
	  
	    // check sex buttons validation!
	    selectedId = radioSexGroup.getCheckedRadioButtonId();
	    if(selectedId == -1)
	    {
	    	returnValue = false;
	    	// Only radio0 is recoloured: red when no option is checked, back to the dark grey
	    	// #3a3a3c once one is.
	    	radioSexButton = (RadioButton)findViewById(R.id.radio0);
	    	int textColor = Color.parseColor("red"); 
	    	radioSexButton.setTextColor(textColor);
	    }
	    else
	    {
	    	radioSexButton = (RadioButton)findViewById(R.id.radio0);
	    	int textColor = Color.parseColor("#3a3a3c"); 
	    	radioSexButton.setTextColor(textColor);
	    }
		return returnValue;
	}
	
	// load branch-footer-information
	private class OnlineSetBranchFooterAddress extends AsyncTask<Void, Void, Void> 
	{	 
		/**
		 * Shared between the callbacks: first the local row count, then the count returned by the
		 * server fetch.
		 */
		int total_branch_footer_row = 0;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute(); 
			FooterOperation footerOperation = new FooterOperation(AppUserRegistration.this);
			// Runs on the UI thread before the fetch, so a stored footer shows at once; only a
			// count of exactly 1 updates the text.
			total_branch_footer_row = footerOperation.get_branch_footer_information_local_db();
			
			if(total_branch_footer_row == 1)// exist branch footer information
			{
				branchFooter.setText(FooterBranch.footer_branch_name + "," + FooterBranch.footer_branch_full_address);
			}	
		}
		
		@Override
	    protected Void doInBackground(Void... params) 
	    {
			FooterOperation footerOperation = new FooterOperation(AppUserRegistration.this);
			// Replaces the local count, so onPostExecute acts on the server result only.
			total_branch_footer_row = footerOperation.get_footer_data_from_server();		    
			return null;
	    }
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
		
			if(total_branch_footer_row == 1) // exist branch footer information
			{
				// Text comes from the static FooterBranch fields as name, comma, full address.
				branchFooter.setText(FooterBranch.footer_branch_name + "," + FooterBranch.footer_branch_full_address);
			}
		}
	}
	
	private class RegistrationAction extends AsyncTask<Void, Void, Void> 
	{	 
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();     
		}
		
		@Override
	    protected Void doInBackground(Void... params) 
	    {
			if(buttonClickingNumber == 1 ) // validation for typing for click on save button!
			{
				int select_sex = -1;
				String first_name = firstName.getText().toString();
		        String last_name = lastName.getText().toString();
		        // Uses the id saved by checkValidation, so this path relies on save having
		        // validated first.
		        radioSexButton = (RadioButton)findViewById(selectedId);
		        String selected_sex = radioSexButton.getText().toString();
		        // Label to code: "Uomo" gives 1, "Donna" 0, "Altro" 2; any other label leaves -1.
		        if(selected_sex.equals("Uomo")) select_sex = 1;
		        else if(selected_sex.equals("Donna")) select_sex = 0;
		        else if(selected_sex.equals("Altro")) select_sex = 2;
		        String reg_birth_date = regBirthDate.getText().toString();
		        String post_code = postCode.getText().toString();
		        String email_address = emailAddress.getText().toString();
		        String reg_address = regAddress.getText().toString();
		        String reg_city = regCity.getText().toString();
		        String reg_country = regCountry.getText().toString();
		        String reg_phone = regPhone.getText().toString();               
		        regOperation.submit_registration_page(app_user_id, first_name, last_name, select_sex, reg_birth_date, post_code, 
		        		email_address, reg_address, reg_city, reg_country, reg_phone);
			}
			else if(buttonClickingNumber == 2 )// clicking on skip button!
			{
				regOperation.skip_registration_page();
			}
			
			return null;
	    }
	    
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// Runs after both save and skip, always leading to Home and closing this form.
			Intent i = new Intent(AppUserRegistration.this, Home.class);
            startActivity(i);
            finish();
		}
		
	}
}
