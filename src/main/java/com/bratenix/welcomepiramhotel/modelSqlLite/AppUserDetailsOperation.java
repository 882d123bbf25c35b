/*
 * Mirrors the static fields of AppUserDetails into the local SQLite table app_user_details,
 * keeping it at one row, and loads them back. open() must run before any query method, because
 * database is assigned only there; close() releases the helper. The write method copies the static
 * fields into a row and picks insert, update or wipe-and-insert by the current row count. On
 * inserts it writes the new row id back into AppUserDetails.app_user_details_local_pk_id. The read
 * method copies the first row back into the same static fields.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class AppUserDetailsOperation {
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	
	public AppUserDetailsOperation(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
		
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	/**
	 * Counts rows by reading the whole table into a cursor and taking its size. The write method
	 * may call this up to three times, and each call runs a fresh query.
	 */
	public int countTotalRowAppUserDetails(){
		Cursor cursor = database.rawQuery("SELECT * FROM app_user_details", null);
		int total_row = cursor.getCount();
		cursor.close();
		return total_row;
	}

	/* START : insertUpdateDeleteAppUserDetailsTable METHOD */
	public int insertUpdateDeleteAppUserDetailsTable(){
		int result = 0;
		// The local key column is not put in these values, so an insert lets the database assign
		// the row id.
		ContentValues cv =new ContentValues();
		cv.put("ref_app_user_details_app_user_id",AppUserDetails.ref_app_user_details_app_user_id);
		cv.put("app_user_first_name",AppUserDetails.app_user_first_name);
		cv.put("app_user_last_name",AppUserDetails.app_user_last_name);
		cv.put("app_user_birth_date",AppUserDetails.app_user_birth_date);
		cv.put("app_user_sex",AppUserDetails.app_user_sex);
		cv.put("app_user_address",AppUserDetails.app_user_address);
		cv.put("app_user_city",AppUserDetails.app_user_city);
		cv.put("app_user_post_code",AppUserDetails.app_user_post_code);
        cv.put("app_user_country",AppUserDetails.app_user_country);
        cv.put("app_user_email",AppUserDetails.app_user_email);
        cv.put("app_user_cell_phone",AppUserDetails.app_user_cell_phone);
		
		// With zero rows the new row id is returned. If the insert fails it gives -1, which is
		// then also stored as the local key.
		if(countTotalRowAppUserDetails()==0){
			// INSERT COMMAND
			long local_primary_id = database.insert("app_user_details", null, cv);
			AppUserDetails.app_user_details_local_pk_id = (int) local_primary_id;
			result = (int) local_primary_id;
		}else{
			// APP USER DETAILS TABLE HAS ROW DATA
			if(countTotalRowAppUserDetails()==1){ // UPDATE COMMAND
				// A null where clause updates every row, and with one row present the result is
				// the affected count, 1, not a row id. Callers therefore get a row id after an
				// insert and a count after an update.
				result = database.update("app_user_details", cv,null, null);
			}else{ // MULTIPLE ROWS IN APP USER DETAILS TABLE DETECTED
				// Example: with 3 stale rows, all are deleted, one fresh row is inserted and its
				// new row id is returned.
				if(countTotalRowAppUserDetails()>1){  // INSERT COMMAND 
					// DELETING DATA FROM TABLE
					database.delete("app_user_details", null,null);
					// INITIALIZING DATA TO TABLE 
					long local_primary_id = database.insert("app_user_details", null, cv);
					AppUserDetails.app_user_details_local_pk_id = (int) local_primary_id;
					result = (int) local_primary_id;
				}else{
					// RETURN LOCAL PRIMARY KEY BY DEFAULT 
					result = AppUserDetails.app_user_details_local_pk_id;
				}
			}
			
		}
		return result;
	}
	/* END : insertUpdateDeleteAppUserDetailsTable METHOD */
	
	/* START : getAppUserDetailsRowBy METHOD */
	public void getAppUserDetailsRowBy(){
		// If the table is empty the static fields keep their previous values. With several rows,
		// only the first row is copied.
		Cursor cursor = database.rawQuery("SELECT * FROM app_user_details", null);
		if (cursor!=null && cursor.moveToFirst()) {
			// INFORMATION EXIST IN DETAILS TABLE
			AppUserDetails.ref_app_user_details_app_user_id = cursor.getInt(cursor.getColumnIndex("ref_app_user_details_app_user_id"));
			AppUserDetails.app_user_first_name = cursor.getString(cursor.getColumnIndex("app_user_first_name"));
			AppUserDetails.app_user_last_name = cursor.getString(cursor.getColumnIndex("app_user_last_name"));
			AppUserDetails.app_user_birth_date = cursor.getString(cursor.getColumnIndex("app_user_birth_date"));
			AppUserDetails.app_user_sex = cursor.getInt(cursor.getColumnIndex("app_user_sex"));
			AppUserDetails.app_user_post_code = cursor.getString(cursor.getColumnIndex("app_user_post_code"));
			AppUserDetails.app_user_email = cursor.getString(cursor.getColumnIndex("app_user_email"));
			AppUserDetails.app_user_city = cursor.getString(cursor.getColumnIndex("app_user_city"));
            AppUserDetails.app_user_country = cursor.getString(cursor.getColumnIndex("app_user_country"));
            AppUserDetails.app_user_address = cursor.getString(cursor.getColumnIndex("app_user_address"));
			AppUserDetails.app_user_cell_phone = cursor.getString(cursor.getColumnIndex("app_user_cell_phone"));
		}
		cursor.close();
	}
	/* END : getAppUserDetailsRowBy METHOD */
	
	
	/* START : delete_app_user_details_all_data METHOD */
	public void delete_app_user_details_all_data() {
		// The null where clause removes every row.
		database.delete("app_user_details", null,null);
	}
	/* END : delete_app_user_details_all_data METHOD */
}
