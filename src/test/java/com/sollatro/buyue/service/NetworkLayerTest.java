/*
 * Sends real Volley requests from the app's request classes JPost and JGet through its shared
 * request queue to the local backend. These requests check login, the session sent with later
 * requests, and sign-out on a "LOGIN" answer. post and get each wrap a request in a new Answer.
 * The Answer queues the request and runs the main looper, where Volley delivers, until onResponse
 * has stored the JSON. The test logs in once with a wrong password and once with the right one,
 * then saves the returned sid and apitoken. It fetches the user and then changes the password on
 * the server, so the next fetch is refused.
 */
package com.sollatro.buyue.service;

import com.android.volley.Request;
import com.android.volley.Response;
import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.Utilities;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
    }

    /**
     * A fresh Answer is needed per call because its response, once set, is never cleared, so a
     * reused one would return the earlier answer at once.
     */
    private JSONObject post(String url, List<ParamPair> params) throws Exception {
        Answer answer = new Answer();
        return answer.await(new JPost(url, params, answer));
    }

    private JSONObject get(String url, List<ParamPair> params) throws Exception {
        Answer answer = new Answer();
        return answer.await(new JGet(url, params, answer));
    }

    /** Sends a request and waits for its JSON answer. */
    private static class Answer implements Response.Listener<JSONObject> {
        /**
         * Stays null until Volley delivers on the main looper; await treats any non-null value as
         * the answer.
         */
        private JSONObject response;

        @Override
        public void onResponse(JSONObject response) {
            this.response = response;
        }

        JSONObject await(Request<JSONObject> request) throws Exception {
            Utilities.getRequestQueue().add(request);
            // If nothing arrives within about 10 s, Backend.await throws an AssertionError, so a
            // request that never answers fails the test rather than hanging.
            Backend.await(new Backend.Condition() {
                public boolean met() {
                    return response != null;
                }
            });
            return response;
        }
    }

    /** The session a login hands back goes with later requests; once the server drops it, the
     * "LOGIN" answer signs the app out. */
    @Test
    public void sessionFromLoginIsSentUntilServerAnswersLogin() throws Exception {
        Store.User account = server.store.addUser("13900000001", "secret1", "a");
        List<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("username", "13900000001"));
        params.add(new ParamPair("password", "wrong1"));
        // For a failed login, parseResult gives the ret code at index 0 and the server's message
        // at index 1; for a successful one, index 1 holds the data object as JSON text, parsed
        // below.
        String[] failed = DataCenter.parseResult(post(ApiUtils.getMobileLoginUrl(), params));
        assertEquals("FAIL", failed[0]);
        assertEquals("手机号或密码错误", failed[1]);

        // Index 1 is the password pair, so only the password changes and the username stays the
        // same.
        params.set(1, new ParamPair("password", "secret1"));
        String[] result = DataCenter.parseResult(post(ApiUtils.getMobileLoginUrl(), params));
        assertTrue(DataCenter.isSuccess(result[0]));
        JSONObject data = new JSONObject(result[1]);
        User user = new User();
        user.setId(data.getLong("id"));
        // Saving the sid and apitoken here is what makes later requests carry this session.
        BuyueApp.getInstance().saveLoginState(data.getString("sid"), data.getString("apitoken"), user);

        List<ParamPair> uid = new ArrayList<ParamPair>();
        uid.add(new ParamPair("uid", account.id));
        JSONObject fetched = get(ApiUtils.getUserUrl(), uid);
        assertEquals("SUCCESS", fetched.getString("ret"));
        assertEquals("13900000001", fetched.getJSONObject("data").getString("mobile"));
        assertTrue(BuyueApp.getInstance().isLoggedIn());

        // After the password changes, the server answers the next request with ret "LOGIN" instead
        // of the user.
        server.store.setPassword(account, "secret2");
        assertEquals("LOGIN", get(ApiUtils.getUserUrl(), uid).getString("ret"));
        // The "LOGIN" answer alone, with no explicit logout, has cleared the saved login state.
        assertFalse(BuyueApp.getInstance().isLoggedIn());
    }
}
