/*
 * Holds fixed string tags and a DEFAULT_ID of zero as public constants, with no behavior. Each tag
 * is a distinct lowercase string, so lookups by tag work only when both sides use the same
 * constant.
 */
package com.sollatro.buyue.util;

public class TagUtils {

    /**
     * The value dg_edit does not follow the constant's name, so searching for the text dg_bottom
     * will not find this tag.
     */
    public static final String DG_BOTTOM = "dg_edit";
    public static final String FRAG_PASTER = "frag_paster";

    public static final String FRAG_MOOD = "frag_mood"; //动态列表
    public static final String DG_REWARD = "dg_reward"; //打赏
    public static final int DEFAULT_ID = 0;
    public static final String FRAG_BOUNTY = "frag_bounty";
    public static final String FRAG_CARD_VIEW = "frag_card_view";
    public static final String DG_SHARE = "dg_share";
    public static final String DG_LIST_CHILD = "dg_list_child";
    public static final String DG_TIP = "dg_tip";
    public static final String DG_DETAIL = "dg_detail";
    public static final String DG_NTF_LIST = "dg_ntf_list";
    public static final String DG_DEAL_POST = "dg_deal_post";
    public final static String DG_LIKE_LIST = "dg_like_list";
    public final static String DG_LIKE_DETAIL = "dg_like_detail";
    public static final String DG_WEB_PAGE = "dg_web_page";
    public static final String DG_LIKE_WORD = "dg_like_word";//点赞口令
    public static final String DG_LINK_SHARE = "dg_link_share";
    public static final String DG_EVENT = "dg_event";
    public static final String DG_CROP = "dg_crop";
    public static final String DG_PICK = "dg_pick";
    public static final String DG_SYS_NTF = "dg_sys_ntf"; //系统通知消息
    public static final String DG_COVER = "dg_cover";
    public static final String DG_COVER_NEW = "dg_cover_new";

}
