/*
 * Stand-in for the app's backend (see BackendServer): what it keeps, in memory. Users and their
 * passwords, sessions, SMS codes with their cooldown and the one-time tokens a checked code hands
 * back. Other stores (cards, notifications, settings) belong here too.
 */
package server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Store {

    public static class User {
        public long id;
        public String mobile = "";
        transient String password;
        transient String platform = "";
        transient String openid = "";
        public String nickname = "";
        public String gender = "";
        public String avatar = "";
        public String province = "";
        public String city = "";
        public String citypath = "";
        public String likes = "0";
        public String posts = "0";
        public String shares = "0";
        public String scores = "0";
        public String profilecover = "";
        public String college = "";
        /** Notification settings, 0 = on. */
        public int up;
        public int repost;
        public int chat;
        public String created;
    }

    public static class Sms {
        public final String code;
        public final long sentAt;

        Sms(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** Seconds before the same number may get another code. */
    public int smsCooldown = 60;

    public final Map<Long, User> users = new HashMap<Long, User>();
    /** session id -> user id */
    public final Map<String, Long> sessions = new HashMap<String, Long>();
    /** mobile -> last code sent */
    public final Map<String, Sms> sms = new HashMap<String, Sms>();
    /** one-time token from a checked code -> mobile */
    public final Map<String, String> tokens = new HashMap<String, String>();

    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    public synchronized User byMobile(String mobile) {
        for (User user : users.values()) {
            if (mobile.equals(user.mobile) && user.password != null) {
                return user;
            }
        }
        return null;
    }

    public synchronized User byPlatform(String platform, String openid) {
        for (User user : users.values()) {
            if (platform.equals(user.platform) && openid.equals(user.openid)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User addUser(String mobile, String password, String nickname) {
        User user = new User();
        user.id = nextId++;
        user.mobile = mobile;
        user.password = password;
        user.nickname = nickname;
        user.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        users.put(user.id, user);
        return user;
    }

    public synchronized User addPlatformUser(String platform, String openid) {
        User user = addUser("", null, "");
        user.platform = platform;
        user.openid = openid;
        return user;
    }

    public synchronized boolean checkPassword(User user, String password) {
        return user.password != null && user.password.equals(password);
    }

    public synchronized void setPassword(User user, String password) {
        user.password = password;
        // a new password ends the sessions signed in with the old one
        sessions.values().remove(user.id);
    }

    public synchronized String newSession(User user) {
        String sid = randomToken();
        sessions.put(sid, user.id);
        return sid;
    }

    public synchronized User sessionUser(String sid) {
        Long id = sid == null ? null : sessions.get(sid);
        return id == null ? null : users.get(id);
    }

    /** Seconds left before this number may get a new code; 0 when it may. */
    public synchronized long cooldownLeft(String mobile) {
        Sms last = sms.get(mobile);
        if (last == null) {
            return 0;
        }
        long left = smsCooldown - (System.currentTimeMillis() - last.sentAt) / 1000;
        return left > 0 ? left : 0;
    }

    public synchronized String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, new Sms(code, System.currentTimeMillis()));
        return code;
    }

    /** True once for the right code: a code is used up when checked. */
    public synchronized boolean checkSmsCode(String mobile, String code) {
        Sms last = sms.get(mobile);
        if (last == null || last.code.isEmpty() || !last.code.equals(code)) {
            return false;
        }
        sms.put(mobile, new Sms("", last.sentAt));
        return true;
    }

    public synchronized String newToken(String mobile) {
        String token = randomToken();
        tokens.put(token, mobile);
        return token;
    }

    /** The mobile a token was given for, used up; null for an unknown token. */
    public synchronized String useToken(String token) {
        return tokens.remove(token);
    }

    private String randomToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }
}
