/*
 * Keeps at most one branch-footer row in the local database, checking the local row count and
 * refreshing the table when the server reports exactly one row.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;

import com.bratenix.welcomepiramhotel.modelNetwork.FooterNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.FooterBranchOperation;

public class FooterOperation{
	
	public Context context;
	public FooterNetworkDatabaseOperation footerNetworkDatabaseOperation;
	public FooterOperation(Context context) {
		this.context = context;
		footerNetworkDatabaseOperation = new FooterNetworkDatabaseOperation();
	}

		//get information of Branch Footer Information
		public int get_branch_footer_information_local_db() {

			// Returns the local row count and acts on it: one row is read, zero rows are left
			// alone, and more than one deletes every row; for example, a count of 3 clears the
			// table and still returns 3.
			int total_row;
			FooterBranchOperation footerBranchOperation = new FooterBranchOperation(
					context);
			footerBranchOperation.open();
			total_row = footerBranchOperation.countTotalRowFooterBranch();

			if (total_row == 1) {
				// The result of getFooterBranchDetails is not kept here; the read runs before the
				// helper is closed.
				footerBranchOperation.getFooterBranchDetails();
				footerBranchOperation.close();
			} else if (total_row == 0) {
				footerBranchOperation.close();
			} else if (total_row > 1) {
				footerBranchOperation.delete_footer_branch_all_data();
				footerBranchOperation.close();
			}
			return total_row;
		}

		//Footer information from Server
		public int get_footer_data_from_server() {

			int total_rows;
			
			// The local table is rewritten only when the server reports exactly one row; any other
			// count, including 0, leaves local data untouched and is returned to the caller.
			total_rows = footerNetworkDatabaseOperation.get_footer_branch_address();
			
			if (total_rows == 1) {
				FooterBranchOperation footerBranchOperation = new FooterBranchOperation(context);
				footerBranchOperation.open();
				footerBranchOperation.insertUpdateDeleteFooterBranchTable();
				footerBranchOperation.close();
			}
			return total_rows;

		}
}
