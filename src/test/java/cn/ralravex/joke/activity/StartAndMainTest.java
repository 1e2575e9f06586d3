package cn.ralravex.joke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.StandInServer;
import cn.ralravex.joke.TestApp;
import cn.ralravex.joke.manager.WallpaperDataManager;
import cn.ralravex.joke.model.Wall;
import cn.ralravex.joke.service.HostService;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher opens Splash; after a second it opens the screen it chose. */
    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(HostService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheGuideThenMainAndNextStartGoesToMain() {
        Intent guideIntent = launch();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        guide.pages[4].findViewById(R.id.iv_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void wallpaperTabListsTheServersWallsAndAFavoriteSetInThePanelPersists() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.gv_wallpaper);
        TestApp.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        assertEquals("http://img.lockscreen.example/wall/1.png", ((Wall.WallModel) grid.getAdapter().getItem(0)).url);

        grid.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_wall_container).getVisibility());
        main.findViewById(R.id.iv_favorite).performClick();
        Wall.WallModel third = (Wall.WallModel) grid.getAdapter().getItem(2);
        TestApp.reset();
        assertTrue(WallpaperDataManager.getInstance(app).isWallFavorited(third));

        main.findViewById(R.id.iv_to_right).performClick();
        main.findViewById(R.id.iv_to_right).performClick();
        main.findViewById(R.id.iv_to_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经是最后一张啦~", ShadowToast.getTextOfLatestToast() == null ? latestToast() : ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWallpaperThatFailsToLoadIsRetriedOnce() throws Exception {
        java.nio.file.Files.write(new java.io.File(standIn.data, "walls.tsv").toPath(),
                "7\thttp://img.lockscreen.example/wall/missing.png\t2026-01-01 00:00:00\t2027-12-31 23:59:59\t0\t0\n".getBytes("UTF-8"),
                java.nio.file.StandardOpenOption.APPEND);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitUntil(() -> requests("/wall/missing.png") == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, requests("/wall/missing.png"));
    }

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

    @Test
    public void oneBackToastsAndASecondBackWithinTwoSecondsLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出锁屏", latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
