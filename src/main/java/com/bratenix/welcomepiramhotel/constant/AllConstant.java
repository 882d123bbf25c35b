/*
 * Shared constants used across the app: path segments appended to BASE_URL to form server
 * endpoints, integer push-notification type codes, and intent action names built from the package
 * name. Network classes build URLs by plain concatenation, so the values must fit together without
 * extra separators.
 */
package com.bratenix.welcomepiramhotel.constant;

public class AllConstant {
	public static final String LOCAL_DB_ALL_DELETING = "local_db_all_deleting";
	// for mobile app server URL----------------------
	public static final String BASE_URL = System.getProperty("hotel.base_url", "https://hotelapp.example/");

	public static final String MAIN_BRANCH_DETAILS = "main_branch_details";
	public static final String APP_USER_SUBMIT_REGISTRATION = "app_user_submit_registration";

	public static final String APP_USER_DETAILS = "app_user_details";
	public static final String APP_FOOTER_DETAILS = "app_footer_details";

	public static final String GET_PERSONAL_OFFER_LIST = "get_personal_offer_list";
	public static final String GET_NORMAL_OFFER_LIST = "get_normal_offer_list";
	
	public static final String GET_NEW_ARRIVAL_LIST="get_new_arrival_list";
	
	public static final String GET_PERSONAL_MESSAGES="get_personal_messages";
	public static final String GET_NORMAL_MESSAGES="get_normal_messages";

	/**
	 * The events classes append "/" and a starting limit to these segments, for example
	 * "get_upcoming_events_list/10".
	 */
	public static final String GET_ONGOING_EVENTS_LIST="get_ongoing_events_list";
	public static final String GET_UPCOMING_EVENTS_LIST="get_upcoming_events_list";

	/**
	 * The chat class appends "/{app_user_id}/{StartingLimit}", giving for example
	 * "get_chat_messages/42/20".
	 */
	public static final String GET_CHAT_MESSAGES="get_chat_messages";
	public static final String SAVE_APP_USER_CHAT_MESSAGE="save_app_user_chat_message";
	
	public static final String GET_PERSONAL_FEEDBACKS="get_personal_feedbacks";
 
	public static final String GET_ALL_FEEDBACKS="get_all_feedbacks";
	public static final String SAVE_APP_USER_FEEDBACK_REPLY="save_app_user_feedback_reply";
	public static final String UPDATE_APP_USER_FEEDBACK="update_app_user_feedback";
	public static final String SAVE_APP_USER_FEEDBACK="save_app_user_feedback";
	
	public static final String GET_IMAGE_GALLERY="get_image_gallery";
 
	
	
	public static final String USER_IS_REGISTERED = "user_is_registered";
	public static final String STORE_ANDROID_DEVICE_ID ="store_android_device_id";
	
	// for push notification---------------------
	public static final String packageName = "com.bratenix.welcomepiramhotel";

	/**
	 * These five type codes are distinct values from 1 to 5, so code that reads them can tell each
	 * push kind apart by number.
	 */
	public static final int PUSH_TYPE_EVENT = 1;
	public static final int PUSH_TYPE_MESSAGE = 2;
	public static final int PUSH_TYPE_NEW_ARRIVAL = 3;
	public static final int PUSH_TYPE_OFFER = 4;
	public static final int PUSH_TYPE_CHAT=5;
	
	// for intent--------------------
	public static final String INTENT_HOME = packageName+".HOME";
	/**
	 * Each action is the package name, a dot and a suffix, for example
	 * "com.bratenix.welcomepiramhotel.MESSAGE". A change to packageName therefore changes every
	 * action string.
	 */
	public static final String INTENT_MESSAGE = packageName+".MESSAGE";
	public static final String INTENT_ADDREVIEW = packageName+".ADDREVIEW";
	public static final String INTENT_ABOUTUS = packageName+".ABOUTUS";
	public static final String INTENT_EVENTS = packageName+".EVENTS";
	public static final String INTENT_APPUSERPROFILE = packageName+".APPUSERPROFILE";
	public static final String INTENT_APPUSERPROFILEEDIT = packageName+".APPUSERPROFILEEDIT";
	public static final String INTENT_FEEDBACK = packageName+".FEEDBACK";
	public static final String INTENT_CHAT = packageName+".CHAT";
	public static final String INTENT_GALLERY = packageName+".GALLERY";
	public static final String INTENT_MYOFFER = packageName+".MYOFFER";
	public static final String INTENT_NEWARRIVAL = packageName+".NEWARRIVAL";
	
	

}
