/*
 * Exercises the More tab and the screens reached from links, against the local server. It covers
 * feedback validation and storage, the update dialog and its download, link routing through
 * RedirectActivity to the web view or a browser, reuse of the tip dialog on a new intent, the
 * about screen, and label choice. Most tests open the tab with moreTab and tap a row. They then
 * build the activity the main screen recorded as started, because Robolectric does not launch it.
 */
package cn.ralravex.joke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.StandInServer;
import cn.ralravex.joke.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity moreTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_more).performClick();
        return main;
    }

    /**
     * Reads the latest toast's text; this assumes a toast was shown and that its view is a
     * TextView.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void feedbackIsCheckedThenStoredByTheServer() throws Exception {
        MainActivity main = moreTab();
        main.findViewById(R.id.ll_feedback).performClick();
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请输入您的反馈意见", toast());
        ((EditText) feedback.findViewById(R.id.content)).setText("好用");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请至少输入4个字", toast());
        // file returns an empty string when the server has no such file, so neither invalid input
        // posted anything.
        assertEquals("", standIn.file("feedback.tsv"));

        ((EditText) feedback.findViewById(R.id.content)).setText("锁屏看段子很好玩");
        ((EditText) feedback.findViewById(R.id.contact)).setText("qq 10001");
        feedback.findViewById(R.id.submit).performClick();
        // The submission completes asynchronously, so the test waits until the screen finishes
        // before reading the toast and the file.
        TestApp.waitUntil(feedback::isFinishing);
        assertEquals("您的意见已收到，谢谢反馈", toast());
        // The stored line begins with the content and the contact, each followed by a tab.
        assertTrue(standIn.file("feedback.tsv").startsWith("锁屏看段子很好玩\tqq 10001\t"));
    }

    @Test
    public void newerVersionOnTheServerShowsItsReleaseNote() throws Exception {
        MainActivity main = moreTab();
        main.findViewById(R.id.ll_update).performClick();
        // The update check answers asynchronously, so the test waits until its dialog exists.
        TestApp.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复锁屏偶尔不显示的问题\n新增每日壁纸", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling after the positive click lets the posted start run; the started intent carries
        // the download link as its data.
        assertEquals(Uri.parse("http://lockscreen.example/download/joke-2.apk"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void webLinkOpensTheWebPageWithTheCommonParameters() {
        // A qm-loker web link is routed to WebViewActivity; the next line takes the intent it
        // started.
        RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qm-loker://web?url=http://lockscreen.example/topic/1"))).setup().get();
        Intent web = shadowOf(redirect).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://lockscreen.example/topic/1?"));
        assertEquals("笑话锁屏", Uri.parse(loaded).getQueryParameter("app_name"));
        // Besides app_name, the loaded url carries channel and timestamp parameters after the
        // query mark appended to the original url.
        assertTrue(loaded, loaded.contains("channel=official") && loaded.contains("timestamp="));
        // The web view must have both file-url access settings off.
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs() || webView.getSettings().getAllowUniversalAccessFromFileURLs());

        RedirectActivity browser = Robolectric.buildActivity(RedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qm-loker://browser?url=http://lockscreen.example/topic/2"))).setup().get();
        // The browser host starts a view of the plain url with no added parameters, and no toast
        // is shown.
        assertEquals("http://lockscreen.example/topic/2", shadowOf(browser).getNextStartedActivity().getDataString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aTipDialogShowsTheContentOfEachIntentItGets() {
        Intent tip = new Intent(app, DialogOfTipsActivity.class).putExtra("extra_layout", R.layout.dialog_loading);
        ActivityController<DialogOfTipsActivity> dialog = Robolectric.buildActivity(DialogOfTipsActivity.class, tip).setup();
        // newIntent delivers a second intent with another layout to the same activity instance,
        // and the child count is read after that.
        dialog.newIntent(new Intent(tip).putExtra("extra_layout", R.layout.activity_label));
        View list = dialog.get().findViewById(R.id.ll_container);
        assertEquals(4, ((ViewGroup) list.getParent()).getChildCount());
    }

    @Test
    public void aboutShowsTheVersionAndAnUnknownLinkIsRefused() {
        MainActivity main = moreTab();
        main.findViewById(R.id.ll_about).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());

        // An unknown host such as game is answered with the upgrade toast.
        Robolectric.buildActivity(RedirectActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qm-loker://game?id=1"))).setup();
        assertEquals("您当前版本不支持此连接，请升级至最新版本", toast());
    }

    @Test
    public void labelPickedShowsInUserInfo() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.ll_label).performClick();
        LabelActivity labels = Robolectric.buildActivity(LabelActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ListView list = (ListView) labels.findViewById(R.id.ll_container);
        // Ten labels are offered; picking position 3 saves it and finishes the picker.
        assertEquals(10, list.getAdapter().getCount());
        list.performItemClick(null, 3, 3);
        assertTrue(labels.isFinishing());

        // A freshly built UserInfoActivity reads the saved label back, so the choice persisted
        // rather than living only in the first instance.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("高富帅", ((TextView) again.findViewById(R.id.tv_label)).getText().toString());
        assertFalse(((TextView) again.findViewById(R.id.tv_label)).getText().toString().isEmpty());
    }
}
