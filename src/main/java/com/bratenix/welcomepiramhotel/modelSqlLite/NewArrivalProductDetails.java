/*
 * Plain serializable holder for one new-arrival product record, with public fields for a single
 * price or a price range, int flags, date-time strings, creating and editing user ids, and nested
 * image and currency objects.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

public class NewArrivalProductDetails implements Serializable {
    public int new_arrival_id;
    public String new_arrival_product_name_title;
    public int new_arrival_product_price_has_range;
    public float new_arrival_product_price_starting_range;
    public float new_arrival_product_price_ending_range;
    public float new_arrival_product_price;
    public int new_arrival_ref_currency_id;
    public int new_arrival_has_image;
    public int new_arrival_product_is_upcoming;
    public int new_arrival_product_is_in_stock;
    public int new_arrival_any_validation_date;
    public String new_arrival_ending_validation_date;
    public String new_arrival_product_description;
    public String new_arrival_created_date_time;
    public int new_arrival_created_user_id;
    public String new_arrival_edited_date_time;
    public int new_arrival_edited_user_id;
    public int new_arrival_active;
    public NewArrivalProductImage newArrivalProductImage;
    public CurrencyDetails currencyDetails;
    public int new_arrival_is_only_image;

    /**
     * Creates both nested objects so a fresh instance never holds a null image or currency
     * reference; every other field starts at Java's default of 0, 0.0 or null until set.
     */
    public NewArrivalProductDetails(){
        this.newArrivalProductImage=new NewArrivalProductImage();
        this.currencyDetails=new CurrencyDetails();
    }
}
