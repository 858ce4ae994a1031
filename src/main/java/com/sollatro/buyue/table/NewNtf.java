/*
 * Stores one notification as a row of the ORMLite table "newntf". A NewNtfWrap is copied field by
 * field into a row, and its nested user entity is flattened into JSON text in userStr. Readers
 * must decode userStr back into NewNtfWrap.UserEntity. type, objtype, status and sumType take
 * values from the constant groups at the end: type, status and sumType default to their NORMAL
 * constants, and objtype defaults to OBJ_CARD.
 */
package com.sollatro.buyue.table;

import com.sollatro.buyue.util.GsonUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "newntf")
public class NewNtf {
    /**
     * No-arg constructor, which ORMLite uses to create instances when reading rows.
     */
    public NewNtf() {
    }

    /**
     * wrap must be non-null, because every field is read from it, including the primary key id.
     */
    public NewNtf(NewNtfWrap wrap) {
        this.id = wrap.getId();
        this.type = wrap.getType();
        this.objtype = wrap.getObjtype();
        this.objid = wrap.getObjid();
        this.sender = wrap.getSender();
        this.receiver = wrap.getReceiver();
        this.lastwords = wrap.getLastwords();
        this.cover = wrap.getCover();
        this.covertext = wrap.getCovertext();
        this.created = wrap.getCreated();
        this.updated = wrap.getUpdated();
        // The user entity is stored as JSON text rather than in a table of its own.
        this.userStr = getUserStr(wrap.getUser());
        this.status = wrap.getStatus();
        this.othername = wrap.getOthername();
        this.link = wrap.getLink();
        this.sumType = wrap.getSumType();
    }

    /**
     * Serializes with GsonUtils.buildDefaultGson, using UserEntity as the declared type; the
     * no-arg getUserStr returns the stored text instead.
     */
    public String getUserStr(NewNtfWrap.UserEntity user) {
        return GsonUtils.buildDefaultGson().toJson(user, NewNtfWrap.UserEntity.class);
    }

    @DatabaseField(id = true)
    private long id = 0;
    @DatabaseField
    private int type = 1;
    /**
     * A long column while the OBJ_ constants are int; comparisons widen the constant, so objtype
     * == OBJ_CARD holds for 2.
     */
    @DatabaseField
    private long objtype = 2;
    @DatabaseField
    private long objid = 0;
    @DatabaseField
    private long sender = 0;
    @DatabaseField
    private long receiver = 0;
    @DatabaseField
    private String lastwords = "";
    @DatabaseField
    private String cover = "";
    @DatabaseField
    private String covertext = "";
    @DatabaseField
    private String othername = "";
    @DatabaseField
    private String link = "";
    @DatabaseField
    private Date created = new Date();
    @DatabaseField
    private Date updated = new Date();
    @DatabaseField
    private String userStr = "";
    @DatabaseField
    private int status = 1;
    @DatabaseField
    private int sumType = 1;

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

    public String getUserStr() {
        return userStr;
    }

    public void setUserStr(String userStr) {
        this.userStr = userStr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    /**
     * 类型
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SYS = 2;
    public static final int TYPE_LIKE = 3;//点赞
    public static final int TYPE_COMMENT = 4;//评论

    /**
     * 对象类型
     */
    public static final int OBJ_USER = 1;
    public static final int OBJ_CARD = 2;
    public static final int OBJ_BUILDING = 3;

    /**
     * Values for status; the default is STATUS_NORMAL.
     */
    public static final int STATUS_DELETED = -1;
    public static final int STATUS_NORMAL = 1;


    /**
     * 类型
     */
    public static final int SUM_NORMAL = 1;
    /**
     * sumType numbering is separate from type: a like is 3 as a type but 2 as a sumType, and
     * system is 2 versus 3, so the two groups must not be mixed.
     */
    public static final int SUM_LIKE = 2;
    public static final int SUM_SYS = 3;
}
