/*
 * Maps one card to a row of the ORMLite table "card", and the card can also travel through Java
 * serialization. Most columns hold text with string defaults. The data column holds a JSON object,
 * and setDetail unpacks its keys into color, template-text, coordinate, effect, category,
 * custom-picture and bounty columns. That unpacking runs only from the twenty-argument constructor
 * and from setData, so the derived columns follow data only when data arrives through those two
 * paths. needIcon and needContact combine the derived state, while getLocation and getShareWord
 * read data and template afresh on each call.
 */
package com.sollatro.buyue.table;

import android.graphics.Color;

import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.FormatUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "card")
public class Card implements Serializable {
    /**
     * Fixed stream id for Java serialization; changing it makes previously serialized Card objects
     * fail to deserialize.
     */
    private static final long serialVersionUID = 683163669918371030L;
    /**
     * Primary key column, so ORMLite looks up, updates and deletes rows by this value; it stays 0
     * until set.
     */
    @DatabaseField(id = true)
    private long id = 0;
    @DatabaseField
    private String media = "";
    @DatabaseField
    private String smedia = "";
    @DatabaseField
    private String memo = "";
    @DatabaseField
    private String data = "";
    /**
     * Counters and several ids are kept as decimal text with "0" defaults; getCreatorNum is the
     * only numeric view of one of them.
     */
    @DatabaseField
    private String views = "0";
    @DatabaseField
    private String posts = "0";
    @DatabaseField
    private String likes = "0";
    @DatabaseField
    private String shares = "0";
    @DatabaseField
    private String oid = "0";
    @DatabaseField
    private String ocreator = "0";
    @DatabaseField
    private String creator = "0";
    /**
     * Defaults to the moment of construction and is replaced only when a string in "yyyy-MM-dd
     * HH:mm:ss" form parses.
     */
    @DatabaseField
    private Date created = new Date();
    @DatabaseField
    private String status = "0";
    @DatabaseField
    private String template = "0";
    @DatabaseField
    private String cards = "";
    @DatabaseField
    private String usernickname = "";
    @DatabaseField
    private String usergender = "0";
    @DatabaseField
    private String useravatar = "";
    @DatabaseField
    private String boardname = "";
    @DatabaseField
    private long boardid = 0;
    @DatabaseField
    private long eventid = 0;
    @DatabaseField
    private String eventad = "";
    @DatabaseField
    private String boardcur = "";
    @DatabaseField
    private String boardsize = "";
    /**
     * Hex text without a leading '#', kept beside fontcolorInt; setDetail fills both from the same
     * JSON key, but setFontcolor and setFontcolorInt each change only their own field.
     */
    @DatabaseField
    private String fontcolor = "e6ebf2";
    @DatabaseField
    private String bgcolor = "293850";
    @DatabaseField
    private int fontcolorInt = -1643534;
    @DatabaseField
    private int bgcolorInt = -14075824;
    @DatabaseField
    private String templatestr1 = "";
    @DatabaseField
    private String templatestr2 = "";
    @DatabaseField
    private String effectIcon = "";
    @DatabaseField
    private String effectSound = "";
    /**
     * Used as-is when data has no numeric lng or lat key.
     */
    @DatabaseField
    private double lng = 120.207858;
    @DatabaseField
    private double lat = 30.256704;
    @DatabaseField
    private String link = "";
    @DatabaseField
    private int apitype = 1;
    @DatabaseField
    private String cid = "";
    @DatabaseField
    private String barrages = "";
    /**
     * Category; the value 1 makes needIcon and needContact both false, and values set through
     * setCata, including those from data, are normalized first.
     */
    @DatabaseField
    private int cata = 1;
    /**
     * The four b-prefixed columns come from the nested "bounty" entry of data; bId defaults to 0
     * and bStatus to 1.
     */
    @DatabaseField
    private long bId = 0;
    @DatabaseField
    private int bCoin = 0;
    @DatabaseField
    private Date bExpired = new Date();
    @DatabaseField
    private int bStatus = 1;
    /**
     * Custom-picture flag; when read from data it becomes true only for school_custom 1.
     */
    @DatabaseField
    private boolean isSelfPic = true;
    @DatabaseField
    private String address = "";
    @DatabaseField
    private String contact = "";
    @DatabaseField
    private String reward = "";
    @DatabaseField
    private int ctype = 1;

