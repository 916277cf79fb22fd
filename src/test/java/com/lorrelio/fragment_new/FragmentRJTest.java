/*
 * Seeds and reads the note table directly through DataBaseUtil while a Host drives the diary tab
 * and AddNoteActivity by view ids and texts. The tests cover adding a note with its place, the add
 * screen's clock stopping when the screen closes, editing with the place box left unticked, and
 * swipe-deleting down to the empty-state prompt.
 */
package com.lorrelio.fragment_new;

import android.content.ContentValues;
import android.widget.TextView;

import com.lorrelio.R;
import com.lorrelio.fragment_new.bean.Note;
import com.lorrelio.fragment_new.sql.DataBaseUtil;
import com.lorrelio.fragment_new.sql.SQLHelper;
import com.lorrelio.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The diary tab and AddNoteActivity: adding, editing and deleting notes. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRJTest {

    /**
     * Opens the tables through SQLHelper on Robolectric's application, so rows written here are
     * the rows the screens list.
     */
    private final DataBaseUtil db = new DataBaseUtil(new SQLHelper(RuntimeEnvironment.getApplication()));

    /**
     * Every seeded note shares the same date and time, and only content and location vary.
     */
    private void insert(String content, String location) {
        ContentValues values = new ContentValues();
        values.put("year", 2024);
        values.put("month", 5);
        values.put("day", 20);
        values.put("time", "08:30:00");
        values.put("content", content);
        values.put("location", location);
        db.insertData("note", values);
    }

    @Test
    public void addsANoteWithItsPlace() throws Exception {
        Host host = new Host();
        host.tap("日记");
        assertNotNull(host.find("想要记录今日足迹？"));
        host.tap("imageView_add_rj");
        host.type("add_edit_content", "去爬山");
        host.tap("add_check_location");
        // Gives the location result a second to arrive before saving.
        host.idle(1000);
        host.tap("add_image_save");
        assertTrue(host.top() instanceof Main2Activity);
        assertNotNull(host.find("去爬山"));
        String timePlace = ((TextView) host.find("rj_tv_time_location_item")).getText().toString();
        // The place follows the time after one space, hence endsWith with a leading space.
        assertTrue(timePlace, timePlace.endsWith(" 广东省深圳市"));
        // The empty-state prompt is gone once a note exists.
        assertNull(host.find("想要记录今日足迹？"));
    }

    @Test
    public void theClockStopsWithTheScreen() throws Exception {
        Host host = new Host();
        host.tap("日记");
        host.tap("imageView_add_rj");
        // Taken before closing, because this view belongs to AddNoteActivity.
        TextView clock = host.top().findViewById(R.id.add_tv_time);
        host.tap("add_image_close");
        assertTrue(host.top() instanceof Main2Activity);
        // If a timer still ticked, it would rewrite this text within the 1.1 seconds of idling
        // below.
        clock.setText("");
        host.idle(1100);
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void editUpdatesTheRowAndAnUntickedBoxStoresNoPlace() throws Exception {
        insert("去爬山", "广东省深圳市");
        // The row id is kept to prove that the edit updates the same row instead of adding a new
        // one.
        int id = db.queryNote().get(0).getId();
        Host host = new Host();
        host.tap("日记");
        host.tap("去爬山");
        host.type("add_edit_content", "去游泳");
        // The seeded note has a place, and this tap is expected to leave the box unticked, so the
        // saved location is "".
        host.tap("add_check_location");
        host.tap("add_image_save");
        List<Note> notes = db.queryNote();
        assertEquals(1, notes.size());
        assertEquals(id, notes.get(0).getId());
        assertEquals("去游泳", notes.get(0).getContent());
        assertEquals("", notes.get(0).getLocation());
        assertNotNull(host.find("去游泳"));
        assertNull(host.find("去爬山"));
    }

    @Test
    public void deleteRemovesTheRowAndTheLastLeavesTheEmptyState() throws Exception {
        insert("去爬山", "");
        insert("去游泳", "");
        Host host = new Host();
        host.tap("日记");
        // Sliding the item reveals its 删除 button.
        host.slide("去爬山");
        host.tap("删除");
        assertNull(host.find("去爬山"));
        assertEquals("去游泳", db.queryNote().get(0).getContent());
        assertEquals(1, db.queryNote().size());
        host.slide("去游泳");
        host.tap("删除");
        assertTrue(db.queryNote().isEmpty());
        // Deleting the last note brings the empty-state prompt back.
        assertNotNull(host.find("想要记录今日足迹？"));
    }
}
