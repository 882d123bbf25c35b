/*
 * Keeps offers and their images in the local SQLite tables offer and offer_image and pages them
 * back out as MyOfferDetails objects. After construction a caller must call open() to obtain the
 * writable database used by every other method, then close() when done. Writers store each offer
 * row with replace and add an offer_image row only when the nested image has a positive id.
 * Readers LEFT JOIN each active offer to its active display image, keep offers whose ending date
 * has not passed or is absent, and split them into normal offers and all other types by comparing
 * the type id with DatabaseHelper.OFFER_TYPE_NORMAL_ID. delete_offer removes an offer together
 * with its image rows.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MyOfferDetailsOperation {

    //Database Fields
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    /**
     * Page size for the two read methods: startingLimit 5 yields the 6th to 10th matching offers.
     */
    private final int OFFER_LIMIT=5;
    /**
     * Only builds the helper; the database is opened later by open().
     */
    public MyOfferDetailsOperation(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Must run before any insert, read or delete, since they all use the database field set here.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper; call open() again before further use.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Writes each offer, and its image when present, in array order. Both ContentValues are reused
     * across passes; every pass puts the same full set of keys, so nothing from an earlier offer
     * is carried into a later row.
     */
    public void insert_data_into_offer_local_table(MyOfferDetails[] myOfferDetails){

        ContentValues values_offer = new ContentValues();
        ContentValues values_offer_images = new ContentValues();


        // The try wraps the whole loop, so an exception on one offer stops the remaining offers
        // from being written and is only logged.
        try {
            for (int i = 0; i < myOfferDetails.length; i++) {
                values_offer.put("offer_id", myOfferDetails[i].offer_id);
                values_offer.put("ref_offer_offer_type_id", myOfferDetails[i].ref_offer_offer_type_id);
                values_offer.put("offer_title", myOfferDetails[i].offer_title);
                values_offer.put("offer_message", myOfferDetails[i].offer_message);
                values_offer.put("offer_any_ending_date",myOfferDetails[i].offer_any_ending_date);
                values_offer.put("offer_starting_date", myOfferDetails[i].offer_starting_date);
                values_offer.put("offer_starting_time", myOfferDetails[i].offer_starting_time);
                values_offer.put("offer_ending_date", myOfferDetails[i].offer_ending_date);
                values_offer.put("offer_ending_time", myOfferDetails[i].offer_ending_time);
                values_offer.put("offer_active", myOfferDetails[i].offer_active);

                // replace overwrites any offer row that clashes on a unique key and returns the
                // row ID, or -1 on a failed write.
                long local_primary_id = database.replace("offer", null, values_offer);
                Log.i("Message LOCAL PRIMARY ID" + local_primary_id, local_primary_id + "" + values_offer);


                // ref_offer_image_offer_id is written as supplied, not copied from offer_id, so
                // the caller must set it to the offer's id or the readers' join will not attach
                // the image.
                if(myOfferDetails[i].myOfferDetailsImage.offer_image_id>0){ //** ONLY IF IMAGE IS PRESENT INSERT DATA INTO OFFER_IMAGE
                    values_offer_images.put("offer_image_id", myOfferDetails[i].myOfferDetailsImage.offer_image_id);
                    values_offer_images.put("ref_offer_image_offer_id", myOfferDetails[i].myOfferDetailsImage.ref_offer_image_offer_id);
                    values_offer_images.put("offer_image_product_name", myOfferDetails[i].myOfferDetailsImage.offer_image_product_name);
                    values_offer_images.put("offer_image_product_description", myOfferDetails[i].myOfferDetailsImage.offer_image_product_description);
                    values_offer_images.put("offer_image_extension",myOfferDetails[i].myOfferDetailsImage.offer_image_extension);
                    values_offer_images.put("offer_image_storage_base_path_android",myOfferDetails[i].myOfferDetailsImage.offer_image_storage_base_path_android);
                    values_offer_images.put("offer_image_storage_base_path_ios",myOfferDetails[i].myOfferDetailsImage.offer_image_storage_base_path_ios);
                    values_offer_images.put("offer_image_name_as_saved",myOfferDetails[i].myOfferDetailsImage.offer_image_name_as_saved);
                    values_offer_images.put("offer_image_is_display_image",myOfferDetails[i].myOfferDetailsImage.offer_image_is_display_image);
                    values_offer_images.put("offer_image_active",myOfferDetails[i].myOfferDetailsImage.offer_image_active);

                    // The image row is written after its offer row, in the same pass.
                    long local_primary_id_offer_images = database.replace("offer_image", null, values_offer_images);
                    Log.i("Message LOCAL PRIMARY ID" + local_primary_id_offer_images, local_primary_id + "" + values_offer);

                }

            }
        }catch(Exception error){
            Log.i("ERROR : insert_data_into_normal_message_local_table(MessageDetails[] msgDetails)",error+"");
        }

    }

    /**
     * Reads one page of active offers of the normal type, newest offer_id first. The image
     * conditions sit in the ON clause rather than WHERE, so an offer with no active display image
     * still comes back, with NULL image columns; an offer with more than one such image yields one
     * row per image, and each counts toward the page size.
     */
    public MyOfferDetails[] get_normal_offers_from_local_server_with_limit(int startingLimit){
        // date() gives today as YYYY-MM-DD text, so the ending date is compared as text and works
        // only when stored in that same format. An offer ending today still passes because of >=,
        // and a NULL ending date always passes through ELSE 1.
        String selectQuery = " SELECT * FROM offer LEFT JOIN offer_image ON ( offer.offer_id = offer_image.ref_offer_image_offer_id AND offer_image.offer_image_is_display_image =1 AND offer_image.offer_image_active=1) " +
        " WHERE offer_active =1 AND ref_offer_offer_type_id = " + DatabaseHelper.OFFER_TYPE_NORMAL_ID +
                " AND  (CASE WHEN  offer.offer_ending_date IS NOT NULL THEN offer.offer_ending_date >= date() ELSE 1 END) ORDER BY offer.offer_id DESC LIMIT "+startingLimit+","+OFFER_LIMIT;
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Sized from the row count, so every joined row, duplicates included, gets its own slot.
        MyOfferDetails[] myOfferDetails = new  MyOfferDetails[cursor.getCount()];
        int index = 0;
        // An empty result leaves the cursor after the last row, so a zero-length array is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            myOfferDetails[index]  = new MyOfferDetails();

            myOfferDetails[index].offer_id   = cursor.getInt(cursor.getColumnIndex("offer_id"));
            myOfferDetails[index].ref_offer_offer_type_id   = cursor.getInt(cursor.getColumnIndex("ref_offer_offer_type_id"));
            myOfferDetails[index].offer_title = cursor.getString(cursor.getColumnIndex("offer_title"));
            myOfferDetails[index].offer_message = cursor.getString(cursor.getColumnIndex("offer_message"));
            myOfferDetails[index].offer_any_ending_date = cursor.getInt(cursor.getColumnIndex("offer_any_ending_date"));
            myOfferDetails[index].offer_starting_date = cursor.getString(cursor.getColumnIndex("offer_starting_date"));
            myOfferDetails[index].offer_starting_time = cursor.getString(cursor.getColumnIndex("offer_starting_time"));
            myOfferDetails[index].offer_ending_date = cursor.getString(cursor.getColumnIndex("offer_ending_date"));
            myOfferDetails[index].offer_ending_time = cursor.getString(cursor.getColumnIndex("offer_ending_time"));
            myOfferDetails[index].offer_active = cursor.getInt(cursor.getColumnIndex("offer_active"));

            // When no image row matched, these joined columns are NULL; the nested object still
            // exists because the MyOfferDetails constructor created it.
            myOfferDetails[index].myOfferDetailsImage.offer_image_id = cursor.getInt(cursor.getColumnIndex("offer_image_id"));
            myOfferDetails[index].myOfferDetailsImage.ref_offer_image_offer_id = cursor.getInt(cursor.getColumnIndex("ref_offer_image_offer_id"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_product_name = cursor.getString(cursor.getColumnIndex("offer_image_product_name"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_product_description = cursor.getString(cursor.getColumnIndex("offer_image_product_description"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_extension = cursor.getString(cursor.getColumnIndex("offer_image_extension"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_name_as_saved = cursor.getString(cursor.getColumnIndex("offer_image_name_as_saved"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_storage_base_path_android = cursor.getString(cursor.getColumnIndex("offer_image_storage_base_path_android"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_storage_base_path_ios = cursor.getString(cursor.getColumnIndex("offer_image_storage_base_path_ios"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_is_display_image = cursor.getInt(cursor.getColumnIndex("offer_image_is_display_image"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_active = cursor.getInt(cursor.getColumnIndex("offer_image_active"));


            index++;
            cursor.moveToNext();
        }
        cursor.close();
        return myOfferDetails;
    }

    /**
     * Same join, date filter, ordering and paging as the normal-offer read, but keeps every type
     * other than the normal one. A row whose type id is NULL matches neither query, since a
     * comparison with NULL is never true.
     */
    public MyOfferDetails[] get_group_offers_from_local_server_with_limit(int startingLimit){
        String selectQuery = " SELECT * FROM offer LEFT JOIN offer_image ON ( offer.offer_id = offer_image.ref_offer_image_offer_id AND offer_image.offer_image_is_display_image =1 AND offer_image.offer_image_active=1) " +
                " WHERE offer_active =1 AND ref_offer_offer_type_id <> " + DatabaseHelper.OFFER_TYPE_NORMAL_ID +
                " AND  (CASE WHEN  offer.offer_ending_date IS NOT NULL THEN offer.offer_ending_date >= date() ELSE 1 END) ORDER BY offer.offer_id DESC LIMIT "+startingLimit+","+OFFER_LIMIT;
        Cursor cursor = database.rawQuery(selectQuery, null);
        MyOfferDetails[] myOfferDetails = new  MyOfferDetails[cursor.getCount()];
        int index = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            myOfferDetails[index]  = new MyOfferDetails();

            myOfferDetails[index].offer_id   = cursor.getInt(cursor.getColumnIndex("offer_id"));
            myOfferDetails[index].ref_offer_offer_type_id   = cursor.getInt(cursor.getColumnIndex("ref_offer_offer_type_id"));
            myOfferDetails[index].offer_title = cursor.getString(cursor.getColumnIndex("offer_title"));
            myOfferDetails[index].offer_message = cursor.getString(cursor.getColumnIndex("offer_message"));
            myOfferDetails[index].offer_any_ending_date = cursor.getInt(cursor.getColumnIndex("offer_any_ending_date"));
            myOfferDetails[index].offer_starting_date = cursor.getString(cursor.getColumnIndex("offer_starting_date"));
            myOfferDetails[index].offer_starting_time = cursor.getString(cursor.getColumnIndex("offer_starting_time"));
            myOfferDetails[index].offer_ending_date = cursor.getString(cursor.getColumnIndex("offer_ending_date"));
            myOfferDetails[index].offer_ending_time = cursor.getString(cursor.getColumnIndex("offer_ending_time"));
            myOfferDetails[index].offer_active = cursor.getInt(cursor.getColumnIndex("offer_active"));

            myOfferDetails[index].myOfferDetailsImage.offer_image_id = cursor.getInt(cursor.getColumnIndex("offer_image_id"));
            myOfferDetails[index].myOfferDetailsImage.ref_offer_image_offer_id = cursor.getInt(cursor.getColumnIndex("ref_offer_image_offer_id"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_product_name = cursor.getString(cursor.getColumnIndex("offer_image_product_name"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_product_description = cursor.getString(cursor.getColumnIndex("offer_image_product_description"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_extension = cursor.getString(cursor.getColumnIndex("offer_image_extension"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_name_as_saved = cursor.getString(cursor.getColumnIndex("offer_image_name_as_saved"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_storage_base_path_android = cursor.getString(cursor.getColumnIndex("offer_image_storage_base_path_android"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_storage_base_path_ios = cursor.getString(cursor.getColumnIndex("offer_image_storage_base_path_ios"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_is_display_image = cursor.getInt(cursor.getColumnIndex("offer_image_is_display_image"));
            myOfferDetails[index].myOfferDetailsImage.offer_image_active = cursor.getInt(cursor.getColumnIndex("offer_image_active"));


            index++;
            cursor.moveToNext();
        }
        cursor.close();
        return myOfferDetails;
    }

    /**
     * Single-offer write with the same rules as the batch insert: the offer row is replaced, and
     * the image row is written only for a positive image id; exceptions are logged and swallowed.
     */
    public void insert_single_data_into_offer_local_table(MyOfferDetails myOfferDetails){

        ContentValues values_offer = new ContentValues();
        ContentValues values_offer_images = new ContentValues();


        try {
                values_offer.put("offer_id", myOfferDetails.offer_id);
                values_offer.put("ref_offer_offer_type_id", myOfferDetails.ref_offer_offer_type_id);
                values_offer.put("offer_title", myOfferDetails.offer_title);
                values_offer.put("offer_message", myOfferDetails.offer_message);
                values_offer.put("offer_any_ending_date",myOfferDetails.offer_any_ending_date);
                values_offer.put("offer_starting_date", myOfferDetails.offer_starting_date);
                values_offer.put("offer_starting_time", myOfferDetails.offer_starting_time);
                values_offer.put("offer_ending_date", myOfferDetails.offer_ending_date);
                values_offer.put("offer_ending_time", myOfferDetails.offer_ending_time);
                values_offer.put("offer_active", myOfferDetails.offer_active);

                long local_primary_id = database.replace("offer", null, values_offer);
                Log.i("Message LOCAL PRIMARY ID" + local_primary_id, local_primary_id + "" + values_offer);


                // Same linking rule as the batch insert: the image's own ref_offer_image_offer_id
                // decides which offer it joins to.
                if(myOfferDetails.myOfferDetailsImage.offer_image_id>0){ //** ONLY IF IMAGE IS PRESENT INSERT DATA INTO OFFER_IMAGE
                    values_offer_images.put("offer_image_id", myOfferDetails.myOfferDetailsImage.offer_image_id);
                    values_offer_images.put("ref_offer_image_offer_id", myOfferDetails.myOfferDetailsImage.ref_offer_image_offer_id);
                    values_offer_images.put("offer_image_product_name", myOfferDetails.myOfferDetailsImage.offer_image_product_name);
                    values_offer_images.put("offer_image_product_description", myOfferDetails.myOfferDetailsImage.offer_image_product_description);
                    values_offer_images.put("offer_image_extension",myOfferDetails.myOfferDetailsImage.offer_image_extension);
                    values_offer_images.put("offer_image_storage_base_path_android",myOfferDetails.myOfferDetailsImage.offer_image_storage_base_path_android);
                    values_offer_images.put("offer_image_storage_base_path_ios",myOfferDetails.myOfferDetailsImage.offer_image_storage_base_path_ios);
                    values_offer_images.put("offer_image_name_as_saved",myOfferDetails.myOfferDetailsImage.offer_image_name_as_saved);
                    values_offer_images.put("offer_image_is_display_image",myOfferDetails.myOfferDetailsImage.offer_image_is_display_image);
                    values_offer_images.put("offer_image_active",myOfferDetails.myOfferDetailsImage.offer_image_active);

                    long local_primary_id_offer_images = database.replace("offer_image", null, values_offer_images);
                    Log.i("Message LOCAL PRIMARY ID" + local_primary_id_offer_images, local_primary_id + "" + values_offer);

                }

        }catch(Exception error){
            Log.i("ERROR : insert_data_into_normal_message_local_table(MessageDetails[] msgDetails)",error+"");
        }

    }

    /**
     * Removes the offer's image rows first and then the offer row. Each delete has its own try, so
     * a failure on the images still lets the offer delete run; an id with no rows changes nothing.
     */
    public void delete_offer(int offer_id){
        try {
            database.execSQL("delete from offer_image where ref_offer_image_offer_id= "	+ offer_id );
        }catch(Exception error){
            Log.i("ERROR : Delete Offer Data)",error+"");
        }
        try {
            database.execSQL("delete from offer where offer_id= "	+ offer_id );
        }catch(Exception error){
            Log.i("ERROR : Delete Offer Data)",error+"");
        }

    }
}
