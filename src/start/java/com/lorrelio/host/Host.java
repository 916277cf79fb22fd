package com.lorrelio.host;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrelio.base.VolleyManager;
import com.lorrelio.fragment_new.Main2Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric host the app runs on here, shared by the start command and the tests: it starts
 * the stand-in server and points the app at it, gives the device a few ringtones, grants the
 * permissions the app asks for (as its user would), drives the main
 * looper in step with real time, and keeps a small activity stack that starts, finishes and
 * returns results as Android would. Views are found by id name or by their text.
 */
public class Host {
    public static StandInServer server;
    /** Ringtones of the host's media store, as a phone has. */
    static final String[] RINGTONES = {"清晨", "海浪", "风铃"};

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    /** Intents for other apps (the browser, ...), in the order they were started. */
    public final List<Intent> external = new ArrayList<>();

    /** Starts the app as Android does: MyApplication is up already, then Main2Activity. */
    public Host() throws Exception {
        // A new app process: no request queue is left from an earlier run.
        Field shared = VolleyManager.class.getDeclaredField("instance");
        shared.setAccessible(true);
        if (shared.get(null) != null) {
            ((VolleyManager) shared.get(null)).getRequestQueue().stop();
            shared.set(null, null);
        }
        if (server == null) {
            server = StandInServer.start();
        }
        server.applySettings();
        // The user accepts the permissions Main2Activity asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(Ringtones.class, MediaStore.AUTHORITY);
        for (int i = 0; i < RINGTONES.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, String.valueOf(i + 1))),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        stack.push(Robolectric.buildActivity(Main2Activity.class).setup());
        requestCodes.push(-1);
        idle(300);
    }

    public Activity top() {
        return stack.peek().get();
    }

    /** Lets time pass: runs the main looper, with its clock, for ms of real time. */
    public void idle(long ms) {
        long end = System.nanoTime() + ms * 1_000_000L;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            for (View root : windows()) {
                scroll(root);
            }
            follow();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.nanoTime() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Moves scrolls on, as drawing a frame does (ViewPager pages, sliding rows). */
    private static void scroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the app run until done holds (at most 5 s). */
    public void until(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            idle(100);
        }
    }

    /** The text of the view with that id on the top screen. */
    public String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    /** The text of the view on screen with that id name or text. */
    public String text(String what) {
        return ((TextView) find(what)).getText().toString();
    }

    /** Starts the screens the app asked for and closes the ones that finished. */
    private void follow() {
        Activity top = top();
        if (top.isFinishing() && stack.size() > 1) {
            ShadowActivity shadow = shadowOf(top);
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            done.pause();
            ActivityController<? extends Activity> previous = stack.peek();
            if (requestCode >= 0) {
                shadowOf(previous.get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            previous.restart().resume();
            done.stop().destroy();
            return;
        }
        ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        if (started == null) {
            return;
        }
        Intent intent = started.intent;
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals("com.lorrelio")) {
            external.add(intent);
            System.out.println("[host] started for another app: " + intent);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> previous = stack.peek();
            previous.pause();
            stack.push(Robolectric.buildActivity(type, intent).setup());
            requestCodes.push(started.requestCode);
            previous.stop();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The root views of the windows on screen, the top one last. */
    public List<View> windows() {
        List<View> covered = new ArrayList<>();
        for (ActivityController<? extends Activity> below : stack) {
            if (below.get() != top()) {
                covered.add(below.get().getWindow().getDecorView());
            }
        }
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown() && !covered.contains(root)) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** The view with that id name or that text, in the top window first; null when none shows. */
    public View find(String what) {
        List<View> roots = windows();
        int id = top().getResources().getIdentifier(what, "id", "com.lorrelio");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), what, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text, int id) {
        if (!onScreen(view)) {
            return null;
        }
        if ((id != 0 && view.getId() == id) || (view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view shows, within the screen (pages and menus scrolled aside don't). */
    private static boolean onScreen(View view) {
        return view.isShown() && (view.getWidth() == 0 || view.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** The first view in the tree that answers a tap. */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what shows that id or text, as a finger would: the view in it, or the row or cell around it, answers. */
    public void tap(String what) {
        View view = find(what);
        if (view == null) {
            throw new IllegalArgumentException("nothing on screen is " + what + "\n" + screen());
        }
        if (clickable(view) != null) {
            view = clickable(view);
        }
        while (true) {
            ViewParent parent = view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            if (view.isClickable() || view.hasOnClickListeners() || !(parent instanceof View)) {
                view.performClick();
                break;
            }
            view = (View) parent;
        }
        idle(700);
    }

    /** Types text into the field with that id. */
    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
        idle(100);
    }

    /** Drags the row that shows that text to the left, as a finger would. */
    public void slide(String text) {
        View row = find(text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        View list = (View) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            x -= 40;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /** Picks a date and time in the date picker shown (then its time picker, if it follows). */
    public void pick(int year, int month, int day, int hour, int minute) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePickerDialog) dialog).updateDate(year, month - 1, day);
        ((DatePickerDialog) dialog).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof TimePickerDialog && dialog.isShowing()) {
            ((TimePickerDialog) dialog).updateTime(hour, minute);
            ((TimePickerDialog) dialog).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
            idle(100);
        }
    }

    /** Presses the back key. */
    public void back() {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(200);
    }

    /** The texts on screen, a line per window, top window last. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + " ==\n");
        for (View root : windows()) {
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            out.append(String.join(" | ", texts)).append('\n');
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            ShadowToast.reset();
        }
        return out.toString();
    }

    private static void texts(View view, List<String> texts) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' ').trim());
        }
        if (view instanceof WebView) {
            texts.add("[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Saves a picture of the screen (windows drawn in order, dialogs centred) as target/screens/NAME.png. */
    public File png(String name) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            int save = canvas.save();
            if (root != decor) {
                canvas.drawColor(0x66000000);
                canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The host's media store: a few internal ringtones and nothing on external storage. */
    public static class Ringtones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (projection == null) {
                projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPathSegments().contains("internal")) {
                return cursor;
            }
            String last = uri.getLastPathSegment();
            for (int i = 0; i < RINGTONES.length; i++) {
                if (last.equals("media") || last.equals(String.valueOf(i + 1))) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        row[c] = projection[c].equals(MediaStore.Audio.Media._ID) ? (Object) (long) (i + 1)
                                : projection[c].startsWith("title") ? RINGTONES[i] : null;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/ogg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
