/*
 * Holds shared constants: action names, keys for saved settings, result codes and strings, delays,
 * image resource ids and URL parts. It has no methods and no mutable state. Many int constants
 * repeat one value under different names. For example, CODE_TWO_ALT, CODE_TWO_ALT2, CODE_TWO,
 * STATUS_TWO, RESULT_TWO and LEVEL_TWO all equal 2, so a value alone does not show which group it
 * came from.
 */
package com.sollatro.buyue.util;

import com.sollatro.buyue.R;

public class NameUitls {

	/**
	 * Every *_ACTION value in this class differs from the others. Their spelling styles vary:
	 * underscored, run together, camelCase as in "getGuideCards", and one dotted "logout.finish".
	 * A new or matching value has to be copied exactly rather than derived from the constant's
	 * name.
	 */
	public static final String DELETE_NTF_ACTION = "delete_ntf";
	public static final String DELETE_NEW_NTF_ACTION = "delete_newntf";
	public static final String SHOW_FAIL_ACTION = "show_fail";
	public static final String ERROR_ACTION = "error";

	public static final String EDIT_NAME_ACTION = "edit_name";
	public static final String EDIT_SCHOOL_ACTION = "edit_school";
	public static final String EDIT_GENDER_ACTION = "edit_gender";
	public static final String EDIT_AVATAR_ACTION = "edit_avatar";
	public static final String EDIT_CITYPATH_ACTION = "edit_citypath";
	public static final String EDIT_COVER_ACTION = "edit_cover";
	public static final String GET_CHILD_CARD_ACTION = "get_child_card";
	public static final String FLY_ACTION = "fly";
	public static final String PROFILE_CHANGED_ACTION = "profile_changed";
	/**
	 * NTF_TYPE_NONE's 0 is the type that JudgeUtils.isNtfTypeMatchingActivity rejects without
	 * looking at the Activity.
	 */
	public static final int NTF_TYPE_NONE = 0;
	public static final int NTF_TYPE_ONE = 1;

	public static final String LOCATION_CHANGED_ACTION = "lcoation_changed";

	public static final int LIST_TYPE_ZERO = 0;
	public static final int LIST_TYPE_ONE = 1;
	public static final int LIST_TYPE_TWO = 2;

	public static final String LIST_MSG_LOCAL_ACTION = "list_msg_local";
	public static final String NTF_LIST_CHANGED_ACTION = "ntflist_changed";
	public static final String LIKE_CARD_ACTION = "like_card";
	public static final String TIP_LOADED_ACTION = "tip_loaded";

	public static final int TYPE_THREE = 3;

	public static final int TYPE_ZERO = 0;
	public static final int TYPE_ONE = 1;

	/**
	 * BOARD_NAME and BOARD_NAME_SAVED both hold "boardname", so the two cannot be told apart by
	 * value.
	 */
	public static final String BOARD_NAME = "boardname";
	public static final String GET_TOP_CARDS_ACTION = "gettopcards";
	public static final String GET_CHILD_CARDS_ACTION = "getchildcards";
	public static final String GET_GUIDE_CARDS_ACTION = "getGuideCards";
	public static final String GET_CARDS_BY_USER_ACTION = "getcardsbyuser";
	public static final String GET_TYPE_CARDS_ACTION = "get_type_cards";
	public static final String TO_NEXT_BOARD_ACTION = "tonextboard";
	public static final String SHARE_CARD_ACTION = "shareCard";
	public static final String POST_CARD_ACTION = "postcard";
	public static final String DO_SEARCH_ACTION = "do_search";
	public static final String GET_TOP_EVENTS_ACTION = "get_top_events";
	public static final String LIST_BOARDS_ACTION = "list_boards";
	public static final String GET_BOARD_CARDS_ACTION = "get_board_cards";
	public static final String GET_EVENT_CARDS_ACTION = "get_event_cards";

