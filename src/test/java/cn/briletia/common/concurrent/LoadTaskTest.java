/*
 * Robolectric tests of LoadTask behaviour through JsonTask subclasses, run against the server of
 * the StandInServer rule. They cover delivery of a parsed result on the main thread, failure codes
 * with their toasts, and cancelling through the progress dialog. The run helper records each
 * callback as a string in calls, so tests check the order and thread of callbacks by comparing
 * calls.toString().
 */
package cn.briletia.common.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import cn.briletia.common.task.TaskCallback;
import cn.ralravex.joke.StandInServer;
import cn.ralravex.joke.api.JokeApi;
import cn.ralravex.joke.model.NewVersionModel;
import cn.ralravex.joke.task.JsonTask;
import cn.ralravex.joke.task.ListTask;
import cn.ralravex.joke.task.ShareTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadTaskTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private final List<String> calls = new ArrayList<String>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Blocks on get until the background part finishes, then idles the main looper so results
     * posted there reach the callback before the test asserts; a CancellationException from get is
     * ignored.
     */
    private void run(JsonTask task) throws Exception {
        task.setCallback(new TaskCallback() {
            @Override
            public void onSuccess(LoadTask t, Object result) {
                // Records which looper delivered the success, so a test can check it was the main
                // one.
                calls.add("success on " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
            }

            @Override
            public void onFailure(LoadTask t, Object result) {
                calls.add("failure " + result);
            }
        });
        task.execute();
        try {
            task.get();
        } catch (java.util.concurrent.CancellationException ignored) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestToast() {
        // Reads the text of the latest toast's view, or returns null when no toast has been shown
        // in this test.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void deliversTheParsedModelOnTheMainThread() throws Exception {
        ListTask task = new ListTask(activity, JokeApi.buildCheckVersionRequest());
        run(task);
        assertEquals("[success on main]", calls.toString());
        // The result is read back as a NewVersionModel, and the dialog shown during loading must
        // be closed once the result arrives.
        assertEquals(2, ((NewVersionModel) task.getResult()).version);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusalCallsFailureAndShowsServersMessage() throws Exception {
        run(new ShareTask(activity, JokeApi.buildWeatherRequest("999")));
        // A refused request calls onFailure with the code 10003 as its result, and the toast shows
        // the message the server sent.
        assertEquals("[failure 10003]", calls.toString());
        assertEquals("没有这个地区的天气", latestToast());
    }

    @Test
    public void networkFailureShowsTheMessageForMinusOne() throws Exception {
        // With the server stopped, each request fails with -1. The first task has result messages
        // turned off and must fail without a toast; the second shows the network message.
        standIn.server.stop();
        ShareTask quiet = new ShareTask(activity, JokeApi.buildWeatherRequest("101010300"));
        quiet.setShowResultMessage(false);
        run(quiet);
        assertNull(latestToast());
        run(new ShareTask(activity, JokeApi.buildWeatherRequest("101010300")));
        assertEquals("[failure -1, failure -1]", calls.toString());
        assertEquals("哎呀，网络好像不太好，检查一下吧", latestToast());
    }

    @Test
    public void cancellingTheProgressDialogCancelsTheTask() throws Exception {
        final List<LoadTask> cancelled = new ArrayList<LoadTask>();
        ListTask task = new ListTask(activity, JokeApi.buildCheckVersionRequest());
        ((LoadTask) task).cancelListener = new OnCancelledListener() {
            @Override
            public void onCancelled(LoadTask t) {
                cancelled.add(t);
            }
        };
        task.execute();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling the dialog, without any call to get, must cancel the task, pass that same
        // task to cancelListener and close the dialog.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isCancelled());
        assertSame(task, cancelled.get(0));
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());
    }
}