    /**
     * Stamps createTime with the current epoch milliseconds; created already holds the current
     * Date from its initializer.
     */
    public Card() {
        setCreateTime(System.currentTimeMillis());
    }

    /**
     * Copies the arguments as given, then derives the JSON-backed columns from data; columns with
     * no matching argument keep their field defaults.
     */
    public Card(long id, String media, String smedia,
                String memo, String data, String views,
                String posts, String likes, String shares,
                String oid, String ocreator, String creator,
                String created, String status, String template,
                String boardname, String cards, String useravatar,
                String usernickname, String usergender) {
        this.id = id;
        this.media = media;
        this.smedia = smedia;
        this.memo = memo;
        this.data = data;
        this.views = views;
        this.posts = posts;
        this.likes = likes;
        this.shares = shares;
        this.oid = oid;
        this.ocreator = ocreator;
        this.creator = creator;
        // If created does not match "yyyy-MM-dd HH:mm:ss", the parse error is swallowed and the
        // construction-time Date stays.
        try {
            this.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created);
        } catch (ParseException ignored) {
        }

        this.status = status;
        this.template = template;
        this.cards = cards;
        this.usernickname = usernickname;
        this.usergender = usergender;
        this.useravatar = useravatar;
        this.boardname = boardname;
        // createTime is the local construction time, independent of the parsed created value.
        setCreateTime(System.currentTimeMillis());

        // setDetail reads its argument rather than the field, and overwrites colors, coordinates,
        // category and bounty columns with whatever matching keys data has.
        setDetail(data);
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public long getBoardid() {
        return boardid;
    }

    public void setBoardid(long boardid) {
        this.boardid = boardid;
    }

    public long getEventid() {
        return eventid;
    }

    public void setEventid(long eventid) {
        this.eventid = eventid;
    }

    /**
     * An int argument selects this overload, which widens into the same long column as
     * setBoardid(long).
     */
    public void setBoardid(int i) {
        this.boardid = i;
    }

    public int getApitype() {
        return apitype;
    }

    public void setApitype(int apitype) {
        this.apitype = apitype;
    }

