/*
 * Stand-in for the app's backend (see BackendServer): the web pages the in-app browser opens (a
 * card's page, the contact page; the about page is ProfileEndpoints'), the card pictures they
 * show, and the report of a page. A card page hands its share to the app through window.buyue.passShare and opens its
 * picture through window.buyue.viewImg, the bridge the app adds (browser.JsObject). Reported page
 * URLs are kept, in order.
 */
package server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class PageEndpoints {

    static final String CARD_PATH = "/card/view";
    static final String IMG_PATH = "/img";
    static final String CONTACT_PATH = "/contact";
    static final String REPORT_PATH = "/api/report";

    public final List<String> reports = new ArrayList<String>();
    private final BackendServer server;
    private final Gson gson = new Gson();

    PageEndpoints(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.handle(CARD_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                Cards.Card card = find(req.get("id"));
                if (card == null) {
                    return html("帖子不存在", "<p>这条帖子不存在或已删除</p>", "");
                }
                String title = card.memo.length() > 16 ? card.memo.substring(0, 16) : card.memo;
                String url = server.getBaseUrl() + CARD_PATH + "?id=" + card.id;
                String body = "<p>" + escape(card.memo) + "</p><p>" + escape(card.address) + "</p>";
                if (!card.media.isEmpty()) {
                    body += "<img src=\"" + escape(card.media) + "\" width=\"120\" onclick=\"var r=this.getBoundingClientRect();"
                            + "window.buyue.viewImg(this.src,r.width,r.top,r.left)\">";
                }
                String script = "if(window.buyue){window.buyue.passShare(" + gson.toJson(title) + "," + gson.toJson(url)
                        + "," + gson.toJson(card.media) + "," + gson.toJson(card.memo) + ");}";
                return html(title, body, script);
            }
        });
        server.handle(IMG_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = new Color(0x2B, 0xB6, 0x73).getRGB();
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", out);
                } catch (IOException e) {
                    return BackendServer.Reply.fail(e.toString());
                }
                return BackendServer.Reply.raw("image/png", out.toByteArray());
            }
        });
        server.handle(CONTACT_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                String who = req.user == null ? "未登录" : "已登录：" + escape(req.user.nickname);
                return html("联系我们", "<p>" + who + "</p><p>有问题请留言，我们会尽快回复。</p>", "");
            }
        });
        server.handle(REPORT_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.get("url").isEmpty()) {
                    return BackendServer.Reply.fail("url is empty");
                }
                reports.add(req.get("url"));
                return BackendServer.Reply.success("");
            }
        });
    }

    /** A picture for a card, served by this server. */
    public String imageUrl(String name) {
        return server.getBaseUrl() + IMG_PATH + "?name=" + name;
    }

    private Cards.Card find(String id) {
        synchronized (server.cards) {
            for (Cards.Card card : server.cards.cards) {
                if (card.id.equals(id)) {
                    return card;
                }
            }
        }
        return null;
    }

    private static BackendServer.Reply html(String title, String body, String script) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body>" + body + "<script>" + script + "</script></body></html>";
        try {
            return BackendServer.Reply.raw("text/html; charset=utf-8", page.getBytes("UTF-8"));
        } catch (IOException e) {
            return BackendServer.Reply.fail(e.toString());
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
