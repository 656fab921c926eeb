package com.rentalio.myjainshasan.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The country list with ISD codes, a prebuilt SQLite file shipped in assets and copied to the
 * app's databases folder on the first start.
 */
public class DatabaseHelper_Country {

    private static final String DB_NAME = "country.db";

    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public DatabaseHelper_Country(Context context) {
        this.myContext = context;
    }

    /**
     * Copies the database from assets unless an earlier start already did.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        if (dbFile.exists()) {
            return;
        }
        dbFile.getParentFile().mkdirs();
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        File tmpFile = new File(dbFile.getPath() + ".tmp");
        OutputStream myOutput = new FileOutputStream(tmpFile);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        if (!tmpFile.renameTo(dbFile)) {
            throw new IOException("Could not move " + tmpFile + " to " + dbFile);
        }
    }

    public void openDataBase() {
        myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Every country as (isd_code, name), ordered by name.
     */
    public Cursor Get_ISD_Codes() {
        return myDataBase.rawQuery("SELECT isd_code, name FROM country ORDER BY name", null);
    }
}
