/*
 * Loads new-arrival products page by page from the server, caching each non-empty page through
 * NewArrivalProductOperation, and reads the same pages back from the local database. Each method
 * opens and closes its own local helper.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;

import com.bratenix.welcomepiramhotel.modelNetwork.NewArrivalNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.NewArrivalProductDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.NewArrivalProductOperation;

public class NewArrivalOperation 
{
	public Context context;
	public NewArrivalNetworkDatabaseOperation newArrivalNetworkDatabaseOperation;
	public NewArrivalOperation(Context context) 
	{
		super();
		this.context = context;
		newArrivalNetworkDatabaseOperation=new NewArrivalNetworkDatabaseOperation();
	}
	
	public NewArrivalProductDetails[] getNewArrivalProductDetailsFromServerByStartingLimit(int startingLimit)
	{
		// Returned even when empty; only a non-empty page is handed to the local insert, which
		// receives the whole array in one call.
		NewArrivalProductDetails[] newArrivalProductDetails=newArrivalNetworkDatabaseOperation.get_all_new_arrival_product_ByStartingLimit(startingLimit);
		if(newArrivalProductDetails.length>0)
		{
			NewArrivalProductOperation newArrivalProductOperation=new NewArrivalProductOperation(context);
			newArrivalProductOperation.open();
			newArrivalProductOperation.insert_data_into_new_arrival_currency_new_arrival_image_local_table(newArrivalProductDetails);
			newArrivalProductOperation.close();
		}
	    return newArrivalProductDetails;

	}
		
	public NewArrivalProductDetails[] get_new_arrival_product_details_from_local_db_server(int startingLimit)
	{
		NewArrivalProductOperation newArrivalProductOperation=new NewArrivalProductOperation(context);
		newArrivalProductOperation.open();
		// startingLimit is forwarded unchanged, the same value the server method takes for the
		// same page.
		NewArrivalProductDetails[] newArrivalProductDetails=newArrivalProductOperation.get_all_new_arrival_product_ByStartingLimit(startingLimit);
		newArrivalProductOperation.close();
		return newArrivalProductDetails;
	}

}
