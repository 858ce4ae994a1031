/*
 * Stand-in for the app's backend (see BackendServer): the posts ("cards") it keeps, the buildings
 * of the map, and the last position each user sent. Cards come from posting or from seed().
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Cards {

    /** The post categories, by id (the app's CataUtils order); 0, "附近帖子", is the app's own. */
    public static final String[] CATEGORY_NAMES = {"附近帖子", "圈子", "失物招领", "悬赏启事", "社区物业",
            "闲置转卖", "快递跑腿", "租房工作", "生活服务", "天气早报"};

    public static class Author {
        public String id = "";
        public String nickname = "";
        public String avatar = "";
        public String gender = "";
    }

    /** A card as the app reads it (entity.GPS_Card). */
    public static class Card {
        public String id;
        public String memo = "";
        public String media = "";
        public String smedia = "";
        public String lat;
        public String lng;
        public String address = "";
        public String contact = "";
        public String reward = "";
        /** The editor's style JSON (bgcolor, fontcolor, templatestr1, templatestr2) and template id. */
        public String data = "";
        public String template = "";
        public String views = "0";
        public String likes = "0";
        public int ctype;
        public int objtype = 2;
        public String created;
        public Author user = new Author();
        /** Put forward on the map (the highlightlist). */
        public transient boolean highlight;
        /** Ids of the users who liked it, and who shared it (the profile's "liked" and "shared" lists). */
        public transient Set<String> likers = new HashSet<String>();
        public transient Set<String> sharers = new HashSet<String>();
    }

    public static class Building {
        public long id;
        public String name;
        public double lat;
        public double lng;
        public String link = "";
    }

    public final List<Card> cards = new ArrayList<Card>();
    public final List<Building> buildings = new ArrayList<Building>();
    /** user id (the app's uid) -> {lat, lng} */
    public final Map<String, double[]> positions = new HashMap<String, double[]>();
    private long nextId = 1;

    /** Stores a new card (newest last) and returns it. */
    public synchronized Card add(int ctype, String memo, double lat, double lng, String address) {
        Card card = new Card();
        card.id = String.valueOf(nextId++);
        card.ctype = ctype;
        card.memo = memo;
        card.lat = String.valueOf(lat);
        card.lng = String.valueOf(lng);
        card.address = address;
        card.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        cards.add(card);
        return card;
    }

    public synchronized Building addBuilding(String name, double lat, double lng, String link) {
        Building building = new Building();
        building.id = nextId++;
        building.name = name;
        building.lat = lat;
        building.lng = lng;
        building.link = link;
        buildings.add(building);
        return building;
    }

    /** A few cards and a building around the app's default place, for the start command. */
    public void seed() {
        add(5, "九成新的自行车，便宜转让", 30.2530, 120.2100, "浙江省杭州市江干区解放东路");
        add(2, "在市民中心捡到一串钥匙", 30.2454, 120.2110, "浙江省杭州市江干区解放东路");
        add(3, "寻找走失的小猫，有酬谢", 30.2580, 120.2050, "浙江省杭州市江干区富春路").reward = "200";
        add(1, "今天江边的风好大", 30.2540, 120.2170, "浙江省杭州市江干区富春路").highlight = true;
        addBuilding("杭州市民中心", 30.2454, 120.2100, "");
    }
}
