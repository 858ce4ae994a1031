/*
 * Maps a post row in the ORMLite "usercard" table and unpacks extra display settings from the JSON
 * string in data into typed fields. Both full constructors and setData store data and then pass it
 * to setDetail. setDetail overwrites the colors, template strings, coordinates, effect fields,
 * category, self-picture flag and the bounty fields (bId, bCoin, bExpired, bStatus), but only for
 * keys the JSON actually holds. needIcon, needContact and getCata then derive display decisions
 * from those unpacked fields. The class is Serializable, so its fields also travel with Java
 * serialization.
 */
package com.sollatro.buyue.table;

import android.graphics.Color;

import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.util.DataUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子.
 *
 */
@DatabaseTable(tableName = "usercard")
public class UserCard implements Serializable {

    /**
     * 序列化.
     */
    private static final long serialVersionUID = 683163669918371031L;
    /**
     * Marked id = true rather than generatedId, so the database does not assign the key; callers
     * must set it, and it defaults to 0.
     */
    @DatabaseField(id = true)
    private long id = 0;

    @DatabaseField
    private String type = "1";

    @DatabaseField
    private String media = "";

    @DatabaseField
    private String smedia = "";

    @DatabaseField
    private String memo = "";

    @DatabaseField
    private String data = "";

    @DatabaseField
    private String views = "";

    @DatabaseField
    private String posts = "0"; //转发次数

    @DatabaseField
    private String likes = "0"; //喜欢次数

    @DatabaseField
    private String shares = "0"; //转贴次数

    @DatabaseField
    private String oid = "0";

    @DatabaseField
    private String ocreator = "0";

    @DatabaseField
    private String creator = "0"; //创建者ID

    /**
     * Defaults to the moment of construction and keeps that value whenever a date string passed to
     * a constructor or to setCreated fails to parse.
     */
    @DatabaseField
    private java.util.Date created = new java.util.Date();

    @DatabaseField
    private String status = "0";

    @DatabaseField
    private String template = "0"; //模板版式

    @DatabaseField
    private String cards = "";

    @DatabaseField
    private String useravatar = "";

    @DatabaseField
    private int increase = 0;

    @DatabaseField
    private long owner = 0;

    @DatabaseField
    private String boardname = "";

    /**
     * Epoch milliseconds, kept apart from created; both full constructors reset it to the current
     * time after assigning every other field.
     */
    @DatabaseField
    private long createTime = System.currentTimeMillis(); //创建时间

    @DatabaseField
    private String cid = "";

    @DatabaseField
    private String fontcolor = "e6ebf2";

    @DatabaseField
    private String bgcolor = "293850";

    /**
     * The ARGB form of fontcolor's default: e6ebf2 with full alpha is 0xFFE6EBF2, which as a
     * signed int is -1643534; setDetail updates this field whenever the JSON fontcolor parses.
     */
    @DatabaseField
    private int fontcolorInt = -1643534;

    /**
     * Likewise 0xFF293850, the opaque form of bgcolor's default 293850, is -14075824 as a signed
     * int.
     */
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

    @DatabaseField
    private double lng = 120.207858;

    @DatabaseField
    private double lat = 30.256704;

    @DatabaseField
    private String barrages = "";

    /**
     * Stored raw; getCata clamps it on the way out, but needIcon and needContact read this field
     * directly.
     */
    @DatabaseField
    private int cata = 1;

    /**
     * Filled from the bounty object in data; needIcon treats a value above 0 as a bounty being
     * present.
     */
    @DatabaseField
    private long bId = 0;

    @DatabaseField
    private int bCoin = 0;

    @DatabaseField
    private java.util.Date bExpired = new java.util.Date();

    /**
     * Starts at 1, matching CardBounty's default, so needContact can be true before any bounty has
     * been read.
     */
    @DatabaseField
    private int bStatus = 1;

    /**
     * Set from the school_custom key through setIsSelfPic(int), where only the value 1 gives true.
     */
    @DatabaseField
    private boolean isSelfPic = true;

    @DatabaseField
    private String link = "";

    /**
     * ORMLite builds rows read from the table through this constructor and fills the fields
     * afterwards, so a stored createTime replaces the one set here.
     */
    public UserCard() {
        setCreateTime(System.currentTimeMillis());
    }

