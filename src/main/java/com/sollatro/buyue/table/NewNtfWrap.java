/*
 * Wraps one notification for display, built either from a NewNtf record or from explicit values,
 * and otherwise read and changed through plain getters and setters. The NewNtf constructor copies
 * every stored field and turns the sender's JSON text into a UserEntity with Gson. The user field
 * goes under the JSON key "senderuser" whenever Gson reads or writes a whole wrapper. itemType is
 * never set by a constructor, so it stays ITEM_NORMAL until setItemType is called.
 */
package com.sollatro.buyue.table;

import com.sollatro.buyue.util.GsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NewNtfWrap {
    /**
     * objtype defaults to 2, the same value as OBJ_CARD.
     */
    public static final int OBJ_USER = 1;
    public static final int OBJ_CARD = 2;
    public static final int OBJ_BUILDING = 3;
    /**
     * The field type defaults to 1 and sumType to TYPE_NORMAL; isComment tests type against the
     * literal 4, which matches TYPE_COMMENT, so changing that constant would not change isComment.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SYS = 2;
    public static final int TYPE_LIKE = 3;
    public static final int TYPE_COMMENT = 4;
    public static final int TYPE_CHAT = 5;

    /**
     * Values meant for itemType, which starts at ITEM_NORMAL.
     */
    public static final int ITEM_NORMAL = 1;
    public static final int ITEM_ADMIN = 2;
    public static final int ITEM_LIKE = 3;

    /**
     * status defaults to 1, equal to STATUS_NORMAL.
     */
    public static final int STATUS_DELETED = -1;
    public static final int STATUS_NORMAL = 1;

    private int itemType = ITEM_NORMAL;

    /**
     * Holds the sender's nickname and avatar; it is filled by Gson from JSON in the NewNtf
     * constructor or through its setters.
     */
    public static class UserEntity {
        private String nickname;
        private String avatar;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Defaults kept by the no-argument constructor: zero ids, empty strings, and created and
     * updated set to the moment of construction.
     */
    private long id = 0L;
    private int type = 1;
    private long objtype = 2L;
    private long objid = 0L;
    private long sender = 0L;
    private long receiver = 0L;
    private String lastwords = "";
    private String cover = "";
    private String covertext = "";
    private String othername = "";
    private String link = "";
    private int sumType = TYPE_NORMAL;
    private Date created = new Date();
    private Date updated = new Date();
    @SerializedName(value = "senderuser")
    private UserEntity user = new UserEntity();

    private int status = 1;

    /**
     * Builds a default Gson on every call; malformed JSON makes Gson throw JsonSyntaxException,
     * which reaches the caller of the NewNtf constructor.
     */
    private UserEntity getUser(String userStr) {
        return GsonUtils.buildDefaultGson().fromJson(userStr, UserEntity.class);
    }

    public NewNtfWrap(){
        
    }

    /**
     * othername, link and sumType are not parameters here, so they keep their defaults of "", ""
     * and TYPE_NORMAL.
     */
    public NewNtfWrap(long id, int type, long objtype, long objid, long sender, long receiver, String lastwords, String cover, String covertext, Date created,
                      Date updated, UserEntity user, int status) {
        this.id = id;
        this.type = type;
        this.objtype = objtype;
        this.objid = objid;
        this.sender = sender;
        this.receiver = receiver;
        this.lastwords = lastwords;
        this.cover = cover;
        this.covertext = covertext;
        this.created = created;
        this.updated = updated;
        this.user = user;
        this.status = status;
    }

    /**
     * Copies every stored field of the record; itemType is not among them and keeps its default.
     */
    public NewNtfWrap(NewNtf ntf) {
        this.id = ntf.getId();
        this.type = ntf.getType();
        this.objtype = ntf.getObjtype();
        this.objid = ntf.getObjid();
        this.sender = ntf.getSender();
        this.receiver = ntf.getReceiver();
        this.lastwords = ntf.getLastwords();
        this.cover = ntf.getCover();
        this.covertext = ntf.getCovertext();
        this.created = ntf.getCreated();
        this.updated = ntf.getUpdated();
        // Replaces the default UserEntity with the parsed one; Gson returns null for a null or
        // empty string, so user can end up null here.
        this.user = getUser(ntf.getUserStr());
        this.status = ntf.getStatus();
        this.othername = ntf.getOthername();
        this.link = ntf.getLink();
        this.sumType = ntf.getSumType();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getObjtype() {
        return objtype;
    }

    public void setObjtype(long objtype) {
        this.objtype = objtype;
    }

    public long getObjid() {
        return objid;
    }

    public void setObjid(long objid) {
        this.objid = objid;
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public long getReceiver() {
        return receiver;
    }

    public void setReceiver(long receiver) {
        this.receiver = receiver;
    }

    public String getLastwords() {
        return lastwords;
    }

    public void setLastwords(String lastwords) {
        this.lastwords = lastwords;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCovertext() {
        return covertext;
    }

    public void setCovertext(String covertext) {
        this.covertext = covertext;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isComment() {
        return type == 4;
    }

    public String getOthername() {
        return othername;
    }

    public void setOthername(String othername) {
        this.othername = othername;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getSumType() {
        return sumType;
    }

    public void setSumType(int sumType) {
        this.sumType = sumType;
    }
}
