/*
 * Stand-in for the app's backend (see BackendServer): the profile. Editing the signed-in user
 * (the fields UserCenter sends: nickname, college, gender, province/city/citypath, avatar,
 * profilecover; each one present is checked, then all are saved), the notification settings
 * ("name" up/repost/chat, "value" 0 = on, kept on the user so the user fetch answers them), and
 * the about page, served as HTML.
 */
package server;

import java.util.Arrays;

class ProfileEndpoints {

    static final String EDIT_PATH = "/api/user/edit";
    static final String NTF_PATH = "/api/user/setntf";
    static final String ABOUT_PATH = "/about";
    static final int NICKNAME_MAX = 20;

    private final BackendServer server;

    ProfileEndpoints(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.handle(EDIT_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.user == null) {
                    return BackendServer.Reply.login();
                }
                if (req.params.containsKey("nickname")) {
                    String nickname = req.get("nickname").trim();
                    if (nickname.isEmpty() || nickname.length() > NICKNAME_MAX) {
                        return BackendServer.Reply.fail("昵称需为1到" + NICKNAME_MAX + "个字");
                    }
                }
                if (req.params.containsKey("gender") && !Arrays.asList("0", "1").contains(req.get("gender"))) {
                    return BackendServer.Reply.fail("性别错误");
                }
                if (req.params.containsKey("province") && req.get("province").isEmpty()) {
                    return BackendServer.Reply.fail("请选择省份");
                }
                Store.User user = req.user;
                if (req.params.containsKey("nickname")) {
                    user.nickname = req.get("nickname").trim();
                }
                if (req.params.containsKey("college")) {
                    user.college = req.get("college");
                }
                if (req.params.containsKey("gender")) {
                    user.gender = req.get("gender");
                }
                if (req.params.containsKey("province")) {
                    user.province = req.get("province");
                    user.city = req.get("city");
                    user.citypath = req.get("citypath");
                }
                if (req.params.containsKey("avatar")) {
                    user.avatar = req.get("avatar");
                }
                if (req.params.containsKey("profilecover")) {
                    user.profilecover = req.get("profilecover");
                }
                return BackendServer.Reply.success("修改成功");
            }
        });
        server.handle(NTF_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.user == null) {
                    return BackendServer.Reply.login();
                }
                String value = req.get("value");
                if (!"0".equals(value) && !"1".equals(value)) {
                    return BackendServer.Reply.fail("设置值错误");
                }
                int on = Integer.parseInt(value);
                if ("up".equals(req.get("name"))) {
                    req.user.up = on;
                } else if ("repost".equals(req.get("name"))) {
                    req.user.repost = on;
                } else if ("chat".equals(req.get("name"))) {
                    req.user.chat = on;
                } else {
                    return BackendServer.Reply.fail("没有这项设置");
                }
                return BackendServer.Reply.success("设置成功");
            }
        });
        server.page(ABOUT_PATH, "<html><head><meta charset=\"utf-8\"><title>关于我们</title></head>"
                + "<body><h1>关于我们</h1><p>看看身边的人在说什么。</p></body></html>");
    }
}
