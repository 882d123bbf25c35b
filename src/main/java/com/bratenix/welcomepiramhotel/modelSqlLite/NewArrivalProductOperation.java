/*
 * Caches new-arrival products in local SQLite tables and reads them back one page at a time. Each
 * instance gets its database through DatabaseHelper, and open must be called before any insert,
 * query or delete because every data method uses the database field directly. The two insert
 * methods copy a product, its currency and its image into the currency, new_arrival and
 * new_arrival_image tables with replace, so a row that clashes with a stored key overwrites it.
 * get_all_new_arrival_product_ByStartingLimit joins those tables back into
 * NewArrivalProductDetails objects, ten per call, and delete_new_arrival removes an arrival
 * together with its images.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class NewArrivalProductOperation {
    /**
     * Null until open runs.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    /**
     * Page size for the list query: each call returns at most this many rows.
     */
    private final int NEW_ARRIVAL_LIMIT=10;

    /**
     * Only builds the helper; no database is opened until open is called.
     */
    public NewArrivalProductOperation(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException
    {
        // The handle is kept in the field for every later call, and calling open again replaces
        // it.
        database = dbHelper.getWritableDatabase();
    }
    public void close() {
        // Pairs with open; the database field is not cleared here.
        dbHelper.close();
    }

    //*****************************insert_data_into_new_arrival_currency_new_arrival_image_local_table **************************************
    public void insert_data_into_new_arrival_currency_new_arrival_image_local_table(NewArrivalProductDetails[] newArrivalProductDetails)
    {
        //insert or replace the rows in the local tables
        ContentValues values_currency=new ContentValues();
        // The three ContentValues are created once and reused for every element. Each element puts
        // the full key set of its table again, so the previous element's values are overwritten
        // rather than carried into the next row.
        ContentValues values_new_arrival=new ContentValues();
        ContentValues values_new_arrival_image=new ContentValues();

        // One try surrounds the whole loop and no transaction is used, so an exception at element
        // k ends the method. Elements before k, and any tables already written for k, stay in the
        // database.
        try
        {
            // For each element the tables are written in the order currency, new_arrival,
            // new_arrival_image; an empty array writes nothing.
            for(int i=0;i<newArrivalProductDetails.length;i++)
            {
                // insert into currency table
                if(newArrivalProductDetails[i].currencyDetails.currency_id>0) {
                    // A currency_id of 0 or below skips the currency table for this element, while
                    // the arrival row still stores its own new_arrival_ref_currency_id.
                    values_currency.put("currency_id", newArrivalProductDetails[i].currencyDetails.currency_id);
                    values_currency.put("currency_name", newArrivalProductDetails[i].currencyDetails.currency_name);
                    values_currency.put("currency_symbol", newArrivalProductDetails[i].currencyDetails.currency_symbol);
                    values_currency.put("currency_active", newArrivalProductDetails[i].currencyDetails.currency_active);
                    //primary id is given by the database
                    long local_currency_primary_id=database.replace("currency", null, values_currency);
                    // replace returns the new row id, or -1 when the write fails; that -1 is only
                    // logged and raises no exception.
                    Log.i("CURRENCY LOCAL PRIMARY ID"+local_currency_primary_id,""+local_currency_primary_id);
                }


                // The arrival row is written for every element, whether or not it has a currency
                // or an image.
                values_new_arrival.put("new_arrival_id", newArrivalProductDetails[i].new_arrival_id);
                values_new_arrival.put("new_arrival_product_name_title", newArrivalProductDetails[i].new_arrival_product_name_title);
                values_new_arrival.put("new_arrival_product_description", newArrivalProductDetails[i].new_arrival_product_description);
                values_new_arrival.put("new_arrival_product_is_in_stock", newArrivalProductDetails[i].new_arrival_product_is_in_stock);
                values_new_arrival.put("new_arrival_product_is_upcoming", newArrivalProductDetails[i].new_arrival_product_is_upcoming);
                values_new_arrival.put("new_arrival_product_price", newArrivalProductDetails[i].new_arrival_product_price);
                values_new_arrival.put("new_arrival_product_price_has_range", newArrivalProductDetails[i].new_arrival_product_price_has_range);
                values_new_arrival.put("new_arrival_product_price_starting_range", newArrivalProductDetails[i].new_arrival_product_price_starting_range);
                values_new_arrival.put("new_arrival_product_price_ending_range", newArrivalProductDetails[i].new_arrival_product_price_ending_range);
                values_new_arrival.put("new_arrival_ref_currency_id", newArrivalProductDetails[i].new_arrival_ref_currency_id);
                values_new_arrival.put("new_arrival_is_only_image", newArrivalProductDetails[i].new_arrival_is_only_image);
                values_new_arrival.put("new_arrival_has_image", newArrivalProductDetails[i].new_arrival_has_image);
                values_new_arrival.put("new_arrival_any_validation_date", newArrivalProductDetails[i].new_arrival_any_validation_date);


                // The list query compares this column with date(), so it decides when the arrival
                // drops off the list; a NULL here keeps the arrival listed.
                values_new_arrival.put("new_arrival_ending_validation_date", newArrivalProductDetails[i].new_arrival_ending_validation_date);

                values_new_arrival.put("new_arrival_created_date_time", newArrivalProductDetails[i].new_arrival_created_date_time);
                values_new_arrival.put("new_arrival_edited_date_time", newArrivalProductDetails[i].new_arrival_edited_date_time);
                // The list query returns only rows whose flag equals 1; rows with other values are
                // still stored.
                values_new_arrival.put("new_arrival_active", newArrivalProductDetails[i].new_arrival_active);
                //primary id is given by the database
                long local_new_arrival_primary_id=database.replace("new_arrival", null, values_new_arrival);
                Log.i("NEW ARRIVAL LOCAL PRIMARY ID"+local_new_arrival_primary_id,""+local_new_arrival_primary_id);


                // insert into new_arrival_image table
                if(newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_id>0) {
                    // Image id 0, the default in NewArrivalProductImage, means no image, so the
                    // image table is skipped for that element.
                    values_new_arrival_image.put("new_arrival_image_id", newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_id);
                    // delete_new_arrival removes images by this column, and the list query joins
                    // on it.
                    values_new_arrival_image.put("ref_new_arrival_image_new_arrival_id", newArrivalProductDetails[i].newArrivalProductImage.ref_new_arrival_image_new_arrival_id);
                    values_new_arrival_image.put("new_arrival_image_product_name", newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_product_name);
                    values_new_arrival_image.put("new_arrival_image_product_description", newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_product_description);
                    values_new_arrival_image.put("new_arrival_image_extension", newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_extension);
                    values_new_arrival_image.put("new_arrival_image_storage_base_path_android", newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_storage_base_path_android);
                    values_new_arrival_image.put("new_arrival_image_storage_base_path_ios", newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_storage_base_path_ios);
                    values_new_arrival_image.put("new_arrival_image_name_as_saved", newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_name_as_saved);
                    // The list join only picks images whose display and active flags are both 1.
                    values_new_arrival_image.put("new_arrival_image_is_display_image", newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_is_display_image);
                    values_new_arrival_image.put("new_arrival_image_active", newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_active);
                    //primary id is given by the database
                    long local_new_arrival_image_primary_id=database.replace("new_arrival_image", null, values_new_arrival_image);
                    Log.i("NEW ARRIVAL IMAGE LOCAL PRIMARY ID"+local_new_arrival_image_primary_id,""+local_new_arrival_image_primary_id);
                }
                //end new_arrival_image table
            }
        }
        catch (Exception e)
        {
            // Logs the exception and returns normally, so callers get no sign that part of the
            // array was not stored.
            Log.i("ERROR : insert_data_into_new_arrival_currency_new_arrival_image_local_table(NewArrivalProductDetails[] newArrivalProductDetails)",""+e);
        }

    }


    //******************************get_all_new_arrival_product_ByStartingLimit*******************************************
    public NewArrivalProductDetails[] get_all_new_arrival_product_ByStartingLimit(int starting_limit)
    {
        // The left joins keep an arrival even when it has no active display image or no active
        // currency; those joined columns then come back NULL. The CASE keeps rows whose ending
        // date is NULL, and otherwise only rows whose ending date is not before date(), the
        // current UTC date as YYYY-MM-DD text. LIMIT offset, count skips starting_limit rows of
        // the newest-first order and returns at most NEW_ARRIVAL_LIMIT. For example,
        // starting_limit 20 gives the 21st to 30th rows.
        String sql_select_query="SELECT * FROM new_arrival   LEFT JOIN new_arrival_image ON ( new_arrival_id = ref_new_arrival_image_new_arrival_id AND new_arrival_image_is_display_image =1 AND new_arrival_image_active =1 )  LEFT JOIN currency ON ( new_arrival_ref_currency_id = currency_id  AND currency_active =1)   WHERE  CASE   WHEN new_arrival_ending_validation_date  IS NOT NULL  THEN new_arrival_ending_validation_date  >= date()  ELSE  1  END  AND new_arrival_active =1 ORDER BY new_arrival_id DESC LIMIT "+starting_limit+" , "+NEW_ARRIVAL_LIMIT;
        // An arrival with two images both flagged as display and active matches twice. It then
        // appears as two rows, and both count toward the ten.
        Cursor cursor=database.rawQuery(sql_select_query,null);

        // The array is sized from the row count, so counter never passes its end.
        int total_number_of_rows=cursor.getCount();
        NewArrivalProductDetails[] newArrivalProductDetails=new NewArrivalProductDetails[total_number_of_rows];

        //move the cursor to its first position
        cursor.moveToFirst();
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and an empty array is returned.
        int counter=0;
        //check cursor is not the after the last element
        while(!cursor.isAfterLast())
        {
            //array element created
            newArrivalProductDetails[counter]=new NewArrivalProductDetails();

            // Each value is looked up by column name in the SELECT * result. Only the listed
            // columns are copied; the rest, such as the dates and currency_id, keep whatever
            // NewArrivalProductDetails starts them with.
            newArrivalProductDetails[counter].new_arrival_id=cursor.getInt(cursor.getColumnIndex("new_arrival_id"));
            newArrivalProductDetails[counter].new_arrival_product_name_title=cursor.getString(cursor.getColumnIndex("new_arrival_product_name_title"));
            newArrivalProductDetails[counter].new_arrival_product_description=cursor.getString(cursor.getColumnIndex("new_arrival_product_description"));
            newArrivalProductDetails[counter].new_arrival_product_is_in_stock=cursor.getInt(cursor.getColumnIndex("new_arrival_product_is_in_stock"));
            newArrivalProductDetails[counter].new_arrival_product_is_upcoming=cursor.getInt(cursor.getColumnIndex("new_arrival_product_is_upcoming"));
            newArrivalProductDetails[counter].new_arrival_product_price=cursor.getFloat(cursor.getColumnIndex("new_arrival_product_price"));
            newArrivalProductDetails[counter].new_arrival_product_price_has_range=cursor.getInt(cursor.getColumnIndex("new_arrival_product_price_has_range"));
            newArrivalProductDetails[counter].new_arrival_product_price_starting_range=cursor.getFloat(cursor.getColumnIndex("new_arrival_product_price_starting_range"));
            newArrivalProductDetails[counter].new_arrival_product_price_ending_range=cursor.getFloat(cursor.getColumnIndex("new_arrival_product_price_ending_range"));
            newArrivalProductDetails[counter].new_arrival_ref_currency_id=cursor.getInt(cursor.getColumnIndex("new_arrival_ref_currency_id"));
            newArrivalProductDetails[counter].new_arrival_is_only_image=cursor.getInt(cursor.getColumnIndex("new_arrival_is_only_image"));
            newArrivalProductDetails[counter].new_arrival_has_image=cursor.getInt(cursor.getColumnIndex("new_arrival_has_image"));
            // currencyDetails is assigned into directly, so the NewArrivalProductDetails
            // constructor must already create it. With no joined currency these columns are NULL
            // and getString gives null.
            newArrivalProductDetails[counter].currencyDetails.currency_name=cursor.getString(cursor.getColumnIndex("currency_name"));
            newArrivalProductDetails[counter].currencyDetails.currency_symbol=cursor.getString(cursor.getColumnIndex("currency_symbol"));
            // When no image joined, the cursor reads the NULL id as 0, the same no-image value the
            // insert methods use.
            newArrivalProductDetails[counter].newArrivalProductImage.new_arrival_image_id=cursor.getInt(cursor.getColumnIndex("new_arrival_image_id"));
            newArrivalProductDetails[counter].newArrivalProductImage.new_arrival_image_storage_base_path_android=cursor.getString(cursor.getColumnIndex("new_arrival_image_storage_base_path_android"));
            newArrivalProductDetails[counter].newArrivalProductImage.new_arrival_image_name_as_saved=cursor.getString(cursor.getColumnIndex("new_arrival_image_name_as_saved"));


            //move cursor into next position
            cursor.moveToNext();
            //increment the counter
            counter=counter+1;
        }

        //close the cursor
        cursor.close();

        //return the Array
        return newArrivalProductDetails;
    }


    //*****************************insert_single_data_into_new_arrival_currency_new_arrival_image_local_table **************************************
    public void insert_single_data_into_new_arrival_currency_new_arrival_image_local_table(NewArrivalProductDetails newArrivalProductDetails_assigned)
    {
        //insert or replace the rows in the local tables
        ContentValues values_currency=new ContentValues();
        // Performs the same writes as the array version, for a single product: the currency when
        // its id is above 0, the arrival row always, and the image when its id is above 0.
        ContentValues values_new_arrival=new ContentValues();
        ContentValues values_new_arrival_image=new ContentValues();

        // An exception, for example from a null currencyDetails, is caught and logged, and any
        // table already written for this product is left in place.
        try
        {
            // insert into currency table
            if(newArrivalProductDetails_assigned.currencyDetails.currency_id>0) {
                values_currency.put("currency_id", newArrivalProductDetails_assigned.currencyDetails.currency_id);
                values_currency.put("currency_name", newArrivalProductDetails_assigned.currencyDetails.currency_name);
                values_currency.put("currency_symbol", newArrivalProductDetails_assigned.currencyDetails.currency_symbol);
                values_currency.put("currency_active", newArrivalProductDetails_assigned.currencyDetails.currency_active);
                //primary id is given by the database
                long local_currency_primary_id=database.replace("currency", null, values_currency);
                Log.i("CURRENCY LOCAL PRIMARY ID"+local_currency_primary_id,""+local_currency_primary_id);
            }


            values_new_arrival.put("new_arrival_id", newArrivalProductDetails_assigned.new_arrival_id);
            values_new_arrival.put("new_arrival_product_name_title", newArrivalProductDetails_assigned.new_arrival_product_name_title);
            values_new_arrival.put("new_arrival_product_description", newArrivalProductDetails_assigned.new_arrival_product_description);
            values_new_arrival.put("new_arrival_product_is_in_stock", newArrivalProductDetails_assigned.new_arrival_product_is_in_stock);
            values_new_arrival.put("new_arrival_product_is_upcoming", newArrivalProductDetails_assigned.new_arrival_product_is_upcoming);
            values_new_arrival.put("new_arrival_product_price", newArrivalProductDetails_assigned.new_arrival_product_price);
            values_new_arrival.put("new_arrival_product_price_has_range", newArrivalProductDetails_assigned.new_arrival_product_price_has_range);
            values_new_arrival.put("new_arrival_product_price_starting_range", newArrivalProductDetails_assigned.new_arrival_product_price_starting_range);
            values_new_arrival.put("new_arrival_product_price_ending_range", newArrivalProductDetails_assigned.new_arrival_product_price_ending_range);
            values_new_arrival.put("new_arrival_ref_currency_id", newArrivalProductDetails_assigned.new_arrival_ref_currency_id);
            values_new_arrival.put("new_arrival_is_only_image", newArrivalProductDetails_assigned.new_arrival_is_only_image);
            values_new_arrival.put("new_arrival_has_image", newArrivalProductDetails_assigned.new_arrival_has_image);
            values_new_arrival.put("new_arrival_any_validation_date", newArrivalProductDetails_assigned.new_arrival_any_validation_date);
            // The list query filters on this ending date.
            values_new_arrival.put("new_arrival_ending_validation_date", newArrivalProductDetails_assigned.new_arrival_ending_validation_date);
            values_new_arrival.put("new_arrival_created_date_time", newArrivalProductDetails_assigned.new_arrival_created_date_time);
            values_new_arrival.put("new_arrival_edited_date_time", newArrivalProductDetails_assigned.new_arrival_edited_date_time);
            values_new_arrival.put("new_arrival_active", newArrivalProductDetails_assigned.new_arrival_active);
            //primary id is given by the database
            long local_new_arrival_primary_id=database.replace("new_arrival", null, values_new_arrival);
            Log.i("NEW ARRIVAL LOCAL PRIMARY ID"+local_new_arrival_primary_id,""+local_new_arrival_primary_id);


            // insert into new_arrival_image table
            if(newArrivalProductDetails_assigned.newArrivalProductImage.new_arrival_image_id>0) {
                // The reference is taken from the image object, not from new_arrival_id above, so
                // the two must agree for the image to join to this arrival.
                values_new_arrival_image.put("new_arrival_image_id", newArrivalProductDetails_assigned.newArrivalProductImage.new_arrival_image_id);
                values_new_arrival_image.put("ref_new_arrival_image_new_arrival_id", newArrivalProductDetails_assigned.newArrivalProductImage.ref_new_arrival_image_new_arrival_id);
                values_new_arrival_image.put("new_arrival_image_product_name", newArrivalProductDetails_assigned.newArrivalProductImage.new_arrival_image_product_name);
                values_new_arrival_image.put("new_arrival_image_product_description", newArrivalProductDetails_assigned.newArrivalProductImage.new_arrival_image_product_description);
                values_new_arrival_image.put("new_arrival_image_extension", newArrivalProductDetails_assigned.newArrivalProductImage.new_arrival_image_extension);
                values_new_arrival_image.put("new_arrival_image_storage_base_path_android", newArrivalProductDetails_assigned.newArrivalProductImage.new_arrival_image_storage_base_path_android);
                values_new_arrival_image.put("new_arrival_image_storage_base_path_ios", newArrivalProductDetails_assigned.newArrivalProductImage.new_arrival_image_storage_base_path_ios);
                values_new_arrival_image.put("new_arrival_image_name_as_saved", newArrivalProductDetails_assigned.newArrivalProductImage.new_arrival_image_name_as_saved);
                values_new_arrival_image.put("new_arrival_image_is_display_image", newArrivalProductDetails_assigned.newArrivalProductImage.new_arrival_image_is_display_image);
                values_new_arrival_image.put("new_arrival_image_active", newArrivalProductDetails_assigned.newArrivalProductImage.new_arrival_image_active);
                //primary id is given by the database
                long local_new_arrival_image_primary_id=database.replace("new_arrival_image", null, values_new_arrival_image);
                // A failed replace yields -1 here and is only logged.
                Log.i("NEW ARRIVAL IMAGE LOCAL PRIMARY ID"+local_new_arrival_image_primary_id,""+local_new_arrival_image_primary_id);
            }
            //end new_arrival_image table

        }
        catch (Exception e)
        {
            // Returns normally after logging, so the caller cannot tell whether the product was
            // stored.
            Log.i("ERROR : insert_data_into_new_arrival_currency_new_arrival_image_local_table(NewArrivalProductDetails[] newArrivalProductDetails)",""+e);
        }

    }

    //delete the images and the row of the given new arrival id
    public void delete_new_arrival(int new_arrival_id)
    {
        // Images are deleted before the arrival, each statement in its own try, so a failure in
        // the first delete still lets the arrival row be removed. Currency rows are never touched.
        try {
            // Removes every image linked to the arrival, not only the display image; an id with no
            // rows deletes nothing.
            database.execSQL("delete from new_arrival_image where ref_new_arrival_image_new_arrival_id= " + new_arrival_id);
        } catch (Exception e) {
            Log.i("ERROR : Delete new_arrival_image Data)","" + e);
        }

        try {
            // execSQL throws on SQL errors rather than returning a code, which is why each
            // statement has its own catch; errors are only logged.
            database.execSQL("delete from new_arrival where new_arrival_id= " + new_arrival_id);
        } catch (Exception e) {
            Log.i("ERROR : Delete new_arrival Data)", "" + e);
        }
    }

}
