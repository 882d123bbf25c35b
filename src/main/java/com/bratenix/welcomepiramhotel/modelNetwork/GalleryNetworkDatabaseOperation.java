/*
 * Fetches one page of gallery images from the server and groups the flat image rows into albums.
 * The request URL is the gallery endpoint with the starting limit appended as a path segment. The
 * response text left in the inherited result field is parsed as a JSON array of rows, each
 * carrying album and image columns together. The first row of an album creates its album record
 * and image array, and later rows with the same album id are appended to that album. Any exception
 * while parsing yields an empty album array rather than null.
 */
package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.modelSqlLite.GalleryAlbumDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.GalleryImageDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryNetworkDatabaseOperation extends NetworkDatabaseOperation {

    /**
     * Returns the distinct albums in the order their first row appears. Example: rows with album
     * ids 5, 5, 7 give two albums. The first holds images at positions 0 and 1, and the second
     * holds one image at position 0.
     */
    public GalleryAlbumDetails[] get_all_images_with_image_gallery_ByStartingLimit(int StartingLimit) {
        super.db_data_through_url(AllConstant.BASE_URL + AllConstant.GET_IMAGE_GALLERY + "/" + StartingLimit);
        Log.i("URL=", AllConstant.BASE_URL + AllConstant.GET_IMAGE_GALLERY + "/" + StartingLimit);
        GalleryAlbumDetails glDetails[];
        try {
            JSONArray jArray = new JSONArray(result);
            // The scratch arrays are sized to the row count, which is the upper bound on distinct
            // albums, and all three share the same album slot index.
            GalleryAlbumDetails tempAllGalleryAlbum[] = new GalleryAlbumDetails[jArray.length()];
            // The ids are boxed Integers so the list view can search them by value; unused slots
            // stay null and never match an id.
            Integer tempAlbumIdArray[] = new Integer[jArray.length()];
            // For each album slot, this holds the position of the last image written, not a count
            // of images.
            int tempAlbumIdTotalImageIndex[] = new int[jArray.length()];
            int albumIndex = 0;
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                // Rows with a null album id are skipped entirely and produce no album or image.
                if(!json_data.isNull("image_album_id")) {
                    int tempAlbumId = json_data.getInt("image_album_id");
                    // The lookup is linear over the slots, and the list view is rebuilt for each
                    // row, so grouping work grows with rows times albums.
                    if (Arrays.asList(tempAlbumIdArray).contains(tempAlbumId)) {
                        int tempIndex = Arrays.asList(tempAlbumIdArray).indexOf(tempAlbumId);
                        // Advance to the next free image position before writing, since the
                        // counter points at the last filled one.
                        tempAlbumIdTotalImageIndex[tempIndex]++;
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]] = new GalleryImageDetails();
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]].image_id = json_data.getInt("image_id");
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]].ref_image_image_album_id = json_data.getInt("ref_image_image_album_id");
                        // Optional text columns become null when their JSON value is null.
                        // image_id and ref_image_image_album_id have no null fallback, so if
                        // either is missing it throws and the whole call returns the empty array.
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]].image_name = json_data.isNull("image_name") ? null : json_data.getString("image_name");
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]].image_description = json_data.isNull("image_description") ? null : json_data.getString("image_description");
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]].image_extension = json_data.isNull("image_extension") ? null : json_data.getString("image_extension");
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]].image_storage_base_path_android = json_data.isNull("image_storage_base_path_android") ? null : json_data.getString("image_storage_base_path_android");
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]].image_storage_base_path_ios = json_data.isNull("image_storage_base_path_ios") ? null : json_data.getString("image_storage_base_path_ios");
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]].image_name_as_saved = json_data.isNull("image_name_as_saved") ? null : json_data.getString("image_name_as_saved");
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]].image_uploading_time = json_data.isNull("image_uploading_time") ? null : json_data.getString("image_uploading_time");
                        tempAllGalleryAlbum[tempIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[tempIndex]].image_active = json_data.isNull("image_active") ? 0 : json_data.getInt("image_active");
                    } else {
                        // For a new album, record its id in the next free slot so later rows find
                        // it at the same index.
                        tempAlbumIdArray[albumIndex] = tempAlbumId;
                        tempAllGalleryAlbum[albumIndex] = new GalleryAlbumDetails();
                        tempAllGalleryAlbum[albumIndex].image_album_id = tempAlbumId;
                        tempAllGalleryAlbum[albumIndex].image_album_name = json_data.isNull("image_album_name") ? null : json_data.getString("image_album_name");
                        tempAllGalleryAlbum[albumIndex].image_album_description = json_data.isNull("image_album_description") ? null : json_data.getString("image_album_description");
                        tempAllGalleryAlbum[albumIndex].total_album_images = json_data.isNull("total_album_images") ? 0 : json_data.getInt("total_album_images");
                        tempAllGalleryAlbum[albumIndex].image_album_active = json_data.isNull("image_album_active") ? 0 : json_data.getInt("image_album_active");
                        tempAllGalleryAlbum[albumIndex].image_album_created_date_time = json_data.isNull("image_album_created_date_time") ? null : json_data.getString("image_album_created_date_time");
                        tempAllGalleryAlbum[albumIndex].image_album_edited_date_time = json_data.isNull("image_album_edited_date_time") ? null : json_data.getString("image_album_edited_date_time");
                        // The image array length comes from total_album_images as sent by the
                        // server, defaulting to 0 when null, not from the rows in this page;
                        // positions are filled in row order.
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails = new GalleryImageDetails[tempAllGalleryAlbum[albumIndex].total_album_images];
                        // This first row's image goes to position 0, and the counter stays at 0 to
                        // mark it as the last filled position.
                        tempAlbumIdTotalImageIndex[albumIndex] = 0;
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]] = new GalleryImageDetails();

                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]].image_id = json_data.getInt("image_id");
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]].ref_image_image_album_id = json_data.getInt("ref_image_image_album_id");
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]].image_name = json_data.isNull("image_name") ? null : json_data.getString("image_name");
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]].image_description = json_data.isNull("image_description") ? null : json_data.getString("image_description");
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]].image_extension = json_data.isNull("image_extension") ? null : json_data.getString("image_extension");
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]].image_storage_base_path_android = json_data.isNull("image_storage_base_path_android") ? null : json_data.getString("image_storage_base_path_android");
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]].image_storage_base_path_ios = json_data.isNull("image_storage_base_path_ios") ? null : json_data.getString("image_storage_base_path_ios");
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]].image_name_as_saved = json_data.isNull("image_name_as_saved") ? null : json_data.getString("image_name_as_saved");
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]].image_uploading_time = json_data.isNull("image_uploading_time") ? null : json_data.getString("image_uploading_time");
                        tempAllGalleryAlbum[albumIndex].galleryImageDetails[tempAlbumIdTotalImageIndex[albumIndex]].image_active = json_data.isNull("image_active") ? 0 : json_data.getInt("image_active");

                        // albumIndex counts the distinct albums created so far and is also the
                        // next free slot.
                        albumIndex++;
                    }
                }
            }

            // Copy only the filled slots so the caller gets an array with no trailing nulls.
            glDetails = new GalleryAlbumDetails[albumIndex];

            for (int j = 0; j < albumIndex; j++) {
                glDetails[j] = tempAllGalleryAlbum[j];
            }
        } catch (Exception e) {
            // Logs the exception together with the raw response text so a bad payload can be
            // traced.
            Log.v("GalleryAlbumDetails Table Error", e + " " + result + e);
            // Any failure discards the partial work and returns a zero-length array, so callers
            // can iterate without a null check.
            glDetails = new GalleryAlbumDetails[0];
        }
        return glDetails;
    }
}
