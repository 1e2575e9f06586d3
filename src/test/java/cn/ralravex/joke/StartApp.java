/*
 * Walks the app from SplashActivity through at most three screens, each built from the intent the
 * previous screen started. The looper is pumped so background loads finish before a screen is
 * drawn and its visible texts are printed. A GuideActivity is paged to item 4 and its start button
 * tapped so that it starts the next screen.
 */
package cn.ralravex.joke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nxouj.wjlb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): the server stand-in runs, the launcher intent opens the app as the
 * home screen does, and each screen reached is saved as a PNG under target/screens/ with its texts printed.
 * It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public StandInServer standIn = new StandInServer();

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first pass builds SplashActivity directly but hands it the launcher intent, so it
        // sees what a home-screen launch would deliver.
        Class<? extends Activity> next = cn.ralravex.joke.activity.SplashActivity.class;
        for (int screen = 1; next != null && screen <= 3; screen++) {
            Activity activity = Robolectric.buildActivity(next, intent).setup().get();
            // Fifty rounds of 100 ms of looper time plus a 20 ms real sleep give five seconds of
            // app clock and let background threads post their results.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            show(screen, activity);
            if (activity instanceof cn.ralravex.joke.activity.GuideActivity) {
                ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4, false);
                shadowOf(Looper.getMainLooper()).idle();
                activity.findViewById(R.id.iv_start).performClick();
            }
            intent = shadowOf(activity).getNextStartedActivity();
            // If nothing was started, the loop ends early; otherwise the next pass builds the
            // class named in the intent's component.
            next = intent == null ? null : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured 360 by 640 dp at the xhdpi density of 2, so the
        // drawing matches the qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named by screen number and activity class, so a first SplashActivity screen becomes
        // 1-SplashActivity.png; a rerun overwrites it.
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(activity.getClass().getSimpleName() + " (" + png + "):" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not shown skips its whole subtree, so texts on hidden pages or gone rows
        // are not printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
