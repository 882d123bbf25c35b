/*
 * Plain serializable holder for one new_arrival_image row, with fields named after the table's
 * columns and read or written by NewArrivalProductOperation.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

public class NewArrivalProductImage implements Serializable
{
    /**
     * 0 means no image: the insert methods skip the image table unless this is above 0.
     */
    public int new_arrival_image_id=0;
    public int ref_new_arrival_image_new_arrival_id=0;
    public String new_arrival_image_product_name;
    public String new_arrival_image_product_description;
    public String new_arrival_image_extension;
    public String new_arrival_image_storage_base_path_android;
    public String new_arrival_image_storage_base_path_ios;
    public String new_arrival_image_name_as_saved;
    public int new_arrival_image_is_display_image=0;
    public int new_arrival_image_active=0;
}
