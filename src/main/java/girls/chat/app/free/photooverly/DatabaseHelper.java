/*
 * Manages the app's local SQLite store through a shared SQLiteOpenHelper that builds four tables
 * from the SQL in DatabaseTables and offers insert, query, update and delete methods on them. Top
 * rows hold id, name and tag, and bottom rows holding full and thumb values are fetched by a
 * cat_id value. Temp rows are counted per user, and recent rows keep one record per user, read
 * newest first. The insert methods close the database after their transaction, while the query,
 * delete and update methods leave it open, and the next getWritableDatabase or getReadableDatabase
 * call opens it again.
 */
package girls.chat.app.free.photooverly;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import girls.chat.app.free.Info_model;
import girls.chat.app.free.fram.F_BOT_model;
import girls.chat.app.free.fram.F_model;

import java.util.ArrayList;

/**
 * Helper over the four tables whose names and CREATE statements are kept in DatabaseTables. Each
 * insert method writes in its own transaction and closes the database afterwards.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * Created on the first getInstance call and reused after that. The constructor is also public,
     * so other instances can exist beside it.
     */
    public static DatabaseHelper sInstance;

    // Database Info
    public static final String DATABASE_NAME = "gy.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, which drops
     * every table together with its rows.
     */
    public static final int DATABASE_VERSION = 6;



    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each build
     * an instance.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // This runs only when gy.db does not exist yet. None of the tables refer to one another,
        // so their order here does not matter.
        db.execSQL(DatabaseTables.top_tb);
        db.execSQL(DatabaseTables.tb_bottom);
        db.execSQL(DatabaseTables.temp_tb);
        db.execSQL(DatabaseTables.recent_tb);

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every row in all four tables is lost here, including the recent user list and the temp
        // counts.
        if (oldVersion != newVersion) {
            // Drop all old tables and recreate them
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseTables.TB_TOP);
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseTables.TB_BOTTOM);
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseTables.TB_TEMP);
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseTables.TB_RECENT);

            // Recreates the tables from the same DatabaseTables statements used on first install.
            onCreate(db);
        }
    }

    /**
     * Returns true only when the row was stored, and false on an insert failure or a thrown
     * exception. The table has no key, so repeated calls with the same id add duplicate rows.
     */
    public boolean  insert_top(F_model category) {
        // Create and/or open a database that will be used for reading and writing.
        SQLiteDatabase db = getWritableDatabase();

        boolean status = false;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            values.put("id", category.getId());
            values.put("name", category.getName());
            values.put("tag", category.getTag());


            // status is true only when db.insert stored the row; it returns -1 on failure.
            status = db.insert(DatabaseTables.TB_TOP, null, values) != -1;
            // Marking the transaction successful is what makes endTransaction commit. Without this
            // line the insert would be rolled back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            status = false;
            Log.d("insert", "Error while trying to add post to database");
        } finally {

            // endTransaction must come before close so that the commit or rollback finishes on an
            // open connection.
            db.endTransaction();
            db.close();

        }
        return status;
    }

    /**
     * Follows the same contract as insert_top, but for the bottom table. Rows are not unique, so
     * the same cat_id can collect many rows.
     */
    public boolean insert_bottom(F_BOT_model bot_model){
        // Create and/or open a database that will be used for reading and writing.
        SQLiteDatabase db = getWritableDatabase();

        boolean status = false;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            values.put("cat_id", bot_model.getCat_id());
            values.put("full", bot_model.getFull());
            values.put("thumb", bot_model.getThumb());


            status = db.insert(DatabaseTables.TB_BOTTOM, null, values) != -1;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            status = false;
            Log.d("insert", "Error while trying to add post to database");
        } finally {

            db.endTransaction();
            db.close();

        }
        return status;
    }

    /**
     * Adds one row per call, always with the name "t". Repeated calls for the same user add more
     * rows, and get_count_temp counts them. Failures are only logged, so the caller cannot tell
     * that one happened.
     */
    public void  insert_temp(int user_id) {
        // Create and/or open a database that will be used for reading and writing.
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            values.put("user_id", user_id);
            values.put("name", "t");

            db.insert(DatabaseTables.TB_TEMP, null, values);
            db.setTransactionSuccessful();

        } catch (Exception e) {

            Log.d("insert", "Error while trying to add post to database");
        } finally {

            db.endTransaction();
            db.close();

        }
        
    }

    /**
     * user_id is the primary key of the recent table, so inserting a user who already has a row
     * makes db.insert return -1 without throwing, and the existing row stays as it was.
     */
    public void  insert_user_list(Info_model model) {
        // Create and/or open a database that will be used for reading and writing.
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            values.put("user_id", model.getUser_id());
            values.put("user_name", model.getUser_name());
            values.put("date_time", model.getDate_time());
            values.put("fire_token", model.getFire_token());

            db.insert(DatabaseTables.TB_RECENT, null, values);
            db.setTransactionSuccessful();

        } catch (Exception e) {

            Log.d("insert", "Error while trying to add post to database");
        } finally {

            db.endTransaction();
            db.close();

        }

    }

    /**
     * Works as an insert-or-refresh: a new user gets a fresh row, while an existing user's name,
     * date_time and token are overwritten by the update_info call below.
     */
    public void  insert_user_list_screen(Info_model model) {
        // Create and/or open a database that will be used for reading and writing.
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            values.put("user_id", model.getUser_id());
            values.put("user_name", model.getUser_name());
            values.put("date_time", model.getDate_time());
            values.put("fire_token", model.getFire_token());

            db.insert(DatabaseTables.TB_RECENT, null, values);
            db.setTransactionSuccessful();

        } catch (Exception e) {

            Log.d("insert", "Error while trying to add post to database");
        } finally {

            // update_info runs on the same connection while the transaction is still open, so its
            // change commits or rolls back together with the insert. It also runs after an
            // exception, and in that case both are rolled back.
            update_info(model);

            db.endTransaction();
            db.close();

        }

    }

    /**
     * Loads every temp row into a cursor only to count them, and returns 0 for an empty table.
     */
    public int get_count_temp_all(){

        SQLiteDatabase db = getReadableDatabase();
        int count = 0;

        Cursor cursor = db.rawQuery("select * from " + DatabaseTables.TB_TEMP, null);

        count = cursor.getCount();


        cursor.close();
        return count;
    }

    /**
     * Each pass sets count to the same getCount value, so the result is the number of matching
     * rows. For example, three rows with user_id "7" give 3, and no match leaves 0.
     */
    public int get_count_temp(String user_id){

        SQLiteDatabase db = getReadableDatabase();
        int count = 0;

        Cursor cursor = db.rawQuery("select * from " + DatabaseTables.TB_TEMP + " WHERE user_id= ?",new String[]{user_id});

        if (cursor.moveToFirst()){
            do {
                count = cursor.getCount();

            }while (cursor.moveToNext());
        }
        cursor.close();

        return count;

    }


    /**
     * Returns every bottom row with this cat_id in table order. The list is empty, never null,
     * when none match.
     */
    public ArrayList<F_BOT_model> get_bottom(int cat_id) {
        ArrayList<F_BOT_model> dataModels = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        // cat_id is an int, so the concatenated text can only be digits or a minus sign.
        Cursor cursor = database.rawQuery("select * from " + DatabaseTables.TB_BOTTOM + " WHERE cat_id =" +cat_id, null);

        if (cursor.moveToFirst()) {
            do {
                F_BOT_model fmodel = new F_BOT_model();

                int cat = cursor.getInt(cursor.getColumnIndex("cat_id"));
                fmodel.setCat_id(cat);

                String full = cursor.getString(cursor.getColumnIndex("full"));
                fmodel.setFull(full);

                String thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                fmodel.setThumb(thumb);

                dataModels.add(fmodel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataModels;
    }

    /**
     * Returns all top rows in table order, or an empty list when the table has none.
     */
    public ArrayList<F_model> get_top() {
        ArrayList<F_model> dataModels = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from " + DatabaseTables.TB_TOP, null);

        if (cursor.moveToFirst()) {
            do {
                F_model fmodel = new F_model();

                int id = cursor.getInt(cursor.getColumnIndex("id"));
                fmodel.setId(id);

                String name = cursor.getString(cursor.getColumnIndex("name"));
                fmodel.setName(name);

                String tag = cursor.getString(cursor.getColumnIndex("tag"));
                fmodel.setTag(tag);

                dataModels.add(fmodel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataModels;
    }
    public ArrayList<Info_model> get_user_list(){

        ArrayList<Info_model> dataModels = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        // date_time is TEXT, so DESC sorts by string comparison. The list is newest first only
        // when the stored times use a fixed-width, most-significant-first format.
        Cursor cursor = database.rawQuery("select * from " + DatabaseTables.TB_RECENT + " ORDER BY " + "date_time" + " DESC", null);

        if (cursor.moveToFirst()) {
            do {
                Info_model fmodel = new Info_model();

                int id = cursor.getInt(cursor.getColumnIndex("user_id"));
                fmodel.setUser_id(id);

                String name = cursor.getString(cursor.getColumnIndex("user_name"));
                fmodel.setUser_name(name);

                String date_time = cursor.getString(cursor.getColumnIndex("date_time"));
                fmodel.setDate_time(date_time);

                String fire_token = cursor.getString(cursor.getColumnIndex("fire_token"));
                fmodel.setFire_token(fire_token);

                dataModels.add(fmodel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataModels;

    }
    /**
     * Returns the stored name for this user, or "" when there is no row. user_id is unique in this
     * table, so the loop sees at most one row.
     */
    public String get_user_name_recent(String user_id){

        String user_name = "";
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select " + "user_name" + " from " + DatabaseTables.TB_RECENT + " WHERE user_id= ?",new String[]{user_id});

        if (cursor.moveToFirst()) {
            do {

                String name = cursor.getString(cursor.getColumnIndex("user_name"));
                user_name = name;

            } while (cursor.moveToNext());
        }
        cursor.close();
        return user_name;

    }

    /**
     * Empties only the top and bottom tables. Temp and recent rows are kept, and all four tables
     * still exist afterwards.
     */
    public void  delete() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(DatabaseTables.TB_TOP, null, null);
        db.delete(DatabaseTables.TB_BOTTOM, null, null);
    }

    /**
     * Removes every temp row for this user, so get_count_temp then returns 0 for them.
     */
    public void  delete_temp(int user_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(DatabaseTables.TB_TEMP, "user_id = ?",
                new String[]{String.valueOf(user_id)});
    }

    /**
     * Overwrites the name, date_time and token of the row with this user_id. If no such row
     * exists, nothing is inserted and zero rows change. It opens no transaction of its own and
     * leaves the database open.
     */
    public void update_info(Info_model model) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("user_name", model.getUser_name());
        values.put("date_time", model.getDate_time());
        values.put("fire_token", model.getFire_token());


        db.update(DatabaseTables.TB_RECENT, values,"user_id = ?",
                new String[]{String.valueOf(model.getUser_id())});

        Log.d("TTTTTT","++++");

    }
    /**
     * Changes only date_time, which also moves the user's place in the get_user_list order.
     */
    public void update_info_date_time(Info_model model) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("date_time", model.getDate_time());

        db.update(DatabaseTables.TB_RECENT, values,"user_id = ?",
                new String[]{String.valueOf(model.getUser_id())});

        Log.d("TTTTTT","++++");

    }

}
