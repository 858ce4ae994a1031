/*
 * Stand-in for the app's backend (see BackendServer): cards. Each card is kept here with its
 * creator; the list endpoint answers the signed-in user's own cards (type 1), newest first,
 * PAGE_SIZE at a time from the row offset the app sends as "page" (UserCenter.loadUserCards
 * passes the count of rows it holds), as {"list":[...]}; the delete endpoint removes the card
 * named in "cardid" when the signed-in user created it. Field names are those
 * UserCenter.loadUserCards reads, dates as "yyyy-MM-dd HH:mm:ss".
 */
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CardEndpoints {

    static final String LIST_PATH = "/api/card/list";
    static final String DELETE_PATH = "/api/card/delete";
    public static final int PAGE_SIZE = 10;

    /** One card as the app reads it. */
    public static class Card {
        public long id;
        public long creator;
        public String media = "";
        public String smedia = "";
        public String memo = "";
        public String data = "";
        public String views = "0";
        public String posts = "0";
        public String likes = "0";
        public String shares = "0";
        public String status = "1";
        public String template = "0";
        public String link = "";
        public String avatar = "";
        public String created;
    }

    private final BackendServer server;
    /** All cards, oldest first. */
    private final List<Card> cards = new ArrayList<Card>();
    private long nextId = 1;

    CardEndpoints(BackendServer server) {
        this.server = server;
    }

    /** Stores a card by this creator, made at the given time. */
    public Card add(long creator, String memo, String media, Date time) {
        synchronized (server.store) {
            Card card = new Card();
            card.id = nextId++;
            card.creator = creator;
            card.memo = memo;
            card.media = card.smedia = media;
            card.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
            cards.add(card);
            return card;
        }
    }

    /** The creator's stored cards, newest first. */
    public List<Card> of(long creator) {
        synchronized (server.store) {
            List<Card> list = new ArrayList<Card>();
            for (int i = cards.size() - 1; i >= 0; i--) {
                if (cards.get(i).creator == creator) {
                    list.add(cards.get(i));
                }
            }
            return list;
        }
    }

    void register() {
        server.handle(LIST_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.user == null) {
                    return BackendServer.Reply.login();
                }
                int type;
                int offset;
                try {
                    type = Integer.parseInt(req.get("type"));
                    offset = Integer.parseInt(req.get("page"));
                } catch (NumberFormatException e) {
                    return BackendServer.Reply.fail("参数错误");
                }
                List<Card> list = type == 1 ? of(req.user.id) : new ArrayList<Card>();
                int from = Math.max(0, Math.min(offset, list.size()));
                JsonObject data = new JsonObject();
                data.add("list", server.gson.toJsonTree(list.subList(from, Math.min(from + PAGE_SIZE, list.size()))));
                return BackendServer.Reply.success(data);
            }
        });
        server.handle(DELETE_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.user == null) {
                    return BackendServer.Reply.login();
                }
                for (Card card : cards) {
                    if (String.valueOf(card.id).equals(req.get("cardid"))) {
                        if (card.creator != req.user.id) {
                            return BackendServer.Reply.fail("只能删除自己的帖子");
                        }
                        cards.remove(card);
                        return BackendServer.Reply.success("删除成功");
                    }
                }
                return BackendServer.Reply.fail("帖子不存在");
            }
        });
    }
}
