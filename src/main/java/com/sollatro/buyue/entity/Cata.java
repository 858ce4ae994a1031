/*
 * A plain data holder whose fields start as 0, "" or an empty list. One made by the no-argument
 * constructor and filled by setters returns no nulls unless a setter is given null, and the
 * shorter constructors leave the other fields at these defaults.
 */
package com.sollatro.buyue.entity;

import com.sollatro.buyue.table.GPS;

import java.util.ArrayList;
import java.util.List;

/**
 * A post category as the nearby query returns it: its id, name and post count, the hint and the
 * form fields the post editor shows for it, and its posts.
 */
public class Cata {
    private int id;
    private String name = "";
    private int gpscount;
    private String placeholder = "";
    private int showaddress;
    private int showcontact;
    private int showreward;
    /**
     * The list is kept as given, not copied. The four-argument constructor and both setters store
     * the caller's list and getGpsList returns it, so a change on either side shows on the other.
     */
    private List<GPS> gpslist = new ArrayList<GPS>();

    public Cata() {
    }

    public Cata(int id, String name, int gpscount) {
        this.id = id;
        this.name = name;
        this.gpscount = gpscount;
    }

    public Cata(int id, String name, int gpscount, List<GPS> gpslist) {
        this(id, name, gpscount);
        this.gpslist = gpslist;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGpscount() {
        return gpscount;
    }

    public void setGpscount(int gpscount) {
        this.gpscount = gpscount;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public int getShowaddress() {
        return showaddress;
    }

    public void setShowaddress(int showaddress) {
        this.showaddress = showaddress;
    }

    public int getShowcontact() {
        return showcontact;
    }

    public void setShowcontact(int showcontact) {
        this.showcontact = showcontact;
    }

    public int getShowreward() {
        return showreward;
    }

    public void setShowreward(int showreward) {
        this.showreward = showreward;
    }

    public List<GPS> getGpsList() {
        return gpslist;
    }

    /**
     * setGpsList and setGpslist do the same thing; either one sets the posts.
     */
    public void setGpsList(List<GPS> gpslist) {
        this.gpslist = gpslist;
    }

    public void setGpslist(List<GPS> gpslist) {
        this.gpslist = gpslist;
    }
}
