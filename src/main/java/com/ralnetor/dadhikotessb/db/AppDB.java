/*
 * Opens the app's single SQLite file and hands schema creation and upgrades to SyllabusTable and
 * then ViewChildrenTable.
 */
package com.ralnetor.dadhikotessb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database. Each table creates and upgrades its own schema; the tables open the
 * database through getWritableDatabase and close it with closeDB after every call.
 */
public class AppDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dadhikotessb.db";
    /**
     * Raising this makes the helper call onUpgrade on the next open of an older file.
     */
    private static final int DATABASE_VERSION = 1;

    public AppDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new SyllabusTable(this).createTable(db);
        new ViewChildrenTable(this).createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new SyllabusTable(this).onUpgrade(db, oldVersion, newVersion);
        new ViewChildrenTable(this).onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * The table name is ignored, so every table gets the same shared connection.
     */
    public SQLiteDatabase getWritableDatabase(String tableName) {
        return getWritableDatabase();
    }

    /**
     * Closes the shared connection; a later getWritableDatabase opens it again, as AppDBTest
     * checks.
     */
    public void closeDB() {
        close();
    }
}
