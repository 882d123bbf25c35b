/*
 * Serializable value holder for one image row, filled by the gallery queries and stored inside an
 * album's image array.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

public class GalleryImageDetails implements Serializable {
    public int image_id;
    public int ref_image_image_album_id;
    public String image_name;
    public String image_description;
    public String image_extension;
    public String image_storage_base_path_android;
    public String image_storage_base_path_ios;
    public String image_name_as_saved;
    public String image_uploading_time;
    public int image_active;
}
