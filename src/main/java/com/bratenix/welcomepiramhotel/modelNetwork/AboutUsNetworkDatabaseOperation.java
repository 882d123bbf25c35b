/*
 * Fetches the main branch record from the server and copies it into the static fields of
 * HeadBranch, so later readers see the latest successful load. The inherited request method fills
 * the inherited result field, which is then parsed into the inherited json_data field. The
 * returned total_rows count decides whether any copying happens at all. Any parse failure returns
 * 0.
 */
package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.constant.AllConstant;
import com.bratenix.welcomepiramhotel.modelSqlLite.HeadBranch;

import org.json.JSONObject;

/**
 * Adds a single operation on top of the inherited request and parsing state.
 */
public class AboutUsNetworkDatabaseOperation extends NetworkDatabaseOperation {
	public AboutUsNetworkDatabaseOperation() {

	}

	/**
	 * Returns the server's total_rows value, or 0 when parsing fails. HeadBranch is written only
	 * when that count is exactly 1.
	 */
	public int get_main_head_branch_details() {
		int return_value = 0;
		String url = AllConstant.BASE_URL + AllConstant.MAIN_BRANCH_DETAILS;

		// The response is read from the inherited result field after this call, so the request
		// must come before any parsing.
		super.db_data_through_url(url);
		try {
			json_data = new JSONObject(super.result);

			// A missing or non-integer total_rows throws and lands in the catch, which makes the
			// method return 0.
			return_value = json_data.getInt("total_rows");

			// With 0 or 2 rows, every HeadBranch field keeps whatever an earlier call stored. The
			// caller must use the return value to tell a fresh load from stale data.
			if (return_value == 1) {
				// for main head branch for single data row----------
				HeadBranch.branch_id = json_data.getInt("branch_id");
				// The isNull check turns a JSON null into a Java null. Without it, org.json's
				// getString would return the text "null" and it would be stored as a name.
				HeadBranch.branch_name = json_data.isNull("branch_name") ? null
						: json_data.getString("branch_name");
				// This field has no null check, so a null or absent value throws here. Fields
				// already assigned above keep their new values, and the method returns 0.
				HeadBranch.is_main_branch = json_data
						.getInt("is_main_branch");
				HeadBranch.branch_address = json_data.isNull("branch_address") ? null
						: json_data.getString("branch_address");
				HeadBranch.branch_city = json_data.isNull("branch_city") ? null
						: json_data.getString("branch_city");
				HeadBranch.branch_post_code = json_data.isNull("branch_post_code") ? null
						: json_data.getString("branch_post_code");
				HeadBranch.branch_region = json_data.isNull("branch_region") ? null
						: json_data.getString("branch_region");
				HeadBranch.branch_country = json_data.isNull("branch_country") ? null
						: json_data.getString("branch_country");
				HeadBranch.branch_full_address = json_data.isNull("branch_full_address") ? null
						: json_data.getString("branch_full_address");
				HeadBranch.branch_cell_number = json_data.isNull("branch_cell_number") ? null
						: json_data.getString("branch_cell_number");
				HeadBranch.branch_land_phone_number = json_data.isNull("branch_land_phone_number") ? null
						: json_data.getString("branch_land_phone_number");
				HeadBranch.branch_fax_number = json_data.isNull("branch_fax_number") ? null
						: json_data.getString("branch_fax_number");
				HeadBranch.branch_email_address = json_data.isNull("branch_email_address") ? null
						: json_data.getString("branch_email_address");
				HeadBranch.branch_web_site_link = json_data.isNull("branch_web_site_link") ? null
						: json_data.getString("branch_web_site_link");
				// Coordinates arrive as strings and go through Float.valueOf. A null becomes "0"
				// and so 0.0f, while a non-numeric string throws NumberFormatException and the
				// method returns 0.
				HeadBranch.branch_lat_value = Float.valueOf(json_data.isNull("branch_lat_value") ? "0"
						: json_data.getString("branch_lat_value"));
				HeadBranch.branch_long_value = Float.valueOf(json_data.isNull("branch_long_value") ? "0"
						: json_data.getString("branch_long_value"));
				HeadBranch.branch_about_us = json_data.isNull("branch_about_us") ? null
						: json_data.getString("branch_about_us");
				HeadBranch.branch_edited_date_time = json_data.isNull("branch_edited_date_time") ? null
						: json_data.getString("branch_edited_date_time");

				// Nullable integer ids default to 0 instead of throwing.
				HeadBranch.branch_customer_care_id = json_data.isNull("branch_customer_care_id") ? 0
						: json_data.getInt("branch_customer_care_id");
				// The JSON key here is ref_branch_customer_care_branch_id, not the field's name.
				// Renaming either side must keep this mapping.
				HeadBranch.branch_customer_care_ref_branch_id = json_data.isNull("ref_branch_customer_care_branch_id") ? 0
						: json_data.getInt("ref_branch_customer_care_branch_id");
				HeadBranch.branch_customer_care_email_address = json_data.isNull("branch_customer_care_email_address") ? null
						: json_data.getString("branch_customer_care_email_address");
				HeadBranch.branch_customer_care_call_us_number = json_data.isNull("branch_customer_care_call_us_number") ? null
						: json_data
								.getString("branch_customer_care_call_us_number");
				HeadBranch.branch_customer_care_send_message_number = json_data.isNull("branch_customer_care_send_message_number") ? null
						: json_data
								.getString("branch_customer_care_send_message_number");

				HeadBranch.branch_customer_care_facebook_page = json_data.isNull("branch_customer_care_facebook_page") ? null
						: json_data
								.getString("branch_customer_care_facebook_page");

				// The timetable id and its branch reference use the same null-to-0 rule, and the
				// key again differs from the field name.
				HeadBranch.branch_timetable_id = json_data.isNull("branch_timetable_id") ? 0
						: json_data.getInt("branch_timetable_id");
				HeadBranch.branch_timetable_ref_branch_id = json_data.isNull("ref_branch_timetable_branch_id") ? 0
						: json_data.getInt("ref_branch_timetable_branch_id");

				// Each weekday has the same shape: an open flag that defaults to 0 when null, and
				// morning and afternoon time strings that default to null.
				HeadBranch.sat_is_open = json_data.isNull("sat_is_open") ? 0
						: json_data.getInt("sat_is_open");
				HeadBranch.sat_morning_time = json_data.isNull("sat_morning_time") ? null
						: json_data.getString("sat_morning_time");
				HeadBranch.sat_afternoon_time = json_data.isNull("sat_afternoon_time") ? null
						: json_data.getString("sat_afternoon_time");

				HeadBranch.sun_is_open = json_data.isNull("sun_is_open") ? 0
						: json_data.getInt("sun_is_open");
				HeadBranch.sun_morning_time = json_data.isNull("sun_morning_time") ? null
						: json_data.getString("sun_morning_time");
				HeadBranch.sun_afternoon_time = json_data.isNull("sun_afternoon_time") ? null
						: json_data.getString("sun_afternoon_time");

				HeadBranch.mon_is_open = json_data.isNull("mon_is_open") ? 0
						: json_data.getInt("mon_is_open");
				HeadBranch.mon_morning_time = json_data.isNull("mon_morning_time") ? null
						: json_data.getString("mon_morning_time");
				HeadBranch.mon_afternoon_time = json_data.isNull("mon_afternoon_time") ? null
						: json_data.getString("mon_afternoon_time");

				HeadBranch.tues_is_open = json_data.isNull("tues_is_open") ? 0
						: json_data.getInt("tues_is_open");
				HeadBranch.tues_morning_time = json_data.isNull("tues_morning_time") ? null
						: json_data.getString("tues_morning_time");
				HeadBranch.tues_afternoon_time = json_data.isNull("tues_afternoon_time") ? null
						: json_data.getString("tues_afternoon_time");

				HeadBranch.wed_is_open = json_data.isNull("wed_is_open") ? 0
						: json_data.getInt("wed_is_open");
				HeadBranch.wed_morning_time = json_data.isNull("wed_morning_time") ? null
						: json_data.getString("wed_morning_time");
				HeadBranch.wed_afternoon_time = json_data.isNull("wed_afternoon_time") ? null
						: json_data.getString("wed_afternoon_time");

				HeadBranch.thurs_is_open = json_data.isNull("thurs_is_open") ? 0
						: json_data.getInt("thurs_is_open");
				HeadBranch.thurs_morning_time = json_data.isNull("thurs_morning_time") ? null
						: json_data.getString("thurs_morning_time");
				HeadBranch.thurs_afternoon_time = json_data.isNull("thurs_afternoon_time") ? null
						: json_data.getString("thurs_afternoon_time");

				HeadBranch.fri_is_open = json_data.isNull("fri_is_open") ? 0
						: json_data.getInt("fri_is_open");
				HeadBranch.fri_morning_time = json_data.isNull("fri_morning_time") ? null
						: json_data.getString("fri_morning_time");
				HeadBranch.fri_afternoon_time = json_data.isNull("fri_afternoon_time") ? null
						: json_data.getString("fri_afternoon_time");
			}

		} catch (Exception e) {
			// Parsing stops at the first failing field, so HeadBranch may be partly updated even
			// though 0 is returned.
			return_value = 0;
			// The raw response is logged with the exception so that malformed server output can be
			// inspected.
			Log.v("MAIN BRANCH Error in Parser", " " + result + e);
		}
		return return_value;
	}

}
