/*
 * Checks how ShareActivity handles qm-locker share links. The channel in the link's host picks the
 * target package, and the shared text carries the joke and its url. When a result arrives, the app
 * is missing or the wait runs out, the activity toasts as needed, restarts HostService with
 * extra_back_from_share and finishes. Packages are marked as installed through the shadow package
 * manager, and singletons are reset before each test.
 */
package cn.ralravex.joke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.TestApp;
import cn.ralravex.joke.model.Joke;
import cn.ralravex.joke.service.HostService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        TestApp.reset();
    }

    private void install(String pkg) {
        // A PackageInfo holding only the package name registers that package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The lock screen's share link, as HostService opens it after unlocking. */
    private ShareActivity share(String channel) {
        return Robolectric.buildActivity(ShareActivity.class, shareLink(channel)).setup().get();
    }

    private static Intent shareLink(String channel) {
        Joke.JokeModel joke = new Joke.JokeModel();
        joke.post_id = 105;
        joke.content = "同事问我周末干嘛，我说睡觉。";
        joke.share_url = "http://lockscreen.example/share/105";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qm-locker://" + channel));
        intent.putExtra("extra_share", joke);
        return intent;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Asserts the return path: the next started service is HostService flagged with
     * extra_back_from_share, and the activity is finishing.
     */
    private void assertBackToLockScreen(ShareActivity activity) {
        Intent back = shadowOf(app).getNextStartedService();
        assertEquals(HostService.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("extra_back_from_share", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jokeGoesToWeixinAndItsResultIsReported() {
        install("com.tencent.mm");
        ShareActivity activity = share("weixin");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("同事问我周末干嘛"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://lockscreen.example/share/105"));

        // Feeding RESULT_OK back for the sent intent brings up the success toast and the return to
        // the lock screen.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals("分享成功啦~", toast());
        assertBackToLockScreen(activity);
    }

    @Test
    public void aSecondShareRequestSharesItsOwnLinkAndTheFriendCircleHearsItsResult() {
        install("com.tencent.mm");
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, shareLink("weixin")).setup();
        // Consumes the first share's started intent, so the next read sees only the second one.
        shadowOf(controller.get()).getNextStartedActivity();
        Intent second = new Intent(Intent.ACTION_VIEW, Uri.parse("qm-locker://friend"));
        // Here the extra is the int 7 rather than a joke, and the shared text is expected to
        // contain a link with share?id=7.
        second.putExtra("extra_share", 7);
        controller.newIntent(second);
        Intent sent = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("share?id=7"));

        // The second send's result brings up the success toast, so results are tied to the latest
        // request.
        shadowOf(controller.get()).receiveResult(sent, Activity.RESULT_OK, null);
        assertEquals("分享成功啦~", toast());
    }

    @Test
    public void aLinkWithNothingToShareSharesNothing() {
        install("com.tencent.mm");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qm-locker://weixin"));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, link).setup().get();
        // With no extra_share, no activity is started and the screen just finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWebPagesShareButtonOffersTheChannels() {
        install("com.tencent.mm");
        Intent intent = new Intent(app, WebViewActivity.class);
        intent.putExtra("extra_url", "http://lockscreen.example/topic/1");
        intent.putExtra("extra_share", true);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        page.findViewById(R.id.share).performClick();
        // Idling lets the fragment transaction commit, so the share dialog can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment choice = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("fragment_share");
        choice.getDialog().findViewById(R.id.weixin).performClick();
        assertEquals("com.tencent.mm", shadowOf(page).getNextStartedActivity().getPackage());
    }

    @Test
    public void missingQqShowsItsError() {
        // Nothing is installed for this channel, so the error toast shows and the screen returns
        // at once.
        ShareActivity activity = share("qq");
        assertEquals("您未安装此软件或版本太低", toast());
        assertBackToLockScreen(activity);
    }

    @Test
    public void aShareWithNoResultTimesOut() {
        install("com.sina.weibo");
        ShareActivity activity = share("weibo");
        assertEquals("com.sina.weibo", shadowOf(activity).getNextStartedActivity().getPackage());
        // With no result, no service has started after 29 s of looper time, and 2 s more bring the
        // return, so the wait ends between 29 and 31 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(shadowOf(app).peekNextStartedService() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertBackToLockScreen(activity);
    }
}
