/*
 * Wraps the app's one private preferences file, named by PREFS_NAME and reached through the
 * application instance, with typed getters and setters, and keeps three in-memory caches on top of
 * it: the saved location, the token and the search history list. The location and token are
 * written through to preferences and read back lazily whenever their cache is empty. The search
 * history is loaded from the DAO once and then edited in memory, with each change saved on the app
 * executor. The Context-taking helpers write through the inner compat class, which prefers the
 * asynchronous apply over commit.
 */
package com.sollatro.buyue.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.data.SearchHistoryDao;
import com.sollatro.buyue.table.MyLocation;
import com.sollatro.buyue.table.SearchHistory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpUtils {
    public final static String PREFS_NAME = "buyue";

    public final static String MUSIC_KEY = "music";
    public final static String CHANGE_KEY = "change";
    public final static String CONFIG_SOUND_KEY = "config_sound";
    public final static String USER_OBJ_KEY = "user_obj";
    public final static String USER_PWD_KEY = "user_pwd";
    public final static String TEMP_MOBILE_KEY = "tep_mobile";
    public final static String TEMP_CODE_KEY = "tep_code";
    public final static String MY_LOCATION_KEY = "my_location_obj";
    public final static String TOKEN_KEY = "token";
    /**
     * The key includes the time at which this class was initialized, so each process run gets a
     * new key and a value stored under it in one run is not found by a later run.
     */
    public final static String TIP_OPEN_TAB_KEY = "tip_open_tab" + System.currentTimeMillis();

    /**
     * Null means not loaded yet: getMyLocation fills it from preferences, and saveMyLocation
     * replaces it.
     */
    private static MyLocation myLocationCache = null; // 我的位置
    /**
     * Null means not loaded; it stays null while the stored token is empty, so getToken keeps
     * rereading preferences until a non-empty value appears.
     */
    private static String tokenCache = null; // 秘钥

    /**
     * SharedPreferences Object
     *
     * @Return SharedPreferences
     */
    public static SharedPreferences getPrefs() {
        return BuyueApp.getInstance().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int values) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(key, values);
        edit.apply();
    }

    public static int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static int getIntOrDefault(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static void putString(String key, String values) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(key, values);
        edit.apply();
    }

    public static String getString(String key) {
        // A missing key comes back as an empty string, not null.
        return getPrefs().getString(key, "");
    }

    public static void putStringSet(String key, Set<String> values) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putStringSet(key, values);
        edit.apply();
    }

    public static Set<String> getStringSet(String key) {
        return getPrefs().getStringSet(key, new HashSet<>());
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as true, so a flag such as tip_new_1030 counts as shown until
        // hideTip1030 stores false.
        return getPrefs().getBoolean(key, true);
    }

    public static void hideTip1030() {
        SpUtils.putBoolean("tip_new_1030", false);
    }

    public static void hideTip1031() {
        SpUtils.putBoolean("tip_new_1031", false);
    }

    public static void hideTip1032() {
        SpUtils.putBoolean("tip_new_1032", false);
    }

    public static void hideTip1033() {
        SpUtils.putBoolean("tip_new_1033", false);
    }

    public static void hideTip1034() {
        SpUtils.putBoolean("tip_new_1034", false);
    }

    public static void hideTip1035() {
        SpUtils.putBoolean("tip_new_1035", false);
    }

    public static void hideTip1036() {
        SpUtils.putBoolean("tip_new_1036", false);
    }

    public static void saveMyLocation(MyLocation myLocation) {
        String s = GsonUtils.getInstance().toJson(myLocation, MyLocation.class);
        // The cache is set before the write, so a following getMyLocation returns this same object
        // without parsing the JSON again.
        myLocationCache = myLocation;
        SpUtils.putString(MY_LOCATION_KEY, s);
    }

    public static MyLocation getMyLocation() {
        if (myLocationCache == null) {
            // A null parse result leaves the cache null, so the read and the parse are tried again
            // on the next call.
            myLocationCache = GsonUtils.getInstance().fromJson(SpUtils.getString(MY_LOCATION_KEY), MyLocation.class);
        }
        return myLocationCache;
    }


    /**
     * Shared list: getSearchHistory hands out this very object and saveSearchHistory edits it in
     * place, so holders see changes without reloading; setSearchHistory swaps the whole list.
     */
    static List<SearchHistory> searchHistoryCache = null;

    public static List<SearchHistory> getSearchHistory() {
        if (searchHistoryCache == null) {
            SearchHistoryDao dao = new SearchHistoryDao();
            searchHistoryCache = dao.queryAllHistory();
        }
        return searchHistoryCache;
    }

    public static void setSearchHistory(List<SearchHistory> history) {
        searchHistoryCache = history;
    }

    /**
     * Keeps one entry per search: keyword entries match on keywords and other entries match on
     * detail, both ignoring case. A match is moved to the front with a fresh createTime, and that
     * existing object is saved. With no match, the new entry is put at the front and saved. For
     * example, with the cache [cat, Dog], saving the keyword dog matches index 1, so the list
     * becomes [Dog, cat] and the stored Dog row is saved again.
     */
    public static void saveSearchHistory(final SearchHistory history) {
        List<SearchHistory> historyList = getSearchHistory();
        // An empty list is added to directly, and the entry is saved on the executor as in the
        // other branches.
        if (historyList == null || historyList.isEmpty()) {
            searchHistoryCache.add(history);
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    new SearchHistoryDao().safeSave(history);
                }
            });
        } else {
            int flag = 1;
            int temp = 0;
            int conut = historyList.size();
            if (history.isKeywords()) {
                // The loop does not stop at a hit, so if there are duplicates, temp ends on the
                // last matching index.
                for (int i = 0; i < conut; i++) {
                    SearchHistory s = historyList.get(i);
                    if (s.isKeywords()) {
                        if (history.getKeywords().equalsIgnoreCase(s.getKeywords())) {
                            flag = 0;
                            temp = i;
                        }
                    }
                }
            } else {
                for (int i = 0; i < conut; i++) {
                    SearchHistory s = historyList.get(i);
                    if (!s.isKeywords()) {
                        if (history.getDetail().equalsIgnoreCase(s.getDetail())) {
                            flag = 0;
                            temp = i;
                        }
                    }
                }
            }

            final int finalTemp = temp;
            try {
                if (flag == 1) {
                    searchHistoryCache.add(0, history);
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            SearchHistoryDao dao = new SearchHistoryDao();
                            dao.safeSave(history);
                        }
                    });
                } else {
                    // The entry is moved in the cache at once and only the save runs on the
                    // executor.
                    final SearchHistory moved = searchHistoryCache.get(finalTemp);
                    // The new time is set on the cached object, and that object is what the
                    // background save writes.
                    moved.setCreateTime(System.currentTimeMillis());
                    searchHistoryCache.remove(finalTemp);
                    searchHistoryCache.add(0, moved);
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            SearchHistoryDao dao = new SearchHistoryDao();
                            dao.safeSave(moved);
                        }
                    });
                }
            } catch (Throwable e) {
            }
        }
    }

    public static String getToken() {
        if (tokenCache == null) {
            String token = getTypedValue(TOKEN_KEY, "");
            // An empty stored token is not cached, so later calls read preferences again.
            if (JudgeUtils.isNotNullOrEmpty(token)) {
                tokenCache = token;
            }
        }
        return (tokenCache == null) ? "" : tokenCache;
    }

    public static void setToken(String token) {
        // Null is stored as an empty string, which getToken then treats the same as no token.
        tokenCache = (token == null) ? "" : token;
        putValue(TOKEN_KEY, tokenCache);
    }

    public static void clearToken() {
        // Resetting the cache to null makes the next getToken read preferences again.
        tokenCache = null;
        removeValue(TOKEN_KEY);
    }

    public static void putValue(Context ctx, String key, Object value) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The branch is chosen by runtime type; any other type is stored as its toString text, so
        // it reads back only as a String.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        SharedPreferencesCompat.applyChanges(editor);

    }

    public static void putValue(String key, Object value) {
        putValue(BuyueApp.getInstance(), key, value);
    }

    /**
     * The default's type picks the getter; a default of any other type, such as a Double, makes
     * this return null without reading.
     */
    public static Object getValue(Context ctx, String key, Object defaultValue) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    public static Object getValue(String key, Object defaultValue) {
        return getValue(BuyueApp.getInstance(), key, defaultValue);
    }

    /**
     * The cast is unchecked, so T must match the type of the default: getTypedValue(TOKEN_KEY, "")
     * gives a String, and a mismatch fails with ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getTypedValue(String key, Object defaultValue) {
        return (T) getValue(BuyueApp.getInstance(), key, defaultValue);
    }

    public static void removeValue(Context ctx, String key) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        SharedPreferencesCompat.applyChanges(editor);
    }

    public static void removeValue(String key) {
        removeValue(BuyueApp.getInstance(), key);
    }

    public static void clearPrefs(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the file, the token included, but the in-memory caches keep their
        // old values.
        editor.clear();
        SharedPreferencesCompat.applyChanges(editor);
    }

    public static void clearAllPrefs() {
        clearPrefs(BuyueApp.getInstance());
    }

    public static boolean hasKey(Context ctx, String key) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    public static boolean hasKey(String key) {
        return hasKey(BuyueApp.getInstance(), key);
    }

    public static Map<String, ?> getAllPrefs(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    public static Map<String, ?> getAllPrefs() {
        return getAllPrefs(BuyueApp.getInstance());
    }


    /**
     * Looks up Editor.apply once by reflection when the class loads; applyChanges calls it when it
     * is present, and otherwise, or when the call throws, falls back to the synchronous commit.
     */
    private static class SharedPreferencesCompat {

        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {

            }
            return method;
        }

        public static void applyChanges(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
            // Reached only when apply was not found or calling it threw.
            editor.commit();
        }
    }

}
