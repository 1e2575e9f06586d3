/*
 * Drives AsyncImageView against the image server started by the rule. Each load inflates a view,
 * records the listener's url and bitmap in loaded, and pumps the main looper until the state
 * leaves loading. The tests check the decoded bitmap, file cache reuse and expiry, the failed
 * state, and one ZoomFlingAnimator step.
 */
package cn.briletia.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import cn.briletia.common.cache.FileCache;
import cn.briletia.common.image.ImageOptions;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageViewTest {
    private static final String WALL = "http://img.lockscreen.example/wall/1.png";

    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * The listener fills this in pairs: the url at an even index, then its bitmap (null on
     * failure) at the next.
     */
    private final List<Object> loaded = new ArrayList<Object>();

    private AsyncImageView load(String url, ImageOptions options) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsyncImageView view = (AsyncImageView) View.inflate(activity, R.layout.simple_asyncimage_view, null).findViewById(R.id.image);
        view.setOnImageLoadedListener(new OnImageLoadedListener() {
            @Override
            public void onImageLoaded(String url, Bitmap bitmap) {
                loaded.add(url);
                loaded.add(bitmap);
            }
        });
        view.loadImage(url, options);
        // Polls at most 250 times, about 5 s of 20 ms sleeps, idling the main looper each time so
        // the completion posted by the background load can run; a load still pending afterwards
        // leaves the state as loading and the assertions fail.
        for (int i = 0; i < 250 && view.getLoadingState() == AsyncImageView.STATE_LOADING; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    /** The bitmap the view's image shows. */
    private static Bitmap shown(AsyncImageView view) {
        return ((BitmapDrawable) ((android.widget.ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
    }

    private int requestsFor(String path) {
        int n = 0;
        // Counts the logged requests whose _path entry equals path.
        for (java.util.Map<String, String> r : standIn.server.received) {
            n += path.equals(r.get("_path")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void loadsTheUrlIntoTheViewThroughTheFileCache() throws Exception {
        String url = "http://img.lockscreen.example/wall/2.png";
        AsyncImageView view = load(url, null);
        assertEquals(AsyncImageView.STATE_LOADED, view.getLoadingState());
        Bitmap bitmap = shown(view);
        assertEquals(180, bitmap.getWidth());
        assertEquals(url, loaded.get(0));
        assertEquals(bitmap, loaded.get(1));
        assertNotNull(FileCache.getInstance().getFile(url));

        AsyncImageView again = load(url, null);
        assertEquals(AsyncImageView.STATE_LOADED, again.getLoadingState());
        // Both loads reached STATE_LOADED, yet the server saw the path once, so the second load
        // was served from the file cache.
        assertEquals(1, requestsFor("/wall/2.png"));
    }

    @Test
    public void maxPixelsDecodesASmallerBitmap() throws Exception {
        ImageOptions options = new ImageOptions();
        // One third of 180 by 320 is 19200 pixels; the expected width of 90 is half the full 180.
        options.maxPixels = 180 * 320 / 3;
        AsyncImageView view = load(WALL, options);
        assertEquals(90, shown(view).getWidth());
    }

    @Test
    public void expiredCacheFileIsDropped() throws Exception {
        String url = "http://img.lockscreen.example/wall/3.png";
        load(url, null);
        File file = FileCache.getInstance().getFile(url);
        // Backdating the file 18 days makes getFile treat it as expired: it returns null and
        // deletes the file.
        file.setLastModified(System.currentTimeMillis() - 18L * 24 * 3600 * 1000);
        assertNull(FileCache.getInstance().getFile(url));
        assertFalse(file.exists());
    }

    @Test
    public void failedLoadLeavesStateThree() throws Exception {
        AsyncImageView view = load("http://img.lockscreen.example/wall/404.png", null);
        assertEquals(AsyncImageView.STATE_FAILED, view.getLoadingState());
        // Index 1 holds the bitmap the listener got for the failed url.
        assertNull(loaded.get(1));
    }

    @Test
    public void aFlingThatEndsWithinOneFrameMovesTheImageItsWholeWay() {
        ZoomImageView view = new ZoomImageView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        ZoomFlingAnimator fling = new ZoomFlingAnimator(view);
        fling.start(40f, 0f, 10);
        // The looper clock moves 16 ms before run(), and the whole 40 passed to start is expected
        // in translateX.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        fling.run();
        assertEquals(40f, view.translateX, 0.01f);
    }
}
