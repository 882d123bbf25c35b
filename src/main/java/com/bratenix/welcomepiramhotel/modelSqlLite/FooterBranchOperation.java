/*
 * Mirrors the static FooterBranch fields into a footer_branch table that is kept to one row, and
 * loads that row back into those fields. After open(), insertUpdateDeleteFooterBranchTable()
 * writes the statics, choosing insert, update or delete-then-insert by the current row count.
 * getFooterBranchDetails() reads the first row back, and close() releases the helper.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class FooterBranchOperation {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public FooterBranchOperation(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Counts rows by fetching the whole table and reading the cursor's size.
     */
    public int countTotalRowFooterBranch() {

        Cursor cursor = database.rawQuery("SELECT * FROM footer_branch", null);
        int total_row = cursor.getCount();
        cursor.close();
        return total_row;
    }


    /**
     * The return value depends on the path. With 0 rows it inserts and returns the new row ID,
     * also stored in footer_branch_local_pk_id (-1 if the insert fails). With 1 row it returns the
     * number of rows updated. With more, it clears the table and inserts, returning the new ID. If
     * an exception occurs it is logged and the stored local ID is returned.
     */
    public int insertUpdateDeleteFooterBranchTable() {
        ContentValues cv = new ContentValues();
        cv.put("footer_branch_id", FooterBranch.footer_branch_id);
        cv.put("footer_branch_name", FooterBranch.footer_branch_name);
        cv.put("footer_branch_full_address", FooterBranch.footer_branch_full_address);
        cv.put("footer_branch_web_site_link", FooterBranch.footer_branch_web_site_link);

        try {
            if (countTotalRowFooterBranch() == 0) {
                long local_pk_branch = database.insert("footer_branch", null, cv);
                FooterBranch.footer_branch_local_pk_id = (int) local_pk_branch;
                return (int) local_pk_branch;
            } else if (countTotalRowFooterBranch() == 1) {
                return database.update("footer_branch", cv, null, null);// single row, so no where clause
            } else if (countTotalRowFooterBranch() > 1) {
                database.delete("footer_branch", null, null);// no where clause, so all existing rows are deleted
                long local_pk_branch = database.insert("footer_branch", null, cv); // insert after deleting all
                FooterBranch.footer_branch_local_pk_id = (int) local_pk_branch;
                return (int) local_pk_branch;
            }
        } catch (Exception e) {
            Log.i("FooterBranchOperation", "" + e);
        }
        return FooterBranch.footer_branch_local_pk_id;
    }


    /**
     * Copies the first row into FooterBranch's statics; an empty table leaves them unchanged, and
     * footer_branch_local_pk_id is never set here.
     */
    public void getFooterBranchDetails() {

        Cursor cursor = database.rawQuery("SELECT * FROM footer_branch", null);
        if (cursor != null && cursor.moveToFirst()) {
            FooterBranch.footer_branch_id = cursor.getInt(cursor.getColumnIndex("footer_branch_id"));
            FooterBranch.footer_branch_name = cursor.getString(cursor.getColumnIndex("footer_branch_name"));
            FooterBranch.footer_branch_full_address = cursor.getString(cursor.getColumnIndex("footer_branch_full_address"));
            FooterBranch.footer_branch_web_site_link = cursor.getString(cursor.getColumnIndex("footer_branch_web_site_link"));
        }
        cursor.close();

    }


    public void delete_footer_branch_all_data() {
        database.delete("footer_branch", null, null);
    }


}
