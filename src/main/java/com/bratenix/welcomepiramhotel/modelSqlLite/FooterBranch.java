/*
 * Holds one footer branch's details in process-wide static fields, which FooterBranchOperation
 * writes to and reads from the database; setAllFreshValues() resets all five to zero or empty.
 */
package com.bratenix.welcomepiramhotel.modelSqlLite;

public class FooterBranch {
    public static int footer_branch_local_pk_id = 0;
    public static int footer_branch_id = 0;
    public static String footer_branch_name = "";
    public static String footer_branch_full_address = "";
    public static String footer_branch_web_site_link = "";


    public static void setAllFreshValues(){
        footer_branch_local_pk_id = 0;
        footer_branch_id = 0;
        footer_branch_name = "";
        footer_branch_full_address = "";
        footer_branch_web_site_link = "";
    }



}
