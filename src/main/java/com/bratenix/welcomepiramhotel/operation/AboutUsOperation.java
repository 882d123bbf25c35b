/*
 * Keeps the locally stored head-branch data for the about-us page in step with the server and
 * reads it back. Both methods open a HeadBranchOperation, run one table action inside a try/catch
 * so a failure is only printed and close() still runs, and return a row count.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;
import android.util.Log;

import com.bratenix.welcomepiramhotel.modelNetwork.AboutUsNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.HeadBranchOperation;

public class AboutUsOperation {
	
	public Context context;
	public AboutUsNetworkDatabaseOperation aboutUsnetworkDatabaseOperation;
	
	public AboutUsOperation(Context context) {
		this.context = context;
		aboutUsnetworkDatabaseOperation = new AboutUsNetworkDatabaseOperation();
	}
	
	
	public int get_main_branch_details_for_about_us_page(){
		int main_branch_row = aboutUsnetworkDatabaseOperation.get_main_head_branch_details();

		Log.i("main_branch_row",""+main_branch_row);
		// Only a server result of exactly 1 refreshes the local branch table; 0 or any other
		// count, such as 2, clears it instead.
		if(main_branch_row==1){
			HeadBranchOperation headBranchOperation = new HeadBranchOperation(context);
			headBranchOperation.open();
			try{
				headBranchOperation.insertUpdateDeleteMainBranchDetailsTable();
			}catch(Exception e){
				e.printStackTrace();
			}
			headBranchOperation.close();
		}else{
			HeadBranchOperation headBranchOperation = new HeadBranchOperation(context);
			headBranchOperation.open();
			try{
				headBranchOperation.delete_all_from_branch();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			headBranchOperation.close();
		}
		return main_branch_row;
	}
	
	
	public int get_main_branch_details_for_about_us_page_from_local_database(){
		// Stays 0 when the local query throws, so callers see an empty result.
		int main_branch_row=0;
		HeadBranchOperation headBranchOperation = new HeadBranchOperation(context);
		headBranchOperation.open();
		try{
			main_branch_row = headBranchOperation.get_main_branch_information_from_local_db();
		}catch(Exception e){
			e.printStackTrace();
		}
		headBranchOperation.close();
		Log.i("Local database main_branch_row",""+main_branch_row);
		
		return main_branch_row;
	}

}
