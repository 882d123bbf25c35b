/*
 * Serializable holder for one offer row plus its nested image, filled and read by
 * MyOfferDetailsOperation.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

import java.io.Serializable;

public class MyOfferDetails implements Serializable {
    public int offer_id;
    public int ref_offer_offer_type_id;
    public String offer_title;
    public String offer_message;
    public int offer_any_ending_date;
    public String offer_ending_date;
    public String offer_ending_time;
    public String offer_starting_date;
    public String offer_starting_time;
    public int offer_active;
    public MyOfferDetailsImage myOfferDetailsImage;
    public String offer_starting_new_date_format;
    public String offer_ending_new_date_format;

    /**
     * Creates the nested image up front so readers and writers can reach its fields without a null
     * check; until set, offer_image_id stays 0, which the writers treat as no image.
     */
    public  MyOfferDetails(){
        this.myOfferDetailsImage=new MyOfferDetailsImage();
    }

}
