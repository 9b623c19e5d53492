/*
 * Keeps a local SQLite copy of children records (student id, name and image, tagged with a userId)
 * and returns them as ViewChildrenBean.ResultBean objects. insertAndUpdateData drives syncing:
 * each bean is looked up by sid alone through isPresent and is then either updated in place or
 * inserted. Reads return every row through getAllData or one row by sid through getOneData, and
 * rows can be removed one sid at a time or all together. Each method that opens the database
 * through appDb holds the instance lock and calls appDb.closeDB in finally, so each call is
 * self-contained.
 */
package com.ralnetor.dadhikotessb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.dadhikotessb.model.ViewChildrenBean;

import java.util.ArrayList;

public class ViewChildrenTable {

    public static final String TABLE_NAME = "view_children_table";
    /**
     * Final per-instance monitor used by every method that opens the database; it serialises calls
     * on this object only.
     */
    final Object lock = new Object();
    private String mTAG = getClass().getName();
    private AppDB appDb;
    private static final String COL_sid = "sid";
    private static final String COL_userId = "userId";
    private static final String COL_studentname = "studentname";
    private static final String COL_studentimage = "studentimage";


    public ViewChildrenTable(AppDB appDB) {
        this.appDb = appDB;
    }

    /**
     * sid has no key or unique constraint, so SQLite accepts duplicates; insertAndUpdateData
     * relies on isPresent to avoid inserting a second row for a known sid.
     */
    public void createTable(SQLiteDatabase db) {
        String CREATE_VIEW_CHILDREN_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_sid + " text,"
                + COL_userId + " text,"
                + COL_studentname + " text,"
                + COL_studentimage + " text" + ")";
        db.execSQL(CREATE_VIEW_CHILDREN_TABLE);
    }

    /**
     * Has no body, so a version change leaves the table as createTable made it.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns "0" when SQLite reports a positive row id, otherwise "". The log line reads
     * bean.getSid() before the lock is taken.
     */
    public String insertData(ViewChildrenBean.ResultBean bean, Context mContext, String userId) {
        Log.e(mTAG, "insertData " + "Sid " + bean.getSid() + " userId " + userId);
        synchronized (lock) {

            SQLiteDatabase database = null;
            long returnValue = 0;
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues contentValues = new ContentValues();
                contentValues.clear();
                // Null, blank or any letter case of "null" is stored as "", so a sid of "Null" and
                // a missing sid both end up as "".
                if (bean.getSid() != null && !bean.getSid().equalsIgnoreCase("null")
                        && bean.getSid().trim().length() > 0) {
                    contentValues.put(COL_sid, bean.getSid());
                } else {
                    contentValues.put(COL_sid, "");
                }

                if (userId != null && !userId.equalsIgnoreCase("null")
                        && userId.trim().length() > 0) {
                    contentValues.put(COL_userId, userId);
                } else {
                    contentValues.put(COL_userId, "");
                }

                if (bean.getStudentname() != null && !bean.getStudentname().equalsIgnoreCase("null")
                        && bean.getStudentname().trim().length() > 0) {
                    contentValues.put(COL_studentname, bean.getStudentname());
                } else {
                    contentValues.put(COL_studentname, "");
                }

                if (bean.getStudentimage() != null && !bean.getStudentimage().equalsIgnoreCase("null")
                        && bean.getStudentimage().trim().length() > 0) {
                    contentValues.put(COL_studentimage, bean.getStudentimage());
                } else {
                    contentValues.put(COL_studentimage, "");
                }
                // insert yields the new row id or -1; an exception leaves returnValue at 0, and
                // both cases give the "" result below.
                returnValue = database.insert(TABLE_NAME, null, contentValues);

                Log.e(mTAG, " returnValue " + returnValue);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            if (returnValue > 0) {
                return String.valueOf(0);
            }
        }

        return "";
    }

