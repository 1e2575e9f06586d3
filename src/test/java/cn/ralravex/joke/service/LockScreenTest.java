/*
 * Tests the lock screen that HostService shows when the screen turns off. startService creates a
 * new service before each test. screenOff() sends ACTION_SCREEN_OFF, idles the main looper so the
 * broadcast is delivered, and returns the attached lockerView. drag() moves a finger from the
 * unlock ring's centre, and type() taps digits on the number pad. The tests check unlocking, the
 * digit password, starting a shortcut app by dragging to it, and the battery readout.
 */
package cn.ralravex.joke.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.StandInServer;
import cn.ralravex.joke.manager.PasswordManager;
import cn.ralravex.joke.manager.ShortcutManager;
import cn.ralravex.joke.model.ShotCutAppInfo;
import cn.ralravex.joke.widget.locker.LockerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * After an unlock this service's lockerView is null, and the tests check that.
     */
    private HostService service;

    @Before
    public void startService() {
        service = Robolectric.buildService(HostService.class).create().get();
    }

    private LockerView screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it must be idled before lockerView can
        // be set.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(service.lockerView);
        assertTrue(service.lockerView.isAttachedToWindow());
        return service.lockerView;
    }

    /** Drags the unlock ring from its centre by (dx, dy) in units of the ring's reach, and lets go. */
    private static void drag(View locker, float dx, float dy) {
        float density = locker.getResources().getDisplayMetrics().density;
        // The ring is 104 dp across, and its centre sits half a ring above the bottom margins of
        // 12 dp and 5 dp. The reach is the distance from that centre to the side edge: for a width
        // of 320 px at density 1 it is 160 - 52 = 108 px, so dx = 1 moves the finger 108 px to the
        // right.
        float ring = 104 * density;
        float cx = locker.getWidth() / 2f;
        float cy = locker.getHeight() - 12 * density - 5 * density - ring / 2;
        float reach = locker.getWidth() / 2f - ring / 2;
        long t = SystemClock.uptimeMillis();
        locker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        locker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, cx + dx * reach, cy + dy * reach, 0));
        // A draw pass runs between the move and the release, and the bitmap only gives it a canvas
        // the size of the view.
        locker.draw(new Canvas(Bitmap.createBitmap(locker.getWidth(), locker.getHeight(), Bitmap.Config.ARGB_8888)));
        locker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, cx + dx * reach, cy + dy * reach, 0));
        // Idling runs any work posted by the release, so unlock effects are visible to the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffShowsTheLockAndDraggingTheRingRightRemovesIt() {
        LockerView locker = screenOff();
        drag(locker.findViewById(R.id.locker), 1f, 0f);
        assertNull(service.lockerView);
        assertFalse(locker.isAttachedToWindow());
        // no shake detector is left listening once the lock is gone
        assertTrue(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
    }

    @Test
    public void digitPasswordIsAskedARightCodeUnlocksAndAWrongOneIsRefused() {
        PasswordManager.getInstance(app).setNumPassword("2580");
        LockerView locker = screenOff();
        drag(locker.findViewById(R.id.locker), 1f, 0f);
        View numLock = locker.findViewById(R.id.num_lock);
        assertEquals(View.VISIBLE, numLock.getVisibility());
        int[] date = new int[2];
        int[] pad = new int[2];
        locker.findViewById(R.id.tv_date).getLocationInWindow(date);
        numLock.getLocationInWindow(pad);
        // The pad must sit below the date text, with its top at or under the date's bottom in
        // window coordinates.
        assertTrue(pad[1] >= date[1] + locker.findViewById(R.id.tv_date).getHeight());

        type(numLock, "1111");
        assertEquals("密码不匹配", ((TextView) numLock.findViewById(R.id.tv_tips)).getText().toString());
        // A wrong code shows the mismatch tip and keeps the lock attached.
        assertNotNull(service.lockerView);

        type(numLock, "2580");
        assertNull(service.lockerView);
    }

    private static void type(View numLock, String digits) {
        ViewGroup keypad = (ViewGroup) numLock.findViewById(R.id.ll_container);
        for (char digit : digits.toCharArray()) {
            // Keys are tagged with their value, except that 0 is tagged 10, and each digit's key
            // is searched row by row in ll_container. For example, "2580" taps tags 2, 5, 8 and
            // 10.
            int tag = digit == '0' ? 10 : digit - '0';
            for (int r = 0; r < keypad.getChildCount(); r++) {
                View key = ((ViewGroup) keypad.getChildAt(r)).findViewWithTag(tag);
                if (key != null) {
                    key.performClick();
                }
            }
        }
    }

    @Test
    public void draggingToAShortcutUnlocksAndStartsThatApp() {
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        // The game needs a MAIN/LAUNCHER filter so that a launch intent for its package resolves.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
        ShortcutManager shortcuts = ShortcutManager.getInstance(app);
        shortcuts.initDefaultShortcuts();
        ShotCutAppInfo info = new ShotCutAppInfo();
        info.setmPackName("com.example.game");
        info.setmAppName("Game");
        info.setmNormalDrawable(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        shortcuts.updateShortcut(info, 2);

        LockerView locker = screenOff();
        // Dragging 1.1 reaches straight up is expected to end on the game placed in slot 2, which
        // unlocks and starts that package's activity.
        drag(locker.findViewById(R.id.locker), 0f, -1.1f);
        assertNull(service.lockerView);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.game", started.getComponent().getPackageName());
    }

    @Test
    public void batteryBroadcastShowsItsLevel() {
        LockerView locker = screenOff();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // A level of 57 on a scale of 100 is shown as "57%", and with the charging status the
        // battery container is expected to be visible.
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("57%", ((TextView) locker.findViewById(R.id.battery_text)).getText().toString());
        assertEquals(View.VISIBLE, locker.findViewById(R.id.ll_battery_container).getVisibility());
    }
}
