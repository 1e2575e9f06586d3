/*
 * Checks the manager singletons and DAOs against Robolectric's database and preferences. The joke
 * tests cover favourites, a vote queued while the server is stopped and sent later, and the
 * per-type page cache. The wallpaper test checks that a favourite and a custom wallpaper are still
 * read back after TestApp.reset. Other tests check that a failed save leaves no open transaction
 * and that the digit and gesture passwords replace each other. ShortcutManager is tested with fake
 * apps registered in the package manager. Where the server is involved, the tests read its tsv
 * files to see what was recorded.
 */
package cn.ralravex.joke.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;

import cn.ralravex.joke.StandInServer;
import cn.ralravex.joke.TestApp;
import cn.ralravex.joke.model.Joke;
import cn.ralravex.joke.model.ShotCutAppInfo;
import cn.ralravex.joke.model.Label;
import cn.ralravex.joke.model.Wall;
import cn.ralravex.joke.storage.DbHelper;
import cn.ralravex.joke.storage.LabelDao;
import cn.ralravex.joke.storage.WallDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a bare post with only its id and content set, which is enough for the managers to
     * store it and key it by id.
     */
    private static Joke.JokeModel post(long id) {
        Joke.JokeModel model = new Joke.JokeModel();
        model.post_id = id;
        model.content = "joke " + id;
        return model;
    }

    @Test
    public void collectedJokeIsListedForTheCollectTabUntilRemoved() {
        JokeDataManager manager = JokeDataManager.getInstance(app);
        manager.addFavoriteJoke(post(7));
        // The type 3 list holds the joke just added, and removing it empties that list.
        List collected = manager.getJokeModelsByType(3);
        assertEquals(7, ((Joke.JokeModel) collected.get(0)).post_id);
        assertTrue(manager.isFavoriteJoke(7));

        manager.removeFavoriteJoke(7);
        assertTrue(manager.getJokeModelsByType(3).isEmpty());
        assertFalse(manager.isFavoriteJoke(7));
    }

    @Test
    public void voteMadeOfflineIsQueuedAndSentWhenTheServerIsBack() throws Exception {
        final JokeDataManager manager = JokeDataManager.getInstance(app);
        // With the server stopped the vote cannot be delivered, yet the joke is marked submitted
        // and the vote is kept in the multiple-submit queue.
        standIn.server.stop();
        manager.voteJoke(post(101), 0, 1);
        TestApp.waitUntil(() -> manager.isJokeSubmitted(101));

        // Once standIn.start() brings the server back, syncMultipleSubmits sends the queued vote,
        // and the queue is expected to empty once the server has taken it.
        standIn.start();
        manager.syncMultipleSubmits();
        TestApp.waitUntil(() -> manager.getMultipleSubmits().isEmpty());
        // The server's row for post 101 must end with these fields after the queued vote has been
        // applied.
        assertTrue(standIn.file("posts.tsv").contains("\thttp://lockscreen.example/share/101\t2026-12-01 10:00:00\t1小时前\t1\t0\t\t11\t0\n"));
    }

    @Test
    public void jokeCacheKeepsTheNewestFourPagesPerType() {
        JokeDataManager manager = JokeDataManager.getInstance(app);
        // Five pages are saved for type 1 with next_page_id 1 to 5, and only four are kept, newest
        // first, so page 1 is dropped and the list reads 5, 4, 3, 2. The single page saved for
        // type 2 shows that the limit applies per type.
        for (int page = 1; page <= 5; page++) {
            Joke joke = new Joke();
            joke.next_page_id = page;
            joke.list = new Joke.JokeModel[] {post(page)};
            manager.saveJokeToCache(joke, 1);
        }
        manager.saveJokeToCache(new Joke(), 2);
        List pages = manager.getCachedJokes(1);
        assertEquals(4, pages.size());
        assertEquals(5, ((Joke) pages.get(0)).next_page_id);
        assertEquals(2, ((Joke) pages.get(3)).next_page_id);
        assertEquals(1, manager.getCachedJokes(2).size());
    }

    @Test
    public void wallpaperFavoriteAndCustomWallpaperPersist() throws Exception {
        Wall.WallModel wall = new Wall.WallModel();
        wall.id = 3;
        wall.url = "http://img.lockscreen.example/wall/3.png";
        File custom = new File(app.getFilesDir(), "custom.png");
        // A real 20 x 30 PNG is written so that setCustomWallpaper has a file it can decode.
        try (FileOutputStream out = new FileOutputStream(custom)) {
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperDataManager manager = WallpaperDataManager.getInstance(app);
        manager.setWallFavorite(wall, true);
        manager.setCustomWallpaper(custom.getAbsolutePath(), false);
        // Marking a favourite reaches the server, so the test waits until walls.tsv holds wall 3's
        // row ending in the expected counters.
        TestApp.waitUntil(() -> standIn.file("walls.tsv").contains("\n3\t" + wall.url + "\t2026-01-01 00:00:00\t2027-12-31 23:59:59\t0\t22\n"));

        // After reset, a new manager instance must read back both the favourite and the custom
        // wallpaper path.
        TestApp.reset();
        WallpaperDataManager again = WallpaperDataManager.getInstance(app);
        assertTrue(again.isWallFavorited(wall));
        assertEquals(wall.url, ((Wall.WallModel) again.getFavoriteWalls().get(0)).url);
        assertEquals(custom.getAbsolutePath(), again.getCustomWallpaperModel().bmPath);

        again.setWallFavorite(wall, false);
        assertFalse(WallpaperDataManager.getInstance(app).isWallFavorited(wall));
    }

    @Test
    public void aSaveThatFailsPartwayEndsItsTransaction() {
        Wall.WallModel wall = new Wall.WallModel();
        wall.id = 1;
        // The null element makes each save fail partway through, and after each one the writable
        // database must not be left inside a transaction.
        new WallDao(app).saveWalls(new Wall.WallModel[] {wall, null});
        assertFalse(DbHelper.getInstance(app).getWritableDatabase().inTransaction());
        new LabelDao(app).saveLabels(Arrays.asList(new Label(), null));
        assertFalse(DbHelper.getInstance(app).getWritableDatabase().inTransaction());
    }

    @Test
    public void passwordTypeFollowsTheDigitAndGesturePasswords() {
        PasswordManager passwords = PasswordManager.getInstance(app);
        // With no password set the type is 0. Setting one kind of password clears the other, so
        // the type follows whichever was set last.
        assertEquals(0, passwords.getPasswordType());
        passwords.setNumPassword("1234");
        assertEquals(1, passwords.getPasswordType());
        passwords.setGesturePassword("0124");
        assertEquals(2, passwords.getPasswordType());
        assertEquals("", passwords.getNumPassword());
        passwords.setNumPassword("5678");
        assertEquals(1, passwords.getPasswordType());
        assertEquals("", passwords.getGesturePassword());
    }

    /**
     * Registers a fake activity for pkg with a filter that matches the intent's action, the
     * default category and any MIME type or data scheme, so the package manager resolves that
     * intent to pkg.
     */
    private void install(String pkg, Intent intent) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(intent.getAction());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            if (intent.getType() != null) {
                filter.addDataType(intent.getType());
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // A malformed MIME type fails the test at once instead of leaving the filter without a
            // data type.
            throw new AssertionError(e);
        }
        if (intent.getData() != null) {
            filter.addDataScheme(intent.getData().getScheme());
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void shortcutsKeepTheirSlotsAndOrder() {
        install("com.example.camera", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        install("com.example.mms", new Intent(Intent.ACTION_VIEW).setType("vnd.android-dir/mms-sms"));
        install("com.example.dialer", new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:")));
        ShortcutManager shortcuts = ShortcutManager.getInstance(app);

        // The default slots follow the resolved intents, so messaging comes first, then the
        // dialer, then the camera, even though the camera was installed first.
        List defaults = shortcuts.getShortcuts();
        assertEquals("com.example.mms", ((ShotCutAppInfo) defaults.get(0)).getmPackName());
        assertEquals("com.example.dialer", ((ShotCutAppInfo) defaults.get(1)).getmPackName());
        assertEquals("com.example.camera", ((ShotCutAppInfo) defaults.get(2)).getmPackName());
        assertEquals(3, ((ShotCutAppInfo) defaults.get(2)).getmAppType());

        shortcuts.initDefaultShortcuts();
        assertEquals(4, shortcuts.getShortcut(3).getmAppType());

        ShotCutAppInfo game = new ShotCutAppInfo();
        game.setmPackName("com.example.game");
        game.setmAppName("Game");
        game.setmNormalDrawable(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        shortcuts.updateShortcut(game, 2);
        assertEquals("com.example.game", shortcuts.getShortcut(2).getmPackName());

        shortcuts.deleteShortcut(2);
        ShotCutAppInfo slot = shortcuts.getShortcut(2);
        // A deleted slot holds "add2" with type 4, buildActionIntent gives no intent for that
        // type, and it does give one for type 1.
        assertEquals("add2", slot.getmPackName());
        assertEquals(4, slot.getmAppType());
        assertNull(shortcuts.buildActionIntent(slot.getmAppType()));
        assertNotNull(shortcuts.buildActionIntent(1));
    }
}
