/*
 * Shows the app user's profile and a branch footer line by filling text views from static fields
 * of AppUserDetails and FooterBranch. onCreate binds the views and the side drawer, then checks
 * connectivity. Without a network it shows a toast and runs OfflineAppUserProfileInformation,
 * which reads only the local database. With a network it runs OnlineAppUserProfileInformation,
 * which first paints the local copy and then reloads from the server. In every path an operation
 * call returns a row count, and the views are written from the static fields only when that count
 * is exactly 1.
 */
package com.bratenix.welcomepiramhotel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.AppUserDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.FooterBranch;
import com.bratenix.welcomepiramhotel.operation.AppUserProfileOperation;
import com.bratenix.welcomepiramhotel.operation.FooterOperation;

/**
 * The nested tasks write to these views from their UI-thread callbacks, so onCreate binds every
 * view before it starts a task.
 */
public class AppUserProfile extends Activity implements OnClickListener {

    public TextView profileAddressTextView;
    public TextView emailAddressTextView;
    public TextView fullNameTextView;
    public TextView profile_firstname;
    public TextView profile_lastname;
    public TextView profile_phone;
    public TextView profile_address;
    public TextView profile_country;
    public TextView profile_city;
    public TextView postCodeTextView;
    public TextView birthDateTextView;
    public TextView sexTextView;
    public TextView editTextView;

