/*
 * Serializable holder for one offer_image row; it is written only when offer_image_id is positive
 * and is tied to an offer through ref_offer_image_offer_id.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

public class MyOfferDetailsImage implements Serializable {
    public int offer_image_id;
    public int ref_offer_image_offer_id;
    public String offer_image_product_name;
    public String offer_image_product_description;
    public String offer_image_extension;
    public String offer_image_name_as_saved;
    public String offer_image_storage_base_path_android;
    public String offer_image_storage_base_path_ios;
    public int offer_image_is_display_image;
    public int offer_image_active;
}
