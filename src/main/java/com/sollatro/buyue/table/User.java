/*
 * Maps the "user" table through ORMLite, with the caller-supplied id as primary key. The long
 * constructor turns raw server strings into typed fields. The mobile, province, city and citypath
 * setters, and the constructor, pass values through DataUtils.emptyIfBlank. The getters for
 * province, city, citypath, schoolName and schoolIcon apply it again on read. setTagsStr joins a
 * JSON array into one comma-separated string, and isBoy and byMobile turn the gender and platform
 * codes into flags.
 */
package com.sollatro.buyue.table;

import com.sollatro.buyue.util.DataUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

@DatabaseTable(tableName = "user")
public class User {

    private static final long serialVersionUID = 683163669918371033L;

    @DatabaseField
    private String sid = "";

    @DatabaseField
    private String platform = "1";

    @DatabaseField
    private String puid = "";

    @DatabaseField
    private String avatar = "";

    @DatabaseField
    private String nickname = "";

    @DatabaseField
    private String gender = "1";

    @DatabaseField
    private String mobile = "";

    @DatabaseField
    private String province = "";

    @DatabaseField
    private String city = "";

    @DatabaseField
    private String citypath = "";

    @DatabaseField
    private int likes = 0;

    @DatabaseField
    private int posts = 0;

    @DatabaseField
    private int shares = 0;

    @DatabaseField
    private Date created = new Date();

    @DatabaseField
    private String umtoken = "";

    @DatabaseField
    private int likesum = 0;

    @DatabaseField
    private int ntfsum = 0;

    @DatabaseField
    private String profilecover = "";

    /**
     * Fixed default coordinates, kept until the constructor or a setter replaces them.
     */
    @DatabaseField
    private double lat = 30.256704;

    @DatabaseField
    private double lng = 120.207858;

    @DatabaseField
    private String tagsStr = "";

    @DatabaseField
    private String schoolName = "";

    @DatabaseField
    private String schoolIcon = "";

    @DatabaseField
    private int coins = 0;

    @DatabaseField
    private int balance = 0;

    /**
     * The primary key is not generated, so every row needs a distinct id from the caller, passed
     * as sysId in the full constructor.
     */
    @DatabaseField(id = true)
    private long id;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows it reads.
     */
    public User(){

    }

    public User(long sysId, String tid, String platform, String puid,
                String avatar, String nickname, String gender, String mobile, String province, String city, String citypath,
                String likesStr, String postsStr, String sharesStr, String createdStr, String umtoken,
                int likesumInt, String profilecover, Number lat, Number lng) {
        super();
        this.id = sysId;
        this.sid = tid;
        this.platform = platform;
        this.puid = puid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        // These four strings are stored in the same normalised form the setters use.
        this.mobile = DataUtils.emptyIfBlank(mobile);
        this.province = DataUtils.emptyIfBlank(province);
        this.city = DataUtils.emptyIfBlank(city);
        this.citypath = DataUtils.emptyIfBlank(citypath);
        // Only the exact text "null" maps to 0. Any other text goes to Integer.parseInt, so "12"
        // gives 12, while "" or null throws NumberFormatException.
        this.likes = "null".equals(likesStr) ? 0 : Integer.parseInt(likesStr);
        this.posts = "null".equals(postsStr) ? 0 : Integer.parseInt(postsStr);
        this.shares = "null".equals(sharesStr) ? 0 : Integer.parseInt(sharesStr);
        // On a ParseException, created keeps its default of the construction time.
        try {
            this.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(createdStr);
        } catch (ParseException e) {
        }
        this.umtoken = umtoken;
        this.likesum = likesumInt;
        // The profilecover setter stores its argument unchanged, so only this constructor applies
        // the blank check.
        this.profilecover = DataUtils.isBlankValue(profilecover) ? "" : profilecover;
        // Going through String.valueOf lets any Number subclass be accepted, so Integer 30 becomes
        // "30" and then 30.0. A null Number becomes the text "null" and makes parseDouble throw
        // NumberFormatException.
        this.lat = Double.parseDouble(String.valueOf(lat));
        this.lng = Double.parseDouble(String.valueOf(lng));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    /**
     * @return boy
     */
    public boolean isBoy() {
       // True only for gender "1". Since gender defaults to "1", a freshly built User counts as a
       // boy.
       return "1".equalsIgnoreCase(gender);
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = DataUtils.emptyIfBlank(mobile);
    }

    public String getProvince() {
        // Normalising again on read also covers values ORMLite loaded straight into the field
        // without calling the setter.
        return DataUtils.emptyIfBlank(this.province);
    }

    public void setProvince(String province) {
        this.province = DataUtils.emptyIfBlank(province);
    }

    public String getCity() {
        return DataUtils.emptyIfBlank(this.city);
    }

    public void setCity(String city) {
        this.city = DataUtils.emptyIfBlank(city);
    }

    public String getCitypath() {
        return DataUtils.emptyIfBlank(citypath);
    }

    public void setCitypath(String citypath) {
        this.citypath = DataUtils.emptyIfBlank(citypath);
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getPosts() {
        return posts;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getUmtoken() {
        return umtoken;
    }

    public void setUmtoken(String umtoken) {
        this.umtoken = umtoken;
    }

    public int getLikesum() {
        return likesum;
    }

    public void setLikesum(int likesum) {
        this.likesum = likesum;
    }

    public int getNtfsum() {
        return ntfsum;
    }

    public void setNtfsum(int ntfsum) {
        this.ntfsum = ntfsum;
    }

    public String getProfilecover() {
        return profilecover;
    }

    public void setProfilecover(String profilecover) {
        this.profilecover = profilecover;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getTagsStr() {
        return tagsStr;
    }

    /**
     * Takes the text of a JSON array and joins its items with commas, so ["a","b","c"] gives
     * "a,b,c". An empty array leaves the current value unchanged.
     */
    public void setTagsStr(String jsonStr) {
        try {
            JSONArray jsonArr = new JSONArray(jsonStr);
            if (null != jsonArr && jsonArr.length() > 0) {
                int length = jsonArr.length();
                for (int i = 0; i < length; i++) {
                    // The first item writes over the current tagsStr and later items are appended,
                    // so each call replaces the previous result.
                    if (i == 0) {
                        tagsStr = jsonArr.getString(i);
                    } else {
                        tagsStr += ( "," + jsonArr.getString(i));
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON clears the tags; this also discards any items already joined if the
            // exception comes partway through the loop.
            tagsStr = "";
        }
    }

    public String getSchoolName() {
        // The setters for schoolName and schoolIcon store values as given, so the normalising
        // happens only here on read.
        return DataUtils.emptyIfBlank(this.schoolName);
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolIcon() {
        return DataUtils.emptyIfBlank(this.schoolIcon);
    }

    public void setSchoolIcon(String schoolIcon) {
        this.schoolIcon = schoolIcon;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    /**
     * @return 是否手机号登录
     */
    public boolean byMobile(){
        // True only for platform "0". Because platform defaults to "1", a new User reports false.
        return "0".equalsIgnoreCase(platform);
    }
}
