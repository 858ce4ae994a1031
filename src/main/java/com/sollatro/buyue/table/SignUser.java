package com.sollatro.buyue.table;

/**
 * A user as the sign-in screens send it: the account fields plus the password typed in.
 */
public class SignUser extends User {

    private String pwd;

    public SignUser() {
    }

    public SignUser(SignUser user) {
        setPlatform(user.getPlatform());
        setPuid(user.getPuid());
        setMobile(user.getMobile());
        setNickname(user.getNickname());
        setGender(user.getGender());
        setAvatar(user.getAvatar());
        setUmtoken(user.getUmtoken());
        pwd = user.pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
