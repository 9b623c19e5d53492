/*
 * Exercises ViewChildrenTable under Robolectric through the cursor-recording AppDB. Unlike the
 * syllabus table, rows are keyed on sid alone and reads ignore the user passed in. A single child
 * can be fetched or deleted by its sid.
 */
package com.ralnetor.dadhikotessb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.ralnetor.dadhikotessb.model.ViewChildrenBean.ResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewChildrenTableTest {

    private final List<Cursor> cursors = new ArrayList<>();
    private Context context;
    private ViewChildrenTable table;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        table = new ViewChildrenTable(AppDBTest.recordingCursors(context, cursors));
    }

    /**
     * Takes sid and name in pairs, so an odd count throws when i + 1 runs past the end.
     */
    private static ArrayList<ResultBean> children(String... sidAndNames) {
        ArrayList<ResultBean> list = new ArrayList<>();
        for (int i = 0; i < sidAndNames.length; i += 2) {
            ResultBean bean = new ResultBean();
            bean.setSid(sidAndNames[i]);
            bean.setStudentname(sidAndNames[i + 1]);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void saveIsKeyedOnSidAndTakesCallersUserId() {
        table.insertAndUpdateData(children("s1", "Asha", "s2", "Bina"), context, "p1");
        // s1 is already stored, so this overwrites it and moves it to p2 rather than adding a row.
        table.insertAndUpdateData(children("s1", "Asha K"), context, "p2");

        // Still 2 under p1, though s1 now belongs to p2, because getAllData returns every row.
        List<ResultBean> rows = table.getAllData(context, "p1");
        assertEquals(2, rows.size());
        ResultBean moved = table.getOneData(context, "s1");
        assertEquals("Asha K", moved.getStudentname());
        assertEquals("p2", moved.getUserId());
        // An image that was never set is stored and read back as an empty string.
        assertEquals("", table.getOneData(context, "s2").getStudentimage());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void readsGiveEveryRowAndOneChildOrNull() {
        table.insertAndUpdateData(children("s1", "Asha"), context, "p1");
        table.insertAndUpdateData(children("s2", "Bina"), context, "p2");

        assertEquals(2, table.getAllData(context, "p1").size());
        assertEquals("Bina", table.getOneData(context, "s2").getStudentname());
        // An unknown sid gives null rather than an empty bean.
        assertNull(table.getOneData(context, "s9"));
    }

    @Test
    public void deleteRemovesThatChildAloneThenAll() {
        table.insertAndUpdateData(children("s1", "Asha", "s2", "Bina", "s3", "Chandra"), context, "p1");

        // Returns the number of rows removed: 1 for s1 here, then 2 for the rest below.
        assertEquals(1, table.deleteData("s1", context));
        assertNull(table.getOneData(context, "s1"));
        assertEquals(2, table.getAllData(context, "p1").size());
        assertEquals(2, table.deleteAllData(context));
        assertEquals(0, table.getAllData(context, "p1").size());
    }
}
