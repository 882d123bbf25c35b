/*
 * Shows one feedback entry handed over in the launching Intent: its date and time, message and
 * rating, followed by a list of replies. onCreate hides the action bar, wires a side drawer menu
 * and a back button, shows a toast when no network is connected, and then reads the serialized
 * AllFeedbackDetails extra. Stored dates arrive as "yyyy-MM-dd HH:mm:ss" strings and are shown
 * again as an Italian long date with a short time. The inner adapter reads the same
 * allFeedbackDetails field to fill each reply row, so that field must be set before the adapter is
 * attached to the list.
 */
package com.bratenix.welcomepiramhotel;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenix.welcomepiramhotel.modelSqlLite.AllFeedbackDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SingleReviewDetails extends Activity  implements View.OnClickListener{

    DrawerLayout dLayout ;
    ListView dList;
    TextView singleReviewDateTime,reviewTextView, singleFeedbackRatingTextView;
    SideBarMenuAdapter sideBarMenuAdapter;
    RatingBar reviewRatingBarUsers;
    AllFeedbackDetails allFeedbackDetails;
    /**
     * Created when the activity is constructed, with count 0, so it shows no rows until onCreate
     * copies the reply array length into count.
     */
    FeedbackAdapter feedbackAdapter= new FeedbackAdapter();
     ListView replyFeedbackListView;
    ImageView responsiveMenu, backPageLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_feedback);

        ActionBar actionBar = getActionBar();
        actionBar.hide();

        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        dList = (ListView)findViewById(R.id.left_drawer);
        sideBarMenuAdapter = new SideBarMenuAdapter(SingleReviewDetails.this);
        dList.setAdapter(sideBarMenuAdapter);

        responsiveMenu = (ImageView)findViewById(R.id.responsiveMenu);

        backPageLogo = (ImageView)findViewById(R.id.backPageLogo);

        // The check only warns the user; the screen still loads, because everything it shows comes
        // from the intent extra.
        if(!isNetworkAvailable()){
            String toast_msg = getResources().getString(R.string.no_internet_connection);
            Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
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

                // The feedback screen is reached through an implicit intent by action name, and
                // finish() takes this screen off the back stack so Back does not return to it.
                Intent feedback_page = new Intent("com.bratenix.welcomepiramhotel.FEEDBACK");
                startActivity(feedback_page);
                finish();
            }
        });

        singleReviewDateTime = (TextView) findViewById(R.id.singleReviewDateTime);
        reviewTextView = (TextView) findViewById(R.id.reviewTextView);
        singleFeedbackRatingTextView = (TextView) findViewById(R.id.singleFeedbackRatingTextView);
        reviewRatingBarUsers = (RatingBar) findViewById(R.id.reviewRatingBarUsers);

        // The key "singleFedbackDetails" must match the sender's key exactly, and the object must
        // be present, because every line below dereferences it.
        allFeedbackDetails =  (AllFeedbackDetails) getIntent().getSerializableExtra("singleFedbackDetails");

        String feedbackSubmittingDateTimeateString  = allFeedbackDetails.feedback_giving_date_time;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Starts as the current moment, so if parsing fails the current date and time are
        // displayed instead of the stored one.
        Date feedbackDateTime   = new Date();

        try {
            feedbackDateTime   = dateFormat.parse(feedbackSubmittingDateTimeateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Formats with a LONG date style and a SHORT time style in the Italian locale, whatever
        // the device language is.
        singleReviewDateTime.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT,Locale.ITALY).format(feedbackDateTime));
        reviewTextView.setText(allFeedbackDetails.feedback_message);
        // Appending an empty string turns the numeric score into label text; the same value sets
        // the star bar below.
        singleFeedbackRatingTextView.setText(allFeedbackDetails.feedback_rating_score + "");
        reviewRatingBarUsers.setRating(allFeedbackDetails.feedback_rating_score);

        replyFeedbackListView = (ListView) findViewById(R.id.replyFeedbackListView);

        // With null replies no adapter is attached and the reply list stays empty. With three
        // replies, count becomes 3 and getView is asked for positions 0 to 2.
        if(allFeedbackDetails.feedbackReplyingDetails!=null){
            feedbackAdapter.count=allFeedbackDetails.feedbackReplyingDetails.length;
            replyFeedbackListView.setAdapter(feedbackAdapter);
        }

    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Returns true only when an active network exists and reports that it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return cm != null && ni != null && ni.isConnected();
    }


    /**
     * Fills reply rows by indexing into allFeedbackDetails.feedbackReplyingDetails; getItem and
     * getItemId just return the position.
     */
    class FeedbackAdapter extends  BaseAdapter {
        int count=0;

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SingleFeedbackViewHolder viewHolder;
            View v = convertView;
            // Recycles rows: a new view is inflated and its holder stored as the tag, and a reused
            // view takes its holder back from the tag, so the child lookups run once per row view.
            if(convertView == null)
            {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.sub_single_feedback_reply, null);
                viewHolder = new SingleFeedbackViewHolder(v);
                v.setTag(viewHolder);
            }
            else {
                viewHolder = (SingleFeedbackViewHolder)v.getTag();
            }

            // Keeps the array index in range before any reply field is read; otherwise the row is
            // returned without new text.
            if (allFeedbackDetails.feedbackReplyingDetails.length > 0 && position < allFeedbackDetails.feedbackReplyingDetails.length) {

                Log.i("POSITION:SINGLE REVIEW",position+"");
                String feedbackSubmittingDateTimeateString  = allFeedbackDetails.feedbackReplyingDetails[position].feedback_replied_message_date_time;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date feedbackDateTime   = new Date();

                try {
                    feedbackDateTime   = dateFormat.parse(feedbackSubmittingDateTimeateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String commented_by = "";

                // A flag of exactly 1 picks the feedback_by_user label; any other value gets the
                // feedback_by_admin label.
                if(allFeedbackDetails.feedbackReplyingDetails[position].feedback_replied_from_app_user==1){
                    commented_by = getResources().getString(R.string.feedback_by_user);
                }
                else{
                    commented_by = getResources().getString(R.string.feedback_by_admin);
                }

               viewHolder.replyMessageTextView.setText(allFeedbackDetails.feedbackReplyingDetails[position].feedback_replied_message);
               viewHolder.replyingDateTime.setText(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.ITALY).format(feedbackDateTime));
               viewHolder.repliedByUserAdmin.setText(commented_by);

            }

            return v;

        }

    }

    /**
     * Keeps the three text views of one reply row, so getView can refill a recycled row without
     * looking the views up again.
     */
    class SingleFeedbackViewHolder{
        public TextView replyingDateTime,replyMessageTextView, repliedByUserAdmin;
        public LinearLayout fullFeedbackLinearLaout;

        public SingleFeedbackViewHolder(View base) {
            this.replyingDateTime = (TextView)base.findViewById(R.id.replyingDateTime);
            this.replyMessageTextView = (TextView)base.findViewById(R.id.replyMessageTextView);
            this.repliedByUserAdmin = (TextView)base.findViewById(R.id.repliedByUserAdmin);
        }

    }
}
