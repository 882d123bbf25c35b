package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.modelSqlLite.MyOfferDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each offer row carries its single image inline. Both methods build one MyOfferDetails per row
 * with its image filled from the same row.
 */
public class MyOfferNetworkDatabaseOperation extends NetworkDatabaseOperation{
    public MyOfferNetworkDatabaseOperation() {
    }

    /**
     * StartingLimit is added to the path, so 10 requests ".../10". Any failure returns an empty
     * array, never null.
     */
    public MyOfferDetails[] get_all_normal_offersByStartingLimit(int StartingLimit) {
        super.db_data_through_url(AllConstant.BASE_URL + AllConstant.GET_NORMAL_OFFER_LIST + "/" + StartingLimit);
        MyOfferDetails myOfferDetails[];

        try {
            JSONArray jArray = new JSONArray(result);
            myOfferDetails = new MyOfferDetails[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                myOfferDetails[i] = new MyOfferDetails();
                JSONObject json_data = jArray.getJSONObject(i);

                // offer_id, ref_offer_offer_type_id, offer_any_ending_date and offer_active are
                // read with no null fallback. One bad row drops every offer in the response.
                myOfferDetails[i].offer_id = json_data.getInt("offer_id");
                myOfferDetails[i].ref_offer_offer_type_id = json_data.getInt("ref_offer_offer_type_id");
                // Unlike messages, missing text here becomes null rather than "", so readers of
                // these fields must handle null.
                myOfferDetails[i].offer_title = json_data.isNull("offer_title") ? null : json_data.getString("offer_title");
                myOfferDetails[i].offer_message = json_data.isNull("offer_message") ? null : json_data.getString("offer_message");
                myOfferDetails[i].offer_any_ending_date = json_data.getInt("offer_any_ending_date");

                // The start and end dates and times are stored as the server's strings with no
                // parsing. Null stays null, whatever offer_any_ending_date says.
                myOfferDetails[i].offer_starting_date = json_data.isNull("offer_starting_date") ? null : json_data.getString("offer_starting_date");
                myOfferDetails[i].offer_starting_time = json_data.isNull("offer_starting_time") ? null : json_data.getString("offer_starting_time");
                myOfferDetails[i].offer_ending_date = json_data.isNull("offer_ending_date") ? null : json_data.getString("offer_ending_date");
                myOfferDetails[i].offer_ending_time = json_data.isNull("offer_ending_time") ? null : json_data.getString("offer_ending_time");
                myOfferDetails[i].offer_active = json_data.getInt("offer_active");

                // myOfferDetailsImage is written without being created here, so a new
                // MyOfferDetails must already hold one. Otherwise this throws and the whole list
                // comes back empty.
                myOfferDetails[i].myOfferDetailsImage.offer_image_id = json_data.isNull("offer_image_id") ? 0 : json_data.getInt("offer_image_id");
                // An offer without an image still gets an image object, with ids and flags at 0
                // and text at null. A 0 offer_image_id is how that case shows.
                myOfferDetails[i].myOfferDetailsImage.ref_offer_image_offer_id = json_data.isNull("ref_offer_image_offer_id") ? 0 : json_data.getInt("ref_offer_image_offer_id");
                myOfferDetails[i].myOfferDetailsImage.offer_image_product_name = json_data.isNull("offer_image_product_name") ? null : json_data.getString("offer_image_product_name");
                myOfferDetails[i].myOfferDetailsImage.offer_image_product_description = json_data.isNull("offer_image_product_description") ? null : json_data.getString("offer_image_product_description");
                myOfferDetails[i].myOfferDetailsImage.offer_image_extension = json_data.isNull("offer_image_extension") ? null : json_data.getString("offer_image_extension");

                myOfferDetails[i].myOfferDetailsImage.offer_image_name_as_saved = json_data.isNull("offer_image_name_as_saved") ? null : json_data.getString("offer_image_name_as_saved");
                myOfferDetails[i].myOfferDetailsImage.offer_image_storage_base_path_android = json_data.isNull("offer_image_storage_base_path_android") ? null : json_data.getString("offer_image_storage_base_path_android");
                myOfferDetails[i].myOfferDetailsImage.offer_image_storage_base_path_ios = json_data.isNull("offer_image_storage_base_path_ios") ? null : json_data.getString("offer_image_storage_base_path_ios");
                // offer_image_is_display_image and offer_image_active default to 0 when null,
                // which reads the same as an explicit 0 from the server.
                myOfferDetails[i].myOfferDetailsImage.offer_image_is_display_image = json_data.isNull("offer_image_is_display_image") ? 0 : json_data.getInt("offer_image_is_display_image");
                myOfferDetails[i].myOfferDetailsImage.offer_image_active = json_data.isNull("offer_image_active") ? 0 : json_data.getInt("offer_image_active");

                Log.i("myOfferDetails[i].offer_id",myOfferDetails[i].offer_id+"");
            }
        } catch (Exception e) {
            Log.v("Offer Table Error", e + " " + result + e);
            myOfferDetails = new MyOfferDetails[0];
        }
        return myOfferDetails;
    }

