package com.amap.api.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for AMap's cloud-search item (com.amap.api.cloud.model.CloudItem): an id, a point, a
 * title and a snippet. The app builds these itself from its own server's answers.
 */
public class CloudItem implements Parcelable {
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public CloudItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    protected CloudItem(Parcel in) {
        this(in.readString(), (LatLonPoint) in.readParcelable(LatLonPoint.class.getClassLoader()),
                in.readString(), in.readString());
    }

    public String getID() {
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
    }

    public static final Creator<CloudItem> CREATOR = new Creator<CloudItem>() {
        @Override
        public CloudItem createFromParcel(Parcel in) {
            return new CloudItem(in);
        }

        @Override
        public CloudItem[] newArray(int size) {
            return new CloudItem[size];
        }
    };
}
