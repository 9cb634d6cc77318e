/*
 * Holds the table names and CREATE statements that DatabaseHelper runs in onCreate and drops in
 * onUpgrade.
 */
package girls.chat.app.free.photooverly;

import android.graphics.Bitmap;

public class DatabaseTables {

    public static String TB_TOP = "top_tb";
    public static String top_tb = "CREATE TABLE " + TB_TOP + "(id INTEGER,name TEXT,tag TEXT)";

    public static String TB_BOTTOM = "tb_bottom";
    public static String tb_bottom = "CREATE TABLE " + TB_BOTTOM + "(cat_id INTEGER,full TEXT,thumb TEXT)";

    public static String TB_TEMP = "temp_tb";
    public static String temp_tb = "CREATE TABLE " + TB_TEMP + "(user_id INTEGER,name TEXT)";

    public static String TB_RECENT = "recent_tb";
    /**
     * user_id is the primary key here, so each user can have only one recent row.
     */
    public static String recent_tb = "CREATE TABLE " + TB_RECENT + "(id INTEGER AUTO INCREMENT,user_id INTEGER PRIMARY KEY,fire_token TEXT,date_time TEXT,user_name TEXT)";

    public static int count;
    public  static long storetime;
    public static Bitmap bt;

}
