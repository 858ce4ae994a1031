/*
 * Each getter joins BASE_URL to a fixed path. The sign-in, captcha, registration and
 * forgotten-password endpoints live under "/open/", and the user, card, map, notice and report
 * endpoints live under "/api/". The card view and about pages sit at the root.
 */
package com.sollatro.buyue.util;

/**
 * The server's address and the url of each endpoint the app calls. BASE_URL comes from the
 * system property "buyue.base_url" and defaults to a server on this machine.
 */
public class ApiUtils {

    /**
     * The property is read once, when the class loads. Setting "buyue.base_url" after that does
     * not change any url.
     */
    public static final String BASE_URL = System.getProperty("buyue.base_url", "http://localhost:8080");

    public static String getMobileLoginUrl() {
        return BASE_URL + "/open/login";
    }

    public static String getPlatformLoginUrl() {
        return BASE_URL + "/open/directlogin";
    }

    /**
     * Social login posts to the same url as platform login.
     */
    public static String getSocialLoginUrl() {
        return getPlatformLoginUrl();
    }

    public static String getSendCaptchaUrl() {
        return BASE_URL + "/open/sendmobilecaptcha";
    }

    public static String getValidateCaptchaUrl() {
        return BASE_URL + "/open/validatemobilecaptcha";
    }

    public static String getRegisterUrl() {
        return BASE_URL + "/open/register";
    }

    public static String getValidatePwdCaptchaUrl() {
        return BASE_URL + "/open/forgetmcvalidate";
    }

    public static String getEditForgetPwdUrl() {
        return BASE_URL + "/open/editforgetpassword";
    }

    public static String getUserUrl() {
        return BASE_URL + "/api/user/get";
    }

    public static String getEditUserInfoUrl() {
        return BASE_URL + "/api/user/edit";
    }

    public static String getSetUserNtfUrl() {
        return BASE_URL + "/api/user/setntf";
    }

    public static String getSetUserPosUrl() {
        return BASE_URL + "/api/user/setpos";
    }

    /**
     * The ints are appended as they are. For example, type 2 and page 3 give BASE_URL +
     * "/api/card/list?type=2&page=3".
     */
    public static String getCardsByTypePageUrl(int type, int page) {
        return BASE_URL + "/api/card/list?type=" + type + "&page=" + page;
    }

    public static String getPostCardUrl() {
        return BASE_URL + "/api/card/post";
    }

    public static String getUpdateCardUrl() {
        return BASE_URL + "/api/card/update";
    }

    public static String getDeleteCardUrl() {
        return BASE_URL + "/api/card/delete";
    }

    /**
     * This is a page address rather than an /api endpoint; id 7 gives "/card/view?id=7".
     */
    public static String getCardViewUrl(long cardId) {
        return BASE_URL + "/card/view?id=" + cardId;
    }

    public static String getNearbyUrl() {
        return BASE_URL + "/api/map/nearby";
    }

    public static String getSpareCardListUrl() {
        return BASE_URL + "/api/map/sparecards";
    }

    /**
     * The parameters are in the reverse order from the card list, page first and then type, so
     * page 1 and type 0 give "?page=1&type=0".
     */
    public static String getNtfPageUrl(int page, int type) {
        return BASE_URL + "/api/ntf/list?page=" + page + "&type=" + type;
    }

    public static String getDeleteNtfUrl() {
        return BASE_URL + "/api/ntf/delete";
    }

    public static String getReportUrl() {
        return BASE_URL + "/api/report";
    }

    public static String getAboutUrl() {
        return BASE_URL + "/about";
    }
}
