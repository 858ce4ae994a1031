/*
 * Holds a search result's id, point, title, snippet and region names, built either directly or
 * from a PlaceList place and its row index, and parcels all seven fields in a fixed order.
 */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for AMap's place search result (com.amap.api.services.core.PoiItem), filled from the
 * stand-in's PlaceList.
 */
public class PoiItem implements Parcelable {
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private String provinceName;
    private String cityName;
    private String adName;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public PoiItem(PlaceList.Place place, int index) {
        this(String.valueOf(index), new LatLonPoint(place.lat, place.lng), place.name, place.street);
        provinceName = place.province;
        // AMap names a municipality's city after its province.
        cityName = place.city.length() == 0 ? place.province : place.city;
        adName = place.district;
    }

    public String getPoiId() {
        return id;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(point, flags);
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(adName);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            PoiItem item = new PoiItem(in.readString(),
                    (LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()),
                    in.readString(), in.readString());
            item.provinceName = in.readString();
            item.cityName = in.readString();
            item.adName = in.readString();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
