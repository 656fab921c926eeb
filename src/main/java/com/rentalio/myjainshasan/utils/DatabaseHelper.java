/*
 * Manages the app's local SQLite database of three tables: saved audio names with paths, a search
 * history capped at five rows, and stavan entries with a download flag. SQLiteOpenHelper creates
 * the schema on first open and calls onUpgrade whenever the stored version is below
 * DATABASE_VERSION, which drops every table and rebuilds it empty. Write methods fetch a writable
 * database per call; read methods return open Cursors that the caller must close. The two
 * search-history writers share one table and one five-row eviction scheme, differing in whether
 * duplicates are detected by id or by name.
 */
package com.rentalio.myjainshasan.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {


    // Database Version
    private static final int DATABASE_VERSION = 9;

    // Database Name
    private static final String DATABASE_NAME = "MyJainShashan.db";

    private static final String LOG = "DatabaseHelper";

    // Common column names
    public static final String KEY_id = "id";

    //Audio Table
    public static final String AUDIO_TABLE = "Audio";
    public static final String AUDIO_ID = "audio_id";
    public static final String AUDIO_NAME = "audio_name";
    public static final String AUDIO_PATH = "audio_path";

    //Search History Table
    public static final String TABLE_SearchHistory = "SearchHistory";
    /**
     * Autoincrement key of both SearchHistory and Stavan; its growing values give insertion order,
     * which Get_Search_History sorts on.
     */
    public static final String KEY_no = "no";
    public static final String KEY_name = "name";
    public static final String KEY_type = "type";
    public static final String KEY_img_path = "img_path";
    public static final String KEY_city_name = "city_name";
    public static final String KEY_distance = "distance";

    // Stavan Table
    public static final String TABLE_Stavan = "Stavan";
    public static final String KEY_stavan_title = "stavan_title";
    public static final String KEY_stavan_audio = "stavan_audio";
    public static final String KEY_audio_path = "audio_path";
    public static final String KEY_is_download = "is_download";


    /**
     * audio_id autoincrements; audio_name has no uniqueness constraint, so the same name can be
     * stored twice.
     */
    private static final String CREATE_TABLE_AUDIO = "CREATE TABLE "+AUDIO_TABLE+"("
            + AUDIO_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
            AUDIO_NAME+ " TEXT, " +
            AUDIO_PATH+ " TEXT )";

    /**
     * id is unique, so SQLiteDatabase.insert returns -1 instead of adding a second row with an id
     * already present.
     */
    private static final String CREATE_TABLE_SearchHistory = "CREATE TABLE "+TABLE_SearchHistory+"("
            + KEY_no+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_id + " TEXT unique , "+
            KEY_name + " TEXT ," +
            KEY_type + " TEXT ," +
            KEY_img_path + " TEXT ," +
            KEY_city_name + " TEXT ," +
            KEY_distance+ " TEXT )";

    /**
     * is_download is stored as TEXT, so callers pass and compare it as a string.
     */
    private static final String CREATE_TABLE_Stavan = "CREATE TABLE "+TABLE_Stavan+"("
            + KEY_no+ " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_id + " TEXT unique , "+
            KEY_stavan_title + " TEXT ," +
            KEY_stavan_audio + " TEXT ," +
            KEY_audio_path + " TEXT ," +
            KEY_is_download+ " TEXT )";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_AUDIO);
        db.execSQL(CREATE_TABLE_SearchHistory);
        db.execSQL(CREATE_TABLE_Stavan);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("onUpgrade","onUpgrade");
        // Every table is dropped whatever the old and new versions are, so raising
        // DATABASE_VERSION discards all stored rows.
        db.execSQL("DROP TABLE IF EXISTS " + AUDIO_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SearchHistory);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Stavan);

        // create new tables
        db.execSQL(CREATE_TABLE_AUDIO);
        db.execSQL(CREATE_TABLE_SearchHistory);
        db.execSQL(CREATE_TABLE_Stavan);
    }

    /**
     * Returns true even when the insert fails; the row id from insert is discarded.
     */
    public boolean insertaudio(String audio_name, String audio_path )
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(AUDIO_NAME, audio_name);
        contentValues.put(AUDIO_PATH, audio_path);

        db.insert(AUDIO_TABLE, null, contentValues);
        return true;
    }

    /**
     * When called at exactly five rows, it evicts the first row of an unordered scan unless the id
     * is already stored, then inserts. Example: rows numbered 1 to 5 and a new id X; if the scan
     * yields row 1 first, that row is deleted and X is stored as no 6. If X is already present,
     * nothing is deleted and the insert returns -1 on the unique id.
     */
    public long Insert_SearchHistory(String id, String name, String type, String img_path, String city_name, String distance)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_id, id);
        values.put(KEY_name, name);
        values.put(KEY_type, type);
        values.put(KEY_img_path, img_path);
        values.put(KEY_city_name, city_name);
        values.put(KEY_distance, distance);

        long insert=0;
        String query = "SELECT * FROM " + TABLE_SearchHistory;
        Log.d("query", "query->" + query);
        Cursor c = db.rawQuery(query, null);
        if(c.getCount()==5)
        {
            Log.d("---update_search_history---","---update_search_history---");

            // The loop walks the whole cursor but only records column 0, the no key, of the first
            // row.
            int no=0;
            while (c.moveToNext()){
                if (c.isFirst()) {
                    no=c.getInt(0);
                }
            }
            String query1 = "SELECT * FROM " + TABLE_SearchHistory
                    + " WHERE "+KEY_id+"=?";
            Log.d("query", "query->" + query);
            Cursor c1 = db.rawQuery(query1, new String[]{String.valueOf(id)});
            if(c1.getCount()==0)
            {
                // no is spliced in as a quoted literal; the column's integer affinity converts '1'
                // to 1, so the comparison matches.
                db.execSQL("DELETE FROM "+TABLE_SearchHistory+" where no='"+no+"'");
            }
            c1.close();
            insert = db.insert(TABLE_SearchHistory,null,values);
        }
        else
        {
            Log.d("---insert_search_history---", "---insert_search_history---");
            insert = db.insert(TABLE_SearchHistory,null,values);
        }
        c.close();
        return insert;
    }

    /**
     * Same five-row scheme on the same table, but duplicates are matched by name. When the name
     * already exists, nothing is deleted or inserted and 0 is returned. A new name with an id
     * already stored still fails on the unique id and returns -1; at five rows, that happens after
     * a row was already evicted.
     */
    public long Insert_HashTag(String id, String name, String type, String img_path, String city_name, String distance)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_id, id);
        values.put(KEY_name, name);
        values.put(KEY_type, type);
        values.put(KEY_img_path, img_path);
        values.put(KEY_city_name, city_name);
        values.put(KEY_distance, distance);

        long insert=0;
        String query = "SELECT * FROM " + TABLE_SearchHistory;
        Log.d("query", "query->" + query);
        Cursor c = db.rawQuery(query, null);
        if(c.getCount()==5)
        {
            Log.d("---update_search_history---","---update_search_history---");

            int no=0;
            while (c.moveToNext()){
                if (c.isFirst()) {
                    no=c.getInt(0);
                }
            }
            String query1 = "SELECT * FROM " + TABLE_SearchHistory
                    + " WHERE "+KEY_name+"=?";
            Log.d("query", "query->" + query);
            Cursor c1 = db.rawQuery(query1, new String[]{String.valueOf(name)});
            if(c1.getCount()==0)
            {
                db.execSQL("DELETE FROM "+TABLE_SearchHistory+" where no='"+no+"'");
            }
            c1.close();

            // Re-checks the name after the possible delete; the insert runs only when no row has
            // this name.
            String query2 = "SELECT * FROM " + TABLE_SearchHistory
                    + " where "+KEY_name+"=?";
            Log.d("query", "query->" + query);
            Cursor c2 = db.rawQuery(query2, new String[]{String.valueOf(name)});
            if(c2.getCount()==0)
            {
                insert = db.insert(TABLE_SearchHistory,null,values);
            }
            c2.close();
        }
        else
        {
            Log.d("---insert_search_history---", "---insert_search_history---");
            String query2 = "SELECT * FROM " + TABLE_SearchHistory
                    + " where "+KEY_name+"=?";
            Log.d("query", "query->" + query);
            Cursor c2 = db.rawQuery(query2, new String[]{String.valueOf(name)});
            if(c2.getCount()==0)
            {
                insert = db.insert(TABLE_SearchHistory,null,values);
            }
            c2.close();
        }
        c.close();
        return insert;
    }

    /**
     * Returns true regardless; a duplicate id makes insert fail without any signal to the caller.
     */
    public boolean InsertStavan(String id,String stavan_title, String stavan_audio, String audio_path, String is_download)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_id, id);
        contentValues.put(KEY_stavan_title, stavan_title);
        contentValues.put(KEY_stavan_audio, stavan_audio);
        contentValues.put(KEY_audio_path, audio_path);
        contentValues.put(KEY_is_download, is_download);

        db.insert(TABLE_Stavan, null, contentValues);
        return true;
    }

    /**
     * The cursor holds only the audio_path column; names are not unique in Audio, so several rows
     * may match.
     */
    public Cursor getPath(String audio_name)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT "+AUDIO_PATH+" FROM "+AUDIO_TABLE+" WHERE "+AUDIO_NAME+"=?";
        Log.d("query","query "+query);
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(audio_name)});
        return c;
    }

    public Cursor get_audio_name()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String query1 = "SELECT * FROM "+AUDIO_TABLE;
        Log.d("query1","query1 "+query1);
        Cursor c1 = db.rawQuery(query1, null);
        return c1;
    }

    /**
     * Newest entries first, since no only grows with each insert.
     */
    public Cursor Get_Search_History() {

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_SearchHistory + " ORDER BY "+KEY_no+" DESC";
        Log.d("query", "query->" + query);
        Cursor c = db.rawQuery(query, null);
        return c;
    }

    /**
     * No ORDER BY, so row order is whatever SQLite returns.
     */
    public Cursor Get_Stavan() {

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_Stavan;
        Log.d("query", "query->" + query);
        Cursor c = db.rawQuery(query, null);
        return c;
    }

    /**
     * Returns the number of rows changed: 0 when the id is absent, and at most 1 because id is
     * unique.
     */
    public long Update_Stavan(String id, String audio_path, String is_download) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_audio_path, audio_path);
        contentValues.put(KEY_is_download, is_download);
        return sqLiteDatabase.update(TABLE_Stavan, contentValues,
                KEY_id + "=?", new String[]{String.valueOf(id)});
    }
}
