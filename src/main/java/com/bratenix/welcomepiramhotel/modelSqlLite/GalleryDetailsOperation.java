/*
 * Reads and writes gallery albums and their images in the local SQLite tables image_album and
 * image, paging albums five at a time. open() must run before any other method, since it sets the
 * shared database handle that both the insert and query paths use. Inserting walks each album and
 * its image array and upserts one row per object. Reading runs a paged join that returns one row
 * per active image, then regroups those rows into album objects. Each album's image array is sized
 * from its active-image count.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Arrays;

public class GalleryDetailsOperation {

    /**
     * Page size. Both the counting query and the paged join use it as the LIMIT count, so the two
     * stay in step only while both read this one value.
     */
    private final int GALLERY_ALBUM_LIMIT = 5;
    // a page holds only the albums that the image join keeps
    private final String ALBUM_HAS_ACTIVE_IMAGE = " and image_album_id in (select ref_image_image_album_id from image where image_active =1)";
    /**
     * Set only by open(); every query and replace call goes through it, so calling them before
     * open() fails on a null handle.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public GalleryDetailsOperation(Context context) {
        // Only builds the helper; no database is opened until open() is called.
        dbHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLException{
        // Opened writable because the insert method writes through the same handle that the
        // readers use.
        database = dbHelper.getWritableDatabase();
    }

    public void close(){
        // Closes through the helper, which owns the database object that open() obtained.
        dbHelper.close();
    }

    /**
     * Upserts every album and each of its images. Rows are not wrapped in a transaction, so rows
     * written before an exception stay in the tables. A null array, or a null galleryImageDetails
     * on any album, throws inside the try and ends the whole run after logging.
     */
    public void insert_data_into_image_album_and_image_local_table(GalleryAlbumDetails[] galleryAlbumDetailsDetails)
    {
        // One ContentValues object per table is reused across iterations. This is only correct
        // because every key is put again on each pass, overwriting the previous row's values.
        ContentValues values_galleryAlbum = new ContentValues();
        ContentValues values_galleryImage = new ContentValues();
        long local_gallery_album_id,local_gallery_image_id;

        try {
            for (int i = 0; i < galleryAlbumDetailsDetails.length; i++) {
                values_galleryAlbum.put("image_album_id", galleryAlbumDetailsDetails[i].image_album_id);
                values_galleryAlbum.put("image_album_name", galleryAlbumDetailsDetails[i].image_album_name);
                values_galleryAlbum.put("image_album_description", galleryAlbumDetailsDetails[i].image_album_description);
                values_galleryAlbum.put("image_album_created_date_time", galleryAlbumDetailsDetails[i].image_album_created_date_time);
                values_galleryAlbum.put("image_album_edited_date_time", galleryAlbumDetailsDetails[i].image_album_edited_date_time);
                values_galleryAlbum.put("image_album_active", galleryAlbumDetailsDetails[i].image_album_active);

                // replace inserts the row or, on a key conflict, replaces the existing one, so
                // re-syncing the same album id does not duplicate it; it returns the row id, or -1
                // if the write fails.
                local_gallery_album_id = database.replace("image_album", null, values_galleryAlbum);
                Log.i("GalleryAlbum local_gallery_album_id" + local_gallery_album_id, "" + local_gallery_album_id);

                for (int j = 0; j < galleryAlbumDetailsDetails[i].galleryImageDetails.length; j++) {

                    values_galleryImage.put("image_id", galleryAlbumDetailsDetails[i].galleryImageDetails[j].image_id);
                    values_galleryImage.put("ref_image_image_album_id", galleryAlbumDetailsDetails[i].galleryImageDetails[j].ref_image_image_album_id);
                    values_galleryImage.put("image_description", galleryAlbumDetailsDetails[i].galleryImageDetails[j].image_description);
                    values_galleryImage.put("image_name", galleryAlbumDetailsDetails[i].galleryImageDetails[j].image_name);
                    values_galleryImage.put("image_extension", galleryAlbumDetailsDetails[i].galleryImageDetails[j].image_extension);
                    values_galleryImage.put("image_storage_base_path_android", galleryAlbumDetailsDetails[i].galleryImageDetails[j].image_storage_base_path_android);
                    values_galleryImage.put("image_storage_base_path_ios", galleryAlbumDetailsDetails[i].galleryImageDetails[j].image_storage_base_path_ios);
                    values_galleryImage.put("image_name_as_saved", galleryAlbumDetailsDetails[i].galleryImageDetails[j].image_name_as_saved);
                    values_galleryImage.put("image_uploading_time", galleryAlbumDetailsDetails[i].galleryImageDetails[j].image_uploading_time);
                    values_galleryImage.put("image_active", galleryAlbumDetailsDetails[i].galleryImageDetails[j].image_active);

                    local_gallery_image_id = database.replace("image", null, values_galleryImage);
                    Log.i("GalleryAlbum local_gallery_image_id" + local_gallery_image_id, "" + local_gallery_image_id);
                }
            }
        }catch (Exception error){
            // Any failure is only logged; the caller gets no signal, and albums after the failing
            // one are skipped.
            Log.i("ERROR : insert_data_into_image_album_and_image_local_table(GalleryAlbumDetails[] galleryAlbumDetailsDetails)",""+error);
        }
    }

    /**
     * Counts the albums that fall on the page starting at starting_limit, using the same filters
     * and LIMIT as the paged join. For example, with 12 qualifying albums and starting_limit 10,
     * LIMIT 10,5 yields 2 rows, so this returns 2.
     */
    public int  get_total_album_limit(int starting_limit){
        int return_value=0;

        String query = "SELECT * from image_album where image_album_active =1"+ALBUM_HAS_ACTIVE_IMAGE+" limit "+starting_limit+","+GALLERY_ALBUM_LIMIT;

        Cursor cursor = database.rawQuery(query,null);
        return_value = cursor.getCount();
        cursor.close();

        return return_value;
    }

    /**
     * Builds one page of albums with their active images. The inner select picks the page of
     * active albums that have an active image. The first join attaches each album's active-image
     * count, and the second join multiplies each album into one row per active image. Rows are
     * then folded back into albums in the order each album id is first seen.
     */
    public GalleryAlbumDetails[] get_gallery_album_details_ByStartingLimit(int starting_limit){
        String query =
                "Select * from (("+
                        "SELECT * from image_album where image_album_active =1"+ALBUM_HAS_ACTIVE_IMAGE+" limit "+starting_limit+","+GALLERY_ALBUM_LIMIT+") as sub_image_album "+
                        " JOIN (select count(*) as total_album_images,ref_image_image_album_id from image where image_active =1"+
                        " group by ref_image_image_album_id ) as sub_image "+
                        " ON "+
                        "(sub_image_album.image_album_id=sub_image.ref_image_image_album_id)"+
                        "  JOIN image"+
                        " ON "+
                        "(image.ref_image_image_album_id=sub_image_album.image_album_id and image.image_active =1)"+
                ")";

        Cursor cursor = database.rawQuery(query,null);
        // Sized from a second query with the same paging. Every paged album has at least one
        // active image, so each one appears in the join and fills exactly one slot.
        GalleryAlbumDetails[] galleryAlbumDetails = new GalleryAlbumDetails[ get_total_album_limit(starting_limit)];

        // Each row is one image; rows of the same album are grouped by looking up its id here
        Integer[] album_id_array = new Integer[cursor.getCount()];
        // Per-album position of the last image written, kept in the same slot order as
        // album_id_array.
        int[] galleryImageDetailsIndex = new int[cursor.getCount()];

        int image_album_id;
        // Number of distinct albums seen so far; also the slot the next new album takes.
        int i=0;
        // If the join returns no rows, isAfterLast is already true, the loop is skipped, and the
        // empty array comes back.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){

            image_album_id = cursor.getInt(cursor.getColumnIndex("image_album_id"));

            // Linear search over the ids seen so far. Unused slots are null and never match,
            // because the int is autoboxed and compared with equals.
            if(Arrays.asList(album_id_array).contains(image_album_id)){

                int index = Arrays.asList(album_id_array).indexOf(image_album_id);
                // The position is incremented before writing, because slot 0 was filled when the
                // album was first seen. With albums A (2 images) and B (1 image) arriving as rows
                // A, B, A: the first A row takes slot 0 at position 0, B takes slot 1, and the
                // second A row moves slot 0 to position 1.
                galleryImageDetailsIndex[index]++;

                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]] = new GalleryImageDetails();

                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]].image_id=cursor.getInt(cursor.getColumnIndex("image_id"));
                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]].ref_image_image_album_id=cursor.getInt(cursor.getColumnIndex("ref_image_image_album_id"));
                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]].image_name=cursor.getString(cursor.getColumnIndex("image_name"));
                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]].image_description=cursor.getString(cursor.getColumnIndex("image_description"));
                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]].image_extension=cursor.getString(cursor.getColumnIndex("image_extension"));
                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]].image_storage_base_path_android=cursor.getString(cursor.getColumnIndex("image_storage_base_path_android"));
                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]].image_storage_base_path_ios=cursor.getString(cursor.getColumnIndex("image_storage_base_path_ios"));
                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]].image_name_as_saved=cursor.getString(cursor.getColumnIndex("image_name_as_saved"));
                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]].image_uploading_time=cursor.getString(cursor.getColumnIndex("image_uploading_time"));
                galleryAlbumDetails[index].galleryImageDetails[galleryImageDetailsIndex[index]].image_active=cursor.getInt(cursor.getColumnIndex("image_active"));
            }else{
                // The first row for an album creates its object, copies the album columns, and
                // stores its first image at position 0.
                album_id_array[i]=image_album_id;
                galleryAlbumDetails[i] = new GalleryAlbumDetails();

                galleryAlbumDetails[i].image_album_id=image_album_id;
                galleryAlbumDetails[i].image_album_name=cursor.getString(cursor.getColumnIndex("image_album_name"));
                galleryAlbumDetails[i].image_album_description=cursor.getString(cursor.getColumnIndex("image_album_description"));
                galleryAlbumDetails[i].total_album_images=cursor.getInt(cursor.getColumnIndex("total_album_images"));
                galleryAlbumDetails[i].image_album_active=cursor.getInt(cursor.getColumnIndex("image_album_active"));
                galleryAlbumDetails[i].image_album_created_date_time=cursor.getString(cursor.getColumnIndex("image_album_created_date_time"));
                galleryAlbumDetails[i].image_album_edited_date_time=cursor.getString(cursor.getColumnIndex("image_album_edited_date_time"));

                // Sized by the active-image count from the grouped subquery. The second join
                // yields exactly that many rows per album, so positions stay within 0 to count
                // minus 1.
                galleryAlbumDetails[i].galleryImageDetails = new GalleryImageDetails[galleryAlbumDetails[i].total_album_images];
                galleryImageDetailsIndex[i]=0;

                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]] = new GalleryImageDetails();
                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]].image_id=cursor.getInt(cursor.getColumnIndex("image_id"));
                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]].ref_image_image_album_id=cursor.getInt(cursor.getColumnIndex("ref_image_image_album_id"));
                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]].image_name=cursor.getString(cursor.getColumnIndex("image_name"));
                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]].image_description=cursor.getString(cursor.getColumnIndex("image_description"));
                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]].image_extension=cursor.getString(cursor.getColumnIndex("image_extension"));
                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]].image_storage_base_path_android=cursor.getString(cursor.getColumnIndex("image_storage_base_path_android"));
                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]].image_storage_base_path_ios=cursor.getString(cursor.getColumnIndex("image_storage_base_path_ios"));
                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]].image_name_as_saved=cursor.getString(cursor.getColumnIndex("image_name_as_saved"));
                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]].image_uploading_time=cursor.getString(cursor.getColumnIndex("image_uploading_time"));
                galleryAlbumDetails[i].galleryImageDetails[galleryImageDetailsIndex[i]].image_active=cursor.getInt(cursor.getColumnIndex("image_active"));
                i++;
            }
            cursor.moveToNext();
        }

        cursor.close();
        return galleryAlbumDetails;
    }

}