    /**
     * Built with this activity as its context during field initialization, before onCreate runs.
     * Both tasks share this one instance for their local-database and server calls.
     */
    AppUserProfileOperation appUserProfileOperation = new AppUserProfileOperation(this);
    TextView branchFooter;
    DrawerLayout dLayout;
    ImageView responsiveMenu;
    ImageView backPageLogo;
    ListView dList;
    SideBarMenuAdapter sideBarMenuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        ActionBar mActionBar = getActionBar();
        mActionBar.hide();
        // The drawer and its list are bound and given their adapter before the menu listener is
        // attached, because that listener opens dList inside dLayout.
        this.dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.dList = (ListView) findViewById(R.id.left_drawer);
        AppUserProfile.this.sideBarMenuAdapter = new SideBarMenuAdapter(AppUserProfile.this);
        AppUserProfile.this.dList.setAdapter(AppUserProfile.this.sideBarMenuAdapter);
        this.responsiveMenu = (ImageView) findViewById(R.id.responsiveMenu);
        this.backPageLogo = (ImageView) findViewById(R.id.backPageLogo);
        this.responsiveMenu.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                AppUserProfile.this.dLayout.openDrawer(AppUserProfile.this.dList);
            }

        });
        this.backPageLogo.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Navigates by an action string rather than a class, then finishes so this profile
                // screen does not stay on the back stack behind the home screen.
                Intent home_page = new Intent("com.bratenix.welcomepiramhotel.HOME");
                AppUserProfile.this.startActivity(home_page);
                AppUserProfile.this.finish();
            }

        });
        this.emailAddressTextView = (TextView) findViewById(R.id.emailAddressTextView);
        this.fullNameTextView = (TextView) findViewById(R.id.fullNameTextView);
        this.profileAddressTextView = (TextView) findViewById(R.id.profileAddressTextView);
        this.profile_firstname = (TextView) findViewById(R.id.profile_firstname);
        this.profile_lastname = (TextView) findViewById(R.id.profile_lastname);
        this.sexTextView = (TextView) findViewById(R.id.sexTextView);
        this.profile_address = (TextView) findViewById(R.id.profile_address);
        this.profile_country = (TextView) findViewById(R.id.profile_country);
        this.profile_city = (TextView) findViewById(R.id.profile_city);
        this.profile_phone = (TextView) findViewById(R.id.profile_phone);
        this.postCodeTextView = (TextView) findViewById(R.id.postCodeTextView);
        this.birthDateTextView = (TextView) findViewById(R.id.birthDateTextView);
        this.editTextView = (TextView) findViewById(R.id.editTextView);
        this.branchFooter = (TextView) findViewById(R.id.branchFooter);
        // The task is chosen once, at creation. Gaining or losing a network later does not switch
        // to the other task or start a new one.
        if (!isNetworkAvailable()) {
            String toast_msg = getResources().getString(R.string.no_internet_connection);
            Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
            new OfflineAppUserProfileInformation().execute();
        } else {

            new OnlineAppUserProfileInformation().execute();

        }
    }

    @Override
    public void onClick(View view) {
        // Only editTextView is handled. Clicks from any other view routed here fall through the
        // switch and do nothing.
        switch (view.getId()) {
            case R.id.editTextView:
                Intent app_user_profile_edit = new Intent("com.bratenix.welcomepiramhotel.APPUSERPROFILEEDIT");
                startActivity(app_user_profile_edit);

                break;

        }
    }

    /**
     * Returns true only when there is an active network and it reports itself connected. No active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * Maps the stored code to a localized label: 0 is woman, 1 is man and 2 is others. -1 or any
     * other value, for example 3, returns the empty string, so the sex view is cleared rather than
     * keeping earlier text.
     */
    public String get_app_user_sex_name(int app_user_sex) {
        String app_user_sex_name = "";
        if (app_user_sex != -1) {
            if (app_user_sex == 0) {
                app_user_sex_name = getResources().getString(R.string.reg_woman);
            } else if (app_user_sex == 1) {
                app_user_sex_name = getResources().getString(R.string.reg_man);
            } else if (app_user_sex == 2) {
                app_user_sex_name = getResources().getString(R.string.reg_others);
            }
        }
        return app_user_sex_name;
    }

    /**
     * Reads the profile and the footer from the local database on a worker thread, then applies
     * them on the UI thread. Both counters start at 0 and are replaced in doInBackground.
     */
    private class OfflineAppUserProfileInformation extends AsyncTask<Void, Void, Void> {
        int total_app_user_details_row = 0;
        int total_branch_footer_row = 0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Both reads run off the UI thread. The static fields they fill are read only later,
            // in onPostExecute, after both calls have returned.
            this.total_app_user_details_row = appUserProfileOperation.get_app_user_profile_information_local_db();
            FooterOperation footerOperation = new FooterOperation(AppUserProfile.this);
            this.total_branch_footer_row = footerOperation.get_branch_footer_information_local_db();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);


            // Exactly one row means the AppUserDetails fields hold a profile to show. A count of 0
            // or more than 1 leaves every view as the layout set it. The full name joins first and
            // last name with one space, so "A" and "B" become "A B".
            if (this.total_app_user_details_row == 1) {
                AppUserProfile.this.fullNameTextView.setText(AppUserDetails.app_user_first_name + " " + AppUserDetails.app_user_last_name);
                AppUserProfile.this.profileAddressTextView.setText(AppUserDetails.app_user_address);
                AppUserProfile.this.profile_firstname.setText(AppUserDetails.app_user_first_name);
                AppUserProfile.this.profile_lastname.setText(AppUserDetails.app_user_last_name);
                AppUserProfile.this.emailAddressTextView.setText(AppUserDetails.app_user_email);
                AppUserProfile.this.postCodeTextView.setText(AppUserDetails.app_user_post_code);
                AppUserProfile.this.birthDateTextView.setText(AppUserDetails.app_user_birth_date);
                // The numeric sex code goes through get_app_user_sex_name, so an unknown code
                // shows as empty text.
                AppUserProfile.this.sexTextView.setText(get_app_user_sex_name(AppUserDetails.app_user_sex));
                AppUserProfile.this.profile_city.setText(AppUserDetails.app_user_city);
                AppUserProfile.this.profile_country.setText(AppUserDetails.app_user_country);
                AppUserProfile.this.profile_address.setText(AppUserDetails.app_user_address);
                AppUserProfile.this.profile_phone.setText(AppUserDetails.app_user_cell_phone);

            }
            // The footer is set independently of the profile result. Name and address are joined
            // by a bare comma with no space, so "N" and "X" become "N,X".
            if (this.total_branch_footer_row == 1) {
                AppUserProfile.this.branchFooter.setText(FooterBranch.footer_branch_name + "," + FooterBranch.footer_branch_full_address);
            }

        }

    }


    /**
     * Loads in two phases. onPreExecute paints cached rows on the UI thread. doInBackground asks
     * the server. onPostExecute repaints from whatever the server calls left in the static fields,
     * if they report one row.
     */
    private class OnlineAppUserProfileInformation extends AsyncTask<Void, Void, Void> {
        int total_app_user_details_row = 0;
        int total_branch_footer_row = 0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show locally cached data while the server request runs
            FooterOperation footerOperation = new FooterOperation(AppUserProfile.this);
            // This local read runs on the UI thread, before doInBackground starts, so cached data
            // is visible while the network calls are pending.
            this.total_branch_footer_row = footerOperation.get_branch_footer_information_local_db();
            if (this.total_branch_footer_row == 1) {
                AppUserProfile.this.branchFooter.setText(FooterBranch.footer_branch_name + "," + FooterBranch.footer_branch_full_address);
            }

            this.total_app_user_details_row = appUserProfileOperation.get_app_user_profile_information_local_db();
            // Logs the local row count to help check whether a cached profile exists before the
            // server answer arrives.
            Log.i("TOTAL ROWS: ", " " + this.total_app_user_details_row);

            // Same rule as the offline task: only a count of exactly 1 fills the views from
            // AppUserDetails.
            if (this.total_app_user_details_row == 1) {
                AppUserProfile.this.fullNameTextView.setText(AppUserDetails.app_user_first_name + " " + AppUserDetails.app_user_last_name);
                AppUserProfile.this.profileAddressTextView.setText(AppUserDetails.app_user_address);
                AppUserProfile.this.profile_firstname.setText(AppUserDetails.app_user_first_name);
                AppUserProfile.this.profile_lastname.setText(AppUserDetails.app_user_last_name);
                AppUserProfile.this.emailAddressTextView.setText(AppUserDetails.app_user_email);
                AppUserProfile.this.postCodeTextView.setText(AppUserDetails.app_user_post_code);
                AppUserProfile.this.birthDateTextView.setText(AppUserDetails.app_user_birth_date);
                AppUserProfile.this.sexTextView.setText(get_app_user_sex_name(AppUserDetails.app_user_sex));
                AppUserProfile.this.profile_city.setText(AppUserDetails.app_user_city);
                AppUserProfile.this.profile_country.setText(AppUserDetails.app_user_country);
                AppUserProfile.this.profile_address.setText(AppUserDetails.app_user_address);
                AppUserProfile.this.profile_phone.setText(AppUserDetails.app_user_cell_phone);

            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            FooterOperation footerOperation = new FooterOperation(AppUserProfile.this);
            // These assignments overwrite the counts found in onPreExecute, so onPostExecute
            // decides only on the server results. If a server call returns anything but 1, the
            // cached values painted earlier stay on screen.
            this.total_branch_footer_row = footerOperation.get_footer_data_from_server();
            // The footer request finishes before the profile request starts, because the two calls
            // run one after the other on the same worker thread.
            this.total_app_user_details_row = appUserProfileOperation.get_app_user_details_data_from_server();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // A server count of 1 repaints every profile view. It replaces the cached text shown
            // by onPreExecute with the values now held in AppUserDetails.
            if (this.total_app_user_details_row == 1) {

                AppUserProfile.this.fullNameTextView.setText(AppUserDetails.app_user_first_name + " " + AppUserDetails.app_user_last_name);
                AppUserProfile.this.profileAddressTextView.setText(AppUserDetails.app_user_address);
                AppUserProfile.this.profile_firstname.setText(AppUserDetails.app_user_first_name);
                AppUserProfile.this.profile_lastname.setText(AppUserDetails.app_user_last_name);
                AppUserProfile.this.emailAddressTextView.setText(AppUserDetails.app_user_email);
                AppUserProfile.this.postCodeTextView.setText(AppUserDetails.app_user_post_code);
                AppUserProfile.this.birthDateTextView.setText(AppUserDetails.app_user_birth_date);
                AppUserProfile.this.sexTextView.setText(get_app_user_sex_name(AppUserDetails.app_user_sex));
                AppUserProfile.this.profile_city.setText(AppUserDetails.app_user_city);
                AppUserProfile.this.profile_country.setText(AppUserDetails.app_user_country);
                AppUserProfile.this.profile_address.setText(AppUserDetails.app_user_address);
                AppUserProfile.this.profile_phone.setText(AppUserDetails.app_user_cell_phone);
            }
            // The footer is repainted on the same rule, exactly one row, using the same
            // comma-joined format as the cached footer.
            if (this.total_branch_footer_row == 1) {
                AppUserProfile.this.branchFooter.setText(FooterBranch.footer_branch_name + "," + FooterBranch.footer_branch_full_address);
            }

        }

    }

}
