package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.modelSqlLite.NewArrivalProductDetails;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a page of new-arrival products. The starting count is appended to the URL as the last
 * path segment.
 */
public class NewArrivalNetworkDatabaseOperation extends NetworkDatabaseOperation {

	/**
	 * Never returns null. On any failure it returns an empty array, and a single malformed element
	 * discards the whole page.
	 */
	public NewArrivalProductDetails[] get_all_new_arrival_product_ByStartingLimit(int newArrivalStartingCount) {
		NewArrivalProductDetails[] newArrivalProductDetails;
		super.db_data_through_url(AllConstant.BASE_URL+AllConstant.GET_NEW_ARRIVAL_LIST+"/"+newArrivalStartingCount);

		try {
			// The body must be a top-level JSON array. An object, or a null result after a failed
			// request, throws here.
			JSONArray jArray = new JSONArray(result);
			Log.i("jArray.length()", jArray.length() + "");
			newArrivalProductDetails = new NewArrivalProductDetails[jArray.length()];
			for (int i = 0; i < jArray.length(); i++) {
				newArrivalProductDetails[i] = new NewArrivalProductDetails();
				// This local shadows the inherited json_data field, so the field is not changed by
				// this method.
				JSONObject json_data = jArray.getJSONObject(i);

				newArrivalProductDetails[i].new_arrival_id = json_data.getInt("new_arrival_id");
				// The isNull check maps both JSON null and a missing key to Java null. Without it,
				// getString would turn a JSON null into the text "null".
				newArrivalProductDetails[i].new_arrival_product_name_title = json_data.isNull("new_arrival_product_name_title")?null:json_data.getString("new_arrival_product_name_title");
				newArrivalProductDetails[i].new_arrival_product_description = json_data.isNull("new_arrival_product_description")?null:json_data.getString("new_arrival_product_description");
				newArrivalProductDetails[i].new_arrival_product_is_in_stock = json_data.getInt("new_arrival_product_is_in_stock");
				newArrivalProductDetails[i].new_arrival_product_is_upcoming = json_data.getInt("new_arrival_product_is_upcoming");
				// Prices arrive as strings, e.g. "12.50" becomes 12.5f. A null or non-numeric
				// value throws and empties the result.
				newArrivalProductDetails[i].new_arrival_product_price = Float.valueOf(json_data.getString("new_arrival_product_price"));
				newArrivalProductDetails[i].new_arrival_product_price_has_range = json_data.getInt("new_arrival_product_price_has_range");

				newArrivalProductDetails[i].new_arrival_product_price_starting_range = Float.valueOf(json_data.getString("new_arrival_product_price_starting_range"));
				newArrivalProductDetails[i].new_arrival_product_price_ending_range = Float.valueOf(json_data.getString("new_arrival_product_price_ending_range"));

				newArrivalProductDetails[i].new_arrival_ref_currency_id = json_data.getInt("new_arrival_ref_currency_id");
				newArrivalProductDetails[i].new_arrival_is_only_image = json_data.getInt("new_arrival_is_only_image");
				newArrivalProductDetails[i].new_arrival_has_image = json_data.getInt("new_arrival_has_image");
				newArrivalProductDetails[i].new_arrival_any_validation_date = json_data.getInt("new_arrival_any_validation_date");
				newArrivalProductDetails[i].new_arrival_ending_validation_date = json_data.isNull("new_arrival_ending_validation_date")?null:json_data.getString("new_arrival_ending_validation_date");
				newArrivalProductDetails[i].new_arrival_created_user_id = json_data.getInt("new_arrival_created_user_id");

				// A nullable id: JSON null or a missing key becomes 0.
				newArrivalProductDetails[i].new_arrival_edited_user_id = json_data.isNull("new_arrival_edited_user_id")?
						0:json_data.getInt("new_arrival_edited_user_id");

				// These two have no null check, so a missing key throws and a JSON null is stored
				// as the text "null".
				newArrivalProductDetails[i].new_arrival_created_date_time = json_data.getString("new_arrival_created_date_time");
				newArrivalProductDetails[i].new_arrival_edited_date_time = json_data.getString("new_arrival_edited_date_time");
				newArrivalProductDetails[i].new_arrival_active = json_data.getInt("new_arrival_active");
				// Image and currency columns come flattened in the same row. Defaults of 0 or null
				// let products without an image or currency still parse.
				newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_id = json_data.isNull("new_arrival_image_id")?0: json_data.getInt("new_arrival_image_id");
				newArrivalProductDetails[i].newArrivalProductImage.ref_new_arrival_image_new_arrival_id =json_data.isNull("ref_new_arrival_image_new_arrival_id")?0: json_data.getInt("ref_new_arrival_image_new_arrival_id");
				newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_product_name = json_data.isNull("new_arrival_image_product_name")?null:json_data.getString("new_arrival_image_product_name");
				newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_product_description = json_data.isNull("new_arrival_image_product_description")?null:json_data.getString("new_arrival_image_product_description");
				newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_extension = json_data.isNull("new_arrival_image_extension")?null:json_data.getString("new_arrival_image_extension");

				newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_storage_base_path_android = json_data.isNull("new_arrival_image_storage_base_path_android")?null:json_data.getString("new_arrival_image_storage_base_path_android");
				newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_storage_base_path_ios = json_data.isNull("new_arrival_image_storage_base_path_ios")?null:json_data.getString("new_arrival_image_storage_base_path_ios");
				newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_name_as_saved = json_data.isNull("new_arrival_image_name_as_saved")?null:json_data.getString("new_arrival_image_name_as_saved");
				newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_is_display_image = json_data.isNull("new_arrival_image_is_display_image")?0:json_data.getInt("new_arrival_image_is_display_image");
				newArrivalProductDetails[i].newArrivalProductImage.new_arrival_image_active = json_data.isNull("new_arrival_image_active")?0:json_data.getInt("new_arrival_image_active");

				newArrivalProductDetails[i].currencyDetails.currency_id= json_data.isNull("currency_id")?0: json_data.getInt("currency_id");

				newArrivalProductDetails[i].currencyDetails.currency_name = json_data.isNull("currency_name")?null: json_data.getString("currency_name");

				newArrivalProductDetails[i].currencyDetails.currency_symbol = json_data.isNull("currency_symbol")?null:json_data.getString("currency_symbol");
				newArrivalProductDetails[i].currencyDetails.currency_active = json_data.isNull("currency_active")?0:json_data.getInt("currency_active");

			}
		} catch (Exception e) {
			// An empty array rather than null, so callers can always take its length or loop over
			// it.
			newArrivalProductDetails=new NewArrivalProductDetails[0];
			Log.v("New ArrivalTable Error", e + " " + result + e);
		}

		return newArrivalProductDetails;
	}

}
