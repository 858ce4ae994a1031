/*
 * Holds one resolved location: its source type, latitude and longitude, and address parts from
 * province down to the street-level address. The no-arg constructor gives type "lbs", fixed
 * coordinates and empty text parts. The other constructor stores its eight arguments without any
 * checks. The accessors are plain, and no persistence annotations are present, unlike the ORMLite
 * table classes beside it.
 */
package com.sollatro.buyue.table;

public class MyLocation {
    /**
     * Coordinates default to the same point Card uses for its lat and lng defaults, so a location
     * that was never set reads as that point rather than as zero.
     */
    public MyLocation() {
        // 类型
        my_location_type = "lbs";
        // 我的坐标
        my_location_lat = 30.256704;
        my_location_lng = 120.207858;
        // 省
        my_location_province = "";
        // 城市
        my_locaiton_city = "";
        // 县
        my_location_district = "";
        // 街道
        my_location_street = "";
        // 具体街道门牌号
        my_location_address = "";
    }

    /**
     * lat comes before lng in the parameter list, and swapping them still compiles because both
     * are double; null strings are stored as passed.
     */
    public MyLocation(String type, double lat, double lng, String province, String city, String district, String street, String address) {
        my_location_type = type;
        my_location_lat = lat;
        my_location_lng = lng;
        my_location_province = province;
        my_locaiton_city = city;
        my_location_district = district;
        my_location_street = street;
        my_location_address = address;
    }

    public String getMy_location_type() {
        return my_location_type;
    }

    public void setMy_location_type(String my_location_type) {
        this.my_location_type = my_location_type;
    }

    public double getMy_location_lat() {
        return my_location_lat;
    }

    public void setMy_location_lat(double my_location_lat) {
        this.my_location_lat = my_location_lat;
    }

    public double getMy_location_lng() {
        return my_location_lng;
    }

    public void setMy_location_lng(double my_location_lng) {
        this.my_location_lng = my_location_lng;
    }

    public String getMy_location_province() {
        return my_location_province;
    }

    public void setMy_location_province(String my_location_province) {
        this.my_location_province = my_location_province;
    }

    public String getMy_locaiton_city() {
        return my_locaiton_city;
    }

    public void setMy_locaiton_city(String my_locaiton_city) {
        this.my_locaiton_city = my_locaiton_city;
    }

    public String getMy_location_district() {
        return my_location_district;
    }

    public void setMy_location_district(String my_location_district) {
        this.my_location_district = my_location_district;
    }

    public String getMy_location_street() {
        return my_location_street;
    }

    public void setMy_location_street(String my_location_street) {
        this.my_location_street = my_location_street;
    }

    public String getMy_location_address() {
        return my_location_address;
    }

    public void setMy_location_address(String my_location_address) {
        this.my_location_address = my_location_address;
    }

    /**
     * Declared after the accessors; the strings are null only when the eight-argument constructor
     * receives null.
     */
    private String my_location_type;
    private double my_location_lat;
    private double my_location_lng;
    private String my_location_province;
    private String my_locaiton_city;
    private String my_location_district;
    private String my_location_street;
    private String my_location_address;
}
