/*
 * Shows one message, titled as a general message, that the launching intent passes as a serialized
 * MessageDetails under "singleMessageDetails". onCreate hides the action bar, attaches
 * SideBarMenuAdapter to the drawer list opened by the menu icon, and warns by toast when no
 * connected network is reported. The back logo starts the message screen by action string and
 * finishes this activity. The stored sending time is parsed with the pattern "yyyy-MM-dd HH:mm:ss"
 * and shown again as a long date with a short time in the Italian locale.
 */
package com.bratenix.welcomepiramhotel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.MessageDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SingleMessageDetails extends Activity implements View.OnClickListener{

    DrawerLayout dLayout;
    ListView dList;
    ImageView responsiveMenu, backPageLogo;
    SideBarMenuAdapter sideBarMenuAdapter;
    MessageDetails messageDetails;

    public TextView pageTitle, msgTitle, msgDetails, msgSendingDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_message);

        ActionBar actionBar = getActionBar();
        actionBar.hide();

        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        dList = (ListView) findViewById(R.id.left_drawer);
        sideBarMenuAdapter = new SideBarMenuAdapter(SingleMessageDetails.this);
        dList.setAdapter(sideBarMenuAdapter);
        responsiveMenu = (ImageView) findViewById(R.id.responsiveMenu);
        backPageLogo = (ImageView) findViewById(R.id.backPageLogo);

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
                Intent message_page = new Intent("com.bratenix.welcomepiramhotel.MESSAGE");
                startActivity(message_page);
                finish();
            }
        });


        // The extra must be present; messageDetails is dereferenced below without a check.
        messageDetails = (MessageDetails) getIntent().getSerializableExtra("singleMessageDetails");
        pageTitle = (TextView)findViewById(R.id.pageTitle);

        msgTitle = (TextView)findViewById(R.id.msgTitle);
        msgDetails = (TextView)findViewById(R.id.msgDetails);
        msgSendingDateTime = (TextView)findViewById(R.id.msgSendingDateTime);


            pageTitle.setText(getString(R.string.single_message_general));

            String msgSendingDateTimeString = messageDetails.messageSendingDateTime;
            // The string is read in the device's default time zone, and SimpleDateFormat is
            // lenient by default, so an out-of-range field such as month 13 rolls over into the
            // next year instead of failing.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // falls back to the current time if the stored date can't be parsed
            Date msgDateTime= new Date();
            try {
                msgDateTime = dateFormat.parse(msgSendingDateTimeString);
            } catch (ParseException e) {

                e.printStackTrace();
            }

            msgTitle.setText(messageDetails.messageTitle);
            msgDetails.setText(messageDetails.messageDescription);
            // The Italian locale is fixed, so month names and ordering follow Italian conventions
            // whatever the device locale is.
            msgSendingDateTime.setText(DateFormat.getDateTimeInstance(
                    DateFormat.LONG, DateFormat.SHORT, Locale.ITALY).format(msgDateTime));
    }

    /**
     * Left empty; clicks go to the listeners set in onCreate.
     */
    @Override
    public void onClick(View arg0) {

    }

    /**
     * True only if the system reports an active network that is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return connectivityManager != null && activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
