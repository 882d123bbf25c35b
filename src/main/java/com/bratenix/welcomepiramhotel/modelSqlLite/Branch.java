/*
 * Plain holder for one branch's profile: contact and location data, customer-care contacts, and a
 * seven-day timetable with an open flag and morning and afternoon times per day. The constructor
 * and setValues give every instance field the same defaults, 0 for numbers and empty strings for
 * text. A fresh or reset Branch therefore holds no null in those String fields. The one static
 * field, the customer-care social page, is shared by every Branch, and neither the constructor nor
 * setValues resets it.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

public class Branch {

    public int branch_id ;
    public String branch_name ;
    public String branch_address ;
    public String branch_city ;
    public String branch_post_code;
    public String branch_region;
    public String branch_country ;
    public String branch_full_address ;
    public String branch_cell_number ;
    public String branch_land_phone_number ;
    public String branch_fax_number ;
    public String branch_email_address ;
    public String branch_web_site_link ;
    public float branch_lat_value ;
    public float branch_long_value;
    public String branch_about_us ;
    public String branch_edited_date_time;

    /**
     * Customer-care block, holding its own id, a reference id and three contact strings. Like the
     * fields above, each starts at 0 or empty.
     */
    public int branch_customer_care_id;
    public int branch_customer_care_ref_branch_id;
    public String branch_customer_care_email_address;
    public String branch_customer_care_call_us_number;
    public String branch_customer_care_send_message_number;
    /**
     * Because this field is static, assigning it through any Branch changes it for all of them. It
     * starts as an empty string once per class load.
     */
    public static String branch_customer_care_facebook_page = "";

    /**
     * Timetable ids. The days below follow one pattern from Saturday through Friday.
     */
    public int branch_timetable_id;
    public int branch_timetable_ref_branch_id;

    /**
     * Each day repeats this triple: an int open flag defaulting to 0, and morning and afternoon
     * times kept as plain text defaulting to empty.
     */
    public int sat_is_open;
    public String sat_morning_time;
    public String sat_afternoon_time;

    public int sun_is_open;
    public String sun_morning_time;
    public String sun_afternoon_time;

    public int mon_is_open;
    public String mon_morning_time;
    public String mon_afternoon_time;

    public int tues_is_open;
    public String tues_morning_time;
    public String tues_afternoon_time;

    public int wed_is_open;
    public String wed_morning_time;
    public String wed_afternoon_time;

    public int thurs_is_open;
    public String thurs_morning_time;
    public String thurs_afternoon_time;

    public int fri_is_open;
    public String fri_morning_time;
    public String fri_afternoon_time;


    /**
     * Sets the same defaults as setValues, field for field. A field added to the class needs its
     * default in both places to keep the two matching.
     */
    public Branch(){
        branch_id = 0;
        branch_name = "";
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
        branch_lat_value = 0.0f;
        branch_long_value = 0.0f;
        branch_about_us = "";
        branch_edited_date_time = "";

        branch_customer_care_id = 0;
        branch_customer_care_ref_branch_id = 0;
        branch_customer_care_email_address = "";
        branch_customer_care_call_us_number = "";
        branch_customer_care_send_message_number = "";

        branch_timetable_id = 0;
        branch_timetable_ref_branch_id  = 0;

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

    /**
     * Puts an existing instance back into the constructor's state so one object can be refilled.
     * The static customer-care page is left untouched.
     */
    public void setValues() {
        branch_id = 0;
        branch_name = "";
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
        branch_lat_value = 0.0f;
        branch_long_value = 0.0f;
        branch_about_us = "";
        branch_edited_date_time = "";

        branch_customer_care_id = 0;
        branch_customer_care_ref_branch_id = 0;
        branch_customer_care_email_address = "";
        branch_customer_care_call_us_number = "";
        branch_customer_care_send_message_number = "";

        branch_timetable_id = 0;
        branch_timetable_ref_branch_id  = 0;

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
