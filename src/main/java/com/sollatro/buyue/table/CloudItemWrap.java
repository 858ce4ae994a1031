/*
 * Extends the AMap CloudItem with app fields: a type defaulting to 2, a link, an important flag, a
 * building id and an untyped attached object. create returns the same object when given an
 * existing wrap, so fields already set on it survive. isBuild reports a building only for a
 * positive buildid, so the default 0 or any negative id reads as not a building.
 */
package com.sollatro.buyue.table;

import android.os.Parcel;

import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.LatLonPoint;

public class CloudItemWrap extends CloudItem {
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type = 2;

    private String link = "";

    private boolean important = false;

    private long buildid = 0;

    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public long getBuildid() {
        return buildid;
    }

    public void setBuildid(long buildid) {
        this.buildid = buildid;
    }

    /**
     * Only the CloudItem part is read from the parcel; the fields declared here keep their initial
     * values.
     */
    protected CloudItemWrap(Parcel parcel) {
        super(parcel);
    }

    public boolean isBuild() {
        return buildid > 0;
    }

    public CloudItemWrap(String s, LatLonPoint latLonPoint, String s1, String s2) {
        super(s, latLonPoint, s1, s2);
    }

    /** The item itself when it is a wrap already, else a wrap of its id, point, title and snippet. */
    public static CloudItemWrap create(CloudItem item) {
        return item instanceof CloudItemWrap ? (CloudItemWrap) item
                : new CloudItemWrap(item.getID(), item.getLatLonPoint(), item.getTitle(), item.getSnippet());
    }

    public Object getObj() {
        return Obj;
    }

    public void setObj(Object obj) {
        Obj = obj;
    }

    /**
     * Untyped payload; callers must cast it back to whatever type they stored.
     */
    private Object Obj;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
