/*
 * Holds one card as a plain bean: string fields, the creator's profile, and template and location
 * data. The card owns a DataEntity for display fields and a UserEntity for the creator, and the
 * UserEntity in turn owns a ConfigEntity of four integer settings. Both nested entities can write
 * a subset of their fields as a JSON string through toJsonStr. A card can also hold a list of
 * further cards, with an index into that list.
 */
package com.sollatro.buyue.entity;

import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field except data takes part in Java serialization. DataEntity, UserEntity and
 * ConfigEntity are Serializable too, so the whole card can be written as long as subtitle and
 * cardlist hold serializable objects.
 */
public class GPS_Card implements Serializable {
    private String template = "";
    /**
     * Marked transient, so Java serialization skips this field. A deserialized card has data null,
     * because field initializers do not run on deserialization, so code that calls getData after a
     * round trip must allow for null.
     */
    private transient DataEntity data = new DataEntity();
    private String memo = "";
    private String media = "";
    private String oid = "";
    private String type = "";
    private String posts = "";
    private String shares = "";
    private String objid = "";
    /**
     * Ids, including oid and objid, are kept as strings, and this class never parses them.
     */
    private String id = "";
    private String lat = "";
    private String views = "";
    /**
     * Unlike views, posts and shares, which start as "", likes starts as "0". Code that parses
     * these counters must still cope with the empty ones.
     */
    private String likes = "0";
    private String creator = "";
    private String lng = "";
    /**
     * Defaults to the moment the object was constructed, so a card whose created was never set
     * carries that time.
     */
    private Date created = new Date();
    /**
     * Starts at 2, and ctype starts at 1. Only their setters change them.
     */
    private int objtype = 2;
    private String avatar = "";
    private String ocreator = "";
    private int ctype = 1;
    private String address = "";
    private String hint = "";
    /**
     * Raw ArrayList with an unchecked element type. setSubtitle stores whatever list it is given,
     * including null, in place of this empty default.
     */
    private List<?> subtitle = new ArrayList();
    private String smedia = "";
    /**
     * Starts as an empty UserEntity, so getUser is non-null unless setUser was given null.
     */
    private UserEntity user = new UserEntity();
    private String status = "";
    private String link = "";
    private String contact = "";
    private String reward = "";

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setObjtype(int objtype) {
        this.objtype = objtype;

    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * This is the only way to give a card read back from serialization a non-null data.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setOcreator(String ocreator) {
        this.ocreator = ocreator;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSubtitle(List<?> subtitle) {
        this.subtitle = subtitle;
    }

    public void setSmedia(String smedia) {
        this.smedia = smedia;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTemplate() {
        return template;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMemo() {
        return memo;
    }

    public String getMedia() {
        return media;
    }

    public String getOid() {
        return oid;
    }

    public String getType() {
        return type;
    }

    public String getPosts() {
        return posts;
    }

    public String getShares() {
        return shares;
    }

    public String getObjid() {
        return objid;
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getViews() {
        return views;
    }

    public String getLikes() {
        return likes;
    }

    public String getCreator() {
        return creator;
    }

    public String getLng() {
        return lng;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getCreated() {
        return created;
    }

    public int getObjtype() {
        return objtype;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOcreator() {
        return ocreator;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getHint() {
        return hint;
    }

    public List<?> getSubtitle() {
        return subtitle;
    }

    public String getSmedia() {
        return smedia;
    }

    public UserEntity getUser() {
        return user;
    }

    public String getStatus() {
        return status;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    // "1" when the card heads a set of cards (cardlist), shown together from currentCardIndex.
    private String cards = "";
    /**
     * Has no initializer and no setter here, so getCardlist returns null by default. Callers must
     * check it before indexing with currentCardIndex.
     */
    private List<GPS_Card> cardlist;
    /**
     * Defaults to 0 and is never checked against the size of cardlist.
     */
    private int currentCardIndex;

    public String getCards() {
        return cards;
    }

    public List<GPS_Card> getCardlist() {
        return cardlist;
    }

    public int getCurrentCardIndex() {
        return currentCardIndex;
    }

    /**
     * Template and display fields of a card. Only common_location and the two templatestr fields
     * start as "", and the rest start as null.
     */
    public static class DataEntity implements Serializable {

        private String common_contact;
        private String bgcolor;
        private String lng;
        private String common_location = "";
        private String school_cardtype;
        private String fontcolor;
        private String lat;
        /**
         * Both templatestr fields have a getter and setter, but toJsonStr does not write them.
         */
        private String templatestr1 = "";
        private String templatestr2 = "";

        public String getTemplatestr1() {
            return templatestr1;
        }

        public void setTemplatestr1(String templatestr1) {
            this.templatestr1 = templatestr1;
        }

        public String getTemplatestr2() {
            return templatestr2;
        }

        public void setTemplatestr2(String templatestr2) {
            this.templatestr2 = templatestr2;
        }

        /**
         * Writes seven fields. org.json's put removes the key when the value is null instead of
         * writing null, so unset fields disappear: a fresh DataEntity gives
         * {"common_location":""}. On a JSONException the error is logged and whatever was built so
         * far is returned.
         */
        public String toJsonStr() {
            JSONObject oJson = new JSONObject();
            try {

                oJson.put("common_contact", common_contact);
                oJson.put("bgcolor", bgcolor);
                oJson.put("lng", lng);
                oJson.put("common_location", common_location);
                oJson.put("school_cardtype", school_cardtype);
                oJson.put("fontcolor", fontcolor);
                oJson.put("lat", lat);

            } catch (JSONException oException) {
                SystemUtils.logException(oException);
            }
            return oJson.toString();
        }

        public void setCommon_contact(String common_contact) {
            this.common_contact = common_contact;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setCommon_location(String common_location) {
            this.common_location = common_location;
        }

        public void setSchool_cardtype(String school_cardtype) {
            this.school_cardtype = school_cardtype;
        }

        public void setFontcolor(String fontcolor) {
            this.fontcolor = fontcolor;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getCommon_contact() {
            return common_contact;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public String getLng() {
            return lng;
        }

        public String getCommon_location() {
            return common_location;
        }

        public String getSchool_cardtype() {
            return school_cardtype;
        }

        /**
         * Integer form of school_cardtype, computed through StringUtils.parseIntSafe. The string
         * field itself is left as stored.
         */
        public int getCata() {
            return StringUtils.parseIntSafe(school_cardtype);
        }

        public String getFontcolor() {
            return fontcolor;
        }

        public String getLat() {
            return lat;
        }

    }

    /**
     * Profile of the card's creator. Every string field starts as "", tags starts as an empty list
     * and config starts as a ConfigEntity, so a fresh object's getters return no nulls.
     */
    public static class UserEntity implements Serializable {
        private String college = "";
        private String citypath = "";
        private String role = "";
        private String gender = "";
        private String city = "";
        private String scores = "";
        private String profilecover = "";
        private String fip = "";
        private String posts = "";
        private String shares = "";
        private String lip = "";
        private String province = "";
        private String nickname = "";
        private String up = "";
        private String id = "";
        private String email = "";
        private String views = "";
        private String likes = "";
        private String repost = "";
        /**
         * Stored as a String here, while GPS_Card.created is a Date. Neither class converts
         * between the two.
         */
        private String created = "";
        private String mobile = "";
        private String frompf = "";
        private String avatar = "";
        private List<String> tags = new ArrayList();
        private String chat = "";
        private String lastlat = "";
        private String lastlng = "";
        /**
         * Starts as a ConfigEntity with all four values at 1.
         */
        private ConfigEntity config = new ConfigEntity();
        private String username = "";
        private String status = "";
        private String coin = "";

        /**
         * Writes only username, nickname, gender and avatar. These default to "", so a fresh
         * entity yields all four keys with empty strings. A field set to null drops its key,
         * because org.json's put removes null mappings.
         */
        public String toJsonStr() {
            JSONObject oJson = new JSONObject();
            try {

                oJson.put("username", username);
                oJson.put("nickname", nickname);
                oJson.put("gender", gender);
                oJson.put("avatar", avatar);

            } catch (JSONException oException) {
                SystemUtils.logException(oException);
            }
            return oJson.toString();
        }

        public void setCollege(String college) {
            this.college = college;
        }

        public void setCitypath(String citypath) {
            this.citypath = citypath;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setScores(String scores) {
            this.scores = scores;
        }

        public void setProfilecover(String profilecover) {
            this.profilecover = profilecover;
        }

        public void setFip(String fip) {
            this.fip = fip;
        }

        public void setPosts(String posts) {
            this.posts = posts;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }

        public void setLip(String lip) {
            this.lip = lip;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUp(String up) {
            this.up = up;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public void setRepost(String repost) {
            this.repost = repost;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setFrompf(String frompf) {
            this.frompf = frompf;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show through getTags, and
         * a null list is stored as null.
         */
        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setChat(String chat) {
            this.chat = chat;
        }

        public void setLastlat(String lastlat) {
            this.lastlat = lastlat;
        }

        public void setLastlng(String lastlng) {
            this.lastlng = lastlng;
        }

        public void setConfig(ConfigEntity config) {
            this.config = config;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getCollege() {
            return college;
        }

        public String getCitypath() {
            return citypath;
        }

        public String getRole() {
            return role;
        }

        public String getGender() {
            return gender;
        }

        public String getCity() {
            return city;
        }

        public String getScores() {
            return scores;
        }

        public String getProfilecover() {
            return profilecover;
        }

        public String getFip() {
            return fip;
        }

        public String getPosts() {
            return posts;
        }

        public String getShares() {
            return shares;
        }

        public String getLip() {
            return lip;
        }

        public String getProvince() {
            return province;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUp() {
            return up;
        }

        public String getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getViews() {
            return views;
        }

        public String getLikes() {
            return likes;
        }

        public String getRepost() {
            return repost;
        }

        public String getCreated() {
            return created;
        }

        public String getMobile() {
            return mobile;
        }

        public String getFrompf() {
            return frompf;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getChat() {
            return chat;
        }

        public String getLastlat() {
            return lastlat;
        }

        public String getLastlng() {
            return lastlng;
        }

        public ConfigEntity getConfig() {
            return config;
        }

        public String getUsername() {
            return username;
        }

        public String getStatus() {
            return status;
        }

        public String getCoin() {
            return coin;
        }

        /**
         * Four int settings, each defaulting to 1, with plain getters and setters and no range
         * checks.
         */
        public static class ConfigEntity implements Serializable {
            private int a = 1;
            private int b = 1;
            private int c = 1;
            private int d = 1;

            public void setA(int a) {
                this.a = a;
            }

            public void setB(int b) {
                this.b = b;
            }

            public void setC(int c) {
                this.c = c;
            }

            public void setD(int d) {
                this.d = d;
            }

            public int getA() {
                return a;
            }

            public int getB() {
                return b;
            }

            public int getC() {
                return c;
            }

            public int getD() {
                return d;
            }
        }

    }
}
