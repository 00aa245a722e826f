/*
 * Shared string keys. The values from _id through rated_table are the SQLite table and column
 * names that DBadapter passes to insert, update and query, so each must match the text of its
 * CREATE TABLE statements.
 */
package com.norvotia.whatsitworth.dao;

public class Constants {
    public static final String _id = "_id";
    public static final String userName = "userName";
    public static final String password = "password";
    public static final String session_id = "session_id";
    public static final String age = "age";
    public static final String gender = "gender";
    public static final String imagefile = "imagefile";
    public static final String imagebucket = "imagebucket";
    public static final String rating = "rating";
    /**
     * Some of DBadapter's raw SELECT strings spell these table names out literally, so renaming
     * one here alone would split inserts from lookups.
     */
    public static final String account_table = "account_table";
    public static final String ad_table = "ad_table";
    public static final String flagged_table = "flagged_table";
    public static final String rated_table = "rated_table";
    public static final String fromSearchByProfilePage = "fromSearchByProfilePage";
    public static final String listIdentifiers = "";
    public static final String commentsByUserIntent = "commentsByUserIntent";
    public static final String commentsByImageIntent = "commentsByImageIntent";
    public static final String fromAdvancedPage = "fromAdvancedPage";
    public static final String fromSearchPage = "fromSearchPage";
    public static final String fromRatePage = "fromRatePage";
    public static final String seeAllByUserIntent = "seeAllByUserIntent";
}