	public static final String CARD_TYPE = "card";
	public static final String USER_TYPE = "user";
	public static final String BOARD_TYPE = "board";
	public static final String EVENT_TYPE = "event";

	public static final String GET_EVENT_ACTION = "get_event";

	public static final String RESET_LATEST_CURSOR_ACTION = "resetlatestcursor";
	public static final String GET_NTF_NUM_ACTION = "get_ntf_num";

	public static final String LIST_NTF_ACTION = "list_ntf";

	public static final String LIST_MSG_ACTION = "list_msg";
	public static final String SEND_MSG_ACTION = "send_msg";
	public static final String GET_CHAT_MSG_ACTION = "get_chat_msg";
	public static final String SEND_CHAT_MSG_ACTION = "send_chat_msg";
	public static final String SEND_MSG_NET_ACTION = "send_msg_net";

	public static final int CODE_TWO_ALT = 2;
	public static final int CODE_FOUR_ALT = 4;

	public static final String DO_LOGIN_DIRECT_ACTION = "do_login_direct";
	public static final String VALIDATE_MOBILE_CAPTCHA_ACTION = "validate_mobile_captcha";
	public static final String REGISTER_ACTION = "register";
	public static final String VALIDATE_MOBILE_CAPTCHA_PWD_ACTION = "validate_mobile_captcha_pwd";
	public static final String EDIT_FORGET_PWD_ACTION = "edit_forget_pwd";
	public static final String SEND_MOBILE_CAPTCHA_ACTION = "send_mobile_captcha";
	public static final int CODE_MINUS_ONE = -1;
	public static final int CODE_ZERO_ALT = 0;
	public static final int CODE_ONE_ALT = 1;

	public static final String POST_COMMENT_ACTION = "post_commin";

	public static final String TIP_NEW_103_ACTION = "tip_new_103";

	public static final int CODE_FIVE_ALT = 5;
	public static final int CODE_FOUR_ALT2 = 4;
	public static final int CODE_THREE_ALT = 3;
	public static final int CODE_TWO_ALT2 = 2;
	public static final int CODE_ZERO_ALT2 = 0;
	public static final int CODE_ONE_ALT2 = 1;

	/**
	 * 6 is the value that JudgeUtils.isNtfTypeMatchingActivity pairs with BrowserActivity.
	 */
	public static final int CODE_SIX = 6;
	public static final String UPDATE_NTF_ACTION = "update_ntf";
	public static final String UPDATE_MSG_ACTION = "update_msg";

	/**
	 * Lists 0, 1, 3, 4, 5 and 6; 2 is absent, so a membership check over this array rejects 2.
	 */
	public static final int[] TYPE_ARRAY = { TYPE_ZERO, TYPE_ONE, TYPE_THREE, 4, 5, CODE_SIX };

	public static final String DO_LOGIN_ACTION = "dologin";
	public static final String UPDATE_USER_ACTION = "updateuser";

	public static final String LOGOUT_FINISH_ACTION = "logout.finish";
	public static final String GET_MSG_ACTION = "getmsg";
	public static final String GET_CARD_ACTION = "getcard";

	public static final String CAMERA_NAME = "camera";