    public UserCard(long id, String type, String media, String smedia,
                    String memo, String data, String views, String posts,
                    String likes, String shares, String oid, String ocreator,
                    String creator, String created, String status,
                    String template, String boardname, String cards,
                    int increase, String useravatar) {
        super();
        this.id = id;
        this.type = type;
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

        // Expects text in the form yyyy-MM-dd HH:mm:ss, read in the default time zone; on a
        // ParseException created keeps its construction-time default.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date;
        try {
            date = sdf.parse(created);
            this.created = date;
        } catch (ParseException e) {
        }

        this.status = status;
        this.template = template;
        this.cards = cards;
        this.useravatar = useravatar;
        this.increase = increase;
        // Owner is taken from UserCenter's current user at construction, so this constructor
        // depends on a current user being available at that point.
        this.owner = UserCenter.getCurrentUser().getId();
        this.boardname = boardname;

        // setDetail has to run last because it overwrites the color, template, coordinate and
        // bounty defaults with values from data.
        setCreateTime(System.currentTimeMillis());
        setDetail(data);
    }

    public UserCard(long id, String type, String media, String smedia,
                    String memo, String data, String views, String posts,
                    String likes, String shares, String oid, String ocreator,
                    String creator, String created, String status,
                    String template, String boardname, String cards,
                    int increase, String useravatar, long owner) {
        super();
        this.id = id;
        this.type = type;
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

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date;
        try {
            date = sdf.parse(created);
            this.created = date;
        } catch (ParseException e) {
        }

        this.status = status;
        this.template = template;
        this.cards = cards;
        this.useravatar = useravatar;
        this.increase = increase;
        // The only difference from the previous constructor: owner comes from this argument
        // instead of UserCenter.
        this.owner = owner;
        this.boardname = boardname;

        setCreateTime(System.currentTimeMillis());
        setDetail(data);
    }

