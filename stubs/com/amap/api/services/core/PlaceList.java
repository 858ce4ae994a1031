package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap place server: the small place list that the geocoding, place search and
 * location stand-ins answer from. Each row: name, province, city (empty for a municipality, as
 * AMap reports it), district, street, latitude, longitude.
 */
public class PlaceList {
    private static final String[][] ROWS = {
            {"杭州市民中心", "浙江省", "杭州市", "江干区", "解放东路", "30.2454", "120.2100"},
            {"杭州大剧院", "浙江省", "杭州市", "江干区", "新业路", "30.2459", "120.2143"},
            {"钱江新城来福士广场", "浙江省", "杭州市", "江干区", "新业路", "30.2502", "120.2128"},
            {"钱江新城城市阳台", "浙江省", "杭州市", "江干区", "富春路", "30.2540", "120.2175"},
            {"杭州站", "浙江省", "杭州市", "上城区", "环城东路", "30.2436", "120.1826"},
            {"河坊街", "浙江省", "杭州市", "上城区", "河坊街", "30.2440", "120.1700"},
            {"湖滨银泰", "浙江省", "杭州市", "上城区", "东坡路", "30.2573", "120.1648"},
            {"西湖音乐喷泉", "浙江省", "杭州市", "上城区", "湖滨路", "30.2590", "120.1628"},
            {"断桥残雪", "浙江省", "杭州市", "西湖区", "北山街", "30.2584", "120.1522"},
            {"雷峰塔", "浙江省", "杭州市", "西湖区", "南山路", "30.2312", "120.1486"},
            {"灵隐寺", "浙江省", "杭州市", "西湖区", "法云弄", "30.2407", "120.1014"},
            {"浙江大学玉泉校区", "浙江省", "杭州市", "西湖区", "浙大路", "30.2660", "120.1244"},
            {"武林广场", "浙江省", "杭州市", "下城区", "体育场路", "30.2725", "120.1633"},
            {"杭州东站", "浙江省", "杭州市", "江干区", "天城路", "30.2905", "120.2128"},
            {"萧山国际机场", "浙江省", "杭州市", "萧山区", "机场大道", "30.2295", "120.4344"},
            {"人民广场", "上海市", "", "黄浦区", "人民大道", "31.2304", "121.4737"},
            {"外滩", "上海市", "", "黄浦区", "中山东一路", "31.2400", "121.4900"},
            {"上海虹桥站", "上海市", "", "闵行区", "申贵路", "31.1945", "121.3204"},
            {"天安门广场", "北京市", "", "东城区", "东长安街", "39.9087", "116.3975"},
            {"北京南站", "北京市", "", "丰台区", "永外大街", "39.8652", "116.3786"},
            {"广州塔", "广东省", "广州市", "海珠区", "阅江西路", "23.1066", "113.3245"},
            {"台北101", "台湾省", "台北市", "信义区", "信义路五段", "25.0340", "121.5645"},
    };

    /** Farthest distance, in metres, at which a point still gets the nearest place's address. */
    public static final double MAX_DISTANCE = 50000;

    public static class Place {
        public final String name, province, city, district, street;
        public final double lat, lng;

        Place(String[] row) {
            name = row[0];
            province = row[1];
            city = row[2];
            district = row[3];
            street = row[4];
            lat = Double.parseDouble(row[5]);
            lng = Double.parseDouble(row[6]);
        }

        public String formatAddress() {
            return province + city + district + street + name;
        }
    }

    public static List<Place> all() {
        List<Place> list = new ArrayList<Place>();
        for (String[] row : ROWS) {
            list.add(new Place(row));
        }
        return list;
    }

    /** The nearest place within MAX_DISTANCE, or null. */
    public static Place nearest(double lat, double lng) {
        // Unlike AMap's reverse geocoding, which answers from its full map data, this gives only
        // one of the places listed in ROWS, and null when none lies within MAX_DISTANCE of the
        // point.
        Place best = null;
        double bestDistance = MAX_DISTANCE;
        for (Place p : all()) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double dLat = r2 - r1, dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(r1) * Math.cos(r2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
