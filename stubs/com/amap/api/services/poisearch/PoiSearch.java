/*
 * Searches PlaceList by keyword and city, ignoring the category, then pages the matches and posts
 * one page to the listener on the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's place search server (com.amap.api.services.poisearch.PoiSearch): a keyword
 * search over PlaceList (name, street, district or city contains the keyword), paged as the query
 * asks (pages count from 1), answered on the main thread with code 0.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        // The search runs right here on the calling thread, unlike AMap, which searches in the
        // background; only the answer is posted.
        final PoiResult result = search();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, 0);
                }
            }
        });
    }

    private PoiResult search() {
        String keyword = query.queryString == null ? "" : query.queryString.trim().toLowerCase();
        List<PoiItem> found = new ArrayList<PoiItem>();
        List<PlaceList.Place> places = PlaceList.all();
        for (int i = 0; i < places.size(); i++) {
            PlaceList.Place p = places.get(i);
            boolean inCity = query.city == null || query.city.length() == 0
                    || (p.province + p.city).contains(query.city);
            String text = (p.name + p.street + p.district + p.city + p.province).toLowerCase();
            if (keyword.length() > 0 && inCity && text.contains(keyword)) {
                found.add(new PoiItem(p, i));
            }
        }
        int size = Math.max(1, query.pageSize);
        int from = Math.max(0, (query.pageNum - 1) * size);
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = from; i < found.size() && i < from + size; i++) {
            page.add(found.get(i));
        }
        return new PoiResult(query, page);
    }
}
