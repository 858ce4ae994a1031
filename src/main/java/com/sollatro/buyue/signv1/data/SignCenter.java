/*
 * Static entry points for the sign-in flow. Each method checks that the network is available,
 * builds a ParamPair list, queues a JPostV1 through VolleyUtils and returns at once. The outcome
 * never comes back through the return value. Instead, each response listener posts a MainEvent on
 * the default EventBus carrying an event code plus the server's result code and tips, so screens
 * must be registered on EventBus to see it. A false return from the network check means no request
 * was sent and no event will follow. Only loginUser returns true after queueing; the others return
 * false in both cases. Login is the only call that also stores the session and user locally.
 */
package com.sollatro.buyue.signv1.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.bus.MainEvent;
import com.sollatro.buyue.data.SyncDao;
import com.sollatro.buyue.data.UserDao;
import com.sollatro.buyue.service.DataCenter;
import com.sollatro.buyue.service.ParamPair;
import com.sollatro.buyue.signv1.modal.RegisterInfo;
import com.sollatro.buyue.signv1.modal.ResultPair;
import com.sollatro.buyue.table.SignUser;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.GsonUtils;
import com.sollatro.buyue.util.SpUtils;
import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SignCenter extends DataCenter {

    public static final int pageSize = 10;

    /**
     * All endpoints share ApiUtils.BASE_URL. Login and register take their URLs from ApiUtils
     * methods rather than from these constants.
     */
    public static final String REGISTER_URL = ApiUtils.BASE_URL + "/open/register";
    public static final String LOGIN_URL = ApiUtils.BASE_URL + "/open/login";
    public static final String DIRECT_LOGIN_URL = ApiUtils.BASE_URL + "/open/directlogin";
    public static final String SEND_CAPTCHA_URL = ApiUtils.BASE_URL + "/open/sendmobilecaptcha";
    public static final String VALIDATE_CAPTCHA_URL = ApiUtils.BASE_URL + "/open/validatemobilecaptcha";
    /**
     * This is the same endpoint as SEND_CAPTCHA_URL. resendCaptcha differs from sendCaptcha only
     * in the event code it posts.
     */
    public static final String RESEND_CAPTCHA_URL = ApiUtils.BASE_URL + "/open/sendmobilecaptcha";
    public static final String FORGET_VALIDATE_URL = ApiUtils.BASE_URL + "/open/forgetmcvalidate";
    public static final String EDIT_FORGET_PASSWORD_URL = ApiUtils.BASE_URL + "/open/editforgetpassword";

    /**
     * Defaults to type 1 with no restart on failure, so the event posted is 31001.
     */
    public static boolean loginUser(final SignUser user) {
        return loginUser(user, 1, false);
    }

    public static boolean loginUser(final SignUser user, final int type) {
        return loginUser(user, type, false);
    }

    public static boolean loginUser(final SignUser user, boolean autoRestartOnFail) {
        return loginUser(user, 1, autoRestartOnFail);
    }

    /**
     * A true return means the request was queued, not that login succeeded. type only picks the
     * event code. autoRestartOnFail relaunches the app after a failed login.
     */
    public static boolean loginUser(final SignUser user, final int type, final boolean autoRestartOnFail) {
        if (isNetworkUnavailable()) {
            return false;
        }
        // A raw List is used because JPostV1 takes an untyped list. Its getParams reads every
        // element as a ParamPair, so anything else added here throws there.
        List paramList = new ArrayList();
        // A mobile user sends username and password. Any other user is treated as a social login
        // keyed by platform and openid, with the profile fields attached.
        if (user.byMobile()) {
            paramList.add(new ParamPair("username", user.getMobile()));
            paramList.add(new ParamPair("password", user.getPwd()));
        } else {
            paramList.add(new ParamPair("platform", user.getPlatform()));
            paramList.add(new ParamPair("openid", user.getPuid()));
            paramList.add(new ParamPair("nickname", user.getNickname()));
            paramList.add(new ParamPair("gender", user.getGender()));
            paramList.add(new ParamPair("avatar", user.getAvatar()));
        }
        // umtoken is optional and is added for both kinds of login only when it is non-empty.
        if (!TextUtils.isEmpty(user.getUmtoken())) {
            paramList.add(new ParamPair("umtoken", user.getUmtoken()));
        }
        String url;
        if (user.byMobile()) {
            url = ApiUtils.getMobileLoginUrl();
        } else {
            url = ApiUtils.getSocialLoginUrl();
        }
        JPostV1 jPostV1 = new JPostV1(url, paramList,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The cast depends on NetUtils.parseResult producing a ResultPair, where
                        // name holds the result code and value holds the tips text.
                        ResultPair result = (ResultPair) response;
                        // This default is changed by the switch below only after success or
                        // failure has been handled, so the event is posted after any local save or
                        // restart.
                        int eventType = 31001;

                        String resultCode = result.getName();
                        String resultTips = result.getValue();

                        // isSuccess is inherited and decides from the result code string alone.
                        if (isSuccess(resultCode)) {
                            // The sync step runs first. The session is then saved, cached data of
                            // type 11 is cleared for the new user id, and the user row is saved
                            // last.
                            new SyncDao().dirtyAllNew();
                            // The account is parsed from the tips JSON, with the request's
                            // platform, umtoken and puid passed in from the local SignUser.
                            User account = GsonUtils.buildUser(resultTips, User.class,
                                    user.getPlatform(), user.getUmtoken(),
                                    user.getPuid());
                            final String cookieKey = "apitoken";
                            // The session id from the parsed account and the reply's apitoken
                            // field are stored together.
                            BuyueApp.getInstance().saveLogin(account.getSid(),
                                    GsonUtils.getStringSafe(GsonUtils.parseJsonObject(resultTips), cookieKey), account);
                            new SyncDao().clearData(11, String.valueOf(account.getId()));
                            new UserDao().safeSave(account);
                            // The quiet re-login at start sends the saved password.
                            if (user.byMobile()) {
                                SpUtils.putString(SpUtils.USER_PWD_KEY, user.getPwd());
                            }
                        } else {
                            // With autoRestartOnFail, a failure clears the session and starts the
                            // package's launch activity with CLEAR_TOP from the application
                            // context.
                            if (autoRestartOnFail) {
                                BuyueApp.getInstance().logout();
                                Context context = BuyueApp.getInstance();
                                Intent i = context.getPackageManager()
                                        .getLaunchIntentForPackage(context.getPackageName());
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(i);
                            }
                        }

                        // Example: loginUser(user, 3) posts 31008 whether login succeeded or
                        // failed, type 5 posts 31011, and any other type posts 31001.
                        switch (type) {
                            case 3:
                                eventType = 31008;
                                break;
                            case 5:
                                eventType = 31011;
                                break;
                            default:
                                break;
                        }
                        // The event is posted for both success and failure, so receivers tell them
                        // apart by resultCode.
                        EventBus.getDefault().post(new MainEvent(eventType, resultCode, resultTips));
                    }
                });
        // The request is queued asynchronously, so the listener runs later, after this method has
        // already returned true.
        VolleyUtils.addRequest(jPostV1);
        return true;
    }

    public static boolean sendCaptcha(final String mobile) {
        if (isNetworkUnavailable()) {
            return false;
        }
        List paramList = new ArrayList();
        paramList.add(new ParamPair("mobile", mobile));
        JPostV1 jPostV1 = new JPostV1(SEND_CAPTCHA_URL, paramList,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        ResultPair result = (ResultPair) response;
                        String resultCode = result.getName();
                        String resultTips = result.getValue();
                        // Posts event 31002 with the server's code and tips unchanged.
                        EventBus.getDefault().post(new MainEvent(31002, resultCode, resultTips));
                    }
                });
        VolleyUtils.addRequest(jPostV1);
        return false;
    }

    /**
     * Sends the same request as sendCaptcha. type 3 posts 31009 instead of 31002, so listeners for
     * one code do not see the other.
     */
    public static boolean sendCaptchaWithType(final String mobile, final int type) {
        if (isNetworkUnavailable()) {
            return false;
        }
        List paramList = new ArrayList();
        paramList.add(new ParamPair("mobile", mobile));
        JPostV1 jPostV1 = new JPostV1(SEND_CAPTCHA_URL, paramList,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        ResultPair result = (ResultPair) response;
                        String resultCode = result.getName();
                        String resultTips = result.getValue();
                        int eventType = 31002;
                        switch (type) {
                            case 3:
                                eventType = 31009;
                                break;
                            default:
                                break;
                        }
                        EventBus.getDefault().post(new MainEvent(eventType, resultCode, resultTips));
                    }
                });
        VolleyUtils.addRequest(jPostV1);
        return false;
    }

    /**
     * Posts the mobile and captcha pair, and the outcome arrives as event 31003.
     */
    public static boolean validateCaptcha(final String mobile, final String captcha) {
        if (isNetworkUnavailable()) {
            return false;
        }
        List paramList = new ArrayList();
        paramList.add(new ParamPair("mobile", mobile));
        paramList.add(new ParamPair("captcha", captcha));
        JPostV1 jPostV1 = new JPostV1(VALIDATE_CAPTCHA_URL, paramList,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        ResultPair result = (ResultPair) response;
                        String resultCode = result.getName();
                        String resultTips = result.getValue();
                        EventBus.getDefault().post(new MainEvent(31003, resultCode, resultTips));
                    }
                });
        VolleyUtils.addRequest(jPostV1);
        return false;
    }

    public static boolean register(final RegisterInfo info) {
        if (isNetworkUnavailable()) {
            return false;
        }
        List paramList = new ArrayList();
        paramList.add(new ParamPair("mobile", info.getPhone()));
        paramList.add(new ParamPair("nickname", info.getPhone()));
        paramList.add(new ParamPair("password", info.getPassword()));
        paramList.add(new ParamPair("code", info.getEmail()));
        JPostV1 jPostV1 = new JPostV1(ApiUtils.getRegisterUrl(), paramList,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        ResultPair result = (ResultPair) response;
                        String resultCode = result.getName();
                        String resultTips = result.getValue();
                        // The registration outcome arrives only as event 31004. Nothing is stored
                        // locally here.
                        EventBus.getDefault().post(new MainEvent(31004, resultCode, resultTips));
                    }
                });
        VolleyUtils.addRequest(jPostV1);
        return false;
    }

    /**
     * Only clears the local session through BuyueApp. No request is sent and no event is posted.
     */
    public static void logout() {
        BuyueApp.getInstance().logout();
    }

    /**
     * type 5 posts 31010, and any other value posts 31005. For example, resendCaptcha(m, 3) posts
     * 31005.
     */
    public static boolean resendCaptcha(final String mobile, final int type) {
        if (isNetworkUnavailable()) {
            return false;
        }
        List paramList = new ArrayList();
        paramList.add(new ParamPair("mobile", mobile));
        JPostV1 jPostV1 = new JPostV1(RESEND_CAPTCHA_URL, paramList,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        ResultPair result = (ResultPair) response;
                        String resultCode = result.getName();
                        String resultTips = result.getValue();
                        int eventType = 31005;
                        switch (type) {
                            case 5:
                                eventType = 31010;
                                break;
                            default:
                                break;
                        }
                        EventBus.getDefault().post(new MainEvent(eventType, resultCode, resultTips));
                    }
                });
        VolleyUtils.addRequest(jPostV1);
        return false;
    }

    /**
     * Takes the same parameters as validateCaptcha but posts to the forgot-password endpoint, and
     * the outcome arrives as event 31006.
     */
    public static boolean validateForgetCaptcha(final String mobile, final String captcha) {
        if (isNetworkUnavailable()) {
            return false;
        }
        List paramList = new ArrayList();
        paramList.add(new ParamPair("mobile", mobile));
        paramList.add(new ParamPair("captcha", captcha));
        JPostV1 jPostV1 = new JPostV1(SignCenter.FORGET_VALIDATE_URL,
                paramList, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ResultPair result = (ResultPair) response;
                String resultCode = result.getName();
                String resultTips = result.getValue();
                EventBus.getDefault().post(new MainEvent(31006, resultCode, resultTips));
            }
        });
        VolleyUtils.addRequest(jPostV1);
        return false;
    }

    /**
     * Posts to the forgot-password edit endpoint, and the outcome arrives as event 31007. Nothing
     * is stored locally, so a later login must be made separately.
     */
    public static boolean resetPassword(final RegisterInfo info) {
        if (isNetworkUnavailable()) {
            return false;
        }
        List paramList = new ArrayList();
        paramList.add(new ParamPair("mobile", info.getPhone()));
        paramList.add(new ParamPair("password", info.getPassword()));
        paramList.add(new ParamPair("code", info.getEmail()));
        paramList.add(new ParamPair("newpwd", info.getPassword()));
        JPostV1 jPostV1 = new JPostV1(EDIT_FORGET_PASSWORD_URL,
                paramList, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ResultPair result = (ResultPair) response;
                String resultCode = result.getName();
                String resultTips = result.getValue();
                EventBus.getDefault().post(new MainEvent(31007, resultCode, resultTips));
            }
        });
        VolleyUtils.addRequest(jPostV1);
        return false;
    }
}
