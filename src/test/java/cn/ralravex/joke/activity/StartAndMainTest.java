/*
 * Drives the app from launch through its main screen under Robolectric, with the StandInServer
 * rule answering the app's image and API requests in each test. launch() builds SplashActivity
 * from the package's launcher intent and checks that it starts HostService. It then advances the
 * main looper one second and returns the intent of the activity Splash started, so a test can see
 * which screen was chosen. The wallpaper tests wait for asynchronous loading with
 * TestApp.waitUntil, click through the grid and the preview panel, and read state back after
 * TestApp.reset. Other tests cover the retry of an image that fails to load, the dialog shown when
 * an app op is ignored, and the two-press back exit.
 */
package cn.ralravex.joke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import cn.briletia.common.cache.FileCache;
import cn.briletia.common.widget.AsyncImageView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.StandInServer;
import cn.ralravex.joke.TestApp;
import cn.ralravex.joke.manager.WallpaperDataManager;
import cn.ralravex.joke.model.Wall;
import cn.ralravex.joke.service.HostService;
import cn.ralravex.joke.widget.SuspendDialog;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * This is the application that every activity, service and manager under test runs in, and
     * shadowOf(app) records the services they start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher opens Splash; after a second it opens the screen it chose. */
    private Intent launch() {
        // This is the same intent the home screen would send, carrying the MAIN action and
        // LAUNCHER category, so Splash starts as it would on a device.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(HostService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Splash moves on only after a delay, so the main looper is idled for one second to run
        // that delayed step before the finishing check and the read of the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        // Only the screen that Splash itself started is read, so each call reports what that one
        // launch chose.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideThenMainAndNextStartGoesToMain() {
        Intent guideIntent = launch();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // Clicking the start button on the guide page at index 4 leads to MainActivity. The second
        // launch() below then goes straight to MainActivity, which shows that the first run is
        // remembered across launches.
        guide.pages[4].findViewById(R.id.iv_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperTabListsTheServersWallsAndAFavoriteSetInThePanelPersists() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.gv_wallpaper);
        // The grid is filled asynchronously from the server's walls, so the test polls until six
        // items are adapted before it reads any of them.
        TestApp.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        assertEquals("http://img.lockscreen.example/wall/1.png", ((Wall.WallModel) grid.getAdapter().getItem(0)).url);
        final AsyncImageView item = (AsyncImageView) grid.getChildAt(0).findViewById(R.id.wallpaper);
        // Native graphics mode lets the image decode into a real bitmap, and the test waits until
        // the first cell's AsyncImageView reports STATE_LOADED.
        TestApp.waitUntil(() -> item.getLoadingState() == AsyncImageView.STATE_LOADED);
        assertNotNull(((BitmapDrawable) ((ImageView) item.getChildAt(0)).getDrawable()).getBitmap());
        // Each cell is 145 dp tall: at density 1.0 that is 145 px and at 2.0 it is 290 px, with
        // one pixel of tolerance.
        assertEquals(145 * app.getResources().getDisplayMetrics().density, grid.getChildAt(0).getHeight(), 1);

        // Clicking position 2 is expected to open the preview panel for the third wall, and the
        // favourite button in that panel marks that wall.
        grid.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_wall_container).getVisibility());
        main.findViewById(R.id.iv_favorite).performClick();
        Wall.WallModel third = (Wall.WallModel) grid.getAdapter().getItem(2);
        // TestApp.reset runs before the check, so the favourite is read back through a freshly
        // obtained manager instead of the instance that set it.
        TestApp.reset();
        assertTrue(WallpaperDataManager.getInstance(app).isWallFavorited(third));

        // Starting from position 2, three presses of the right arrow reach position 5, the last of
        // the six walls, and by then the last-wall toast is expected.
        main.findViewById(R.id.iv_to_right).performClick();
        main.findViewById(R.id.iv_to_right).performClick();
        main.findViewById(R.id.iv_to_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getTextOfLatestToast is null for a toast built on a custom view, so in that case the
        // text is read from the toast's own TextView.
        assertEquals("已经是最后一张啦~", ShadowToast.getTextOfLatestToast() == null ? latestToast() : ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWallSetAsTheLockWallpaperShowsOnTheLockScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gv_wallpaper);
        TestApp.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // Opening wall 1 caches its image, and the test waits until FileCache holds a non-empty
        // file for that url before setting it as the wallpaper.
        grid.performItemClick(null, 1, 1);
        File file = FileCache.getInstance().getFile(((Wall.WallModel) grid.getAdapter().getItem(1)).url);
        TestApp.waitUntil(() -> file != null && file.length() > 0);
        // After tv_set_wall is clicked, a screen-off broadcast makes the new HostService show its
        // locker. The width check below then compares a fresh decode of the cached file with the
        // bitmap in the locker's bkg view.
        main.findViewById(R.id.tv_set_wall).performClick();
        HostService service = Robolectric.buildService(HostService.class).create().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // lockerView cannot be reached from this package, so the test reads it by reflection.
        java.lang.reflect.Field locker = HostService.class.getDeclaredField("lockerView");
        locker.setAccessible(true);
        ImageView background = (ImageView) ((View) locker.get(service)).findViewById(R.id.bkg);
        assertEquals(BitmapFactory.decodeFile(file.getPath()).getWidth(), ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aWallpaperThatFailsToLoadIsRetriedOnce() throws Exception {
        // This appends a seventh tab-separated row to walls.tsv, in the same field layout as the
        // other rows, whose image path the server has no file for.
        java.nio.file.Files.write(new java.io.File(standIn.data, "walls.tsv").toPath(),
                "7\thttp://img.lockscreen.example/wall/missing.png\t2026-01-01 00:00:00\t2027-12-31 23:59:59\t0\t0\n".getBytes("UTF-8"),
                java.nio.file.StandardOpenOption.APPEND);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test waits for two requests of that image and then runs two more seconds of
        // main-looper time, so a third attempt would show up in the count; the image is retried
        // once and no more.
        TestApp.waitUntil(() -> requests("/wall/missing.png") == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, requests("/wall/missing.png"));
    }

    /**
     * Counts the requests the server recorded for path, matching the "_path" entry of each
     * received request.
     */
    private int requests(String path) {
        int n = 0;
        for (java.util.Map<String, String> r : standIn.server.received) {
            n += path.equals(r.get("_path")) ? 1 : 0;
        }
        return n;
    }

    private static String latestToast() {
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** On a phone, checkOp reads the same op modes as checkOpNoThrow; Robolectric's does not. */
    @Implements(AppOpsManager.class)
    public static class ShadowCheckOp extends ShadowAppOpsManager {
        /**
         * Returning the mode stored by setMode means the code under test sees MODE_IGNORED from
         * either of the two calls.
         */
        @Implementation
        protected int checkOp(int op, int uid, String packageName) {
            return checkOpNoThrow(op, uid, packageName);
        }
    }

    @Test
    @Config(shadows = ShadowCheckOp.class)
    public void onXiaomiWithoutTheFloatWindowOpMainOffersTheSettingDialog() {
        // With the brand set and op 24 set to MODE_IGNORED for this uid and package, starting
        // MainActivity is expected to show a SuspendDialog.
        ShadowBuild.setBrand("xiaomi");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(24, android.os.Binder.getCallingUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SuspendDialog));
    }

    @Test
    public void oneBackToastsAndASecondBackWithinTwoSecondsLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No clock time passes between the two presses, so the second one falls within the
        // two-second window and finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出锁屏", latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
