/*
 * Loads pages of ongoing and upcoming events from the server and parses each JSON element into an
 * EventsDetails object. It also attaches a countdown of days, hours and minutes. The countdown is
 * measured from a server-supplied current_date_time, so the device clock plays no part. Ongoing
 * events count down to their end, and upcoming events count down to their start. Both loaders
 * share get_hour_minute for the arithmetic. Each loader returns an empty array if anything in the
 * response fails to parse.
 */
package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.constant.AllConstant;
import com.bratenix.welcomepiramhotel.modelSqlLite.EventsDetails;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsNetworkDatabaseOperation extends NetworkDatabaseOperation {
	public EventsNetworkDatabaseOperation() {
	}

	/**
	 * StartingLimit is appended as a path segment, for example "get_ongoing_events_list/0". The
	 * result has one entry per JSON element, or is empty on failure.
	 */
	public EventsDetails[] get_all_ongoing_eventsByStartingLimit(
			 int StartingLimit) {

		 
		super.db_data_through_url(AllConstant.BASE_URL
				+ AllConstant.GET_ONGOING_EVENTS_LIST + "/" + StartingLimit);

		EventsDetails[] eventsDetails;
		try {
		 			// The inherited result field set by the request above is parsed as a JSON
		 			// array.
		 			JSONArray jArray = new JSONArray(super.result);
					eventsDetails = new EventsDetails[jArray.length()];

					for (int i = 0; i < jArray.length(); i++) {
						eventsDetails[i] = new EventsDetails();

						JSONObject json_data = jArray.getJSONObject(i);
						// The id and type id use getInt without a null check, so a null or missing
						// value in either one empties the whole result.
						eventsDetails[i].events_id = json_data
								.getInt("events_id");
						eventsDetails[i].ref_events_event_type_id = json_data
								.getInt("ref_events_event_type_id");
						eventsDetails[i].events_name = json_data
								.isNull("events_name") ? null : json_data
								.getString("events_name");
						eventsDetails[i].events_description = json_data
								.isNull("events_description") ? null : json_data
								.getString("events_description");
						// This is read as an integer flag, defaulting to 0, separate from the link
						// text in event_web_link_details.
						eventsDetails[i].event_any_web_link = json_data
								.isNull("event_any_web_link") ? 0 : json_data
								.getInt("event_any_web_link");
						eventsDetails[i].event_web_link_details = json_data
								.isNull("event_web_link_details") ? null : json_data
								.getString("event_web_link_details");
						eventsDetails[i].events_start_date = json_data
								.isNull("events_start_date") ? null : json_data
								.getString("events_start_date");
						eventsDetails[i].events_start_time = json_data
								.isNull("events_start_time") ? null : json_data
								.getString("events_start_time");
						// An integer flag defaulting to 0. It is stored alongside the end date and
						// time strings rather than being used to choose between them here.
						eventsDetails[i].events_any_ending_date = json_data
								.isNull("events_any_ending_date") ? 0 : json_data
								.getInt("events_any_ending_date");
						eventsDetails[i].events_end_date = json_data
								.isNull("events_end_date") ? null : json_data
								.getString("events_end_date");
						eventsDetails[i].events_end_time = json_data
								.isNull("events_end_time") ? null : json_data
								.getString("events_end_time");
						eventsDetails[i].events_starting_date_time = json_data
								.isNull("events_starting_date_time") ? null : json_data
								.getString("events_starting_date_time");
						eventsDetails[i].events_ending_date_time = json_data
								.isNull("events_ending_date_time") ? null : json_data
								.getString("events_ending_date_time");
						eventsDetails[i].events_active = json_data
								.isNull("events_active") ? 0 : json_data
								.getInt("events_active");
						
						// The countdown runs from the server's current time to the event's end. A
						// null ending time makes parsing fail inside get_hour_minute, which yields
						// zeros, so the event is still listed. A missing current_date_time key
						// throws here and empties the whole list.
						long[] daysHoursMinSec=get_hour_minute(json_data.getString("current_date_time"), eventsDetails[i].events_ending_date_time);
						eventsDetails[i].events_counting_days =daysHoursMinSec[0];
						eventsDetails[i].events_counting_hours =daysHoursMinSec[1];
						eventsDetails[i].events_counting_minutes =daysHoursMinSec[2];

					}

				 
			} catch (Exception e) {
				// A failure in any element discards every parsed event and returns an empty array
				// instead of a partial list.
				eventsDetails = new EventsDetails[0];
				Log.v("Events Online server Table Error", e + " " + super.result + e);
			}

		return eventsDetails;
	} 
	
	/**
	 * Works the same way as the ongoing loader and builds, for example,
	 * "get_upcoming_events_list/0". The only difference is that the countdown targets the event's
	 * start instead of its end.
	 */
	public EventsDetails[] get_all_upcoming_eventsByStartingLimit(
			 int StartingLimit) {

		 
		super.db_data_through_url(AllConstant.BASE_URL
				+ AllConstant.GET_UPCOMING_EVENTS_LIST + "/" + StartingLimit);

		EventsDetails[] eventsDetails;
		try {
		 			JSONArray jArray = new JSONArray(super.result);
					eventsDetails = new EventsDetails[jArray.length()];

					for (int i = 0; i < jArray.length(); i++) {
						eventsDetails[i] = new EventsDetails();

						JSONObject json_data = jArray.getJSONObject(i);
						eventsDetails[i].events_id = json_data
								.getInt("events_id");
						eventsDetails[i].ref_events_event_type_id = json_data
								.getInt("ref_events_event_type_id");
						eventsDetails[i].events_name = json_data
								.isNull("events_name") ? null : json_data
								.getString("events_name");
						eventsDetails[i].events_description = json_data
								.isNull("events_description") ? null : json_data
								.getString("events_description");
						eventsDetails[i].event_any_web_link = json_data
								.isNull("event_any_web_link") ? 0 : json_data
								.getInt("event_any_web_link");
						eventsDetails[i].event_web_link_details = json_data
								.isNull("event_web_link_details") ? null : json_data
								.getString("event_web_link_details");
						eventsDetails[i].events_start_date = json_data
								.isNull("events_start_date") ? null : json_data
								.getString("events_start_date");
						eventsDetails[i].events_start_time = json_data
								.isNull("events_start_time") ? null : json_data
								.getString("events_start_time");
						eventsDetails[i].events_any_ending_date = json_data
								.isNull("events_any_ending_date") ? 0 : json_data
								.getInt("events_any_ending_date");
						eventsDetails[i].events_end_date = json_data
								.isNull("events_end_date") ? null : json_data
								.getString("events_end_date");
						eventsDetails[i].events_end_time = json_data
								.isNull("events_end_time") ? null : json_data
								.getString("events_end_time");
						eventsDetails[i].events_starting_date_time = json_data
								.isNull("events_starting_date_time") ? null : json_data
								.getString("events_starting_date_time");
						eventsDetails[i].events_ending_date_time = json_data
								.isNull("events_ending_date_time") ? null : json_data
								.getString("events_ending_date_time");
						eventsDetails[i].events_active = json_data
								.isNull("events_active") ? 0 : json_data
								.getInt("events_active");
						
						// The counts run down to events_starting_date_time, the time remaining
						// before the event begins.
						long[] daysHoursMinSec=get_hour_minute(json_data.getString("current_date_time"), eventsDetails[i].events_starting_date_time);
						eventsDetails[i].events_counting_days =daysHoursMinSec[0];
						eventsDetails[i].events_counting_hours =daysHoursMinSec[1];
						eventsDetails[i].events_counting_minutes =daysHoursMinSec[2];

					}

				 
			} catch (Exception e) {
				eventsDetails = new EventsDetails[0];
				Log.v("Events Online server Table Error", e + " " + super.result + e);
			}

		return eventsDetails;
	} 
	
	/**
	 * Parses both "yyyy-MM-dd HH:mm:ss" strings and splits dateStop minus dateStart into {days,
	 * hours, minutes, seconds}. For example, a difference of 93,784,000 ms gives {1, 2, 3, 4}.
	 * Parsing or null errors return {0, 0, 0, 0}.
	 */
	public long[] get_hour_minute(String dateStart,String dateStop)
	{
		long[] daysHoursMinSec;
		//HH converts hour in 24 hours format (0-23), day calculation
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d1 = null;
		Date d2 = null;

		try {
		    d1 = format.parse(dateStart);
		    d2 = format.parse(dateStop);

		    //in milliseconds
		    long diff = d2.getTime() - d1.getTime();

		    // Each unit after days is reduced modulo its range. Because Java division truncates
		    // toward zero, a stop time before the start time gives non-positive parts: -90,000 ms
		    // becomes {0, 0, -1, -30}.
		    long diffSeconds = diff / 1000 % 60;
		    long diffMinutes = diff / (60 * 1000) % 60;
		    long diffHours = diff / (60 * 60 * 1000) % 24;
		    // Days are not reduced, so spans longer than a month stay in this count. The divisor
		    // 86,400,000 fits in an int.
		    long diffDays = diff / (24 * 60 * 60 * 1000);

		    daysHoursMinSec =new long[]{diffDays,diffHours,diffMinutes,diffSeconds};
		} catch (Exception e) {
		    e.printStackTrace();
		    // A new long[4] starts as all zeros, so a failed parse reads as zero remaining time.
		    daysHoursMinSec =new long[4];
		}
		
		return daysHoursMinSec;
	}
	
 
}
