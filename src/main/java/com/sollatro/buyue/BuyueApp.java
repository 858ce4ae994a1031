package com.sollatro.buyue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sollatro.buyue.data.DatabaseHelper;
import com.sollatro.buyue.data.UserCardDao;
import com.sollatro.buyue.interf.SimpleLife;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.Extras;
import com.sollatro.buyue.util.GsonUtils;
import com.sollatro.buyue.util.SpUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: holds the signed-in user and session (kept through SpUtils under its token and
 * user_obj keys), the headers every request carries, the shared request queue and
 * executor, the open screens, and the state the map and post screens share.
 */
public class BuyueApp extends Application {
    private static final String SESSION_COOKIE = "PHPSESSID";

    private static BuyueApp instance;

    public int versionCode;
    public String versionName = "";
    public int buildNumber;

    // Map centre and the last reverse-geocoded place (city, district, street, full address).
    public double lat;
    public double lng;
    public boolean busy;
    public String city = "";
    public String district = "";
    public String boardName = "";
    public String address = "";

    public boolean showWelcome = true;
    public boolean zoomingToItem;
    public String pendingLink;
    // Push registration ids, as the splash and the sign-in screen read them.
    public String lastTag = "";
    public String pushId = "";

    public Activity currentActivity;
    public Activity editActivity;

    // Category names by id: the map screen fills them in, the card labels read them.
    public final SparseArray<String> cataNames = new SparseArray<String>();

    // Every open screen (SimpleLife adds each), so that killAll can close them.
    private final Set<Activity> activities = new LinkedHashSet<Activity>();
    private ExecutorService executor;
    private RequestQueue requestQueue;
    private User user;

    public static BuyueApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
            buildNumber = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // The DAOs share one database helper, made for this application.
        OpenHelperManager.setHelper(new DatabaseHelper(this));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        PushAgent.getInstance(this).enable();
        registerActivityLifecycleCallbacks(new SimpleLife());
    }

    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    //region user and session
    public synchronized User getLoginUser() {
        if (user == null) {
            String json = SpUtils.getString(SpUtils.USER_OBJ_KEY);
            if (!TextUtils.isEmpty(json)) {
                user = GsonUtils.getInstance().fromJson(json, User.class);
            }
        }
        return user;
    }

    public synchronized void saveUser(User user) {
        // A user fetched from the server comes without the session; it stays the signed-in one's.
        if (TextUtils.isEmpty(user.getSid()) && this.user != null) {
            user.setSid(this.user.getSid());
        }
        this.user = user;
        SpUtils.putString(SpUtils.USER_OBJ_KEY, GsonUtils.getInstance().toJson(user));
    }

    /**
     * Stores a new session: the user (who carries the session id) and the api token.
     */
    public synchronized void saveLoginState(String sid, String token, User user) {
        if (sid != null) {
            user.setSid(sid);
        }
        SpUtils.setToken(token);
        saveUser(user);
    }

    public void saveLogin(String sid, String token, User user) {
        saveLoginState(sid, token, user);
    }

    public boolean isLoggedIn() {
        return getLoginUser() != null;
    }

    public String getSessionId() {
        User u = getLoginUser();
        return (u == null || TextUtils.isEmpty(u.getSid())) ? null : u.getSid();
    }

    public long getLoginUserId() {
        User u = getLoginUser();
        return u == null ? 0 : u.getId();
    }

    /** The signed-in user's id as text ("" when signed out): the uid requests send. */
    public String getUserIdString() {
        User u = getLoginUser();
        return u == null ? "" : String.valueOf(u.getId());
    }

    /** The push token the user signed in with (UserCenter.getUmToken). */
    public String getUmtoken() {
        User u = getLoginUser();
        return u == null ? "" : u.getUmtoken();
    }

    /** The platform the user signed in with (UserCenter.getPlatform). */
    public String getPlatform() {
        User u = getLoginUser();
        return u == null ? "" : u.getPlatform();
    }

    /** Drops the signed-in user's cached cards of a list type (1 edited, 2 liked, 3 shared). */
    public void clearCards(String type) {
        new UserCardDao(this).deleteAll(type);
    }

    /**
     * Clears the session and tells the open screens, which wait for "logout.finish".
     */
    public void logout() {
        synchronized (this) {
            user = null;
            SpUtils.clearToken();
            SpUtils.removeValue(SpUtils.USER_OBJ_KEY);
        }
        sendBroadcast(new Intent("logout.finish"));
    }

    /**
     * A reply asking to sign in again means the session is gone here too.
     */
    public void syncSign(boolean signedIn) {
        if (!signedIn && isLoggedIn()) {
            logout();
        }
    }
    //endregion

    //region headers
    /** The session cookie and api token every request carries. */
    public void addAuthHeaders(Map<String, String> headers) {
        if (!isLoggedIn()) {
            return;
        }
        String sid = getSessionId();
        if (sid != null) {
            headers.put("Cookie", SESSION_COOKIE + "=" + sid);
        }
        String token = SpUtils.getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put(Extras.API_TOKEN, token);
            headers.put(Extras.API_UID, getUserIdString());
        }
    }

    public void putHeaders(Map<String, String> headers) {
        addAuthHeaders(headers);
    }

    /** Takes up a new session id when a reply sets one for a signed-in user. */
    public void applyDefaultHeaders(Map<String, String> responseHeaders) {
        String cookie = responseHeaders == null ? null : responseHeaders.get("Set-Cookie");
        if (cookie == null || !cookie.startsWith(SESSION_COOKIE + "=")) {
            return;
        }
        String sid = cookie.substring(SESSION_COOKIE.length() + 1).split(";")[0];
        synchronized (this) {
            User u = getLoginUser();
            if (u != null && !sid.equals(u.getSid())) {
                u.setSid(sid);
                saveUser(u);
            }
        }
    }
    //endregion

    /** The sign-in screens' name for syncSign: a "LOGIN" reply turns the session off. */
    public void setNetworkEnabled(boolean enabled) {
        syncSign(enabled);
    }

    //region open screens
    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen but the given one. */
    public synchronized void killAll(Activity keep) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != keep) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public void closeSignPages(Activity current) {
        killAll(current);
    }

    public void onSignFinished(Activity current) {
        killAll(current);
    }

    public void finishLoginActivities() {
        killAll(null);
    }

    @Override
    public void onTerminate() {
        killAll(null);
        super.onTerminate();
    }
    //endregion
}