    // 从 data 的 JSON 中读取扩展字段, 缺失的字段保留原值
    private void setDetail(String data) {

        // Blank data or an empty JSON array leaves every derived field unchanged; text that is not
        // a JSON object is logged and likewise changes nothing.
        if (DataUtils.isBlankValue(data) || "[]".equalsIgnoreCase(data)) {
            return;
        }
        JSONObject d;
        try {
            d = new JSONObject(data);
        } catch (JSONException exception) {
            SystemUtils.logException(exception);
            return;
        }

        // getString hands over the bounty value as text, which Gson parses into CardBounty using
        // the yyyy-MM-dd HH:mm:ss date format; a missing bounty key skips all four b fields.
        String bounty = null;
        try {
            bounty = d.getString("bounty");
            CardBounty cardBounty = new GsonBuilder()
                    .serializeNulls()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create()
                    .fromJson(bounty, CardBounty.class);
            // Gson returns null when the bounty text is a JSON null, and in that case the current
            // bounty fields stay as they are.
            if (cardBounty != null) {
                this.bId = cardBounty.getId();
                this.bCoin = cardBounty.getCoin();
                this.bExpired = cardBounty.getExpired();
                this.bStatus = cardBounty.getStatus();
            }
        } catch (JSONException e) {
        }



        // Each key is read in its own try block, so one missing key does not stop the others, and
        // a missing key keeps the field's current value.
        try {
            this.bgcolor = d.getString("bgcolor");
        } catch (JSONException e) {
        }
        try {
            this.fontcolor = d.getString("fontcolor");
        } catch (JSONException e) {
        }
        try {
            this.templatestr1 = d.getString("templatestr1");
        } catch (JSONException e) {
        }
        try {
            this.templatestr2 = d.getString("templatestr2");
        } catch (JSONException e) {
        }
        try {
            this.lng = d.getDouble("lng");
        } catch (JSONException e) {
        }
        try {
            this.lat = d.getDouble("lat");
        } catch (JSONException e) {
        }

        {
            // The string and int forms are set separately. For example, bgcolor "293850" becomes
            // Color.parseColor("#293850") = 0xFF293850, while a value parseColor rejects leaves
            // bgcolorInt unchanged even though bgcolor has already taken the new string.
            try {
                this.bgcolorInt = Color.parseColor("#" + d.getString("bgcolor"));
            } catch (JSONException | IllegalArgumentException e) {
            }
        }

        {
            try {
                this.fontcolorInt = Color.parseColor("#" + d.getString("fontcolor"));
            } catch (JSONException | IllegalArgumentException e) {
            }
        }

        {
            try {
                // The JSON keys effect_icon, effect_sound, school_cardtype and school_custom
                // differ from the field names, so renaming either side breaks the mapping.
                this.effectIcon = d.getString("effect_icon");
            } catch (JSONException e) {
            }
        }

        {
            try {
                this.effectSound = d.getString("effect_sound");
            } catch (JSONException e) {
            }
        }

        {
            try {
                // Stored without a range check; getCata does the clamping.
                this.cata = d.getInt("school_cardtype");
            } catch (JSONException e) {
            }
        }

        {
            try {
                // Only the integer 1 marks the picture as the user's own; 0 or 2 both make
                // isSelfPic false.
                setIsSelfPic(d.getInt("school_custom"));
            } catch (JSONException e) {
            }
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public void setData(String data) {
        // Stores the raw text and parses it again; keys absent from the new JSON keep the values
        // from earlier data rather than returning to their defaults.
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

    public long getCreatorNum() {
        // Converts the string creator id through StringUtils.parseLongSafe; setCreatorNum does the
        // reverse by writing the decimal string.
        return StringUtils.parseLongSafe(creator);
    }

    public void setCreatorNum(long creator) {
        this.creator = String.valueOf(creator);
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(String created) {
        // Uses the same format as the constructors; on a ParseException the previous created value
        // stays.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date;
        try {
            date = sdf.parse(created);
            this.created = date;
        } catch (ParseException e) {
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

    public int getTemplateInt() {
        // Returns 0 when template is not a decimal integer, after logging the error: "12" gives
        // 12, while "" gives 0.
        int result = 0;
        try {
            result = Integer.parseInt(template);
        } catch (NumberFormatException e) {
            SystemUtils.logException(e);
        }
        return result;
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

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }

    public int getIncrease() {
        return increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public String getBoardname() {
        return boardname;
    }

    public void setBoardname(String boardname) {
        this.boardname = boardname;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFontcolor() {
        return fontcolor;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getTemplatestr1() {
        return templatestr1;
    }

    public String getTemplatestr2() {
        return templatestr2;
    }

    public void setFontcolor(String fontcolor) {
        this.fontcolor = fontcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setTemplatestr1(String templatestr1) {
        this.templatestr1 = templatestr1;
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

    public void setEffectIcon(String icon) {
        this.effectIcon = icon;
    }

    public String getEffectSound() {
        return effectSound;
    }

    public void setEffectSound(String sound) {
        this.effectSound = sound;
    }

    /**
     * The target type for Gson when reading the bounty JSON. The no-argument constructor supplies
     * defaults (id 0, coin 0, now, status 1) for any keys the JSON leaves out, and Gson sets the
     * final fields by reflection.
     */
    private static class CardBounty {
        private final long id;
        private final int coin;
        private final java.util.Date expired;
        private final int status;

        public CardBounty() {
            super();
            this.id = 0;
            this.coin = 0;
            this.expired = new java.util.Date();
            this.status = 1;
        }

        public long getId() {
            return id;
        }

        public int getCoin() {
            return coin;
        }

        public java.util.Date getExpired() {
            return expired;
        }

        public int getStatus() {
            return status;
        }

    }

    public boolean needIcon() {
        // True only when the category is not 1, the picture is not the user's own, and the bounty
        // id is above 0. It reads the raw cata field, so a stored 0 counts as "not 1" here even
        // though getCata would report 1.
        return (this.cata != 1 && !this.isSelfPic && this.bId > 0);
    }

    public void setBarrages(String data) {
        // DataUtils.emptyIfBlank normalizes the input here, and getBarrages applies it again, so a
        // value ORMLite loads straight into the field is normalized too.
        this.barrages = DataUtils.emptyIfBlank(data);
    }

    public String getBarrages() {
        return DataUtils.emptyIfBlank(barrages);
    }

    public int getCata() {
        // Clamps the result into 1..7: 3 stays 3, 9 gives 7, and 0 or any negative value gives 1.
        if (cata > 0 && cata < 8) {
            return cata;
        } else if (cata >= 1 && cata > 7) {
            return 7;
        }
        return 1;
    }

    public void setCata(int cata) {
        this.cata = cata;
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

    public java.util.Date getbExpired() {
        return bExpired;
    }

    public void setbExpired(java.util.Date bExpired) {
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

    public void setIsSelfPic(boolean b) {
        this.isSelfPic = b;
    }

    public void setIsSelfPic(int aInt) {
        this.isSelfPic = (aInt == 1);
    }

    public boolean needContact() {
        // True when bStatus is 1 and the raw cata field is not 1; with the defaults (bStatus 1,
        // cata 1) it returns false.
        return this.bStatus == 1 && this.cata != 1;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
