/*
 * Keeps a user's syllabus entries in a local SQLite table with four text columns and reads them
 * back as ResultBean objects. insertAndUpdateData drives syncing: for each bean it asks isPresent
 * whether a row with the same (userId, id) pair exists, then calls updateData or insertData. Each
 * method that opens the database through appDb holds the instance lock and calls appDb.closeDB in
 * a finally block, so calls on one instance run one at a time and none keeps the database open
 * between calls. Key columns are normalised the same way on write and on lookup, so lookups find
 * the rows insertData wrote.
 */
package com.ralnetor.dadhikotessb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.dadhikotessb.model.SyllabusBean.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class SyllabusTable {

    public static final String TABLE_NAME = "syllabus_table";
    /**
     * Per-instance monitor shared by every method below that opens the database; it serialises
     * calls on this SyllabusTable object only, not across other objects that share the same appDb.
     */
    Object lock = new Object();
    private String mTAG = getClass().getName();
    private AppDB appDb;
    private static final String COL_id = "id";
    private static final String COL_subname = "subname";
    private static final String COL_description = "description";
    private static final String COL_userId = "userId";


    public SyllabusTable(AppDB appDB) {
        this.appDb = appDB;
    }

    /**
     * All four columns are untyped text with no key or unique constraint, so SQLite itself accepts
     * duplicate (userId, id) rows; only the isPresent check in insertAndUpdateData keeps a second
     * copy from being inserted.
     */
    public void createTable(SQLiteDatabase db) {
        String CREATE_SYLLABUS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_id + " text,"
                + COL_subname + " text,"
                + COL_description + " text,"
                + COL_userId + " text" + ")";
        db.execSQL(CREATE_SYLLABUS_TABLE);
    }

    /**
     * Has no body, so a database version change leaves this table exactly as createTable made it.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes one row and returns "0" when SQLite reports a positive row id, and "" when the insert
     * returned -1 or threw. The userId argument is stored, not bean.getUserId(), which is only
     * logged.
     */
    public String insertData(ResultBean bean, Context mContext, String userId) {
        Log.e(mTAG," insertData  beanList "+bean.getUserId());
        synchronized (lock) {

            SQLiteDatabase database = null;
            long returnValue = 0;
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues contentValues = new ContentValues();
                contentValues.clear();
                // Each field follows the same rule as storedKey: null, blank or the text "null" in
                // any letter case is stored as "". For example, an id of "NULL" or "   " becomes
                // "", while "7" is kept.
                if (bean.getId() != null && !bean.getId().equalsIgnoreCase("null")
                        && bean.getId().trim().length() > 0) {
                    contentValues.put(COL_id, bean.getId());
                } else {
                    contentValues.put(COL_id, "");
                }

                if (bean.getSubname() != null && !bean.getSubname().equalsIgnoreCase("null")
                        && bean.getSubname().trim().length() > 0) {
                    contentValues.put(COL_subname, bean.getSubname());
                } else {
                    contentValues.put(COL_subname, "");
                }

                if (bean.getDescription() != null && !bean.getDescription().equalsIgnoreCase("null")
                        && bean.getDescription().trim().length() > 0) {
                    contentValues.put(COL_description, bean.getDescription());
                } else {
                    contentValues.put(COL_description, "");
                }

                if (userId != null && !userId.equalsIgnoreCase("null")
                        && userId.trim().length() > 0) {
                    contentValues.put(COL_userId, userId);
                } else {
                    contentValues.put(COL_userId, "");
                }

                // insert returns the new row id, or -1 when SQLite rejects the row; a thrown
                // exception is caught and leaves returnValue at 0.
                returnValue = database.insert(TABLE_NAME, null, contentValues);

                Log.e(mTAG," returnValue "+returnValue);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even after a failure, so the next call obtains the database afresh from
                // appDb.
                appDb.closeDB();
            }
            // Both -1 and the untouched 0 fall through to the "" return, so a caller cannot tell a
            // rejected insert from a thrown exception.
            if (returnValue > 0) {
                return String.valueOf(0);
            }
        }

        return "";
    }

    /**
     * Example: for a bean with id "7" and userId "u1", isPresent looks for userId='u1' and id='7';
     * a match sends the bean to updateData, otherwise insertData adds a row. The lock is taken
     * inside each call rather than around the check and the write, and the results of both writes
     * are dropped.
     */
    public void insertAndUpdateData(List<ResultBean> beanList, Context mActivity, String userId)
    {
        for (int i = 0; i < beanList.size(); i++) {
            if (isPresent(beanList.get(i), mActivity, userId)) {
                updateData(beanList.get(i), mActivity, userId);
            } else {
                insertData(beanList.get(i), mActivity, userId);
            }
        }
    }

    /**
     * Matches on both userId and id, in the form insertData stores them. If the query throws, the
     * exception is swallowed and false is returned, so the caller falls through to insertData.
     */
    public boolean isPresent(ResultBean bean, Context mContext, String userId) {
        synchronized (lock) {
            boolean flag = false;
            Cursor cursor = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);

                // Both keys pass through storedKey, so a null id searches for "", which is what
                // insertData stored for it.
                cursor = database.rawQuery(
                        "SELECT * FROM "+TABLE_NAME+" where userId=? and id =?;",
                        new String[]{storedKey(userId),storedKey(bean.getId())});

                if (cursor.getCount() > 0) {
                    Log.e(mTAG,"yo Present");
                    flag = true;
                } else {
                    Log.e(mTAG,"yo not Present");
                    flag = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            return flag;
        }
    }

    /**
     * The key (userId, id) is matched and written as insertData stores it. Unlike insertData, the
     * other fields are written as given, so a null field is stored as SQL NULL, not "". Returns the
     * number of matched rows, which can exceed 1 if duplicates exist. Returns -1 if an exception
     * was thrown.
     */
    public int updateData(ResultBean bean, Context mActivity, String userId) {
        synchronized (lock) {
            SQLiteDatabase database = null;
            int rowsAffected = -1;
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);

                ContentValues cv = new ContentValues();

                // Writing the key columns back in stored form keeps the row findable by the same
                // lookup afterwards.
                cv.put(COL_id, storedKey(bean.getId()));
                cv.put(COL_userId, storedKey(userId));

                cv.put(COL_description, bean.getDescription());
                cv.put(COL_subname, bean.getSubname());

                // return number of rows affected by the update query

                rowsAffected = database.update(TABLE_NAME, cv,
                        "userId=? and id=? ", new String[]{storedKey(userId),storedKey(bean.getId())});

                Log.e(mTAG, "rowsAffected " + rowsAffected);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return rowsAffected;
        }
    }

    /**
     * Only rows whose userId equals the argument exactly are returned; here the value is bound as
     * given, not through storedKey. The distinct flag merges rows that are identical in every
     * projected column, so exact duplicates come back once. If an exception is thrown, the rows
     * read so far are returned.
     */
    public ArrayList<ResultBean> getAllData(Context mActivity, String userId) {
        ArrayList<ResultBean> beanList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);

                cursor = database.query(true, TABLE_NAME,
                        new String[]{COL_id, COL_userId, COL_subname,COL_description,COL_userId}, "userId=?", new String[]{userId},
                        null, null, null, null);

                // moveToFirst is false for an empty result, which leaves the list empty instead of
                // reading a row that is not there.
                if (cursor.moveToFirst()) {
                    do {
                        ResultBean body = getData(cursor);
                        beanList.add(body);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
        }
        return beanList;
    }

    /**
     * Reads the current cursor row by column name, so it works with any projection that contains
     * these four columns; a NULL cell comes back as a null string.
     */
    private ResultBean getData(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(COL_id));
        String userId = cursor.getString(cursor.getColumnIndex(COL_userId));
        String title = cursor.getString(cursor.getColumnIndex(COL_subname));
        String description = cursor.getString(cursor.getColumnIndex(COL_description));

        ResultBean data = new ResultBean();
        data.setId(id);
        data.setUserId(userId);
        data.setSubname(title);
        data.setDescription(description);

        return data;
    }

    /**
     * The form insertData stores a key in (null, blank or "null" become ""), so that a lookup
     * finds the row that insertData wrote.
     */
    private String storedKey(String value) {
        if (value != null && !value.equalsIgnoreCase("null") && value.trim().length() > 0) {
            return value;
        }
        return "";
    }


    /**
     * Removes the rows of every user, not just one; returns -1 if an exception was thrown.
     */
    public int deleteAllData(Context mActivity) {
        synchronized (lock) {
            SQLiteDatabase database = null;
            int rowsAffected = -1;
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);
                rowsAffected = database.delete(TABLE_NAME,null, null);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return rowsAffected;
        }
    }
}
