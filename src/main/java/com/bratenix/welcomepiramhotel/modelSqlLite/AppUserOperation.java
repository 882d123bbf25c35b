/*
 * Keeps the app_user table at one row holding the caller's user id, device id and two integer
 * flags. It uses the same count-based choice of insert, update or wipe-and-insert as the
 * user-details table. open() must be called before any other method, as database is set only
 * there. Reads take the first row, either into a new AppUser or as just its id.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class AppUserOperation {
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	
	public AppUserOperation(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
		
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Returns the new row id when it inserts, or -1 if the insert fails. When it updates, it
	 * returns the number of rows changed, which is 1 for the usual single row.
	 */
	public int modifyRowAppUserTable(int app_user_id, String app_user_device_id, int app_user_reg_page_have_showed, int app_user_server_db_stored) {
		int result = 0;
		ContentValues cv =new ContentValues();
		cv.put("app_user_id",app_user_id);
		cv.put("app_user_device_id",app_user_device_id);
		cv.put("app_user_reg_page_have_showed",app_user_reg_page_have_showed);
		cv.put("app_user_server_db_stored",app_user_server_db_stored);
		if(countTotalRowAppUser()==0){
			// INSERT COMMAND
			long app_user_local_id = database.insert("app_user", null, cv);
			result = (int) app_user_local_id;
		}else{
			// APP USER TABLE HAS ONLY ONE ROW AS EXPECTED
			if(countTotalRowAppUser()==1){ // UPDATE COMMAND
				result = database.update("app_user", cv,null, null);
			}else{ // MULTIPLE ROWS IN APP USER TABLE DETECTED
				if(countTotalRowAppUser()>1){  // INSERT COMMAND 
					// DELETING DATA FROM TABLE
					database.delete("app_user", null,null);
					// INITIALIZING DATA TO TABLE 
					long app_user_local_id = database.insert("app_user", null, cv);
					result = (int) app_user_local_id;
				}else{
					// RETURN 0 BY DEFAULT 
					result = 0;
				}
			}
		}
		return result;
	}
	
	public int countTotalRowAppUser(){
		Cursor cursor = database.rawQuery("SELECT * FROM app_user", null);
		int total_row = cursor.getCount();
		cursor.close();
		return total_row;
	}
	
	/**
	 * When the table is empty, the returned AppUser is left as its constructor made it.
	 */
	public AppUser getAppUserRowBy(){
		AppUser appUser = new AppUser();
		Cursor cursor = database.rawQuery("SELECT * FROM app_user", null);
		if (cursor!=null && cursor.moveToFirst()) {
			appUser.setAppUserIDPrimary(cursor.getInt(cursor.getColumnIndex("app_user_id")));
			appUser.setAppUserDeviceID(cursor.getString(cursor.getColumnIndex("app_user_device_id")));
			appUser.setAppUserRegPageHaveShowed(cursor.getInt(cursor.getColumnIndex("app_user_reg_page_have_showed")));
			appUser.setAppUserServerDbStored(cursor.getInt(cursor.getColumnIndex("app_user_server_db_stored")));
		}
		cursor.close();
		return appUser;
	}
	
	/**
	 * Returns 0 when the table has no rows, otherwise the first row's app_user_id.
	 */
	public int getAppUserID(){
		int app_user_id = 0;
		Cursor cursor = database.rawQuery("SELECT * FROM app_user", null);
		if (cursor!=null && cursor.moveToFirst()) {
			app_user_id = cursor.getInt(cursor.getColumnIndex("app_user_id"));
		}
		cursor.close();
		return app_user_id;
	}

	/**
	 * Sets only the registration-page flag to 1 on every row and leaves the other columns as they
	 * were.
	 */
	public void update_appuser_table_for_skip_mode() {
		ContentValues cv =new ContentValues();
		cv.put("app_user_reg_page_have_showed", 1);
		database.update("app_user", cv,null, null);
	}
}
