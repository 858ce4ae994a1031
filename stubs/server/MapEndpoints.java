/*
 * Stand-in for the app's backend (see BackendServer): the map's endpoints. Posts inside bounds,
 * grouped by category (nearby), the plain post list of an area (spare card list), and the user's
 * position. All computed from the stored cards (Cards). Field names are those the app sends
 * (service/MapCenter, service/LocationCenter) and reads (MainActivity: catalist, buildinglist,
 * highlightlist; entity.Cata, table.GPS, table.GPS_Building).
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MapEndpoints {

    static final String NEARBY_PATH = "/api/map/nearby";
    static final String LIST_PATH = "/api/map/sparecards";
    static final String POS_PATH = "/api/user/setpos";

    private final BackendServer server;
    private final Cards cards;

    MapEndpoints(BackendServer server) {
        this.server = server;
        this.cards = server.cards;
    }

    void register() {
        server.handle(NEARBY_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                double[] bounds = bounds(req);
                if (bounds == null) {
                    return BackendServer.Reply.fail("参数错误");
                }
                int count = parseInt(req.get("count"), 50);
                List<Cards.Card> inside = inside(bounds, req.get("catas"));
                List<Map<String, Object>> catalist = new ArrayList<Map<String, Object>>();
                for (int id = 1; id < Cards.CATEGORY_NAMES.length; id++) {
                    List<Map<String, Object>> gpslist = new ArrayList<Map<String, Object>>();
                    for (Cards.Card card : inside) {
                        if (card.ctype == id && gpslist.size() < count) {
                            gpslist.add(gps(card));
                        }
                    }
                    Map<String, Object> cata = new HashMap<String, Object>();
                    cata.put("id", id);
                    cata.put("name", Cards.CATEGORY_NAMES[id]);
                    cata.put("gpscount", gpslist.size());
                    cata.put("placeholder", "");
                    cata.put("showaddress", 1);
                    cata.put("showcontact", id == 2 || id == 3 || id == 6 ? 1 : 0);
                    cata.put("showreward", id == 3 ? 1 : 0);
                    cata.put("gpslist", gpslist);
                    catalist.add(cata);
                }
                List<Map<String, Object>> highlightlist = new ArrayList<Map<String, Object>>();
                for (Cards.Card card : inside) {
                    if (card.highlight) {
                        highlightlist.add(gps(card));
                    }
                }
                List<Map<String, Object>> buildinglist = new ArrayList<Map<String, Object>>();
                for (Cards.Building building : cards.buildings) {
                    if (contains(bounds, building.lat, building.lng)) {
                        buildinglist.add(building(building));
                    }
                }
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("catalist", catalist);
                data.put("buildinglist", buildinglist);
                data.put("highlightlist", highlightlist);
                return BackendServer.Reply.success(data);
            }
        });
        server.handle(LIST_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                double[] bounds = bounds(req);
                if (bounds == null) {
                    return BackendServer.Reply.fail("参数错误");
                }
                List<Cards.Card> inside = inside(bounds, req.get("cata"));
                int page = Math.max(1, parseInt(req.get("page"), 1));
                int size = Math.max(1, parseInt(req.get("pagesize"), 20));
                List<Cards.Card> list = new ArrayList<Cards.Card>();
                for (int i = (page - 1) * size; i < inside.size() && i < page * size; i++) {
                    list.add(inside.get(i));
                }
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("list", list);
                return BackendServer.Reply.success(data);
            }
        });
        server.handle(POS_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                double lat = parseDouble(req.get("lat"));
                double lng = parseDouble(req.get("lng"));
                if (req.get("uid").isEmpty() || Double.isNaN(lat) || Double.isNaN(lng)) {
                    return BackendServer.Reply.fail("参数错误");
                }
                cards.positions.put(req.get("uid"), new double[]{lat, lng});
                return BackendServer.Reply.success("");
            }
        });
    }

    /** {latmin, lngmin, latmax, lngmax}, or null when one is missing. */
    static double[] bounds(BackendServer.Req req) {
        double[] b = {parseDouble(req.get("latmin")), parseDouble(req.get("lngmin")),
                parseDouble(req.get("latmax")), parseDouble(req.get("lngmax"))};
        for (double d : b) {
            if (Double.isNaN(d)) {
                return null;
            }
        }
        return b;
    }

    static boolean contains(double[] b, double lat, double lng) {
        return lat >= b[0] && lat <= b[2] && lng >= b[1] && lng <= b[3];
    }

    /** The cards inside the bounds, of the category if one is given, newest first. */
    List<Cards.Card> inside(double[] bounds, String cata) {
        List<Cards.Card> list = new ArrayList<Cards.Card>();
        for (int i = cards.cards.size() - 1; i >= 0; i--) {
            Cards.Card card = cards.cards.get(i);
            if (contains(bounds, parseDouble(card.lat), parseDouble(card.lng))
                    && (cata.isEmpty() || cata.equals(String.valueOf(card.ctype)))) {
                list.add(card);
            }
        }
        return list;
    }

    static Map<String, Object> gps(Cards.Card card) {
        Map<String, Object> gps = new HashMap<String, Object>();
        gps.put("id", Long.parseLong(card.id));
        gps.put("objtype", card.objtype);
        gps.put("objtypecata", card.ctype);
        gps.put("objid", Long.parseLong(card.id));
        gps.put("lat", parseDouble(card.lat));
        gps.put("lng", parseDouble(card.lng));
        gps.put("status", 0);
        gps.put("updated", card.created);
        gps.put("obj", card);
        return gps;
    }

    /** A building and its posts: the cards within 300 m of it. */
    Map<String, Object> building(Cards.Building building) {
        int posts = 0;
        for (Cards.Card card : cards.cards) {
            if (distance(building.lat, building.lng, parseDouble(card.lat), parseDouble(card.lng)) <= 300) {
                posts++;
            }
        }
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("name", building.name);
        obj.put("posts", String.valueOf(posts));
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", building.id);
        item.put("objid", building.id);
        item.put("lat", building.lat);
        item.put("lng", building.lng);
        item.put("link", building.link);
        item.put("obj", obj);
        return item;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
