package com.rallero.nepali.keyboard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates DICTIONARY.db through the adapter's schema; raising DATABASE_VERSION triggers onUpgrade.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    public DataBaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }
    // Called when no database exists in disk and the helper class needs to create a new one.
    @Override
    public void onCreate(SQLiteDatabase db)
    {
                db.execSQL(DataBaseAdapter.DATABASE_CREATE);
    }
    // Called when there is a database version mismatch meaning that
    // the version of the database on disk needs to be upgraded to the
    // current version.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion)
    {
        // Log the version upgrade.
        Log.w("DataBaseHelper", "Upgrading from version " +
                oldVersion + " to " +
                newVersion + ", which will destroy all old data");
        // Drop the TEMPLATE table and create the table again.
        db.execSQL("DROP TABLE IF EXISTS " + "TEMPLATE");
        // Reuses the creation path so an upgraded database gets the same schema as a fresh one.
        onCreate(db);
    }
}
