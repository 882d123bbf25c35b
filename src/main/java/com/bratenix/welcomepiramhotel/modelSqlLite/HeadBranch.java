/*
 * Holds one branch's profile, contact, customer-care and weekly opening-hours values in static
 * fields, shared by the whole process, so every reader sees the last values written.
 * setAllFreshValues puts every field back to the same default it is declared with.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

public class HeadBranch {

    /**
     * Static rather than per instance, so only one branch can be held at a time; loading another
     * branch overwrites these values.
     */
    public static int branch_id = 0;
    public static String branch_name = "";
    /**
     * Defaults to 1, not 0, both here and in setAllFreshValues.
     */
    public static int is_main_branch = 1;
    public static String branch_address = "";
    public static String branch_city = "";
    public static String branch_post_code = "";
    public static String branch_region = "";
    public static String branch_country = "";
    public static String branch_full_address = "";
    public static String branch_cell_number = "";
    public static String branch_land_phone_number = "";
    public static String branch_fax_number = "";
    public static String branch_email_address = "";
    public static String branch_web_site_link = "";
    /**
     * Coordinates are stored as float and start at 0 until real values are written.
     */
    public static float branch_lat_value = 0;
    public static float branch_long_value = 0;
    public static String branch_about_us = "";
    public static String branch_edited_date_time = "";
    /**
     * The customer-care fields keep their own id plus the id of the branch they refer to. Nothing
     * here checks that this reference matches branch_id.
     */
    public static int branch_customer_care_id = 0;
    public static int branch_customer_care_ref_branch_id = 0;
    public static String branch_customer_care_email_address = "";
    public static String branch_customer_care_call_us_number = "";
    public static String branch_customer_care_send_message_number = "";
    public static String branch_customer_care_facebook_page = "";
    /**
     * The timetable id and its branch reference start at 0 like the other ids. The day fields
     * below follow the same pattern for each day, from Saturday through Friday.
     */
    public static int branch_timetable_id = 0;
    public static int branch_timetable_ref_branch_id = 0;

    /*isOpen = 0 means the branch is closed and isOpen = 1 means the branch is opened*/
    public static int sat_is_open = 0;
    /**
     * Opening times are kept as plain strings, so any format or parsing is left to the code that
     * reads them.
     */
    public static String sat_morning_time = "";
    public static String sat_afternoon_time = "";

    public static int sun_is_open = 0;
    public static String sun_morning_time = "";
    public static String sun_afternoon_time = "";

    public static int mon_is_open = 0;
    public static String mon_morning_time = "";
    public static String mon_afternoon_time = "";

    public static int tues_is_open = 0;
    public static String tues_morning_time = "";
    public static String tues_afternoon_time = "";

    public static int wed_is_open = 0;
    public static String wed_morning_time = "";
    public static String wed_afternoon_time = "";

    public static int thurs_is_open = 0;
    public static String thurs_morning_time = "";
    public static String thurs_afternoon_time = "";

    public static int fri_is_open = 0;
    public static String fri_morning_time = "";
    public static String fri_afternoon_time = "";

    /**
     * Resets every static field to its declared default, including is_main_branch to 1, so stale
     * values from a previous branch do not remain. A field added to the class must also be added
     * here, or it will keep its old value across resets.
     */
    public static void setAllFreshValues() {
        branch_id = 0;
        branch_name = "";
        is_main_branch = 1;
        branch_address = "";
        branch_city = "";
        branch_post_code = "";
        branch_region = "";
        branch_country = "";
        branch_full_address = "";
        branch_cell_number = "";
        branch_land_phone_number = "";
        branch_fax_number = "";
        branch_email_address = "";
        branch_web_site_link = "";
        branch_lat_value = 0;
        branch_long_value = 0;
        branch_about_us = "";
        branch_edited_date_time = "";
        branch_customer_care_id = 0;
        branch_customer_care_ref_branch_id = 0;
        branch_customer_care_email_address = "";
        branch_customer_care_call_us_number = "";
        branch_customer_care_send_message_number = "";
        branch_customer_care_facebook_page = "";
        branch_timetable_id = 0;
        branch_timetable_ref_branch_id = 0;

        sat_is_open = 0;
        sat_morning_time = "";
        sat_afternoon_time = "";

        sun_is_open = 0;
        sun_morning_time = "";
        sun_afternoon_time = "";

        mon_is_open = 0;
        mon_morning_time = "";
        mon_afternoon_time = "";

        tues_is_open = 0;
        tues_morning_time = "";
        tues_afternoon_time = "";

        wed_is_open = 0;
        wed_morning_time = "";
        wed_afternoon_time = "";

        thurs_is_open = 0;
        thurs_morning_time = "";
        thurs_afternoon_time = "";

        fri_is_open = 0;
        fri_morning_time = "";
        fri_afternoon_time = "";
    }
}
