package com.amap.api.services.geocoder;

import com.amap.api.services.core.PlaceList;

/**
 * Stand-in for AMap's reverse geocoded address, built from a PlaceList place. With no place near
 * the point every field is empty and the formatted address is null.
 */
public class RegeocodeAddress {
    private final PlaceList.Place place;

    RegeocodeAddress(PlaceList.Place place) {
        this.place = place;
    }

    public String getFormatAddress() {
        return place == null ? null : place.formatAddress();
    }

    public String getProvince() {
        return place == null ? "" : place.province;
    }

    public String getCity() {
        return place == null ? "" : place.city;
    }

    public String getDistrict() {
        return place == null ? "" : place.district;
    }

    public String getNeighborhood() {
        return place == null ? "" : place.name;
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(place == null ? "" : place.street);
    }
}
