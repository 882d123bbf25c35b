package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

/**
 * Serializable event holder with no constructor. String fields start null and numeric fields start
 * 0, which matches the default-0 notes on the counting fields.
 */
public class EventsDetails implements Serializable {
//EVENTS DETAILS CLASS
    public int events_id;

    public int ref_events_event_type_id;

    public String events_name;

    public String events_description;

    public String events_start_date;

    public String events_start_time;

    public String events_end_date;

    public String events_end_time;

    // IF ITS 1 THEN IT HAVE WEB LINK
    public int event_any_web_link ;

    public String event_web_link_details;

    // 0 : NOT ACTIVE, 1: ACTIVE
    public int events_active;

    public String events_starting_date_time;

    public String events_ending_date_time;

    // if events_any_ending_date = 0 "NO ENDING DATE"
    // ITS 1 IF THERE END DATE
    public int events_any_ending_date;


    // default 0
    public long events_counting_days;
    // default 0
    public long events_counting_hours ;
    // default 0
    public long events_counting_minutes;

    public String events_starting_new_date_format;

    public String events_ending_new_date_format;
}
