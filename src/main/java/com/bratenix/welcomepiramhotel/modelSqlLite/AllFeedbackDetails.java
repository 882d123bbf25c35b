package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

/**
 * Feedback row plus its replies. Serializable, so each element of the nested reply array must also
 * be Serializable when the array is non-null.
 */
public class AllFeedbackDetails implements Serializable{
	public int feedback_id;
	public int ref_feedback_app_user_id;
	public float feedback_rating_score;
	public String feedback_message;
	public String feedback_giving_date_time;
	public int feedback_is_public;						// 1=public, 0=private
	public float total_avg_ratings;						// virtual subquery data
	public int total_replying_msg;						// virtual subquery data
	/**
	 * Null when total_replying_msg is 0; the read methods otherwise size it to exactly
	 * total_replying_msg.
	 */
	public FeedbackReplyingDetails[] feedbackReplyingDetails;	// replies belonging to this feedback
}
