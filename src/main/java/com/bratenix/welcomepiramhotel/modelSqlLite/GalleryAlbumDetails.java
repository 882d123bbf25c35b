/*
 * Serializable data holder for one image album's row plus an array of its images; serializing it
 * also serializes that array, so its element type must be Serializable too.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

public class GalleryAlbumDetails implements Serializable {
    public int image_album_id;
    public String image_album_name;
    public String image_album_description;
    public int total_album_images;
    public String image_album_created_date_time;
    public String image_album_edited_date_time;
    public int image_album_active;
    public GalleryImageDetails[]galleryImageDetails;// images of this album
}