    /**
     * Matches on sid only and overwrites userId with the caller's value, moving the row to that
     * user. sid is matched and written as insertData stores it; the other fields are written as
     * given, so null becomes SQL NULL. Returns the matched row count, or -1 on exception.
     */
    public int updateData(ViewChildrenBean.ResultBean bean, Context mActivity, String userId) {
        synchronized (lock) {
            SQLiteDatabase database = null;
            int rowsAffected = -1;
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);

                ContentValues cv = new ContentValues();
                cv.put(COL_sid, storedKey(bean.getSid()));
                // Put as given, unlike insertData, so a null userId is stored as SQL NULL and a
                // blank one stays blank.
                cv.put(COL_userId, userId);
                cv.put(COL_studentname, bean.getStudentname());
                cv.put(COL_studentimage, bean.getStudentimage());

                // return number of rows affected by the update query

                rowsAffected = database.update(TABLE_NAME, cv,
                        "sid=? ", new String[]{storedKey(bean.getSid())});

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return rowsAffected;
        }
    }

    /**
     * Example: with a stored row sid "s1" for user "a", a bean with sid "s1" synced with userId
     * "b" is found by isPresent and updateData reassigns the row to "b"; a bean with sid "s2" is
     * inserted. The lock is taken per call, not around the check and the write, and both results
     * are ignored.
     */
    public void insertAndUpdateData(ArrayList<ViewChildrenBean.ResultBean> beanList, Context mActivity, String userId) {
        Log.e(mTAG, "userId " + userId);
        for (int i = 0; i < beanList.size(); i++) {
            ViewChildrenBean.ResultBean bean = beanList.get(i);
            if (isPresent(bean.getSid())) {
                Log.e(mTAG, "isPresent");
                updateData(bean, mActivity, userId);
            } else {
                Log.e(mTAG, "not Present");
                insertData(bean, mActivity, userId);
            }
        }
    }

    /**
     * No selection is applied, so rows of every userId come back and the userId argument is used
     * only in the log. The distinct flag merges rows that are equal in all four columns.
     */
    public ArrayList<ViewChildrenBean.ResultBean> getAllData(Context mActivity, String userId) {
        ArrayList<ViewChildrenBean.ResultBean> list = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);

                cursor = database.query(true, TABLE_NAME,
                        new String[]{COL_sid, COL_userId, COL_studentname, COL_studentimage}, null, null,
                        null, null, null, null);

                Log.e(mTAG, "cursor size " + cursor.getCount());

                // An empty table makes moveToFirst false and leaves the list empty.
                if (cursor.moveToFirst()) {
                    do {
                        ViewChildrenBean.ResultBean body = getData(cursor);
                        Log.e(mTAG, "Sid " + body.getSid() + " userId " + body.getUserId() + "name " + body.getStudentname());
                        Log.e(mTAG, "userId " + userId + "bean userId " + body.getUserId());
                        list.add(body);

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
        return list;
    }

    /**
     * Returns null when no row matches or an exception is thrown. The sid is bound as given, not
     * through storedKey, so a row that insertData stored with sid "" is found only by passing "".
     */
    public ViewChildrenBean.ResultBean getOneData(Context mActivity, String sid) {
        synchronized (lock) {
            ViewChildrenBean.ResultBean data = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);

                cursor = database.query(true, TABLE_NAME,
                        new String[]{COL_sid, COL_userId, COL_studentname, COL_studentimage}, "sid=? ", new String[]{sid},
                        null, null, null, null);

                // When several rows share the sid, each pass overwrites data, so the last row the
                // cursor yields is returned.
                if (cursor.moveToFirst()) {
                    do {
                        data = getData(cursor);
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
            return data;
        }
    }

    /**
     * Reads the current row by column name, so the projection order does not matter; a NULL cell
     * becomes a null string on the bean.
     */
    private ViewChildrenBean.ResultBean getData(Cursor cursor) {
        String sid = cursor.getString(cursor.getColumnIndex(COL_sid));
        String userId = cursor.getString(cursor.getColumnIndex(COL_userId));
        String name = cursor.getString(cursor.getColumnIndex(COL_studentname));
        String image = cursor.getString(cursor.getColumnIndex(COL_studentimage));

        ViewChildrenBean.ResultBean data = new ViewChildrenBean.ResultBean();
        data.setSid(sid);
        data.setUserId(userId);
        data.setStudentname(name);
        data.setStudentimage(image);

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
     * Deletes every row with the given sid. Returns the deleted count, or -1 on error.
     */
    public int deleteData(String sid, Context con) {
        synchronized (lock) {
            SQLiteDatabase database = null;
            int rowsAffected = -1;
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);
                // The sid is bound without normalisation, so a row stored with "" for a missing
                // sid is removed only when "" is passed.
                rowsAffected = database.delete(TABLE_NAME, "sid=? ", new String[]{sid});

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return rowsAffected;
        }
    }

    /**
     * Removes the rows of every user; returns -1 if an exception was thrown.
     */
    public int deleteAllData(Context mActivity) {
        synchronized (lock) {
            SQLiteDatabase database = null;
            int rowsAffected = -1;
            try {
                database = appDb.getWritableDatabase(TABLE_NAME);
                rowsAffected = database.delete(TABLE_NAME, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return rowsAffected;
        }
    }

    /**
     * Checks sid only, regardless of user, in the form insertData stores it. Any exception is
     * swallowed and reported as false, so the caller inserts a new row.
     */
    public boolean isPresent(String sid) {
        synchronized (lock) {
            boolean isPresent = false;
            Cursor cursor = null;
            try {
                SQLiteDatabase database = appDb.getWritableDatabase(TABLE_NAME);

                // storedKey makes isPresent(null) search for "", the sid insertData wrote for a
                // bean without one.
                cursor = database.rawQuery(
                        "SELECT * FROM view_children_table where sid=?;",
                        new String[]{storedKey(sid)});

                // A row belonging to any user counts, which is what lets updateData move an
                // existing sid to the caller's user.
                if (cursor.getCount() > 0) {
                    isPresent = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
            return isPresent;
        }
    }
}
