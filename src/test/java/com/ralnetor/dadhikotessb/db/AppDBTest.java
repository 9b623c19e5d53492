/*
 * Checks under Robolectric that the first open creates both tables and that AppDB can be closed
 * and reopened. It also provides the cursor-recording AppDB that the table tests build on.
 */
package com.ralnetor.dadhikotessb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDBTest {

    /** An AppDB that adds every cursor it opens to the list, so a test can check each is closed. */
    static AppDB recordingCursors(Context context, List<Cursor> cursors) {
        AppDB appDB = new AppDB(context);
        // This takes effect when the connection is opened, so it is set right after construction,
        // before any table opens it.
        appDB.setOpenParams(new SQLiteDatabase.OpenParams.Builder()
                .setCursorFactory((db, driver, editTable, query) -> {
                    // Builds an ordinary SQLiteCursor, so queries behave as usual and only the
                    // recording is added.
                    Cursor cursor = new SQLiteCursor(driver, editTable, query);
                    cursors.add(cursor);
                    return cursor;
                }).build());
        return appDB;
    }

    @Test
    public void firstOpenCreatesBothTablesAndReopensAfterClose() {
        AppDB appDB = new AppDB(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = appDB.getWritableDatabase(SyllabusTable.TABLE_NAME);
        // Reads sqlite_master; a count of 2 shows that onCreate ran both createTable calls.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN (?, ?)",
                new String[]{SyllabusTable.TABLE_NAME, ViewChildrenTable.TABLE_NAME});
        assertEquals(2, cursor.getCount());
        cursor.close();

        appDB.closeDB();
        assertFalse(db.isOpen());
        // Reopening works after closeDB, and the table name passed makes no difference to the
        // connection returned.
        assertTrue(appDB.getWritableDatabase(ViewChildrenTable.TABLE_NAME).isOpen());
        appDB.closeDB();
    }
}
