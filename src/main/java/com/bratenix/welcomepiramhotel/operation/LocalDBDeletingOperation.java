/*
 * Pulls deletion details (LocalDBDeletingDetails) from the server and hands them to the local
 * SQLite helper, which deletes the matching local data. The helper is opened before the network
 * call and closed on both the normal and the exception path, so a failed fetch or delete does not
 * leave the database open.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;
import android.util.Log;

import com.bratenix.welcomepiramhotel.modelNetwork.LocalDBDeletingNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.LocalDBDeletingDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.LocalDBDeletingDetailsOperation;

public class LocalDBDeletingOperation 
{
	public Context context;

	public LocalDBDeletingNetworkDatabaseOperation localDBDeletingNetworkDatabaseOperation;
	public LocalDBDeletingOperation(Context context) 
	{
		super();
		this.context = context;
		localDBDeletingNetworkDatabaseOperation=new LocalDBDeletingNetworkDatabaseOperation();
	}
	
	public void delete_local_data_from_local_database()
	{
		LocalDBDeletingDetailsOperation localDBDeletingDetailsOperation=new LocalDBDeletingDetailsOperation(context);
		try
		{
			localDBDeletingDetailsOperation.open();
			LocalDBDeletingDetails localDBDeletingDetails=localDBDeletingNetworkDatabaseOperation.get_server_deleting_table_ids();
			localDBDeletingDetailsOperation.delete_all_local_data(localDBDeletingDetails);
			localDBDeletingDetailsOperation.close();
		}
		catch (Exception e) 
		{
			localDBDeletingDetailsOperation.close();
			Log.i("EROOR ERROR","ERROR ERROR");
		}
		
	}

}
