/*
 * Stand-in for the app's backend (see BackendServer): sign-in endpoints. Phone login, platform
 * login, SMS codes with cooldown, register, forgotten password, and the user fetch. Field names
 * are those the app sends (service/SignCenter, signv1/data/SignCenter) and reads
 * (GsonUtils.buildUser: the user object plus "sid" and "apitoken").
 */
package server;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

class SignEndpoints {

    static final String USER_PATH = "/api/user/get";

    private final BackendServer server;
    private final Store store;

    SignEndpoints(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.handle("/open/login", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                Store.User user = store.byMobile(req.get("username"));
                if (user == null || !store.checkPassword(user, req.get("password"))) {
                    return BackendServer.Reply.fail("手机号或密码错误");
                }
                return signedIn(user);
            }
        });
        server.handle("/open/directlogin", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.get("platform").isEmpty() || req.get("openid").isEmpty()) {
                    return BackendServer.Reply.fail("授权信息不完整");
                }
                Store.User user = store.byPlatform(req.get("platform"), req.get("openid"));
                if (user == null) {
                    user = store.addPlatformUser(req.get("platform"), req.get("openid"));
                }
                user.nickname = req.get("nickname");
                user.gender = req.get("gender");
                user.avatar = req.get("avatar");
                return signedIn(user);
            }
        });
        server.handle("/open/sendmobilecaptcha", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                String mobile = req.get("mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return BackendServer.Reply.fail("手机号格式不正确");
                }
                long left = store.cooldownLeft(mobile);
                if (left > 0) {
                    return BackendServer.Reply.interval("请" + left + "秒后再获取验证码", left);
                }
                String code = store.newSmsCode(mobile);
                BackendServer.LOG.info("SMS to " + mobile + ": code " + code);
                return BackendServer.Reply.success(store.smsCooldown);
            }
        });
        server.handle("/open/validatemobilecaptcha", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                String mobile = req.get("mobile");
                if (store.byMobile(mobile) != null) {
                    return BackendServer.Reply.fail("该手机号已注册");
                }
                return checkedCode(mobile, req.get("captcha"));
            }
        });
        server.handle("/open/register", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                String mobile = req.get("mobile");
                if (!mobile.equals(req.get("code").isEmpty() ? anyToken(mobile) : store.useToken(req.get("code")))) {
                    return BackendServer.Reply.fail("验证码已失效，请重新获取");
                }
                if (store.byMobile(mobile) != null) {
                    return BackendServer.Reply.fail("该手机号已注册");
                }
                if (req.get("password").length() < 6) {
                    return BackendServer.Reply.fail("密码至少6位");
                }
                String nickname = req.get("nickname").isEmpty() ? mobile : req.get("nickname");
                return signedIn(store.addUser(mobile, req.get("password"), nickname));
            }
        });
        server.handle("/open/forgetmcvalidate", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                String mobile = req.get("mobile");
                if (store.byMobile(mobile) == null) {
                    return BackendServer.Reply.fail("该手机号未注册");
                }
                return checkedCode(mobile, req.get("captcha"));
            }
        });
        server.handle("/open/editforgetpassword", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                String mobile = store.useToken(req.get("code"));
                Store.User user = mobile == null ? null : store.byMobile(mobile);
                if (user == null) {
                    return BackendServer.Reply.fail("验证码已失效，请重新获取");
                }
                if (req.get("password").length() < 6) {
                    return BackendServer.Reply.fail("密码至少6位");
                }
                store.setPassword(user, req.get("password"));
                return BackendServer.Reply.success("密码已修改");
            }
        });
        server.handle(USER_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.user == null) {
                    return BackendServer.Reply.login();
                }
                Store.User user = req.get("uid").isEmpty() ? req.user : store.users.get(Long.valueOf(req.get("uid")));
                if (user == null) {
                    return BackendServer.Reply.fail("用户不存在");
                }
                return BackendServer.Reply.success(server.gson.toJsonTree(user));
            }
        });
    }

    /** A right code hands back a one-time token that register or editforgetpassword takes. */
    private BackendServer.Reply checkedCode(String mobile, String captcha) {
        if (!store.checkSmsCode(mobile, captcha)) {
            return BackendServer.Reply.fail("验证码错误");
        }
        return BackendServer.Reply.success(store.newToken(mobile));
    }

    /** The older register form sends no token: a code checked for this number stands for it. */
    private String anyToken(String mobile) {
        for (Iterator<Map.Entry<String, String>> it = store.tokens.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue().equals(mobile)) {
                it.remove();
                return mobile;
            }
        }
        return null;
    }

    private BackendServer.Reply signedIn(Store.User user) {
        JsonObject data = server.gson.toJsonTree(user).getAsJsonObject();
        String sid = store.newSession(user);
        data.addProperty("sid", sid);
        data.addProperty("apitoken", sid);
        return BackendServer.Reply.success(data);
    }
}
