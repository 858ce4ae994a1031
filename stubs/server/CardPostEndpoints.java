/*
 * Stand-in for the app's backend (see BackendServer): posting a card and updating one's note,
 * colours and template (service/CardService, used by the card editor), and serving the pictures the app
 * uploaded. Cards are kept in Cards.
 * Field names are those CardService and UserCenter.publishCard send; a card needs a picture or a
 * text (UserCenter posts without media when the upload fails) and a known category; the answer's data is the stored card, with its id.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class CardPostEndpoints {

    static final String POST_PATH = "/api/card/post";
    static final String UPDATE_PATH = "/api/card/update";
    /** Where the pictures the app uploads (SystemUtils.uploadImage, through com.formupload) are served. */
    static final String PICTURE_PATH = "/avatar/";

    private final BackendServer server;

    CardPostEndpoints(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.handle(POST_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.get("media").isEmpty() && req.get("memo").trim().isEmpty()) {
                    return BackendServer.Reply.fail("说点啥吧");
                }
                if (parseInt(req.get("ctype"), 1) < 0 || parseInt(req.get("ctype"), 1) >= Cards.CATEGORY_NAMES.length) {
                    return BackendServer.Reply.fail("没有这个分类");
                }
                Cards.Card card = server.cards.add(parseInt(req.get("ctype"), 1), req.get("memo"),
                        parseDouble(req.get("lat")), parseDouble(req.get("lng")), req.get("address"));
                card.media = req.get("media");
                card.contact = req.get("contact");
                card.reward = req.get("reward");
                card.data = req.get("data");
                card.template = req.get("template");
                if (req.user != null) {
                    card.user.id = String.valueOf(req.user.id);
                    card.user.nickname = req.user.nickname;
                }
                return BackendServer.Reply.success(card);
            }
        });
        server.handle(PICTURE_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                File file = new File(System.getProperty("formupload.dir", System.getProperty("java.io.tmpdir") + "/formupload"),
                        System.getProperty("buyue.upload_bucket", "buyue") + req.path);
                try {
                    return BackendServer.Reply.raw("image/jpeg", Files.readAllBytes(file.toPath()));
                } catch (IOException e) {
                    return BackendServer.Reply.fail("没有这张图片");
                }
            }
        });
        server.handle(UPDATE_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                for (Cards.Card card : server.cards.cards) {
                    if (card.id.equals(req.get("id"))) {
                        card.memo = req.get("memo");
                        card.data = req.get("data");
                        card.template = req.get("template");
                        return BackendServer.Reply.success(card);
                    }
                }
                return BackendServer.Reply.fail("卡片不存在");
            }
        });
    }

    private static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
