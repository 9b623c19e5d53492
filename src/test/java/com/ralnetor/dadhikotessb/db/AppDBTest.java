package com.ralnetor.dadhikotessb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDBTest {

    @Test
    public void firstOpenCreatesBothTablesAndReopensAfterClose() {
        AppDB appDB = new AppDB(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = appDB.getWritableDatabase(SyllabusTable.TABLE_NAME);
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN (?, ?)",
                new String[]{SyllabusTable.TABLE_NAME, ViewChildrenTable.TABLE_NAME});
        assertEquals(2, cursor.getCount());
        cursor.close();

        appDB.closeDB();
        assertFalse(db.isOpen());
        assertTrue(appDB.getWritableDatabase(ViewChildrenTable.TABLE_NAME).isOpen());
        appDB.closeDB();
    }
}
