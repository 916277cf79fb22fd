/*
 * Covers the reminders tab and Add_TX_Activity by driving them through Host. Results are checked
 * in the views and also by reading the tx table with a DataBaseUtil built over a SQLHelper for the
 * application context. The insert helper writes rows straight into the table, so tests can start
 * from known rows without going through the UI. NoRingtones is registered as the MediaStore
 * provider to act as a phone that returns no ringtones.
 */
package com.lorrelio.fragment_new;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;

import com.lorrelio.fragment_new.adapter.RecyclerViewHolder;
import com.lorrelio.fragment_new.adapter.TX_Adapter;
import com.lorrelio.fragment_new.bean.TX;
import com.lorrelio.fragment_new.fragment_tx.Tx_Type;
import com.lorrelio.fragment_new.sql.DataBaseUtil;
import com.lorrelio.fragment_new.sql.SQLHelper;
import com.lorrelio.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The reminders tab and Add_TX_Activity: adding, listing by type and switching reminders off. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTXTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own helper and DataBaseUtil
     * over it.
     */
    private final SQLHelper helper = new SQLHelper(RuntimeEnvironment.getApplication());
    private final DataBaseUtil db = new DataBaseUtil(helper);

    @Test
    public void addsABirthdayWithItsTimeAndRingtone() throws Exception {
        Host host = new Host();
        host.tap("提醒");
        host.tap("tx_imageView_add");
        host.type("add_tx_ed_content", "妈妈生日");
        host.tap("add_tx_time_select");
        // 2025-03-08 at 09:30 must come back as 09:30 and "03月08日 周六", since that date is a
        // Saturday.
        host.pick(2025, 3, 8, 9, 30);
        host.tap("add_tx_select_type");
        host.tap("生日");
        host.idle(500);
        host.tap("add_tx_select_ringtone");
        host.tap("海浪");
        host.tap("tx_image_save");
        assertNotNull(host.find("想要记点啥？"));
        // Tapping 生日 filters the list to that type, and tapping 纪念日 below must hide the same
        // reminder.
        host.tap("生日");
        assertEquals("妈妈生日", host.text("tx_item_content"));
        assertEquals("09:30", host.text("tx_item_time"));
        assertEquals("03月08日 周六", host.text("tx_item_day"));
        host.tap("纪念日");
        assertNull(host.find("妈妈生日"));
        // The ringtone picked in the dialog is stored by its name.
        assertEquals("海浪", db.queryTX(Tx_Type.Birthday).get(0).getRingtoneName());
    }

    @Test
    public void theChosenTypeIsSaved() throws Exception {
        Host host = new Host();
        host.tap("提醒");
        host.tap("tx_imageView_add");
        host.type("add_tx_ed_content", "交房租");
        host.tap("add_tx_select_type");
        // The type is chosen twice, and only the last choice counts. The row is saved under Note
        // for 待办事项, and nothing is stored under Commemoration for the earlier 纪念日.
        host.tap("纪念日");
        assertEquals("纪念日", host.text("select_type_tv"));
        host.tap("add_tx_select_type");
        host.tap("待办事项");
        assertEquals("待办事项", host.text("select_type_tv"));
        host.idle(500);
        host.tap("tx_image_save");
        assertEquals("交房租", db.queryTX(Tx_Type.Note).get(0).getContent());
        assertTrue(db.queryTX(Tx_Type.Commemoration).isEmpty());
    }

    /** A device without ringtones, as the media store of a phone with none answers. */
    public static class NoRingtones extends Host.Ringtones {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has the requested columns and no rows, which is an empty result the
            // caller can still read column names from.
            return new MatrixCursor(projection);
        }
    }

    @Test
    public void withoutRingtonesTheReminderIsSavedAndOtherKeysPassThrough() throws Exception {
        Host host = new Host();
        // The provider is registered before the add screen opens, so the ringtone lookup there
        // sees the empty cursor.
        Robolectric.setupContentProvider(NoRingtones.class, MediaStore.AUTHORITY);
        host.tap("提醒");
        host.tap("tx_imageView_add");
        Activity add = host.top();
        // onKeyDown returns false for volume up, so the key is not consumed and still reaches the
        // system.
        assertFalse(add.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        host.type("add_tx_ed_content", "买菜");
        host.tap("tx_image_save");
        TX saved = db.queryTX(Tx_Type.Note).get(0);
        assertEquals("买菜", saved.getContent());
        // With no ringtones and none picked, the saved reminder has no ringtone name.
        assertNull(saved.getRingtoneName());
        assertTrue(add.isFinishing());
    }

    private void insert(String content, String check, Tx_Type type) {
        ContentValues values = new ContentValues();
        values.put("tx_content", content);
        values.put("tx_time", 1741397400000L);
        // tx_check is stored as the text "true" or "false", as the raw query further down reads it
        // back.
        values.put("tx_check", check);
        values.put("type", type.toString());
        db.insertData("tx", values);
    }

    @Test
    public void aRecycledRowLeavesTheReminderItShowedBefore() {
        insert("开", "true", Tx_Type.Note);
        insert("关", "false", Tx_Type.Note);
        Context context = RuntimeEnvironment.getApplication();
        TX_Adapter adapter = new TX_Adapter(context, db.queryTX(Tx_Type.Note));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        RecyclerViewHolder row = adapter.onCreateViewHolder(list, 0);
        // One holder is bound to position 0 and then rebound to position 1, as a recycled row
        // would be. The stored check values must stay true and false afterwards, so the rebinding
        // must not write row 1's state into row 0.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        List<TX> stored = db.queryTX(Tx_Type.Note);
        assertTrue(stored.get(0).isCheck());
        assertFalse(stored.get(1).isCheck());
    }

    @Test
    public void queryFiltersByTypeAndASwitchedOffRowStaysOff() throws Exception {
        for (Tx_Type type : Tx_Type.values()) {
            // One row per type, whose content is the type's name, so each query result can be
            // matched to its type.
            insert(type.name(), "true", type);
        }
        // This handle is open before the queries. Its reported closed state afterwards shows that
        // queryTX closes the database it reads.
        SQLiteDatabase open = helper.getReadableDatabase();
        for (Tx_Type type : Tx_Type.values()) {
            List<TX> found = db.queryTX(type);
            assertEquals(1, found.size());
            assertEquals(type.name(), found.get(0).getContent());
            assertEquals(type, found.get(0).getType());
        }
        assertFalse(open.isOpen());
        Host host = new Host();
        host.tap("提醒");
        // The tab opens on the Note row, whose content is "Note", so the text Birthday is not on
        // screen.
        assertNull(host.find("Birthday"));
        SwitchCompat check = (SwitchCompat) host.find("tx_item_switch");
        assertTrue(check.isChecked());
        host.tap("tx_item_switch");
        host.tap("tx_imageView_add");
        // Opening and closing the add screen makes the list redraw. The switch that was turned off
        // must still read off, and the table must hold "false" for the Note row only.
        host.tap("tx_image_close");
        assertFalse(((SwitchCompat) host.find("tx_item_switch")).isChecked());
        try (Cursor c = helper.getReadableDatabase().rawQuery("select tx_check from tx where type='Note'", null)) {
            c.moveToFirst();
            assertEquals("false", c.getString(0));
        }
        assertTrue(db.queryTX(Tx_Type.Birthday).get(0).isCheck());
    }
}
