package cn.ralravex.joke;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/** Test helpers: a fresh app for each test, and waiting for the app's background work. */
public class TestApp {
    /**
     * These are the app classes whose instance lives in a static field of the class's own type.
     */
    private static final String[] SINGLETONS = {"cn.briletia.share.ShareController", "cn.briletia.share.ShareApiFactory",
            "cn.briletia.common.util.PreferenceStore", "cn.briletia.common.util.ResponseCache",
            "cn.briletia.common.cache.FileCache", "cn.ralravex.joke.util.ShareManager", "cn.ralravex.joke.util.PushManager",
            "cn.ralravex.joke.util.FontCache", "cn.ralravex.joke.manager.ShortcutManager",
            "cn.ralravex.joke.manager.DistrictManager", "cn.ralravex.joke.manager.WeatherManager",
            "cn.ralravex.joke.manager.JokeDataManager", "cn.ralravex.joke.manager.PasswordManager",
            "cn.ralravex.joke.manager.WallpaperDataManager", "cn.ralravex.joke.storage.DbHelper",
            "cn.briletia.common.location.LocationService", "cn.briletia.common.location.CityRepository",
            "cn.briletia.common.location.CityLocator", "cn.ralravex.joke.download.DownloadManager"};

    /** Drops the app's singletons, which would otherwise hold the previous test's context. */
    public static void reset() {
        for (String name : SINGLETONS) {
            try {
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    // Only a static field typed as the class itself is cleared. Other statics keep
                    // their values.
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    /**
     * Under native graphics, Robolectric's graphics natives make their JNI class references on first use, and
     * threads that decode at once for the first time abort or hang the JVM ("JniConstants: Class not found");
     * a phone's zygote has them made before the app starts. One decode on the main thread does that here.
     */
    public static void preloadGraphics() {
        BitmapFactory.decodeFile("stubs/server/data/images/wall/1.png");
    }

    /** Runs the main looper (its clock 20 ms a step) until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 500 steps of 20 ms is ten seconds of looper time. The sleep lets background threads
        // finish work they will post.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
