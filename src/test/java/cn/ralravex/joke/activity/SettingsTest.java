/*
 * Exercises the password, auto-lock and shortcut screens of the settings tab, with each test first
 * dropping the app singletons through TestApp.reset. Screens are reached by tapping an entry and
 * building the activity from the intent the tab recorded. Results are read back through
 * PasswordManager, PreferenceUtils or a second build of the screen. Touch input for the gesture
 * grid is synthesized by draw.
 */
package cn.ralravex.joke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.TestApp;
import cn.ralravex.joke.manager.PasswordManager;
import cn.ralravex.joke.util.PreferenceUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        TestApp.reset();
    }

    /** Taps an entry of the main screen's setting tab and opens the screen it starts. */
    private <T extends Activity> ActivityController<T> open(int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_setting).performClick();
        main.findViewById(entry).performClick();
        // The class assertion guards against the entry starting some other screen before it is
        // built.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types the digits into the number field and taps confirm, which is one step of the
     * enter-and-confirm flow.
     */
    private static void enter(Activity activity, String digits) {
        ((EditText) activity.findViewById(R.id.et_num)).setText(digits);
        activity.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void digitPasswordIsSetAfterAMatchingConfirmation() {
        PasswordActivity passwords = open(R.id.ll_password, PasswordActivity.class).get();
        assertEquals(View.GONE, passwords.findViewById(R.id.ll_close_password).getVisibility());
        passwords.findViewById(R.id.ll_digit_password).performClick();
        NumPasswordActivity digits = Robolectric.buildActivity(NumPasswordActivity.class,
                shadowOf(passwords).getNextStartedActivity()).setup().get();

        // Two digits bring up the four-digit tip.
        enter(digits, "25");
        assertEquals("数字密码必须包括 4 个数字", text(digits, R.id.tv_tips));
        // 2580 is taken as the first entry, and 1111 then fails the confirmation with a mismatch.
        enter(digits, "2580");
        enter(digits, "1111");
        assertEquals("密码不匹配", text(digits, R.id.tv_tips));
        // Two more 2580 entries leave the screen finishing, with 2580 stored.
        enter(digits, "2580");
        enter(digits, "2580");
        assertTrue(digits.isFinishing());
        assertEquals("2580", PasswordManager.getInstance(app).getNumPassword());

        // With a password set, a fresh PasswordActivity shows the update and close rows; the close
        // row was gone before any password existed.
        PasswordActivity back = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, back.findViewById(R.id.ll_update_password).getVisibility());
        assertEquals(View.VISIBLE, back.findViewById(R.id.ll_close_password).getVisibility());
    }

    /** Draws through the points (0 to 8) of the 3x3 grid. */
    private static void draw(View grid, int... points) {
        long t = SystemClock.uptimeMillis();
        // Each point sits at the center of its cell: point p is column p % 3 and row p / 3, so
        // point 5 lands at x = 2.5 * cw and y = 1.5 * ch.
        float cw = grid.getWidth() / 3f, ch = grid.getHeight() / 3f;
        for (int i = 0; i < points.length; i++) {
            float x = (points[i] % 3 + 0.5f) * cw, y = (points[i] / 3 + 0.5f) * ch;
            // The first point presses down and every later one moves, each a millisecond after the
            // last, all sharing the down time t.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release at t + 100 ends the stroke.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void gestureOfFourPointsIsStoredAndOneOfThreeRefused() {
        GesturePasswordActivity gesture = Robolectric.buildActivity(GesturePasswordActivity.class).setup().get();
        View grid = gesture.findViewById(R.id.gesture);
        // Three points bring up the retry tip.
        draw(grid, 0, 1, 2);
        assertEquals("至少连接 4 个点，请重试", text(gesture, R.id.tv_tips));
        draw(grid, 0, 1, 2, 5);
        assertEquals("已记录图案", text(gesture, R.id.tv_tips));
        // A second of looper time passes before the confirming stroke, so anything the screen
        // posted after recording can run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw(grid, 0, 1, 2, 5);
        gesture.findViewById(R.id.tv_confirm).performClick();
        // The stroke is stored as its cell indexes in drawing order, here the digits 0, 1, 2 and
        // 5.
        assertEquals("0125", PasswordManager.getInstance(app).getGesturePassword());
        assertEquals(2, PasswordManager.getInstance(app).getPasswordType());
    }

    @Test
    public void autoLockPickPersistsAndIsCheckedOnReturn() {
        AutoLockerActivity times = open(R.id.ll_auto_lock, AutoLockerActivity.class).get();
        ListView list = (ListView) times.findViewById(R.id.ll_container);
        // Picking row 2 stores 30 under key_auto_lock_time and finishes the list.
        list.performItemClick(null, 2, 2);
        assertTrue(times.isFinishing());
        assertEquals(30, PreferenceUtils.getInt(app, "key_auto_lock_time"));

        AutoLockerActivity again = Robolectric.buildActivity(AutoLockerActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.ll_container);
        // Rows are built straight from the adapter; in a fresh instance row 2 is checked and row 0
        // is not, so the choice is read back from storage.
        View row = list2.getAdapter().getView(2, null, list2);
        assertTrue(((android.widget.CheckBox) row.findViewById(R.id.iv_check)).isChecked());
        assertTrue(!((android.widget.CheckBox) list2.getAdapter().getView(0, null, list2).findViewById(R.id.iv_check)).isChecked());
    }

    @Test
    public void shortcutPickedShowsInItsSlot() throws Exception {
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        // Registers a launcher activity labeled Game in the shadow package manager, so the app
        // list has a known entry.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game).nonLocalizedLabel = new SpannableString("Game");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);

        ActivityController<ShotCutSetActivity> slots = open(R.id.ll_shotcut, ShotCutSetActivity.class);
        slots.get().findViewById(R.id.ll_shotcut_two).performClick();
        final ShotCutActivity apps = Robolectric.buildActivity(ShotCutActivity.class,
                shadowOf(slots.get()).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) apps.findViewById(R.id.lv);
        // The app list is filled asynchronously, and the adapter is set only after loading.
        TestApp.waitUntil(() -> list.getAdapter() != null);
        assertEquals("无", list.getAdapter().getItem(0));
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries of appItems can be null, so the check skips them before comparing package
            // names.
            if ("com.example.game".equals(apps.appItems.get(i) == null ? null
                    : ((cn.ralravex.joke.model.ShotCutAppInfo) apps.appItems.get(i)).getmPackName())) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
        assertTrue(apps.isFinishing());

        // Pausing and resuming the slot screen makes it refresh, after which the second slot shows
        // the same label as the picked row.
        slots.pause().resume();
        assertEquals("Game", String.valueOf(list.getAdapter().getItem(position)));
        assertEquals(String.valueOf(list.getAdapter().getItem(position)), text(slots.get(), R.id.tv_shotcut_two));
    }
}
