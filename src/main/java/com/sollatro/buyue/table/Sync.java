/*
 * Maps the "sync" table through ORMLite, with one row per stored value: an int id, a string key
 * and a long synced value. The primary key sid is generated by the database. The class also lists
 * 24 int constants, numbered 1 to 24 without gaps, each naming a kind of data.
 */
package com.sollatro.buyue.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "sync")
public class Sync implements Serializable {

    /**
     * Fixes the version used by Java serialization; changing it stops earlier serialized Sync
     * objects from being read back.
     */
    private static final long serialVersionUID = 5683163669918171036L;
    /**
     * Every constant is distinct and the run is consecutive, so a new kind needs a number not yet
     * used to avoid a clash.
     */
    public static final int EVENT = 1;
    public static final int BOARD = 2;
    public static final int NTF = 3;
    public static final int NTF_LIST = 4;
    public static final int MSG_LIST = 5;
    public static final int USER_INFO = 6;
    public static final int NETF_GET_NTF = 7;
    public static final int REPORT_LOC = 8;
    public static final int MOOD_LIST = 9;
    public static final int TAGS_STR = 10;
    public static final int USER_OBJ = 11;
    public static final int WAITER_LIST = 12;
    public static final int ABOUT_US = 13;
    public static final int USER_POST = 14;
    public static final int USER_LIKE = 15;
    public static final int USER_SHARE = 16;
    public static final int USER_BOUNTY = 17;
    public static final int CATA_IMG = 18;
    public static final int CATA_WORD = 19;
    public static final int USER_WALLET = 20;
    public static final int USER_TRADE_LIST = 21;
    public static final int LIST_NEWNEF = 22;
    public static final int LIST_NTF = 23;
    public static final int NEW_GETCARDS = 24;

    /**
     * A plain column rather than the key, and not marked unique, so several rows may hold the same
     * id.
     */
    @DatabaseField
    private int id;

    @DatabaseField
    private String key;

    @DatabaseField
    private long synced;

    /**
     * ORMLite assigns this value when a row is created and writes it back into the object, so it
     * should not be set by hand for new rows.
     */
    @DatabaseField(generatedId = true)
    private int sid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getSynced() {
        return this.synced;
    }

    public void setSynced(long synctime) {
        this.synced = synctime;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
