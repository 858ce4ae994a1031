/*
 * Sends account requests to the server as form POSTs: login by mobile or by third-party platform,
 * sending and checking a mobile captcha, registration, and password reset. Each outcome reaches
 * the UI as a broadcast limited to this app's package, and the broadcast action names the
 * operation. Every public method except logout first checks the network. When the network is down,
 * login returns false and sends nothing, while the other methods call broadcastTimeout instead of
 * posting. Replies are read through a "ret" field compared to "SUCCESS" ignoring case, with "data"
 * holding either the payload or a message. editForgetPwd takes a code, which
 * validateMobileCaptchaPwd broadcasts in its "code" extra on success.
 */
package com.sollatro.buyue.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.data.SyncDao;
import com.sollatro.buyue.data.UserDao;
import com.sollatro.buyue.sign.SignMainActivity;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.GsonUtils;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.util.Utilities;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相关编辑
 * 注册，登录等
 */
public class SignCenter extends DataCenter {

    /**
     * 登录
     */
    public static boolean login(User user, Context context) {
        // Non-restart mode: the result is always broadcast back to the context, and a failed login
        // neither logs out nor relaunches the app.
        return loginWithMode(user, context, false);
    }

    /**
     * 登录
     */
    public static boolean loginWithMode(final User user, final Context context,
                                        final boolean restart) {
        // The network check decides both whether a request is built and what is returned; when it
        // reports unavailable, nothing is sent and this method broadcasts nothing.
        boolean before = isNetworkUnavailable();
        if (!before) {
            final ArrayList<ParamPair> params = new ArrayList<ParamPair>();
            String url;
            // Mobile users post username together with the password read from preferences under
            // "user_pwd", so the caller must store it there first, as LoginFragment does; other
            // users post their platform, getPuid value and profile fields instead.
            if (user.byMobile()) {
                url = ApiUtils.getMobileLoginUrl();
                params.add(new ParamPair("username", user.getMobile()));
                params.add(new ParamPair("password", SpUtils.getString("user_pwd")));
            } else {
                url = ApiUtils.getPlatformLoginUrl();
                params.add(new ParamPair("platform", user.getPlatform()));
                params.add(new ParamPair("openid", user.getPuid()));
                params.add(new ParamPair("nickname", user.getNickname()));
                params.add(new ParamPair("gender", user.getGender()));
                params.add(new ParamPair("avatar", user.getAvatar()));
            }
            // The push token is optional for both login types and is added only when it is
            // non-empty.
            if (!TextUtils.isEmpty(user.getUmtoken())) {
                params.add(new ParamPair("umtoken", user.getUmtoken()));
            }
            // Gives the anonymous Runnable a final copy of whichever URL was chosen above.
            final String f_url = url;
            // The request is queued from a ThreadUtils task, so this method returns without
            // waiting for the reply; the result reaches callers only through the listener below.
            ThreadUtils.execute2(new Runnable() {
                @Override
                public void run() {
                    getRequestQueue()
                            .add(new JPost(f_url, params, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // parseResult yields ret at index 0 and data at index 1, and
                                    // both are forwarded unchanged in the broadcast extras further
                                    // down.
                                    String[] result = parseResult(response);
                                    String ret = result[0];
                                    String data = result[1];
                                    // 执行数据库相应操作
                                    if ("SUCCESS".equalsIgnoreCase(ret)) {
                                        // On success the steps run in this order: dirtyAllNew on
                                        // sync records, building the user from data while carrying
                                        // over the request user's platform, umtoken and getPuid
                                        // values, saving the login state, calling clearData with
                                        // 11 and the new user's id, and finally saving the user
                                        // row.
                                        SyncDao syncDao = new SyncDao();
                                        syncDao.dirtyAllNew();
                                        // 将结果转化为用户对象
                                        User newUser = GsonUtils.buildUser(data, User.class,
                                                user.getPlatform(), user.getUmtoken(),
                                                user.getPuid());
                                        // The sid comes from the built User, but apitoken is read
                                        // from the raw data JSON through getStringSafe.
                                        BuyueApp.getInstance().saveLoginState(newUser.getSid(),
                                                GsonUtils.getStringSafe(
                                                        GsonUtils.parseJsonObject(data),
                                                        "apitoken"), newUser);
                                        // 删除脏数据
                                        new SyncDao().clearData(11, String.valueOf(newUser.getId()));
                                        // 更新个人信息
                                        UserDao UserDao = new UserDao();
                                        UserDao.safeSave(newUser);
                                    } else {
                                        // In restart mode a failed login logs out and relaunches
                                        // the app's launch activity; NEW_TASK is needed because
                                        // the start comes from the application object rather than
                                        // from an Activity.
                                        if (restart) {
                                            BuyueApp.getInstance().logout();
                                            Intent i = BuyueApp.getInstance().getPackageManager()
                                                    .getLaunchIntentForPackage(
                                                            BuyueApp.getInstance().getPackageName());
                                            // 重启应用
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            BuyueApp.getInstance().startActivity(i);
                                        }
                                    }
                                    // Only non-restart calls broadcast, and they do so on success
                                    // and failure alike; a SignMainActivity context gets action
                                    // "do_login_direct", any other context gets "dologin", and
                                    // both carry ret and data.
                                    if (!restart) {
                                        if (context instanceof SignMainActivity) {
                                            Intent intent = new Intent();
                                            intent.setAction("do_login_direct");
                                            intent.setPackage(context.getPackageName());
                                            intent.putExtra("ret", ret);
                                            intent.putExtra("data", data);
                                            context.sendBroadcast(intent);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setAction("dologin");
                                            intent.setPackage(context.getPackageName());
                                            intent.putExtra("ret", ret);
                                            intent.putExtra("data", data);
                                            context.sendBroadcast(intent);
                                        }
                                    }
                                }
                            }));
                }
            });
        }
        // True means only that the network was available and a request was scheduled, not that the
        // login succeeded.
        return !before;
    }

    /**
     * 退出
     */
    public static void logout() {
        // Delegates to the same application object whose saveLoginState is called after a
        // successful login.
        BuyueApp.getInstance().logout();
    }

    /**
     * 发送手机验证码
     */
    public static void sendMobileCaptcha(String mobile, final Context context) {
        // Unlike login, an unavailable network is reported through broadcastTimeout rather than
        // through a return value.
        boolean before = isNetworkUnavailable();
        if (!before) {
            List<ParamPair> params = new ArrayList<ParamPair>();
            params.add(new ParamPair("mobile", mobile));
            JPost jPost = new JPost(ApiUtils.getSendCaptchaUrl(), params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // These defaults cover a malformed reply: ret stays "FAIL", msg stays
                            // empty and cd stays 180 unless the server supplies values.
                            String ret = "FAIL", msg = "";
                            int cd = 180;
                            try {
                                ret = response.getString("ret");
                                if (!"SUCCESS".equalsIgnoreCase(ret)) {
                                    // An "INTERVAL" reply carries an object whose msg and cd
                                    // replace the defaults; any other non-success reply carries
                                    // its message as a plain data string. For example, ret
                                    // INTERVAL with cd 60 broadcasts cd 60, while a SUCCESS reply
                                    // keeps cd at 180.
                                    if ("INTERVAL".equalsIgnoreCase(ret)) {
                                        JSONObject data = response.getJSONObject("data");
                                        if (data != null) {
                                            msg = data.getString("msg");
                                            cd = data.getInt("cd");
                                        }
                                    } else {
                                        msg = response.getString("data");
                                    }
                                }
                            } catch (JSONException e) {
                                // do nothing
                            }
                            // The broadcast goes out whether or not parsing succeeded, so once a
                            // reply arrives the receiver always gets a send_mobile_captcha result
                            // with ret, msg and cd.
                            Intent intent = new Intent();
                            intent.setAction("send_mobile_captcha");
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("ret", ret);
                            intent.putExtra("msg", msg);
                            intent.putExtra("cd", cd);
                            context.sendBroadcast(intent);
                        }
                    });
            // Queued directly on the calling thread through Utilities, unlike login, which queues
            // from a ThreadUtils task.
            Utilities.getRequestQueue().add(jPost);
        } else {
            broadcastTimeout();
        }
    }

    /**
     * 验证码验证
     */
    public static void validateMobileCaptcha(String mobile, String captcha, final Context context) {
        boolean before = isNetworkUnavailable();
        if (!before) {
            List<ParamPair> params = new ArrayList<ParamPair>();
            params.add(new ParamPair("mobile", mobile));
            params.add(new ParamPair("captcha", captcha));
            JPost jPost = new JPost(ApiUtils.getValidateCaptchaUrl(), params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Same pattern as sending the captcha: ret falls back to "FAIL", and
                            // msg is filled from data only when the reply is not SUCCESS.
                            String ret = "FAIL", msg = "";
                            try {
                                ret = response.getString("ret");
                                if (!"SUCCESS".equalsIgnoreCase(ret)) {
                                    msg = response.getString("data");
                                }
                            } catch (JSONException e) {
                                // do nothing
                            }
                            Intent intent = new Intent();
                            intent.setAction("validate_mobile_captcha");
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("ret", ret);
                            intent.putExtra("msg", msg);
                            context.sendBroadcast(intent);
                        }
                    });
            Utilities.getRequestQueue().add(jPost);
        } else {
            broadcastTimeout();
        }
    }

    /**
     * 注册
     */
    public static void register(String mobile, String password, String nickname,
                                final Context context) {
        boolean before = isNetworkUnavailable();
        if (!before) {
            // The password is posted as given and is not written to "user_pwd", which only the
            // mobile login path reads.
            List<ParamPair> params = new ArrayList<ParamPair>();
            params.add(new ParamPair("mobile", mobile));
            params.add(new ParamPair("password", password));
            params.add(new ParamPair("nickname", nickname));
            JPost jPost = new JPost(ApiUtils.getRegisterUrl(), params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The result goes out as a "register" broadcast whose msg is empty on
                            // success and holds the server's data string otherwise.
                            String ret = "FAIL", msg = "";
                            try {
                                ret = response.getString("ret");
                                if (!"SUCCESS".equalsIgnoreCase(ret)) {
                                    msg = response.getString("data");
                                }
                            } catch (JSONException e) {
                                // do nothing
                            }
                            Intent intent = new Intent();
                            intent.setAction("register");
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("ret", ret);
                            intent.putExtra("msg", msg);
                            context.sendBroadcast(intent);
                        }
                    });
            Utilities.getRequestQueue().add(jPost);
        } else {
            broadcastTimeout();
        }
    }

    /**
     * 忘记密码验证码验证
     */
    public static void validateMobileCaptchaPwd(String mobile, String captcha,
                                                final Context context) {
        boolean before = isNetworkUnavailable();
        if (!before) {
            List<ParamPair> params = new ArrayList<ParamPair>();
            params.add(new ParamPair("mobile", mobile));
            params.add(new ParamPair("captcha", captcha));
            JPost jPost = new JPost(ApiUtils.getValidatePwdCaptchaUrl(), params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Here data has two meanings: on success it is the code later handed
                            // to editForgetPwd, otherwise it is the error message, and whichever
                            // is unused stays empty.
                            String ret = "FAIL", msg = "", code = "";
                            try {
                                ret = response.getString("ret");
                                if ("SUCCESS".equalsIgnoreCase(ret)) {
                                    code = response.getString("data");
                                } else {
                                    msg = response.getString("data");
                                }
                            } catch (JSONException e) {
                                // do nothing
                            }
                            Intent intent = new Intent();
                            intent.setAction("validate_mobile_captcha_pwd");
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("ret", ret);
                            intent.putExtra("msg", msg);
                            intent.putExtra("code", code);
                            context.sendBroadcast(intent);
                        }
                    });
            Utilities.getRequestQueue().add(jPost);
        } else {
            broadcastTimeout();
        }
    }

    /**
     * 完成忘记密码
     */
    public static void editForgetPwd(String code, String password, final Context context) {
        boolean before = isNetworkUnavailable();
        if (!before) {
            List<ParamPair> params = new ArrayList<ParamPair>();
            // Sends the code, such as the one validateMobileCaptchaPwd broadcasts on success,
            // together with the new password; the reply is reported as an edit_forget_pwd
            // broadcast.
            params.add(new ParamPair("code", code));
            params.add(new ParamPair("password", password));
            JPost jPost = new JPost(ApiUtils.getEditForgetPwdUrl(), params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String ret = "FAIL", msg = "";
                            try {
                                ret = response.getString("ret");
                                if (!"SUCCESS".equalsIgnoreCase(ret)) {
                                    msg = response.getString("data");
                                }
                            } catch (JSONException e) {
                                // do nothing
                            }
                            Intent intent = new Intent();
                            intent.setAction("edit_forget_pwd");
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("ret", ret);
                            intent.putExtra("msg", msg);
                            context.sendBroadcast(intent);
                        }
                    });
            Utilities.getRequestQueue().add(jPost);
        } else {
            broadcastTimeout();
        }
    }
}