	public static final int LEVEL_ONE_ALT = 1;
	public static final int LEVEL_TWO_ALT = 2;
	public static final int LEVEL_THREE_ALT = 3;
	public static final int LEVEL_FOUR = 4;
	public static final String DEFAULT_LIKE_MESSAGE = "我很喜欢你这张照片~";
	public static final String CONFIG_RECEIVE_LIKE = "config_receive_like";
	public static final String CONFIG_RECEIVE_EDIT = "config_receive_edit";
	public static final String CONFIG_RECEIVE_MSG = "config_receive_msg";
	public static final String PROFILE_BG_URL_PREFIX = "http://image.photoapp.example/res/profile/bg";
	public static final String JPG_SUFFIX = ".jpg";
	public static final String INFO_BG_PREFIX = "info_bg_";
	/**
	 * Derived at class load: INFO_BG_DEFAULT is "info_bg_0", and PROFILE_BG_DEFAULT_URL is
	 * PROFILE_BG_URL_PREFIX followed by "1" and ".jpg".
	 */
	public static final String INFO_BG_DEFAULT = INFO_BG_PREFIX + "0";
	public static final String PROFILE_BG_DEFAULT_URL = PROFILE_BG_URL_PREFIX + "1" + JPG_SUFFIX;
	/**
	 * Index 0 holds 0 rather than a drawable id, so the four drawables sit at positions 1 to 4 and
	 * position 0 has no image.
	 */
	public static final int[] IMAGE_RES_ARRAY = { 0, R.drawable.templet_img_place, R.drawable.templet_img_time, R.drawable.templet_img_mood,
			R.drawable.templet_img_event };
	public static final String SEND_MSG_XMPP_ACTION = "send_msg_xmpp";
	public static final int STATUS_ZERO = 0;
	public static final int STATUS_ONE = 1;
	public static final int STATUS_TWO = 2;
	public static final int STATUS_THREE = 3;
	public static final int STATUS_FOUR = 4;
	public static final int STATUS_FIVE = 5;
	public static final String LAST_USER_CARD_KEY = "last_user_card";
	/**
	 * These delays are in milliseconds, so 4000 is four seconds and 300 is under a third of a
	 * second. TIMEOUT_MS below, at 600000, is ten minutes.
	 */
	public static final long SHORT_DELAY_MS = 4000L;
	public static final long TINY_DELAY_MS = 300L;
	public static final String GET_CARD_CODE_ACTION = "get_card_code";
	/**
	 * Upper-case text outcomes, kept separate from the int RESULT_ZERO to RESULT_FIVE values
	 * below.
	 */
	public static final String RESULT_SUCCESS = "SUCCESS";
	public static final String RESULT_FAIL = "FAIL";
	public static final String RESULT_NET_ERROR = "NETERROR";
	public static final String BOARD_CUR_KEY = "boardcur";
	public static final String BOARD_SIZE_KEY = "boardsize";
	public static final String BOARD_NAME_SAVED = "boardname";
	public static final int RESULT_ZERO = 0;
	public static final int RESULT_ONE = 1;
	public static final int RESULT_TWO = 2;
	public static final int RESULT_THREE = 3;
	public static final int RESULT_FOUR = 4;
	public static final int RESULT_FIVE = 5;
	public static final String TIMEOUT_KEY = "timeout";
	public static final int TIMEOUT_MS = 600000;
	public static final int MODE_ZERO = 0;
	public static final String FILE_NAME = "file";
	public static final String EVENT_FIRST_KEY = "event_first_42223";
	public static final String RESET_BOARD_CURSOR_ACTION = "reset_board_cursor";
	public static final String RESET_EVENT_CURSOR_ACTION = "reset_event_cursor";
	/**
	 * String forms of 1, 2 and 3, distinct from the int LEVEL_* constants that hold the same
	 * numbers.
	 */
	public static final String VALUE_ONE = "1";
	public static final String VALUE_TWO = "2";
	public static final String VALUE_THREE = "3";
	public static final int LEVEL_ONE = 1;
	public static final int LEVEL_TWO = 2;
	public static final int LEVEL_THREE = 3;
	public static final String GET_LATEST_CARDS_ACTION = "get_latest_cards";
	public static final int STATE_ZERO = 0;
	public static final int STATE_ONE = 1;
	public static final String UPDATE_NTF_ONE_ACTION = "update_ntf_one";
	public static final int CODE_THREE = 3;
	public static final int CODE_ZERO = 0;
	public static final int CODE_ONE = 1;
	public static final int CODE_TWO = 2;
	public static final int CODE_FOUR = 4;
	public static final int CODE_FIVE = 5;
	public static final int CODE_TEN = 10;
	public static final String NEED_LOGIN_XMPP_ACTION = "need_login_xmpp";
}
