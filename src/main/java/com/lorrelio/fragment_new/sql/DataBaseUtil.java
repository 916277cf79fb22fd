/*
 * Wraps SQLiteDatabase calls for the note and tx tables, getting its database from the SQLHelper
 * passed in. Each public method fetches a database from the helper, runs one update, delete,
 * insert or full-table query, and closes it before returning. insertData first uses tableIsExist
 * to check sqlite_master, and creates a missing table with the helper's CREATE statements. The
 * query methods turn cursor rows into Note and TX beans, reading columns by the names in SQLField.
 * queryTX filters rows by reminder type in Java rather than in SQL.
 */
package com.lorrelio.fragment_new.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrelio.fragment_new.bean.Note;
import com.lorrelio.fragment_new.bean.TX;
import com.lorrelio.fragment_new.fragment_tx.Tx_Type;

import java.util.ArrayList;

/**
 * @Component 数据库操作类
 */
public class DataBaseUtil {

    /**
     * Source of every database handle; each method asks it for a readable or writable database.
     */
    private SQLHelper sqlHelper;

    public DataBaseUtil(SQLHelper sqlHelper) {
        this.sqlHelper = sqlHelper;
    }

    /**
     * 修改数据
     *
     * @param tableName   表名
     * @param contentValues
     * @param id
     * @return
     */
    public boolean updateData(String tableName, ContentValues contentValues, int id) {
        boolean flag = true;
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // Matches the row by its autoincrement _id, passed as a string bind argument. The result
        // is the number of rows changed, so an id that matches no row gives 0 and the method still
        // returns true.
        int result = db.update(tableName, contentValues, "_id=?", new String[]{id + ""});
        System.out.println("更新：" + result);
        if (result != -1) {
            db.close();
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 删除数据
     *
     * @param tableName   表名
     * @param id
     * @return
     */
    public boolean removeData(String tableName, int id) {
        boolean flag = true;
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // As in updateData, the result counts deleted rows; an id with no row gives 0, which still
        // returns true.
        int result = db.delete(tableName, "_id=?", new String[]{id + ""});
        System.out.println("删除:" + result);
        if (result != -1) {
            db.close();
        } else {
            flag = false;
        }
        return flag;
    }


    /**
     * 插入 成功插入 返回true 失败返回false
     *
     * @param tableName   表名称
     * @param contentValues
     * @return
     */
    public boolean insertData(String tableName, ContentValues contentValues) {
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // Only the note and tx names have a CREATE statement here; for any other missing table
        // nothing is created and the insert below fails with -1.
        if (!tableIsExist(db, tableName)) {
            System.out.println("表不存在:" + tableName);
            if(tableName.equals(SQLField.NOTE_TableName)){
                db.execSQL(sqlHelper.getNoteSQL());
            }else if(tableName.equals(SQLField.TX_TableName)){
                db.execSQL(sqlHelper.getTXSQL());
            }
        } else {
            System.out.println("表存在：" + tableName);
        }
        // insert returns the new row id, or -1 on failure, and that value alone decides the
        // boolean returned.
        long result = db.insert(tableName, null, contentValues);
        System.out.println("插入：" + result);
        db.close();
        if (result != -1) {
            return true;
        }
        return false;
    }

    /**
     * 查询便签
     *
     * @return
     */
    public ArrayList<Note> queryNote() {
        ArrayList<Note> list = new ArrayList<>();
        Note note;
        SQLiteDatabase db = sqlHelper.getReadableDatabase();
        // No selection, order or limit, so every note row is read in the order SQLite returns it;
        // an empty table yields an empty list.
        Cursor cursor = db.query(SQLField.NOTE_TableName, null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    // SQLHelper creates the year, month and day columns as varchar; getInt relies
                    // on SQLite converting the stored text to an integer.
                    int year = cursor.getInt(cursor.getColumnIndex(SQLField.NOTE_year));
                    int month = cursor.getInt(cursor.getColumnIndex(SQLField.NOTE_month));
                    int day = cursor.getInt(cursor.getColumnIndex(SQLField.NOTE_day));
                    String time = cursor.getString(cursor.getColumnIndex(SQLField.NOTE_time));
                    String content = cursor.getString(cursor.getColumnIndex(SQLField.NOTE_content));
                    String location = cursor.getString(cursor.getColumnIndex(SQLField.NOTE_location));

                    note = new Note();
                    note.setId(id);
                    note.setYear(year);
                    note.setMonth(month);
                    note.setDay(day);
                    note.setTime(time);
                    note.setContent(content);
                    note.setLocation(location);
                    list.add(note);
                }
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 查询提醒 根据需要的类型查询
     *
     * @param type_
     * @return
     */
    public ArrayList<TX> queryTX(Tx_Type type_) {
        ArrayList<TX> list = new ArrayList<>();
        TX tx;
        SQLiteDatabase db = sqlHelper.getReadableDatabase();
        // Reads the whole tx table; rows are filtered by type in the loop below, so every reminder
        // is read whichever type is requested.
        Cursor cursor = db.query(SQLField.TX_TableName, null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String content = cursor.getString(cursor.getColumnIndex(SQLField.TX_content));
                    long time = cursor.getLong(cursor.getColumnIndex(SQLField.TX_time));
                    String location = cursor.getString(cursor.getColumnIndex(SQLField.TX_location));
                    String remark = cursor.getString(cursor.getColumnIndex(SQLField.TX_remark));
                    // tx_check is a varchar column that holds a boolean as text; parseBoolean
                    // gives true only for true in any letter case, so TRUE reads as true while 1
                    // or null read as false.
                    boolean tx_check = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(SQLField.TX_check)));
                    String ringtoneName = cursor.getString(cursor.getColumnIndex(SQLField.TX_RingtoneName));
                    String ringtonePath = cursor.getString(cursor.getColumnIndex(SQLField.TX_RingtonePath));
                    String type = cursor.getString(cursor.getColumnIndex(SQLField.TX_Type));
                    // Keeps only rows whose stored type text equals the requested enum's
                    // toString(); a request for Tx_Type.Birthday keeps only rows holding
                    // Birthday's text.
                    if (type.equals(type_.toString())) {
                        tx = new TX();
                        tx.setId(id);
                        tx.setContent(content);
                        tx.setTime(time);
                        tx.setLocation(location);
                        tx.setRemark(remark);
                        tx.setCheck(tx_check);
                        tx.setRingtoneName(ringtoneName);
                        tx.setRingtonePath(ringtonePath);
                        // Turns the stored text back into the enum constant; a type equal to none
                        // of these three leaves the TX type unset.
                        if (type.equals(Tx_Type.Birthday.toString())) {
                            tx.setType(Tx_Type.Birthday);
                        } else if (type.equals(Tx_Type.Note.toString())) {
                            tx.setType(Tx_Type.Note);
                        } else if (type.equals(Tx_Type.Commemoration.toString())) {
                            tx.setType(Tx_Type.Commemoration);
                        }
                        list.add(tx);
                    }
                }
            }
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * 查询表是否存在
     *
     * @param db
     * @param cmd
     * @return true存在，false不存在
     */
    private boolean tableIsExist(SQLiteDatabase db, String cmd) {
        boolean result = false;
        if (cmd == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Counts the entries in SQLite's schema table whose type is table and whose name
            // equals the trimmed argument; a count above 0 means the table exists. Any exception
            // is swallowed and leaves the result false.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            cursor = db.rawQuery(sql, new String[]{cmd.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }


}
