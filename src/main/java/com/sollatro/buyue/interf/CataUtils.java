/*
 * Holds the post-category names and their composer hints as parallel arrays, smaller category
 * groups for tabs and rewards, and data keys. Names by index come from the app's runtime list
 * cataNames, not from these arrays. getIndexRange builds a comma-separated index string once and
 * then returns the cached copy.
 */
package com.sollatro.buyue.interf;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.util.SafeUtils;

public class CataUtils {

    /**
     * Tab label, also entry 0 of CATEGORY_NAMES and TAB_CATEGORIES.
     */
    public final static String TAB_NEARBY_POSTS = "附近帖子";

    public final static String KEY_PLACEHOLDER = "placeholder";
    public final static String KEY_ADDRESS = "address";
    public final static String KEY_CONTACT = "contact";
    public final static String KEY_REWARD = "reward";

    /**
     * Empty until the first getIndexRange call, which fills it, so later calls skip the loop.
     */
    private static String indexCache = "";
    public final static int NONE = -1;
    public final static int ON = 1;

    /**
     * 0:附近帖子
     * <p/>
     * 1:圈子
     * <p/>
     * 2:失物招领
     * <p/>
     * 3:悬赏启事
     * <p/>
     * 4:社区物业
     * <p/>
     * 5:闲置转卖
     * <p/>
     * 6:快递跑腿
     * <p/>
     * 7:租房工作
     * <p/>
     * 8:生活服务
     * <p/>
     * 9:天气早报
     */
    public final static String[] CATEGORY_NAMES = {TAB_NEARBY_POSTS, "圈子", "失物招领", "悬赏启事", "社区物业",
            "闲置转卖", "快递跑腿", "租房工作", "生活服务", "天气早报"
    };

    /**
     * Same order and length (10) as CATEGORY_NAMES: hint i is the input prompt for category i.
     */
    public final static String[] CATEGORY_HINTS = {
            "晒晒新鲜事，和附近的人聊聊生活…", "这一刻的想法…",
            "捡到了什么，发出来找失主…", "遇到了什么困难，发个悬赏，让大家一起来帮你…",
            "向附近的人询问社区、物业、政府单位等…", "闲置的二手东西分享给附近的人…",
            "寄快递、找跑腿问个电话…", "找找附近的房子、工作、兼职…",
            "收垃圾、开门锁、找维修、借东西…", "吐槽天气、分享身边的新闻…"
    };

    public final static String[] SINGLE_CATEGORY = {"圈子"};
    public final static String[] TAB_CATEGORIES = {TAB_NEARBY_POSTS, "圈子", "天气早报"};
    public final static String[] REWARD_CATEGORIES = {"悬赏启事", "招老师"};

    /**
     * Reads from cataNames, not CATEGORY_NAMES, so the index refers to that list's order.
     */
    public static String getCategoryName(int index) {
        return SafeUtils.getSafeStringFromList(BuyueApp.getInstance().cataNames, index);
    }

    /**
     * Returns "-1,0,1,...,19": 21 values built once, then served from indexCache.
     */
    public static String getIndexRange() {
        if ("".equalsIgnoreCase(indexCache)) {
            // indexCache is empty here, so the builder starts empty.
            StringBuilder sb = new StringBuilder(indexCache);
            for (int i = -1; i < 20; i++) {
                // A comma goes before every value except the first (-1), so the string has no
                // leading or trailing comma.
                if (i != -1)
                    sb.append(",");
                sb.append(i);
            }
            indexCache = sb.toString();
        }
        return indexCache;
    }
}