    /**
     * Same mapping as the normal offers. The path adds the user id before the limit, for example
     * ".../7/0" for user 7 from the start.
     */
    public MyOfferDetails[] get_all_personal_offersByStartingLimitAppUserID(int app_user_id, int StartingLimit) {
        super.db_data_through_url(AllConstant.BASE_URL + AllConstant.GET_PERSONAL_OFFER_LIST + "/" + app_user_id +"/" + StartingLimit);
        MyOfferDetails myOfferDetails[];
        try {
            JSONArray jArray = new JSONArray(result);
            myOfferDetails = new MyOfferDetails[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                myOfferDetails[i] = new MyOfferDetails();
                JSONObject json_data = jArray.getJSONObject(i);

                // The same four required fields apply here. A missing or non-int value in any row
                // empties the whole result.
                myOfferDetails[i].offer_id = json_data.getInt("offer_id");
                myOfferDetails[i].ref_offer_offer_type_id = json_data.getInt("ref_offer_offer_type_id");
                myOfferDetails[i].offer_title = json_data.isNull("offer_title") ? null : json_data.getString("offer_title");
                myOfferDetails[i].offer_message = json_data.isNull("offer_message") ? null : json_data.getString("offer_message");
                myOfferDetails[i].offer_any_ending_date = json_data.getInt("offer_any_ending_date");

                myOfferDetails[i].offer_starting_date = json_data.isNull("offer_starting_date") ? null : json_data.getString("offer_starting_date");
                myOfferDetails[i].offer_starting_time = json_data.isNull("offer_starting_time") ? null : json_data.getString("offer_starting_time");
                myOfferDetails[i].offer_ending_date = json_data.isNull("offer_ending_date") ? null : json_data.getString("offer_ending_date");
                myOfferDetails[i].offer_ending_time = json_data.isNull("offer_ending_time") ? null : json_data.getString("offer_ending_time");
                myOfferDetails[i].offer_active = json_data.getInt("offer_active");

                // This relies on myOfferDetailsImage already existing on a new MyOfferDetails.
                // Null image fields fall back to 0 or null, as in the normal list.
                myOfferDetails[i].myOfferDetailsImage.offer_image_id = json_data.isNull("offer_image_id") ? 0 : json_data.getInt("offer_image_id");
                myOfferDetails[i].myOfferDetailsImage.ref_offer_image_offer_id = json_data.isNull("ref_offer_image_offer_id") ? 0 : json_data.getInt("ref_offer_image_offer_id");
                myOfferDetails[i].myOfferDetailsImage.offer_image_product_name = json_data.isNull("offer_image_product_name") ? null : json_data.getString("offer_image_product_name");
                myOfferDetails[i].myOfferDetailsImage.offer_image_product_description = json_data.isNull("offer_image_product_description") ? null : json_data.getString("offer_image_product_description");
                myOfferDetails[i].myOfferDetailsImage.offer_image_extension = json_data.isNull("offer_image_extension") ? null : json_data.getString("offer_image_extension");

                myOfferDetails[i].myOfferDetailsImage.offer_image_name_as_saved = json_data.isNull("offer_image_name_as_saved") ? null : json_data.getString("offer_image_name_as_saved");
                myOfferDetails[i].myOfferDetailsImage.offer_image_storage_base_path_android = json_data.isNull("offer_image_storage_base_path_android") ? null : json_data.getString("offer_image_storage_base_path_android");
                myOfferDetails[i].myOfferDetailsImage.offer_image_storage_base_path_ios = json_data.isNull("offer_image_storage_base_path_ios") ? null : json_data.getString("offer_image_storage_base_path_ios");
                myOfferDetails[i].myOfferDetailsImage.offer_image_is_display_image = json_data.isNull("offer_image_is_display_image") ? 0 : json_data.getInt("offer_image_is_display_image");
                myOfferDetails[i].myOfferDetailsImage.offer_image_active = json_data.isNull("offer_image_active") ? 0 : json_data.getInt("offer_image_active");

                Log.i("myOfferDetails[i].offer_id",myOfferDetails[i].offer_id+"");
            }
        } catch (Exception e) {
            Log.v("Offer Table Error", e + " " + result + e);
            myOfferDetails = new MyOfferDetails[0];
        }
        return myOfferDetails;
    }
}
