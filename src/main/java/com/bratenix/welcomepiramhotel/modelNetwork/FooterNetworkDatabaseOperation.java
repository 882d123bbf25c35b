/*
 * Loads footer branch details from APP_FOOTER_DETAILS into FooterBranch's static fields and
 * returns total_rows. The fields change only when total_rows is exactly 1.
 */
package com.bratenix.welcomepiramhotel.modelNetwork;

import android.util.Log;

import com.bratenix.welcomepiramhotel.modelSqlLite.FooterBranch;
import com.bratenix.welcomepiramhotel.constant.AllConstant;

import org.json.JSONObject;

public class FooterNetworkDatabaseOperation extends NetworkDatabaseOperation
{

	 public int get_footer_branch_address(){

		int total_rows = 0;
		super.db_data_through_url(AllConstant.BASE_URL+AllConstant.APP_FOOTER_DETAILS);
		
		try{

			json_data = new JSONObject(result);
			total_rows = json_data.getInt("total_rows");
			if(total_rows==1)
			{
				FooterBranch.footer_branch_id = json_data.getInt("branch_id");
				FooterBranch.footer_branch_name = json_data.getString("branch_name");
				FooterBranch.footer_branch_full_address = json_data.getString("branch_full_address");
				FooterBranch.footer_branch_web_site_link = json_data.getString("branch_web_site_link");
			}
		}catch(Exception e){ 
			// Reset here also covers a failure after total_rows was read, e.g. a count of 1
			// followed by a missing branch_name.
			total_rows=0;
			Log.v("AppUserDetails Error in Parser"," "+result+e);
			
		}
		return total_rows;

	  }

}
