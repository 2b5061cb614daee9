/*
 * Holds one DatabaseHelper in a static field shared by all instances. The constructor only records
 * the settings, createDatabaseHelperObject builds the helper on its first call, and
 * getDatabaseHelper returns it, which is null until that call.
 */
package com.evlato.robin.mist.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelperCreator {

    private Context context;
    private static DatabaseHelper databaseHelper = null;

    private String dataBaseName;
    SQLiteDatabase.CursorFactory factory;
    private int version;

    public DatabaseHelperCreator(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version){
        this.context = context;
        this.dataBaseName = databaseName;
        this.factory = factory;
        this.version = version;
    }

    /**
     * Later calls, even from instances with different settings, keep the first helper.
     */
    public void createDatabaseHelperObject(){
        if (databaseHelper == null){
            databaseHelper = new DatabaseHelper(context, dataBaseName, factory, version);
        }
    }

    public static DatabaseHelper getDatabaseHelper(){
        return databaseHelper;
    }

}
