/*
 * Holds one app user's record: a local database id, a server id, a device id and two int markers,
 * each reached through a getter and setter pair.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

public class AppUser {
	private int app_user_local_pk_id;   // local database primary id
	private int app_user_id;    // server database primary id
	private String app_user_device_id;
	/**
	 * Kept as an int with no range check in its setter.
	 */
	private int app_user_reg_page_have_showed;
	private int app_user_server_db_stored;
	
	
	public int getAppUserLocalPkID(){
		return app_user_local_pk_id;
	}
	
	/**
	 * Despite its name, this sets the local primary id returned by getAppUserLocalPkID.
	 */
	public void setAppUserIDPrimary(int app_user_local_pk_id){
		this.app_user_local_pk_id =app_user_local_pk_id;
	}
	
	
	public int getAppUserID(){
		return app_user_id;
	}
	
	public void setAppUserID(int app_user_id){
		this.app_user_id =app_user_id;
	}
	
	// getter setter for  deviceID
	public String getAppUserDeviceID(){
		return app_user_device_id;
	}
	
	public void setAppUserDeviceID(String app_user_device_id){
		this.app_user_device_id =app_user_device_id;
	}
	// getter setter for  deviceID end
	
	public int getAppUserRegPageHaveShowed(){
		return app_user_reg_page_have_showed;
	}
	
	public void setAppUserRegPageHaveShowed(int app_user_reg_page_have_showed){
		this.app_user_reg_page_have_showed =app_user_reg_page_have_showed;
	}
	
	public int getAppUserServerDbStored(){
		return app_user_server_db_stored;
	}
	
	public void setAppUserServerDbStored(int app_user_server_db_stored){
		this.app_user_server_db_stored =app_user_server_db_stored;
	}
	
	
	
	
	 @Override
	  public String toString() {
	    // Printing or concatenating an AppUser gives its device id, or null if it was never set.
	    return app_user_device_id;
	  } 

}
