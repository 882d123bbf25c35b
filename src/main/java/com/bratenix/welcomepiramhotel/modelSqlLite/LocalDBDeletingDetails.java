/*
 * Carries comma-separated id lists, one per content kind, for LocalDBDeletingDetailsOperation to
 * delete.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

public class LocalDBDeletingDetails{
    public String all_offer_id;
    public String all_album_id;
    public String all_image_id;
    public String all_events_id;
    public String all_feedback_id;
    public String all_message_id;
    public String all_new_arrival_id;
}
