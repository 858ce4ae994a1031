/*
 * Stand-in for the app's backend (see BackendServer): a user's card lists as the profile pages
 * read them (service.CardService, service.UserCenter): type 1 the cards the user made, 2 those the
 * user liked, 3 those the user shared; newest first, PAGE_SIZE a page from the row offset the app
 * sends as "page" (UserCenter.loadUserCards passes the count of rows it holds). And the
 * delete of one's own card. All computed from the stored cards (Cards).
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CardListEndpoints {

    static final String LIST_PATH = "/api/card/list";
    static final String DELETE_PATH = "/api/card/delete";
    static final int PAGE_SIZE = 10;

    private final BackendServer server;
    private final Cards cards;

    CardListEndpoints(BackendServer server) {
        this.server = server;
        this.cards = server.cards;
    }

    void register() {
        server.handle(LIST_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.user == null) {
                    return BackendServer.Reply.login();
                }
                String uid = req.get("uid").isEmpty() ? String.valueOf(req.user.id) : req.get("uid");
                String type = req.get("type");
                List<Cards.Card> matching = new ArrayList<Cards.Card>();
                synchronized (cards) {
                    for (int i = cards.cards.size() - 1; i >= 0; i--) {
                        Cards.Card card = cards.cards.get(i);
                        if ("1".equals(type) ? uid.equals(card.user.id)
                                : "2".equals(type) ? card.likers.contains(uid)
                                : "3".equals(type) && card.sharers.contains(uid)) {
                            matching.add(card);
                        }
                    }
                }
                int page;
                try {
                    page = Math.max(0, Integer.parseInt(req.get("page")));
                } catch (NumberFormatException e) {
                    page = 0;
                }
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int i = page; i < matching.size() && i < page + PAGE_SIZE; i++) {
                    list.add(item(matching.get(i)));
                }
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("list", list);
                data.put("page", page);
                data.put("total", matching.size());
                return BackendServer.Reply.success(data);
            }
        });
        server.handle(DELETE_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.user == null) {
                    return BackendServer.Reply.login();
                }
                synchronized (cards) {
                    for (Cards.Card card : cards.cards) {
                        if (card.id.equals(req.get("cardid"))) {
                            if (!card.user.id.equals(String.valueOf(req.user.id))) {
                                return BackendServer.Reply.fail("只能删除自己的卡片");
                            }
                            cards.cards.remove(card);
                            return BackendServer.Reply.success("已删除");
                        }
                    }
                }
                return BackendServer.Reply.fail("卡片不存在");
            }
        });
    }

    private static Map<String, Object> item(Cards.Card card) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", card.id);
        item.put("memo", card.memo);
        item.put("media", card.media);
        item.put("smedia", card.smedia);
        item.put("views", card.views);
        item.put("likes", card.likes);
        item.put("shares", String.valueOf(card.sharers.size()));
        item.put("posts", "0");
        item.put("creator", card.user.id);
        item.put("avatar", card.user.avatar);
        item.put("created", card.created);
        item.put("template", "0");
        item.put("status", "0");
        item.put("data", "");
        return item;
    }
}
