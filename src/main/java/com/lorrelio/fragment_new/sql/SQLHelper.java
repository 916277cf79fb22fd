/*
 * Opens the app's SQLite file database.db at schema version 1 through SQLiteOpenHelper. When the
 * file is first created, onCreate runs the CREATE statements for the note and tx tables.
 * getNoteSQL and getTXSQL build those statements from SQLField column names via createTableSQL.
 * DataBaseUtil also calls these two builders to create a missing table before an insert, which is
 * why the statements use if not exists.
 */
package com.lorrelio.fragment_new.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库连接
 */
public class SQLHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "database.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade with the version
     * stored in the file.
     */
    public static final int DB_VERSION = 1;

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getNoteSQL());
        db.execSQL(getTXSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;

        }
    }

    /**
     * 利用SQL创建闹钟表语句
     *
     * @return
     */
    public String getTXSQL() {
        String sql = null;
        try {
            // Eight column names are paired with eight types, so createTableSQL's length check
            // passes and a statement is returned.
            sql = createTableSQL(
                    SQLField.TX_TableName,//表名称
                    new String[]{//所有字段
                            SQLField.TX_content,
                            SQLField.TX_time,
                            SQLField.TX_location,
                            SQLField.TX_remark,
                            SQLField.TX_check,
                            SQLField.TX_RingtoneName,
                            SQLField.TX_RingtonePath,
                            SQLField.TX_Type
                    },
                    new String[]{//参数类型
                            "varchar", "varchar", "varchar", "varchar",
                            "varchar", "varchar", "varchar", "varchar"
                    }
            );
        } catch (SQLFieldLengthsException e) {
            e.printStackTrace();
        }
        return sql;
    }

    /**
     * 利用SQL创建便签表语句
     *
     * @return
     */
    public String getNoteSQL() {
        String sql = null;
        try {
            // Six names and six types; every column, including year, month and day, is declared
            // varchar.
            sql = createTableSQL(
                    SQLField.NOTE_TableName,//表名称
                    new String[]{//所有字段
                            SQLField.NOTE_year,
                            SQLField.NOTE_month,
                            SQLField.NOTE_day,
                            SQLField.NOTE_time,
                            SQLField.NOTE_content,
                            SQLField.NOTE_location
                    },
                    new String[]{//参数类型
                            "varchar", "varchar", "varchar",
                            "varchar", "varchar", "varchar"
                    }
            );
        } catch (SQLFieldLengthsException e) {
            e.printStackTrace();
        }
        return sql;
    }

    /**
     * 创建表语句
     *
     * @param table_name  表名
     * @param table_field 字段名称
     * @param type        字段类型
     * @return
     * @throws SQLFieldLengthsException 字段个数必须等于字段类型个数
     */
    private String createTableSQL(String table_name, String[] table_field, String[] type) throws SQLFieldLengthsException {
        String result = null;
        // Names and types are paired by index, so the arrays must have equal length. If they
        // differ, a SQLFieldLengthsException is thrown, and the two builders above catch it, print
        // it and return null.
        if (table_field.length == type.length) {
            StringBuilder sb = new StringBuilder();
            // Each table gets an autoincrement _id primary key, which DataBaseUtil uses for
            // updates and deletes. For table t with fields {a, b} and types {varchar, varchar} the
            // result is: create table if not exists t(_id integer primary key autoincrement,a
            // varchar(10),b varchar(10)).
            sb.append("create table if not exists " + table_name + "(_id integer primary key autoincrement,");
            for (int i = 0; i < table_field.length; i++) {
                // Every column but the last ends with a comma, and the last one closes the column
                // list instead; each column gets the fixed length (10).
                if (i != table_field.length - 1) {
                    sb.append(table_field[i] + " " + type[i] + "(10),");
                } else {
                    sb.append(table_field[i] + " " + type[i] + "(10))");
                }
            }
            result = sb.toString();
        } else {
            /*
            SQLField File Lengths Exception
            字段长度异常
             */
            throw new SQLFieldLengthsException("字段长度与类型长度不一致");
        }
        return result;
    }

    /**
     * SQL字段长度异常
     */
    class SQLFieldLengthsException extends Exception {

        public SQLFieldLengthsException(String name) {
            super(name);
        }
    }

}
