/*
 * Holds one map post as plain fields with getters and setters. Only getUpdated computes anything:
 * it falls back from the post's own time to its card's creation time, then to time 0. data and
 * link start as empty strings, so they read as non-null text until a setter replaces them. update
 * and updated start null. The class is Serializable, so a whole post, card included, can be
 * written out as one object.
 */
package com.sollatro.buyue.table;

import com.sollatro.buyue.entity.GPS_Card;

import java.io.Serializable;
import java.util.Date;

/**
 * A post placed on the map: its position, link, state and times, and the card itself (obj).
 */
public class GPS implements Serializable {
    private long id;
    private int objtype;
    private int objtypecata;
    private long objid;
    /**
     * The grid pair and the lat/lng pair are separate fields; no setter keeps one in step with the
     * other.
     */
    private double gridx;
    private double gridy;
    private double lat;
    private double lng;
    /**
     * Starts as "" rather than null; setData(null) still stores null.
     */
    private String data = "";
    private int status;
    private String link = "";
    /**
     * update and updated are separate fields. setUpdate never changes what getUpdated returns,
     * because getUpdated reads only updated and the card.
     */
    private Date update;
    private Date updated;
    private GPS_Card obj;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getObjtype() {
        return objtype;
    }

    public void setObjtype(int objtype) {
        this.objtype = objtype;
    }

    public int getObjtypecata() {
        return objtypecata;
    }

    public void setObjtypecata(int objtypecata) {
        this.objtypecata = objtypecata;
    }

    public long getObjid() {
        return objid;
    }

    public void setObjid(long objid) {
        this.objid = objid;
    }

    public double getGridx() {
        return gridx;
    }

    public void setGridx(double gridx) {
        this.gridx = gridx;
    }

    public double getGridy() {
        return gridy;
    }

    public void setGridy(double gridy) {
        this.gridy = gridy;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Date getUpdate() {
        return update;
    }

    public void setUpdate(Date update) {
        this.update = update;
    }

    /** A GPS made from a card (a posted or listed card) has no time of its own: the card's. */
    public Date getUpdated() {
        // With updated null and a card whose created time is set, the card's time comes back. With
        // no card, or a card without a time, each call gives a new Date(0), so such posts sort as
        // the oldest.
        if (updated == null) {
            return obj != null && obj.getCreated() != null ? obj.getCreated() : new Date(0);
        }
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public GPS_Card getObj() {
        return obj;
    }

    public void setObj(GPS_Card obj) {
        this.obj = obj;
    }
}
