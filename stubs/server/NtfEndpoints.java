/*
 * Stand-in for the app's backend (see BackendServer): notifications. Each user's notifications
 * are kept here; the page endpoint answers the signed-in user's notifications of one sum type
 * (1 normal, 2 like, 3 system), newest first, PAGE_SIZE at a time from the row offset the app
 * sends as "page" (NewNtfCenter passes the count of rows it holds); the delete
 * endpoint removes the user's notifications named in "ntfids". Field names are those the app
 * reads (table.NewNtfWrap, dates as "yyyy-MM-dd HH:mm:ss", the sender under "senderuser").
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NtfEndpoints {

    static final String PAGE_PATH = "/api/ntf/list";
    static final String DELETE_PATH = "/api/ntf/delete";
    public static final int PAGE_SIZE = 10;

    /** One notification as the app reads it. */
    public static class Ntf {
        public long id;
        public int type = 1;
        public long objtype = 2;
        public long objid;
        public long sender;
        public long receiver;
        public String lastwords = "";
        public String cover = "";
        public String covertext = "";
        public String othername = "";
        public String link = "";
        public String created;
        public String updated;
        public Sender senderuser = new Sender();
        public int status = 1;
        transient int sumType;
        transient long time;
    }

    public static class Sender {
        public String nickname = "";
        public String avatar = "";
    }

    private final BackendServer server;
    private final Map<Long, List<Ntf>> byUser = new HashMap<Long, List<Ntf>>();
    private long nextId = 1;

    NtfEndpoints(BackendServer server) {
        this.server = server;
    }

    /** Stores a notification of this sum type for the receiver, sent at the given time. */
    public Ntf add(long receiver, int sumType, String sender, String lastwords, String link, Date time) {
        synchronized (server.store) {
            Ntf ntf = new Ntf();
            ntf.id = nextId++;
            ntf.receiver = receiver;
            ntf.sumType = sumType;
            ntf.senderuser.nickname = sender;
            ntf.lastwords = lastwords;
            ntf.link = link;
            ntf.time = time.getTime();
            ntf.created = ntf.updated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
            listOf(receiver).add(ntf);
            return ntf;
        }
    }

    /** The receiver's stored notifications, all sum types. */
    public List<Ntf> of(long receiver) {
        synchronized (server.store) {
            return new ArrayList<Ntf>(listOf(receiver));
        }
    }

    private List<Ntf> listOf(long receiver) {
        List<Ntf> list = byUser.get(receiver);
        if (list == null) {
            list = new ArrayList<Ntf>();
            byUser.put(receiver, list);
        }
        return list;
    }

    void register() {
        server.handle(PAGE_PATH, new BackendServer.Endpoint() {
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
                List<Ntf> list = new ArrayList<Ntf>();
                for (Ntf ntf : listOf(req.user.id)) {
                    if (ntf.sumType == type) {
                        list.add(ntf);
                    }
                }
                Collections.sort(list, new Comparator<Ntf>() {
                    @Override
                    public int compare(Ntf a, Ntf b) {
                        return a.time != b.time ? (a.time < b.time ? 1 : -1) : (a.id < b.id ? 1 : a.id > b.id ? -1 : 0);
                    }
                });
                int from = Math.max(0, Math.min(offset, list.size()));
                return BackendServer.Reply.success(
                        server.gson.toJsonTree(list.subList(from, Math.min(from + PAGE_SIZE, list.size()))));
            }
        });
        server.handle(DELETE_PATH, new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Req req) {
                if (req.user == null) {
                    return BackendServer.Reply.login();
                }
                List<String> ids = Arrays.asList(req.get("ntfids").split(","));
                Iterator<Ntf> it = listOf(req.user.id).iterator();
                while (it.hasNext()) {
                    if (ids.contains(String.valueOf(it.next().id))) {
                        it.remove();
                    }
                }
                return BackendServer.Reply.success("");
            }
        });
    }
}
