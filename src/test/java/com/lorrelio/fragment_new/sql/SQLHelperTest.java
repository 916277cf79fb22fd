/*
 * Compares getNoteSQL and getTXSQL with exact strings that share one autoincrement _id prefix. Any
 * change of column name, type or order in either table has to be matched here.
 */
package com.lorrelio.fragment_new.sql;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** SQLHelper's create-table statements for the note and tx tables. */
@RunWith(RobolectricTestRunner.class)
public class SQLHelperTest {

    @Test
    public void createTableSqlForBothTables() {
        SQLHelper helper = new SQLHelper(RuntimeEnvironment.getApplication());
        // The table name is joined directly to this prefix, with no space before the opening
        // bracket.
        String key = "(_id integer primary key autoincrement,";
        assertEquals("create table if not exists note" + key + "year varchar(10),month varchar(10),day varchar(10),"
                + "time varchar(10),content varchar(10),location varchar(10))", helper.getNoteSQL());
        assertEquals("create table if not exists tx" + key + "tx_content varchar(10),tx_time varchar(10),"
                + "tx_location varchar(10),tx_remark varchar(10),tx_check varchar(10),tx_ring_name varchar(10),"
                + "tx_ring_path varchar(10),type varchar(10))", helper.getTXSQL());
    }
}
