/*
 * Central string keys for Intent extras, Bundles and request or response fields, plus a few shared
 * integer constants for indexes, levels and states. Senders and readers must use the same constant
 * so the keys match, as CastUtils does with MSG and RET.
 */
package com.sollatro.buyue.util;

public class Extras {

    // 关键字
    public static final String PROVINCE = "province"; // 省
    public static final String CITY = "city"; // 市
    public static final String GENDER = "gender"; // 性别
    public static final String MOBILE = "mobile"; // 手机号
    public static final String NICKNAME = "nickname"; // 昵称
    public static final String AVATAR = "avatar"; // 头像
    public static final String SID = "sid";
    public static final String ID = "id";
    public static final String DATA = "data";
    public static final String API_TOKEN = "apitoken";
    public static final String API_UID = "apiuid";
    public static final String SUM_TYPE = "sumtype";
    /**
     * Unlike the surrounding keys, these two hold status words rather than field names.
     */
    public static final String STATUS_FAIL = "FAIL";
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String PAGE_SIZE = "pagesize"; // 分页大小
    public static final String PAGE = "page"; // 当前页号
    public static final String UID = "uid"; // 用户id
    public static final String ADDRESS = "address"; // 地址
    /**
     * Integer constants mixed in with the keys; they are plain numbers, not bundle keys.
     */
    public static final int INDEX_ONE = 1; // 索引值1
    public static final int INDEX_ZERO = 0; // 索引值0
    public static final String KEY = "key"; // 关键字
    public static final String VALUE = "value"; // 数据
    public static final String HOLDER = "holder";
    public static final String TITLE = "title";
    public static final String RET = "ret";
    public static final String USERNAME = "username";
    public static final String POSTS = "posts";
    public static final String SHARES = "shares";
    public static final String NEED_EX = "needex";
    public static final String LIST = "list";
    // 参数
    public static final String CREATED = "created";
    public static final String LIKES = "likes";
    public static final String USE_ME = "useme";
    // 分类列表
    public static final String CATAS = "catas";
    public static final String CATA = "cata";
    /**
     * Holds the same text as CATA_LIST, so both constants address one and the same entry.
     */
    public static final String CATA_LIST_ITEMS = "catalist";
    // 建筑列表
    public static final String BUILDING_LIST = "buildinglist";
    // 亮点列表
    public static final String HIGHLIGHT_LIST = "highlightlist";
    /**
     * It is spelled with an underscore, unlike most keys here, so it must be copied exactly.
     */
    public static final String CODE_ADDRESS = "code_address";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String POSITION = "position";
    public static final String CATA_LIST = "catalist";
    public static final String CATA_ID = "cataid";
    public static final String CARD_ID = "cardid";
    public static final String MSG = "msg";
    /**
     * LEVEL_ONE to LEVEL_SIX simply count from 1 to 6.
     */
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_FIVE = 5;
    public static final int LEVEL_SIX = 6;
    public static final String URL = "url";
    public static final String LINK = "link";
    /**
     * STATE_ONE, STATE_ZERO and STATE_MINUS_ONE give three numeric states: 1, 0 and -1.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_ZERO = 0;
    public static final int STATE_MINUS_ONE = -1;
    public static final String POI_TYPE = "poitype";
    /**
     * This is the only camel-case key here; bundle lookups are case-sensitive, so "createtime"
     * would miss it.
     */
    public static final String CREATE_TIME = "createTime";
    public static final String TYPE = "type";
    /**
     * Same value as INDEX_ONE, LEVEL_ONE and STATE_ONE, but under a separate name.
     */
    public static final int VALUE_ONE = 1;
    public static final String UM_TOKEN = "umtoken";
    public static final String PUID = "puid";
    public static final String PROFILE_COVER = "profilecover";
    public static final String SCORES = "scores";
    public static final String CITY_PATH = "citypath";
    public static final String FROM_PF = "frompf";

}