    /**
     * Parses data as a JSON object and copies each recognized key into its column. Every key has
     * its own try, so a missing or wrongly typed key leaves only that column unchanged and later
     * keys still load. Example: {"bgcolor":"293850","lat":"x"} updates bgcolor and bgcolorInt,
     * leaves lat as it was, and still tries lng and the other keys.
     */
    private void setDetail(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            try {
                // The bounty value is taken as text and parsed a second time by Gson into
                // CardBounty; its expired date uses the same "yyyy-MM-dd HH:mm:ss" pattern.
                String json = obj.getString("bounty");
                CardBounty bounty = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json, CardBounty.class);
                // Bounty columns change only when Gson yields an object; otherwise the previous
                // bounty values stay.
                if (bounty != null) {
                    this.bId = bounty.getId();
                    this.bCoin = bounty.getCoin();
                    this.bExpired = bounty.getExpired();
                    this.bStatus = bounty.getStatus();
                }
            } catch (JSONException ignored) {
            }
            try {
                this.bgcolor = obj.getString("bgcolor");
            } catch (JSONException ignored) {
            }
            try {
                this.fontcolor = obj.getString("fontcolor");
            } catch (JSONException ignored) {
            }
            try {
                this.templatestr1 = obj.getString("templatestr1");
            } catch (JSONException ignored) {
            }
            try {
                this.templatestr2 = obj.getString("templatestr2");
            } catch (JSONException ignored) {
            }
            try {
                this.lng = obj.getDouble("lng");
            } catch (JSONException ignored) {
            }
            try {
                this.lat = obj.getDouble("lat");
            } catch (JSONException ignored) {
            }
            // Color.parseColor needs the '#' prefix. A hex value it rejects raises
            // IllegalArgumentException, which is swallowed, so bgcolor may hold the new text while
            // bgcolorInt keeps its previous int. Example: "293850" becomes "#293850" and parses to
            // an opaque color int.
            try {
                this.bgcolorInt = Color.parseColor("#" + obj.getString("bgcolor"));
            } catch (JSONException | IllegalArgumentException ignored) {
            }
            try {
                this.fontcolorInt = Color.parseColor("#" + obj.getString("fontcolor"));
            } catch (JSONException | IllegalArgumentException ignored) {
            }
            try {
                this.effectIcon = obj.getString("effect_icon");
            } catch (JSONException ignored) {
            }
            try {
                this.effectSound = obj.getString("effect_sound");
            } catch (JSONException ignored) {
            }
            // Goes through setCata, so the category from data is normalized like any other value.
            try {
                this.setCata(obj.getInt("school_cardtype"));
            } catch (JSONException ignored) {
            }
            // Uses the int overload of setIsSelfPic: 1 gives true, and any other integer gives
            // false.
            try {
                this.setIsSelfPic(obj.getInt("school_custom"));
            } catch (JSONException ignored) {
            }
        } catch (JSONException e) {
            // Reached when data is not a JSON object, for example the empty default "", and then
            // no column changes.
            SystemUtils.logException(e);
        }
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getSmedia() {
        return smedia;
    }

    public void setSmedia(String smedia) {
        this.smedia = smedia;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getData() {
        return data;
    }

    /**
     * Re-derives columns from the new data; keys absent from it leave the values from earlier data
     * rather than restoring defaults.
     */
    public void setData(String data) {
        this.data = data;
        setDetail(data);
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOcreator() {
        return ocreator;
    }

    public void setOcreator(String ocreator) {
        this.ocreator = ocreator;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Numeric view of creator through StringUtils.parseLongSafe; setCreatorNum writes the decimal
     * text back, so 42 becomes "42".
     */
    public long getCreatorNum() {
        return StringUtils.parseLongSafe(this.creator);
    }

    public void setCreatorNum(long num) {
        this.creator = String.valueOf(num);
    }

    public Date getCreated() {
        return created;
    }

    /**
     * Text not matching "yyyy-MM-dd HH:mm:ss" leaves the previous created Date in place.
     */
    public void setCreated(String created) {
        try {
            this.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created);
        } catch (ParseException ignored) {
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * Returns 0, after logging, when template is not a decimal integer: "3" gives 3 and "" gives
     * 0. getShareWord therefore treats non-numeric templates like template 0.
     */
    public int getTemplateInt() {
        int rst = 0;
        try {
            rst = Integer.parseInt(template);
        } catch (NumberFormatException e) {
            SystemUtils.logException(e);
        }
        return rst;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getCards() {
        return cards;
    }

    public void setCards(String cards) {
        this.cards = cards;
    }

    public String getUsernickname() {
        return usernickname;
    }

    public void setUsernickname(String usernickname) {
        this.usernickname = usernickname;
    }

    public String getUsergender() {
        return usergender;
    }

    public void setUsergender(String usergender) {
        this.usergender = usergender;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }

    public String getBoardname() {
        return boardname;
    }

    public void setBoardname(String boardname) {
        this.boardname = boardname;
    }

    /**
     * Local epoch milliseconds stamped at construction, separate from created.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @DatabaseField
    private long createTime;

    public String getEventad() {
        return eventad;
    }

    public void setEventad(String eventad) {
        this.eventad = eventad;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getBoardcur() {
        return boardcur;
    }

    public void setBoardcur(String boardcur) {
        this.boardcur = boardcur;
    }

    public String getBoardsize() {
        return boardsize;
    }

    public void setBoardsize(String boardsize) {
        this.boardsize = boardsize;
    }

    public String getFontcolor() {
        return fontcolor;
    }

    public void setFontcolor(String fontcolor) {
        this.fontcolor = fontcolor;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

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

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getFontcolorInt() {
        return fontcolorInt;
    }

    public void setFontcolorInt(int fontcolorInt) {
        this.fontcolorInt = fontcolorInt;
    }

    public int getBgcolorInt() {
        return bgcolorInt;
    }

    public void setBgcolorInt(int bgcolorInt) {
        this.bgcolorInt = bgcolorInt;
    }

    public String getEffectIcon() {
        return effectIcon;
    }

    public void setEffectIcon(String effectIcon) {
        this.effectIcon = effectIcon;
    }

    public String getEffectSound() {
        return effectSound;
    }

    public void setEffectSound(String effectSound) {
        this.effectSound = effectSound;
    }

    /**
     * Both setter and getter pass the value through DataUtils.emptyIfBlank, so a value loaded
     * directly into the column is filtered the same way on read.
     */
    public void setBarrages(String str) {
        this.barrages = DataUtils.emptyIfBlank(str);
    }

    public String getBarrages() {
        return DataUtils.emptyIfBlank(this.barrages);
    }

    public int getCata() {
        return this.cata;
    }

    /**
     * Stores FormatUtils.normalizeMonth(cata) rather than the raw argument, so getCata can return
     * a different number than the one set.
     */
    public void setCata(int cata) {
        this.cata = FormatUtils.normalizeMonth(cata);
    }

    public long getbId() {
        return bId;
    }

    public void setbId(long bId) {
        this.bId = bId;
    }

    public int getbCoin() {
        return bCoin;
    }

    public void setbCoin(int bCoin) {
        this.bCoin = bCoin;
    }

    public Date getbExpired() {
        return bExpired;
    }

    public void setbExpired(Date bExpired) {
        this.bExpired = bExpired;
    }

    public int getbStatus() {
        return bStatus;
    }

    public void setbStatus(int bStatus) {
        this.bStatus = bStatus;
    }

    public boolean isSelfPic() {
        return isSelfPic;
    }

    public void setIsSelfPic(boolean selfPic) {
        this.isSelfPic = selfPic;
    }

    /**
     * Maps an integer flag: only 1 is true, while 0, 2 or -1 give false.
     */
    public void setIsSelfPic(int ica) {
        this.isSelfPic = ica == 1;
    }

    /**
     * True only when the category is not 1, the picture is not custom and a bounty id is present.
     * Example: cata 2, isSelfPic false and bId 5 give true; the same with bId 0 gives false.
     */
    public boolean needIcon() {
        return this.cata != 1 && !this.isSelfPic && this.bId > 0;
    }

    /**
     * A fresh card gives false because cata starts at 1; cata 2 with bStatus 1 gives true.
     */
    public boolean needContact() {
        return this.bStatus == 1 && this.cata != 1;
    }

    /**
     * Case-insensitive match on "1"; the default "0" gives false.
     */
    public boolean isBoy() {
        return "1".equalsIgnoreCase(usergender);
    }

    /**
     * Tries the four keys in order and returns the first non-empty value. A missing key throws
     * JSONException, which is logged before the next key is tried, and data is re-parsed on every
     * attempt. Example: data {"found_location":"X"} logs once for lost_location and returns "X".
     * When no key is found, or data is not JSON, it returns "".
     */
    public String getLocation() {
        String[] k = {"lost_location", "found_location", "provide_location", "need_location"};
        for (String aK : k) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj != null && !"".equalsIgnoreCase(obj.getString(aK))) {
                    return obj.getString(aK);
                }
            } catch (JSONException e) {
                SystemUtils.logException(e);
            }
        }

        return "";
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Template 0, including any non-numeric template, shares memo. Any other template shares
     * templatestr2, or a fixed fallback text when DataUtils.isBlankValue reports templatestr2
     * blank.
     */
    public String getShareWord() {
        if (this.getTemplateInt() == 0) {
            return memo;
        } else {
            return DataUtils.isBlankValue(templatestr2) ? "TA什么都没说" : templatestr2;
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    /**
     * Gson target for the bounty JSON. Gson fills the fields by their names id, coin, expired and
     * status, and keys missing from the JSON keep these initializers.
     */
    private static class CardBounty {
        private long id = 0;
        private int coin = 0;
        private Date expired = new Date();
        private int status = 1;

        public long getId() {
            return id;
        }

        public int getCoin() {
            return coin;
        }

        public Date getExpired() {
            return expired;
        }

        public int getStatus() {
            return status;
        }
    }
}
