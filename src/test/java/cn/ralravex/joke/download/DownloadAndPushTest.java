/*
 * Covers DownloadManager and push registration. download() registers a listener that appends each
 * callback to heard, requests the url into the app's downloads folder and polls until something is
 * heard. It then returns the stored DownloadInfo, and the tests compare heard and the completed
 * file's bytes with the server's files under standIn.data. The resume test builds a paused
 * download by hand, as a saved info plus a partial .tmp file, before calling download(url, false).
 * The last test runs the application's start-up and checks that the push registration id goes out
 * as device_token.
 */
package cn.ralravex.joke.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import cn.ralravex.joke.StandInServer;
import cn.ralravex.joke.TestApp;
import cn.ralravex.joke.api.CachedHttpLoader;
import cn.ralravex.joke.api.JokeApi;
import cn.ralravex.joke.util.PushManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndPushTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds callback names in the order they arrived; a "finished" entry also carries the info's
     * status, so one string records both.
     */
    private final List<String> heard = new ArrayList<String>();

    private DownloadInfo download(String url) throws Exception {
        return download(url, true);
    }

    /** Asks for the download, a new one or the resumption of one paused, as the app's download button does. */
    private DownloadInfo download(String url, boolean fresh) throws Exception {
        DownloadManager manager = DownloadManager.getInstance(app);
        manager.registerListener(url, new DownloadListener() {
            public void onStarted(DownloadInfo info) {
                heard.add("started");
            }

            public void onProgress(DownloadInfo info, long current, long total) {
            }

            public void onPaused(DownloadInfo info) {
                heard.add("paused");
            }

            public void onFinished(DownloadInfo info) {
                heard.add("finished " + info.getStatus());
            }
        });
        // request returns true when it starts a new download and false when it resumes a saved
        // one, and fresh states which of the two the caller expects.
        assertEquals(fresh, manager.request(new DownloadRequest(url, app.getFilesDir() + "/downloads"), false));
        // Waits only for the first callback before returning the info stored under url.
        TestApp.waitUntil(() -> !heard.isEmpty());
        return manager.getInfo(url);
    }

    @Test
    public void downloadOfAServedFileCompletesWithItsBytes() throws Exception {
        DownloadInfo info = download("http://img.lockscreen.example/wall/4.png");
        // Exactly one callback was heard: finished, with status 9.
        assertEquals("[finished 9]", heard.toString());
        File file = DownloadManager.getInstance(app).getCompletedFile(info);
        assertArrayEquals(Files.readAllBytes(new File(standIn.data, "images/wall/4.png").toPath()), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aResumedDownloadThatTheServerAnswersWholeKeepsOneCopy() throws Exception {
        String url = "http://img.lockscreen.example/wall/4.png";
        byte[] whole = Files.readAllBytes(new File(standIn.data, "images/wall/4.png").toPath());
        // These steps build the state a paused download leaves behind: status 3, the full size,
        // 100 bytes loaded and the file's first 100 bytes in filePath + ".tmp". saveInfo stores it
        // so that request finds it.
        DownloadInfo paused = DownloadInfo.fromRequest(new DownloadRequest(url, app.getFilesDir() + "/downloads"));
        paused.setStatus(3);
        paused.setTotalSize(whole.length);
        paused.setLoadedSize(100);
        new File(paused.getFilePath()).getParentFile().mkdirs();
        Files.write(new File(paused.getFilePath() + ".tmp").toPath(), Arrays.copyOf(whole, 100));
        DownloadManager.getInstance(app).saveInfo(paused);

        // Even when the server answers with the whole file, the completed file must equal the
        // original bytes and must not start with the first 100 bytes twice.
        DownloadInfo info = download(url, false);
        assertEquals("[finished 9]", heard.toString());
        assertArrayEquals(whole, Files.readAllBytes(DownloadManager.getInstance(app).getCompletedFile(info).toPath()));
    }

    @Test
    public void downloadOfAMissingFileEndsAsFailed() throws Exception {
        DownloadInfo info = download("http://img.lockscreen.example/wall/none.apk");
        assertEquals("[finished 10]", heard.toString());
        // getCompletedFile gives null when the download did not complete.
        assertNull(DownloadManager.getInstance(app).getCompletedFile(info));
    }

    @Test
    public void theRegistrationIdFromTheAppsStartGoesOutAsDeviceToken() throws Exception {
        // onCreate is called by hand to run the app's start-up, which writes the app_id seen in
        // the "mipush" preferences. Idling the main looper then runs any work that start-up posted
        // before the version check is sent.
        app.onCreate();
        assertEquals("YOUR_MIPUSH_APP_ID", app.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("app_id", null));
        shadowOf(Looper.getMainLooper()).idle();
        CachedHttpLoader.loadForced(JokeApi.buildCheckVersionRequest());
        // The last request received is the version check, and its device_token must be non-empty
        // and equal to PushManager's registration id.
        String token = standIn.server.received.get(standIn.server.received.size() - 1).get("device_token");
        assertFalse(token.isEmpty());
        assertEquals(PushManager.getInstance(app).getRegId(), token);
    }
}
