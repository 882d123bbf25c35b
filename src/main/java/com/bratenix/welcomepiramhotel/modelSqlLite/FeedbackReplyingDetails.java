/*
 * Serializable data holder for one reply to a feedback item, with public fields for its IDs,
 * message text, date-time and the two replied-from values.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

public class FeedbackReplyingDetails implements Serializable {

    public int feedback_reply_id;
    public int ref_feedback_reply_feedback_id;
    public int feedback_replied_message_app_user_id;
    public int feedback_replied_message_user_id;
    public String feedback_replied_message;
    public String feedback_replied_message_date_time;
    public int feedback_replied_from_admin;
    public int feedback_replied_from_app_user;

}
