/*
 * Keeps the local SQLite copy of one branch, with its customer-care and timetable rows, in step
 * with the static fields of HeadBranch, which act as shared state in both directions. The
 * insert/update method reads those fields and upserts the branch row. On a positive result it
 * hands off to the child-table method, which applies the same zero/one/many rule to each child
 * table. The read method runs the reverse path, loading the newest main branch and its joined rows
 * back into HeadBranch. open() must be called before any of these, because the database field
 * stays null until then.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class HeadBranchOperation {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Built once per instance; open() takes the writable database from it and close() goes through
     * it rather than through the database field.
     */
    private DatabaseHelper dbHelper;

    /**
     * Only creates the helper; no database is opened until open() is called.
     */
    public HeadBranchOperation(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        // Must run before any query method here, otherwise database is still null on first use.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    //inserts the branch if it does not exist locally
    //if exactly one row exists then update it
    //if several rows exist then delete them and insert a new one
    public int insertUpdateDeleteMainBranchDetailsTable() throws Exception {

        // Every branch column is copied from HeadBranch's static fields, and this one map feeds
        // both the insert and the update paths, so a column added here is written on either path.
        ContentValues values = new ContentValues();

        values.put("branch_id", HeadBranch.branch_id);
        values.put("branch_name", HeadBranch.branch_name);
        values.put("is_main_branch", HeadBranch.is_main_branch);
        values.put("branch_address", HeadBranch.branch_address);
        values.put("branch_city", HeadBranch.branch_city);
        values.put("branch_post_code", HeadBranch.branch_post_code);
        values.put("branch_region", HeadBranch.branch_region);
        values.put("branch_country", HeadBranch.branch_country);
        values.put("branch_full_address", HeadBranch.branch_full_address);
        values.put("branch_cell_number", HeadBranch.branch_cell_number);
        values.put("branch_land_phone_number", HeadBranch.branch_land_phone_number);
        values.put("branch_fax_number", HeadBranch.branch_fax_number);
        values.put("branch_email_address", HeadBranch.branch_email_address);
        values.put("branch_web_site_link", HeadBranch.branch_web_site_link);
        values.put("branch_lat_value", HeadBranch.branch_lat_value);
        values.put("branch_long_value", HeadBranch.branch_long_value);
        values.put("branch_about_us", HeadBranch.branch_about_us);
        values.put("branch_edited_date_time", HeadBranch.branch_edited_date_time);

        // Counts the local rows carrying this server branch_id to choose among insert, update and
        // replace; the id is written into the SQL text, and the cursor is closed at once because
        // only the count is used.
        Cursor cursor = database.rawQuery("SELECT * FROM branch where branch_id=" + HeadBranch.branch_id, null);
        int total_rows = cursor.getCount();
        cursor.close();
        Log.i("total rows=" + total_rows, "" + total_rows);
        // Holds a rowid on the two insert paths and an updated-row count on the update path; in
        // every case a positive value means the branch row was written, and that is all the
        // child-table step checks.
        int int_local_branch_id_pk = 0;
        if (total_rows == 0) {
            // insert returns the new rowid, or -1 on failure; -1 stays -1 after the cast, so
            // modifyBranchCustomerAndTimetable then skips both child tables and the caller gets
            // -1.
            long local_branch_id_pk = database.insert("branch", null, values);
            int_local_branch_id_pk = (int) local_branch_id_pk;
            modifyBranchCustomerAndTimetable(int_local_branch_id_pk);


        } else if (total_rows == 1) {

            // With exactly one matching row the update count is 1, e.g. total_rows 1 gives
            // affected 1, and that count, not a rowid, is what goes to the child-table step and
            // back to the caller.
            int affected = database.update("branch", values, "branch_id=" + HeadBranch.branch_id, null);
            Log.i("branch local table Update row", "" + affected);
            modifyBranchCustomerAndTimetable(affected);
            int_local_branch_id_pk = affected;
        } else {

            // Duplicates for one branch_id are collapsed: e.g. with 3 matching rows all 3 are
            // deleted and one fresh row is inserted, so the caller receives the new rowid.
            database.delete("branch", "branch_id=" + HeadBranch.branch_id, null);
            long local_branch_id_pk = database.insert("branch", null, values);
            int_local_branch_id_pk = (int) local_branch_id_pk;
            modifyBranchCustomerAndTimetable(int_local_branch_id_pk);
            Log.i("HeadBranchOperation deleted inserted", "");

        }

        return int_local_branch_id_pk;
    }

    /**
     * Empties all three tables with no WHERE clause, the two tables that reference branch first
     * and branch itself last.
     */
    public void delete_all_from_branch() {
        database.execSQL("delete from branch_customer_care");
        database.execSQL("delete from branch_timetable");
        database.execSQL("delete from branch");
    }

    /**
     * Upserts the customer-care and timetable rows for the branch held in HeadBranch, with the
     * same zero/one/many rule as the branch upsert. The argument is only tested for being
     * positive. Lookups, updates and deletes match on HeadBranch.branch_id, while the rows written
     * carry the reference ids stored in HeadBranch. If the two differ, the next lookup finds no
     * row and inserts another.
     */
    public void modifyBranchCustomerAndTimetable(int int_local_branch_id_pk) throws Exception {

        // The server's customer-care id is stored too, so an inserted row keeps that id in
        // branch_customer_care_id.
        ContentValues values_branch_customer_care = new ContentValues();
        values_branch_customer_care.put("branch_customer_care_id", HeadBranch.branch_customer_care_id);
        values_branch_customer_care.put("ref_branch_customer_care_branch_id", HeadBranch.branch_customer_care_ref_branch_id);
        values_branch_customer_care.put("branch_customer_care_email_address", HeadBranch.branch_customer_care_email_address);
        values_branch_customer_care.put("branch_customer_care_call_us_number", HeadBranch.branch_customer_care_call_us_number);
        values_branch_customer_care.put("branch_customer_care_send_message_number", HeadBranch.branch_customer_care_send_message_number);
        values_branch_customer_care.put("branch_customer_care_facebook_page", HeadBranch.branch_customer_care_facebook_page);


        // One column group per weekday, Saturday first: an open flag plus morning and afternoon
        // time strings, copied exactly as they are held in HeadBranch.
        ContentValues values_branch_timetable = new ContentValues();

        values_branch_timetable.put("branch_timetable_id", HeadBranch.branch_timetable_id);
        values_branch_timetable.put("ref_branch_timetable_branch_id", HeadBranch.branch_timetable_ref_branch_id);
        values_branch_timetable.put("sat_is_open", HeadBranch.sat_is_open);
        values_branch_timetable.put("sat_morning_time", HeadBranch.sat_morning_time);
        values_branch_timetable.put("sat_afternoon_time", HeadBranch.sat_afternoon_time);
        values_branch_timetable.put("sun_is_open", HeadBranch.sun_is_open);
        values_branch_timetable.put("sun_morning_time", HeadBranch.sun_morning_time);
        values_branch_timetable.put("sun_afternoon_time", HeadBranch.sun_afternoon_time);
        values_branch_timetable.put("mon_is_open", HeadBranch.mon_is_open);
        values_branch_timetable.put("mon_morning_time", HeadBranch.mon_morning_time);
        values_branch_timetable.put("mon_afternoon_time", HeadBranch.mon_afternoon_time);
        values_branch_timetable.put("tues_is_open", HeadBranch.tues_is_open);
        values_branch_timetable.put("tues_morning_time", HeadBranch.tues_morning_time);
        values_branch_timetable.put("tues_afternoon_time", HeadBranch.tues_afternoon_time);
        values_branch_timetable.put("wed_is_open", HeadBranch.wed_is_open);
        values_branch_timetable.put("wed_morning_time", HeadBranch.wed_morning_time);
        values_branch_timetable.put("wed_afternoon_time", HeadBranch.wed_afternoon_time);
        values_branch_timetable.put("thurs_is_open", HeadBranch.thurs_is_open);
        values_branch_timetable.put("thurs_morning_time", HeadBranch.thurs_morning_time);
        values_branch_timetable.put("thurs_afternoon_time", HeadBranch.thurs_afternoon_time);
        values_branch_timetable.put("fri_is_open", HeadBranch.fri_is_open);
        values_branch_timetable.put("fri_morning_time", HeadBranch.fri_morning_time);
        values_branch_timetable.put("fri_afternoon_time", HeadBranch.fri_afternoon_time);

        // A non-positive value skips both child tables and leaves them as they were: 0 comes from
        // an update that matched nothing, and -1 from a failed insert.
        if (int_local_branch_id_pk > 0) {


            // When the customer-care id in HeadBranch is 0 or less, this table is not touched; the
            // timetable block below is checked independently of this one.
            if (HeadBranch.branch_customer_care_id > 0) {

                // Counted by the reference column, so several customer-care rows for one branch
                // count as a duplicate case even if their own ids differ.
                Cursor cursor = database.rawQuery("SELECT * FROM branch_customer_care where ref_branch_customer_care_branch_id=" + HeadBranch.branch_id, null);
                int total_rows_branch_customer_care = cursor.getCount();
                cursor.close();
                Log.i("BRANCH_CUSTOMER_CARE TOTAL ROW", "" + total_rows_branch_customer_care);

                if (total_rows_branch_customer_care == 0) {
                    long branch_customer_care_local_pk_id = database.insert("branch_customer_care", null, values_branch_customer_care);

                    Log.i("total_rows_branch_customer_care=" + total_rows_branch_customer_care, "INSERTED,INNSERTED PRIMARY LOCAL ID" + branch_customer_care_local_pk_id);

                } else if (total_rows_branch_customer_care == 1) {
                    int affected = database.update("branch_customer_care", values_branch_customer_care, "ref_branch_customer_care_branch_id=" + HeadBranch.branch_id, null);
                    Log.i("TABLE_BRANCH_CUSTOMER_CARE local table Update row", "" + affected);
                } else {

                    // Several rows for one branch are replaced by a single inserted row, as in the
                    // branch upsert.
                    database.delete("branch_customer_care", "ref_branch_customer_care_branch_id=" + HeadBranch.branch_id, null);
                    long branch_customer_care_local_pk_id = database.insert("branch_customer_care", null, values_branch_customer_care);
                    Log.i("total_rows_branch_customer_care=" + total_rows_branch_customer_care, "INSERTED,INNSERTED PRIMARY LOCAL ID" + branch_customer_care_local_pk_id);

                }


            }


            // Same guard as for customer care, keyed on the timetable id from HeadBranch.
            if (HeadBranch.branch_timetable_id > 0) {

                Cursor cursor = database.rawQuery("SELECT * FROM branch_timetable where ref_branch_timetable_branch_id=" + HeadBranch.branch_id, null);
                int total_rows_branch_timetable = cursor.getCount();
                cursor.close();
                Log.i("BRANCH_TIMETABLE TOTAL ROW", "" + total_rows_branch_timetable);


                if (total_rows_branch_timetable == 0) {
                    long branch_timetable_local_pk_id = database.insert("branch_timetable", null, values_branch_timetable);
                    Log.i("INSERTED local Branch timetable", "LOCAL PK ID" + branch_timetable_local_pk_id);

                } else if (total_rows_branch_timetable == 1) {
                    // Rewrites every column of the single row found for this branch, including
                    // branch_timetable_id itself.
                    int affected = database.update("branch_timetable", values_branch_timetable, "ref_branch_timetable_branch_id=" + HeadBranch.branch_id, null);

                    Log.i("TABLE_BRANCH_TIMETABLE updated local table Update row", "" + affected);
                } else {
                    database.delete("branch_timetable", "ref_branch_timetable_branch_id=" + HeadBranch.branch_id, null);
                    long branch_timetable_local_pk_id = database.insert("branch_timetable", null, values_branch_timetable);
                    Log.i("total_rows_branch_timetable=" + total_rows_branch_timetable, "INSERTED,INNSERTED PRIMARY LOCAL ID" + branch_timetable_local_pk_id);

                }


            }
        }


    }

    /**
     * Loads the newest main branch and its child rows into HeadBranch and returns the row count of
     * the joined query, which is 0 when no main branch is stored.
     */
    public int get_main_branch_information_from_local_db() throws Exception {
        // The nested subqueries pick the main branch with the largest branch_edited_date_time; if
        // several share that maximum, the scalar subquery yields only one of their ids. The LEFT
        // JOINs keep the branch even when it has no child rows. Each extra child row multiplies
        // the result, e.g. one branch with two timetable rows gives 2 rows.
        String sql = "SELECT * FROM  branch LEFT JOIN branch_customer_care ON ( branch.branch_id = branch_customer_care.ref_branch_customer_care_branch_id)  LEFT JOIN branch_timetable ON ( branch.branch_id = branch_timetable.ref_branch_timetable_branch_id) " +
                "WHERE branch.is_main_branch=1 " +
                " AND branch.branch_id =(select branch_id from branch where is_main_branch=1 AND branch_edited_date_time=(select max(branch_edited_date_time)" +
                " from branch where is_main_branch=1))";
        Cursor cursor = database.rawQuery(sql, null);
        // The count is taken before reading and returned as is, even when it exceeds 1; only the
        // first row is copied into HeadBranch.
        int total_main_branch = cursor.getCount();
        Log.i("CURSOR", "" + cursor);
        // On an empty cursor nothing in HeadBranch is changed, so it keeps whatever values it held
        // before the call.
        if (cursor != null && cursor.moveToFirst()) {

            HeadBranch.branch_id = cursor.getInt(cursor.getColumnIndex("branch_id"));
            HeadBranch.branch_name = cursor.getString(cursor.getColumnIndex("branch_name"));
            HeadBranch.is_main_branch = cursor.getInt(cursor.getColumnIndex("is_main_branch"));
            HeadBranch.branch_address = cursor.getString(cursor.getColumnIndex("branch_address"));
            HeadBranch.branch_city = cursor.getString(cursor.getColumnIndex("branch_city"));
            HeadBranch.branch_post_code = cursor.getString(cursor.getColumnIndex("branch_post_code"));
            HeadBranch.branch_region = cursor.getString(cursor.getColumnIndex("branch_region"));
            HeadBranch.branch_country = cursor.getString(cursor.getColumnIndex("branch_country"));
            HeadBranch.branch_full_address = cursor.getString(cursor.getColumnIndex("branch_full_address"));
            HeadBranch.branch_cell_number = cursor.getString(cursor.getColumnIndex("branch_cell_number"));
            HeadBranch.branch_land_phone_number = cursor.getString(cursor.getColumnIndex("branch_land_phone_number"));
            HeadBranch.branch_fax_number = cursor.getString(cursor.getColumnIndex("branch_fax_number"));
            HeadBranch.branch_email_address = cursor.getString(cursor.getColumnIndex("branch_email_address"));
            HeadBranch.branch_web_site_link = cursor.getString(cursor.getColumnIndex("branch_web_site_link"));
            // Latitude and longitude are read as floats, not strings.
            HeadBranch.branch_lat_value = cursor.getFloat(cursor.getColumnIndex("branch_lat_value"));
            HeadBranch.branch_long_value = cursor.getFloat(cursor.getColumnIndex("branch_long_value"));
            HeadBranch.branch_about_us = cursor.getString(cursor.getColumnIndex("branch_about_us"));
            HeadBranch.branch_edited_date_time = cursor.getString(cursor.getColumnIndex("branch_edited_date_time"));


            // These columns come from the first LEFT JOIN, so for a branch without a customer-care
            // row they are NULL in the cursor.
            HeadBranch.branch_customer_care_id = cursor.getInt(cursor.getColumnIndex("branch_customer_care_id"));
            HeadBranch.branch_customer_care_ref_branch_id = cursor.getInt(cursor.getColumnIndex("ref_branch_customer_care_branch_id"));
            HeadBranch.branch_customer_care_email_address = cursor.getString(cursor.getColumnIndex("branch_customer_care_email_address"));
            HeadBranch.branch_customer_care_call_us_number = cursor.getString(cursor.getColumnIndex("branch_customer_care_call_us_number"));
            HeadBranch.branch_customer_care_send_message_number = cursor.getString(cursor.getColumnIndex("branch_customer_care_send_message_number"));
            HeadBranch.branch_customer_care_facebook_page = cursor.getString(cursor.getColumnIndex("branch_customer_care_facebook_page"));


            // Timetable columns come from the second LEFT JOIN and are likewise NULL when the
            // branch has no timetable row.
            HeadBranch.branch_timetable_id = cursor.getInt(cursor.getColumnIndex("branch_timetable_id"));
            HeadBranch.branch_timetable_ref_branch_id = cursor.getInt(cursor.getColumnIndex("ref_branch_timetable_branch_id"));


            HeadBranch.sat_is_open = cursor.getInt(cursor.getColumnIndex("sat_is_open"));
            HeadBranch.sat_morning_time = cursor.getString(cursor.getColumnIndex("sat_morning_time"));
            HeadBranch.sat_afternoon_time = cursor.getString(cursor.getColumnIndex("sat_afternoon_time"));


            HeadBranch.sun_is_open = cursor.getInt(cursor.getColumnIndex("sun_is_open"));
            HeadBranch.sun_morning_time = cursor.getString(cursor.getColumnIndex("sun_morning_time"));
            HeadBranch.sun_afternoon_time = cursor.getString(cursor.getColumnIndex("sun_afternoon_time"));

            HeadBranch.mon_is_open = cursor.getInt(cursor.getColumnIndex("mon_is_open"));
            HeadBranch.mon_morning_time = cursor.getString(cursor.getColumnIndex("mon_morning_time"));
            HeadBranch.mon_afternoon_time = cursor.getString(cursor.getColumnIndex("mon_afternoon_time"));

            HeadBranch.tues_is_open = cursor.getInt(cursor.getColumnIndex("tues_is_open"));
            HeadBranch.tues_morning_time = cursor.getString(cursor.getColumnIndex("tues_morning_time"));
            HeadBranch.tues_afternoon_time = cursor.getString(cursor.getColumnIndex("tues_afternoon_time"));

            HeadBranch.wed_is_open = cursor.getInt(cursor.getColumnIndex("wed_is_open"));
            HeadBranch.wed_morning_time = cursor.getString(cursor.getColumnIndex("wed_morning_time"));
            HeadBranch.wed_afternoon_time = cursor.getString(cursor.getColumnIndex("wed_afternoon_time"));


            HeadBranch.thurs_is_open = cursor.getInt(cursor.getColumnIndex("thurs_is_open"));
            HeadBranch.thurs_morning_time = cursor.getString(cursor.getColumnIndex("thurs_morning_time"));
            HeadBranch.thurs_afternoon_time = cursor.getString(cursor.getColumnIndex("thurs_afternoon_time"));

            HeadBranch.fri_is_open = cursor.getInt(cursor.getColumnIndex("fri_is_open"));
            HeadBranch.fri_morning_time = cursor.getString(cursor.getColumnIndex("fri_morning_time"));
            HeadBranch.fri_afternoon_time = cursor.getString(cursor.getColumnIndex("fri_afternoon_time"));

        }
        // Closed on both the empty and the filled path before returning the earlier count.
        cursor.close();
        return total_main_branch;
    }


}
