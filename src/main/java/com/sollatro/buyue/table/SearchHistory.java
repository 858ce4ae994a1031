/*
 * ORMLite maps each @DatabaseField to a column of "search_history". The point is kept as two
 * double columns, lat and lng, and a LatLonPoint is built from them on each read. createTime is
 * set to the current time in milliseconds when the object is made, unless setCreateTime replaces
 * it.
 */
package com.sollatro.buyue.table;

import com.amap.api.services.core.LatLonPoint;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A place search kept in table "search_history": a keyword searched, or a place picked (its
 * title, address and point, with the keyword that found it). It travels in an Intent.
 */
@DatabaseTable(tableName = "search_history")
public class SearchHistory implements Serializable {
    /**
     * The database assigns this id when the row is created; before that it stays 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private boolean isKeywords;
    @DatabaseField
    private String keywords = "";
    @DatabaseField
    private String title = "";
    @DatabaseField
    private String detail = "";
    @DatabaseField
    private double lat;
    @DatabaseField
    private double lng;
    @DatabaseField
    private long createTime = System.currentTimeMillis();

    public boolean isKeywords() {
        return isKeywords;
    }

    public void setIsKeywords(boolean isKeywords) {
        this.isKeywords = isKeywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Each call builds a new point, so changing the returned point leaves this record unchanged.
     */
    public LatLonPoint getPoint() {
        return new LatLonPoint(lat, lng);
    }

    /**
     * Copies both coordinates out of the point. A null point throws NullPointerException before
     * either field is set.
     */
    public void setPoint(LatLonPoint point) {
        this.lat = point.getLatitude();
        this.lng = point.getLongitude();
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
