/*
 * Exercises SyllabusTable saves, reads and deletes under Robolectric, with every query going
 * through the recording AppDB so each test can check that no cursor is left open. Rows are keyed
 * on id together with the user passed in, reads filter by user, and null, blank or NULL text is
 * stored as an empty string.
 */
package com.ralnetor.dadhikotessb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.ralnetor.dadhikotessb.model.SyllabusBean.ResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyllabusTableTest {

    /**
     * Filled by the cursor factory with every cursor any table call opens; JUnit builds a new
     * instance for each test, so each test starts with an empty list.
     */
    private final List<Cursor> cursors = new ArrayList<>();
    private Context context;
    private SyllabusTable table;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        table = new SyllabusTable(AppDBTest.recordingCursors(context, cursors));
    }

    /**
     * Leaves userId unset, because the table takes the user from the save call.
     */
    private static ResultBean bean(String id, String subname, String description) {
        ResultBean bean = new ResultBean();
        bean.setId(id);
        bean.setSubname(subname);
        bean.setDescription(description);
        return bean;
    }

    @Test
    public void saveInsertsNewBeansAndUpdatesStoredOnes() {
        table.insertAndUpdateData(Arrays.asList(bean("1", "Maths", "Algebra"), bean("2", "Science", "Cells")),
                context, "u1");
        // Same id and user as a stored row, so this updates it: the read gives 2 rows, with id 1
        // now Geometry and id 2 untouched.
        table.insertAndUpdateData(Arrays.asList(bean("1", "Maths", "Geometry")), context, "u1");

        List<ResultBean> rows = table.getAllData(context, "u1");
        assertEquals(2, rows.size());
        for (ResultBean row : rows) {
            assertEquals("1".equals(row.getId()) ? "Geometry" : "Cells", row.getDescription());
        }
        // Both saves and the read must have closed every cursor they opened.
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void sameIdUnderAnotherUserIsItsOwnRowAndReadsAreByUser() {
        table.insertAndUpdateData(Arrays.asList(bean("1", "Maths", "Algebra")), context, "u1");
        table.insertAndUpdateData(Arrays.asList(bean("1", "English", "Poems")), context, "u2");

        List<ResultBean> rows = table.getAllData(context, "u1");
        assertEquals(1, rows.size());
        assertEquals("Maths", rows.get(0).getSubname());
        assertEquals("English", table.getAllData(context, "u2").get(0).getSubname());
    }

    @Test
    public void deleteAllDataClearsEveryUserAndReturnsCount() {
        table.insertAndUpdateData(Arrays.asList(bean("1", "Maths", "Algebra"), bean("2", "Science", "Cells")),
                context, "u1");
        table.insertAndUpdateData(Arrays.asList(bean("3", "Art", "Colours")), context, "u2");

        // Ignores users: the 2 rows of u1 plus the 1 row of u2 give 3.
        assertEquals(3, table.deleteAllData(context));
        assertEquals(0, table.getAllData(context, "u1").size());
        assertEquals(0, table.getAllData(context, "u2").size());
    }

    @Test
    public void insertStoresNullBlankAndNullWordAsEmpty() {
        // A null user, a whitespace-only subname and the word NULL are all stored as empty
        // strings, so the row is found by reading with an empty user.
        assertEquals("0", table.insertData(bean("7", "  ", "NULL"), context, null));

        ResultBean row = table.getAllData(context, "").get(0);
        assertEquals("7", row.getId());
        assertEquals("", row.getSubname());
        assertEquals("", row.getDescription());
    }

    @Test
    public void beanWithNullIdIsStillSaved() {
        // A null id does not stop the save; it is stored as an empty string.
        table.insertAndUpdateData(Arrays.asList(bean(null, "Maths", "Algebra")), context, "u1");

        List<ResultBean> rows = table.getAllData(context, "u1");
        assertEquals(1, rows.size());
        assertEquals("", rows.get(0).getId());
    }
}
