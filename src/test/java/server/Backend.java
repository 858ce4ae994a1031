package server;

import android.os.Looper;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one backend stand-in per test sandbox on a free localhost port, with
 * util.ApiUtils pointed at it (call get() before anything reads ApiUtils.BASE_URL).
 */
public class Backend {
    private static BackendServer server;

    public static synchronized BackendServer get() throws Exception {
        if (server == null) {
            server = new BackendServer(0).start();
            System.setProperty("buyue.base_url", server.getBaseUrl());
        }
        return server;
    }

    /** Runs the main looper for about the given time, letting answers and timers arrive. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(50000000L);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap a second after the last one (the screens drop taps closer than 800 ms). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        view.performClick();
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, at most 10 s. */
    public static void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            LockSupport.parkNanos(50000000L);
        }
        throw new AssertionError("no answer from the backend stand-in");
    }

    /** Puts the profile endpoints back after a test replaced one. */
    public static void restoreProfileEndpoints() throws Exception {
        new ProfileEndpoints(get()).register();
    }
}
