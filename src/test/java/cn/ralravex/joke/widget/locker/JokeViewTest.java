/*
 * Robolectric tests of the lock screen's jokes page, driven through the real HostService and
 * checked against the files and answers of the server that the standIn rule provides.
 * showLockScreen creates the service, sends a screen-off broadcast and runs the main looper. It
 * then reads the private lockerView by reflection, finds the JokeView in its tree and waits for
 * the hot tab's first load. Each test then clicks views, sends touch events or appends rows to the
 * server's posts.tsv. It uses TestApp.waitUntil to poll until a list or a server file has changed,
 * since loading and saving run outside the test thread. The shared jokes field holds one list per
 * tab: index 0 is the hot tab, 1 the tab behind tv_joke and 3 the collect tab.
 */
package cn.ralravex.joke.widget.locker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.StandInServer;
import cn.ralravex.joke.TestApp;
import cn.ralravex.joke.model.Joke;
import cn.ralravex.joke.service.HostService;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JokeViewTest {
    /**
     * JUnit applies this rule around every test, and the tests read its data folder through
     * standIn.data and standIn.file.
     */
    @Rule
    public StandInServer standIn = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private JokeView jokes;

    /** The jokes page of the lock screen that the service shows when the screen goes off; a first show loads the hot tab. */
    @Before
    public void showLockScreen() throws Exception {
        HostService service = Robolectric.buildService(HostService.class).create().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Running the main looper delivers the screen-off broadcast, so lockerView has been set
        // before reflection reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Field locker = HostService.class.getDeclaredField("lockerView");
        locker.setAccessible(true);
        jokes = find((View) locker.get(service));
        // The hot tab starts with seven posts, ids 113 down to 101, which the asserts on post(0,
        // 0) and post(0, 6) rely on.
        TestApp.waitUntil(() -> jokes.jokeLists[0].size() == 7);
    }

    /**
     * Depth-first search in child order that returns the first JokeView found, or null when the
     * tree has none.
     */
    private static JokeView find(View view) {
        if (view instanceof JokeView) {
            return (JokeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                JokeView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Joke.JokeModel post(int list, int position) {
        return (Joke.JokeModel) jokes.jokeLists[list].get(position);
    }

    private View row(int list, int position) {
        // Adapter positions count the ListView's header views, so with one header the post at list
        // position 0 is adapter item 1. A null convertView and a fresh parent give a new row bound
        // to that post, not attached to the screen.
        return jokes.refreshLists[list].getRefreshableView().getAdapter().getView(position + jokes.refreshLists[list].getRefreshableView().getHeaderViewsCount(), null,
                new FrameLayout(app));
    }

    @Test
    public void hotTabListsTheServersHotPostsWithBannersAndPromotion() throws Exception {
        // The banners and JokeDataManager's latest jokes come from separate loads, so the test
        // waits for both before asserting.
        TestApp.waitUntil(() -> jokes.bannerAdapters[0].getCount() == 2
                && !cn.ralravex.joke.manager.JokeDataManager.getInstance(app).getLatestJokes().isEmpty());
        assertEquals(9901, ((Joke.JokeModel) cn.ralravex.joke.manager.JokeDataManager.getInstance(app).getLatestJokes().get(0)).post_id);
        assertEquals(113, post(0, 0).post_id);
        assertEquals(101, post(0, 6).post_id);
        assertEquals("笑死我了", post(0, 6).comment_list[0].content);
    }

    @Test
    public void bannersTurnByThemselvesAndWrapAroundOnA120dpStrip() throws Exception {
        TestApp.waitUntil(() -> jokes.bannerAdapters[0].getCount() == 2);
        // The strip height is 120 dp turned into pixels by the display density, and the delta of 0
        // demands an exact match.
        assertEquals(120 * app.getResources().getDisplayMetrics().density, jokes.bannerPagers[0].getLayoutParams().height, 0);
        // time passes with the screen redrawn as a display does, so that each turn scrolls to its end
        Canvas canvas = new Canvas(Bitmap.createBitmap(jokes.getWidth(), jokes.getHeight(), Bitmap.Config.ARGB_8888));
        int[] shown = new int[5];
        for (int turn = 0; turn < shown.length; turn++) {
            int before = jokes.bannerPagers[0].getCurrentItem();
            // Each turn advances the clock in 20 ms steps until the pager changes its item, giving
            // up after 8000 ms. With two banners, the pager going back from item 1 to item 0 is
            // the wrap that {1, 0, 1, 0, 1} expects.
            for (int t = 0; t < 8000 && jokes.bannerPagers[0].getCurrentItem() == before; t += 20) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                jokes.draw(canvas);
            }
            shown[turn] = jokes.bannerPagers[0].getCurrentItem();
        }
        assertArrayEquals(new int[] {1, 0, 1, 0, 1}, shown);
    }

    @Test
    public void praiseRaisesThePostsCountOnTheServer() throws Exception {
        row(0, 0).findViewById(R.id.ll_praise).performClick();
        // Polls posts.tsv until a row ends in the cells 47 and 12, so the test only passes once
        // the server has handled the praise request and saved the file.
        TestApp.waitUntil(() -> standIn.file("posts.tsv").contains("\t47\t12\n"));
    }

    @Test
    public void collectedJokeShowsInTheCollectTab() {
        // Collects the second hot post, then opens the collect tab. Running the main looper lets
        // the tab's posted work finish, so list 3 then holds that one post.
        row(0, 1).findViewById(R.id.iv_cancle_collect).performClick();
        jokes.findViewById(R.id.tv_collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, jokes.jokeLists[3].size());
        assertEquals(post(0, 1).post_id, ((Joke.JokeModel) jokes.jokeLists[3].get(0)).post_id);

        jokes.findViewById(R.id.tv_hot).performClick();
        assertTrue(jokes.findViewById(R.id.tv_hot).isSelected());
        assertFalse(jokes.findViewById(R.id.tv_collect).isSelected());
    }

    @Test
    public void pullToRefreshShowsANewPost() throws Exception {
        // Post id 200 is above every id the hot tab holds (113 at most), so in newest-first order
        // it lands at position 0 and the list grows from 7 to 8.
        String line = "200\t1\t新人\t\t1\t0\t0\t刚出炉的段子\t\thttp://lockscreen.example/share/200\t2026-12-10 09:00:00\t刚刚\t1\t0\t\t0\t0\n";
        Files.write(new java.io.File(standIn.data, "posts.tsv").toPath(), line.getBytes("UTF-8"), StandardOpenOption.APPEND);
        pull(jokes.refreshLists[0]);
        TestApp.waitUntil(() -> post(0, 0).post_id == 200);
        assertEquals(8, jokes.jokeLists[0].size());
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(View list) {
        // The finger goes down at y 5 and moves in 20 px steps from 25 to 605, 30 moves in all,
        // then lifts at 605. Each event time is offset by its y value, so the drag reads as
        // lasting 700 ms.
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 605; y += 20) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, 605, 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        jokes.findViewById(R.id.tv_joke).performClick();
        // Opening the tab loads one first page of 10 posts.
        TestApp.waitUntil(() -> jokes.jokeLists[1].size() == 10);
        final android.widget.ListView list = jokes.refreshLists[1].getRefreshableView();
        TestApp.waitUntil(() -> {
            // The selection is set again on every poll, because the list's count changes as the
            // next page arrives. The wait ends at 14 posts, the first 10 plus the 4 of the next
            // page, with post 101 last.
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
            return jokes.jokeLists[1].size() == 14;
        });
        assertEquals(101, post(1, 13).post_id);
    }
}
