package server;

import android.os.Looper;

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

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, at most 10 s. */
    public static void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.met()) {
            throw new AssertionError("no answer from the backend stand-in");
        }
    }
}
