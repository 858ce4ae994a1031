/*
 * Converts the map's mixed building and post records into marker items, then keys marker lists by
 * the hash of each title, so a fresh batch can be compared with or merged into the markers already
 * known. Records of any other type are dropped. The arrays built by indexByTitle feed excludeItems
 * and mergeMissingItems, which build new arrays and leave their inputs unchanged. It also maps
 * profile cover urls to bundled drawables and copies one of the user's posts into a Card.
 */
package com.sollatro.buyue.util;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import com.sollatro.buyue.table.Card;
import com.sollatro.buyue.table.CloudItemWrap;
import com.sollatro.buyue.table.GPS;
import com.sollatro.buyue.table.GPS_Building;
import com.sollatro.buyue.table.UserCard;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.LatLonPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the map's buildings and highlighted posts into marker items, and indexes marker items.
 */
public class ObjectUtils {
    /** Buildings become items with their building id; posts become important items. */
    public static List<CloudItem> toCloudItems(List<Object> objects) {
        List<CloudItem> items = new ArrayList<CloudItem>();
        for (Object o : objects) {
            CloudItemWrap wrap;
            // A building marker takes the building's name as its title and its posts as its
            // snippet, and keeps the building's own id (objid) apart from the record id used as
            // the marker id.
            if (o instanceof GPS_Building) {
                GPS_Building b = (GPS_Building) o;
                wrap = new CloudItemWrap(String.valueOf(b.getId()), new LatLonPoint(b.getLat(), b.getLng()),
                        b.getObj().getName(), b.getObj().getPosts());
                wrap.setBuildid(b.getObjid());
                wrap.setLink(b.getLink());
                wrap.setObj(b.getObj());
            } else if (o instanceof GPS) {
                GPS g = (GPS) o;
                wrap = new CloudItemWrap(String.valueOf(g.getId()), new LatLonPoint(g.getLat(), g.getLng()),
                        g.getObj() == null ? "" : g.getObj().getMemo(), "");
                wrap.setImportant(true);
                wrap.setLink(UrlUtils.resolveGpsUrl(g));
                wrap.setObj(g.getObj());
            } else {
                // Any other type is skipped, and so is a null element, since instanceof is false
                // for null.
                continue;
            }
            items.add(wrap);
        }
        return items;
    }

    private static long titleKey(CloudItem item) {
        // Two titles with the same hash share a key, and a null title gets 0, the same key as any
        // title whose hash is 0.
        return item.getTitle() == null ? 0 : item.getTitle().hashCode();
    }

    public static LongSparseArray<CloudItem> indexByTitle(List<CloudItem> items) {
        LongSparseArray<CloudItem> index = new LongSparseArray<CloudItem>();
        if (items != null) {
            for (CloudItem item : items) {
                // put replaces an existing key, so when titles repeat the index keeps the last
                // such item; a null list gives an empty index.
                index.put(titleKey(item), item);
            }
        }
        return index;
    }

    /** The items of items whose key known does not hold. */
    public static LongSparseArray<CloudItem> excludeItems(LongSparseArray<CloudItem> items,
            LongSparseArray<CloudItem> known) {
        LongSparseArray<CloudItem> result = new LongSparseArray<CloudItem>();
        for (int i = 0; i < items.size(); i++) {
            // Only keys are compared, never values: items keyed {1, 2, 3} against known {2} give
            // {1, 3}.
            if (known.indexOfKey(items.keyAt(i)) < 0) {
                result.put(items.keyAt(i), items.valueAt(i));
            }
        }
        return result;
    }

    /** known, plus the items of items under keys known does not hold. */
    public static LongSparseArray<CloudItem> mergeMissingItems(LongSparseArray<CloudItem> items,
            LongSparseArray<CloudItem> known) {
        // Working on a copy leaves known itself unchanged; where both hold a key, known's item
        // wins, so known {2} with items {1, 2} gives {1, 2} with 2 taken from known.
        LongSparseArray<CloudItem> result = known.clone();
        for (int i = 0; i < items.size(); i++) {
            if (result.indexOfKey(items.keyAt(i)) < 0) {
                result.put(items.keyAt(i), items.valueAt(i));
            }
        }
        return result;
    }

    /** The twelve profile covers: cover url bgN.jpg to its bundled drawable info_bg_(N-1). */
    public static HashMap<String, Integer> getProfileBackgrounds(Context context) {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        // i runs from 0 to 11, and i = 0 pairs the url ending 1.jpg with drawable INFO_BG_PREFIX
        // plus 0, so urls count from 1 and drawables from 0.
        for (int i = 0; i < 12; i++) {
            map.put(NameUitls.PROFILE_BG_URL_PREFIX + (i + 1) + ".jpg", BitmapUtils.getDrawableId(NameUitls.INFO_BG_PREFIX + i, context));
        }
        return map;
    }

    /** A Card with the id, pictures, text, link and date of one of my posts. */
    public static Card convertToCard(UserCard userCard, Context context) {
        // Only these six fields are copied, and the other fields of the Card keep their defaults.
        Card card = new Card();
        card.setId(userCard.getId());
        card.setMedia(userCard.getMedia());
        card.setSmedia(userCard.getSmedia());
        card.setMemo(userCard.getMemo());
        card.setLink(userCard.getLink());
        card.setCreated(userCard.getCreated());
        return card;
    }
}
