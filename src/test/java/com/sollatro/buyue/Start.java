/*
 * Walks the screen chain in Robolectric, one activity at a time, starting from the package's
 * launch intent. The loop builds each activity from the intent the previous one started and saves
 * a screenshot through shot. It then advances the looper in 100 ms steps and reads the activity's
 * next started intent, which becomes the next screen. Before the first screen, the server URL is
 * published in the buyue.base_url system property.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README "Start"): starts the backend stand-in on a free localhost port
 * and points the app at it, launches the manifest's launcher activity the way Android would, lets each screen run until it opens the next one, prints every screen reached
 * and saves a PNG of it under target/screens/. Not a test: surefire runs it only when named
 * (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Caps the walk even when screens keep starting one another.
     */
    private static final int MAX_SCREENS = 5;
    /**
     * Counted in looper time: each pass adds 100 ms, so a screen gets at most 100 passes.
     */
    private static final long WAIT_MS = 10000;

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; getBaseUrl then reports the one in use.
        BackendServer server = new BackendServer(0).start();
        System.setProperty("buyue.base_url", server.getBaseUrl());
        System.out.println("backend stand-in on " + server.getBaseUrl());
        File dir = new File("target/screens");
        dir.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Null when the package has no launcher activity, in which case the loop does not run.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
            String name = next.getComponent().getClassName();
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.out.println("screen " + n + ": " + name + " (not in the build yet)");
                break;
            }
            Activity activity;
            try {
                // asSubclass throws ClassCastException, a RuntimeException, if the class is not an
                // Activity, so that case is reported as a failure to open too.
                activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
            } catch (RuntimeException e) {
                System.out.println("screen " + n + ": " + name + " failed to open: " + e);
                break;
            }
            System.out.println("screen " + n + ": " + name);
            shot(activity, new File(dir, n + "-" + cls.getSimpleName() + ".png"));
            // Cleared so that the poll below ends early only on a newly started intent.
            next = null;
            for (long waited = 0; waited < WAIT_MS && next == null; waited += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                next = shadowOf(activity).getNextStartedActivity();
                // A finishing screen that has started nothing is not polled further; next stays
                // null, which also ends the outer loop.
                if (next == null && activity.isFinishing()) {
                    break;
                }
            }
            if (next == null) {
                System.out.println("stays on " + cls.getSimpleName());
            }
        }
        server.stop();
    }

    private static void shot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view: with the configured 360×640 dp at xhdpi (2×), a full-screen
        // window gives 720×1280 px. createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("  saved " + file.getPath());
    }
}
