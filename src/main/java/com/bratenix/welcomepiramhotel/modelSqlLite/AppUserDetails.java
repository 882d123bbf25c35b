/*
 * Holds one user's profile in static fields, so a single copy is shared across the whole process
 * and is used without creating an instance.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

public class AppUserDetails   {
	
	public static int app_user_details_local_pk_id=0;
	public static int ref_app_user_details_app_user_id=0;
	public static String app_user_first_name="";
	public static String app_user_last_name="";
	public static String app_user_birth_date="";
	public static int app_user_sex=-1;									// -1 = not selected
	public static String app_user_address="";
	public static String app_user_city="";
	public static String app_user_post_code="";
	public static String app_user_country="";
	public static String app_user_email="";
	public static String app_user_cell_phone="";
	
	
	/**
	 * Resets every field to the same defaults as its initializer: ids 0, strings empty and sex -1.
	 */
	public static void setAllFreshValues(){
		app_user_details_local_pk_id=0;
		ref_app_user_details_app_user_id=0;
		app_user_first_name="";
		app_user_last_name="";
		app_user_birth_date="";
		app_user_sex=-1;									// -1 = not selected
		app_user_address="";
		app_user_city="";
		app_user_post_code="";
		app_user_country="";
		app_user_email="";
		app_user_cell_phone="";
	}

}
