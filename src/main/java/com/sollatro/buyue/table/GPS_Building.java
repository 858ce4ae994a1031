package com.sollatro.buyue.table;

import com.sollatro.buyue.entity.GPS_Obj_Building;

/**
 * A building on the map, as the nearby query's buildinglist returns it: a position, a link and
 * the building itself.
 */
public class GPS_Building {
    private long id;
    private long objid;
    private double lat;
    private double lng;
    private String link = "";
    private GPS_Obj_Building obj;

    public long getId() {
        return id;
    }

    public long getObjid() {
        return objid;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLink() {
        return link;
    }

    public GPS_Obj_Building getObj() {
        return obj;
    }
}
