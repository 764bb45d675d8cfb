package stubserver;

import static stubserver.Store.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in server handlers: follows, dynamics (praises, views, comments, rewards, news of them), announcements and notices. */
class Social {
    static void routes(StubServer r) {
        r.route("attentionServlet", Social::attention);
        r.route("FriendsServlet", (s, q) -> {
            int id = s.need(q.i("user_id")).id;
            List<User> l = new ArrayList<>();
            if (q.s("tag").equals("fans")) {
                for (User u : s.users.values()) if (s.follows(u.id, id)) l.add(u);
            } else for (int f : s.followed(id)) l.add(s.user(f));
            return ok("friends", friends(s, l));
        });
        r.route("addNewFriendServlet", (s, q) -> {
            String t = q.s("friend");
            List<User> l = new ArrayList<>();
            for (User u : s.users.values())
                if (!t.isEmpty() && (u.phone.equals(t) || String.valueOf(u.id).equals(t) || u.nick.contains(t))) l.add(u);
            return ok("msg", l.isEmpty() ? "未搜索到该好友" : "", "friend", friends(s, l));
        });
        r.route("flashDynamicServlet", (s, q) -> {
            int me = q.i("user_id");
            JSONArray a = feed(s, q, d -> d.author == me || s.follows(me, d.author));
            return ok("msg", a.isEmpty() ? "没有动态" : "", "dynamics", a, "infos", unread(s, me));
        });
        r.route("localDynamicServlet", (s, q) -> {
            JSONArray a = feed(s, q, d -> sameCity(q.s("location"), d.location));
            return o("status", a.isEmpty() ? 0 : 1, "msg", a.isEmpty() ? "没有动态" : "", "dynamics", a, "infos", unread(s, q.i("user_id")));
        });
        r.route("dynamicDetailServlet", (s, q) -> ok("dynamic", dynamic(s, dyn(s, q.i("dynamic_id")), q.i("user_id"))));
        r.route("albumFenYeServlet", (s, q) -> ok("dynamics", page(newestFirst(s.dyns.values(), d -> d.author == q.i("user_id")), q,
                "page_index", "page_size", d -> o("dynamicId", d.id, "dynamicImg", d.imgs.isEmpty() ? "" : d.imgs.get(0),
                        "publishTime", d.time.substring(0, 10), "content", d.content, "imgCount", d.imgs.size()))));
        r.route("pubDynamicTextServlet", Social::publish);
        r.route("pubDynamicServlet", Social::publish);
        r.route("uploadHDImageServlet", Social::uploadHD);
        r.route("deleteDynamicServlet", (s, q) -> {
            Dyn d = dyn(s, q.i("dynamic_id"));
            if (d.author != q.i("user_id")) throw refuse("只能删除自己的动态");
            s.dyns.remove(d.id);
            s.infos.removeIf(i -> i.dyn == d.id);
            return ok("msg", "删除成功");
        });
        r.route("praiseViewServlet", (s, q) -> {
            User u = s.need(q.i("user_id"));
            Dyn d = dyn(s, q.i("share_id"));
            if (!q.s("tag").equals("yes")) {
                d.praises.remove(u.id);
                return ok("msg", "取消点赞");
            }
            if (d.praises.add(u.id)) tell(s, d.author, 2, u.id, d, "赞了你的动态");
            return ok("msg", "点赞成功");
        });
        r.route("dynamicMsgServlet", Social::dynamicMsg);
        r.route("dynamicViewNumServlet", (s, q) -> {
            User u = s.need(q.i("user_id"));
            Dyn d = dyn(s, q.i("dynamic_id"));
            if (u.id != d.author) d.viewers.add(u.id);
            return ok();
        });
        r.route("viewsCheckServlet", (s, q) -> {
            JSONArray a = new JSONArray();
            for (int v : dyn(s, q.i("dynamic_id")).viewers) a.add(o("userId", v, "headUrl", s.user(v).head, "nickName", s.user(v).nick));
            return ok("userInfo", a);
        });
        r.route("RewardServlet", Social::reward);
        r.route("RewardListServlet", (s, q) -> {
            JSONArray a = page(newestFirst(dyn(s, q.i("dynamic_id")).rewards, i -> true), q, "page_index", "page_size", i -> info(s, i));
            return ok("msg", a.isEmpty() ? "无人打赏" : "", "infos", a);
        });
        r.route("dynamicNewInfoServlet", (s, q) -> {
            List<Info> l = newestFirst(s.infos, i -> i.to == q.i("user_id"));
            JSONArray a = new JSONArray();
            for (Info i : l.subList(0, q.i("info_count") > 0 ? Math.min(l.size(), q.i("info_count")) : l.size())) a.add(info(s, i));
            l.forEach(i -> i.read = true);
            return ok("infos", a);
        });
        r.route("publishAnnouServlet", Social::publishAnnou);
        r.route("NoticeServlet", (s, q) -> {
            JSONArray a = new JSONArray();
            for (Announce n : newestFirst(s.announces.values(), n -> n.to.contains(q.i("user_id"))))
                a.add(o("type", 1, "noticeId", n.publisher, "taskId", n.id, "headUrl", s.user(n.publisher).head,
                        "title", n.title, "noticeTime", n.time, "noticeContent", n.remark));
            return ok("notices", a);
        });
        r.route("announceDetailServlet", (s, q) -> {
            Announce n = s.announces.get(q.i("id"));
            if (n == null) throw refuse("通告不存在");
            User p = s.user(n.publisher);
            return ok("announce", o("title", n.title, "time", n.time, "content", n.remark, "headUrl", p.head, "nickName", p.nick,
                    "vip", p.vip, "city", n.area, "phone", p.phone, "images", n.images));
        });
    }

    static JSONObject attention(Store s, Req q) {
        User me = s.need(q.i("user_id")), other = s.need(q.i("atted_id"));
        if (me == other) throw refuse("不能关注自己");
        if (q.s("flag").equals("1")) {
            if (!s.followed(me.id).add(other.id)) throw refuse("请勿重复关注");
            return ok("msg", "关注成功");
        }
        if (!s.followed(me.id).remove(other.id)) throw refuse("还没有关注");
        return ok("msg", "取消关注");
    }

    static JSONArray friends(Store s, List<User> l) {
        JSONArray a = new JSONArray();
        for (User u : l) a.add(o("userId", u.id, "nickName", u.nick, "headUrl", u.head, "vip", u.vip, "province", u.province, "phone", u.phone));
        return a;
    }

    static Dyn dyn(Store s, int id) {
        Dyn d = s.dyns.get(id);
        if (d == null) throw refuse("动态已删除");
        return d;
    }

    static int unread(Store s, int me) {
        int n = 0;
        for (Info i : s.infos) if (i.to == me && !i.read) n++;
        return n;
    }

    static JSONArray feed(Store s, Req q, Predicate<Dyn> p) {
        return page(newestFirst(s.dyns.values(), p), q, "page_index", "page_size", d -> dynamic(s, d, q.i("user_id")));
    }

    static JSONObject dynamic(Store s, Dyn d, int me) {
        User a = s.user(d.author);
        JSONArray replies = new JSONArray();
        for (Msg m : d.msgs) {
            User f = s.user(m.first), l = s.user(m.last);
            replies.add(o("id", m.id, "shareId", d.id, "flag", m.flag, "replyContent", m.content, "time", m.time,
                    "firstId", f.id, "firstNickName", f.nick, "firstHeadUrl", f.head, "firstTopDynamicImg", f.top,
                    "lastId", l.id, "lastNickName", l.nick, "lastHeadUrl", l.head, "lastTopDynamicImg", l.top));
        }
        return o("shareId", d.id, "attenedId", a.id, "nickName", a.nick, "headUrl", a.head, "vip", a.vip, "userType", a.type,
                "topDynamicImg", a.top, "city", d.location, "publishTime", d.time, "shareContent", d.content, "imgUrls", d.imgs,
                "praise", d.praises.size(), "praised", d.praises.contains(me), "number", d.viewers.size(),
                "viewed", d.viewers.contains(me), "rewardNum", d.rewards.size(), "msgCount", d.msgs.size(), "sharereply", replies);
    }

    /** News for a user about a dynamic, counted in the feeds' infos until read; none about one's own doings. */
    static Info tell(Store s, int to, int state, int actor, Dyn d, String text) {
        Info i = new Info();
        i.to = to;
        i.state = state;
        i.actor = actor;
        i.dyn = d.id;
        i.text = text;
        i.time = now();
        if (to != actor) s.infos.add(i);
        return i;
    }

    static JSONObject info(Store s, Info i) {
        User a = s.user(i.actor);
        return o("state", i.state, "headUrl", a.head, "nickName", a.nick, "infoTime", i.time, "dynamicContent", i.text, "dynamicId", i.dyn);
    }

    /** A dynamic with text (pubDynamicText) or with photos (pubDynamic, multipart); the originals follow through uploadHDImage. */
    static JSONObject publish(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        if (q.s("content").isEmpty() && q.files.isEmpty()) throw refuse("内容不能为空");
        if (q.s("content").length() > 300) throw refuse("内容不能超过300字");
        Dyn d = new Dyn();
        d.id = s.nextId();
        d.author = u.id;
        d.content = q.s("content");
        d.location = anywhere(q.s("location")) ? "全国" : q.s("location");
        d.time = now();
        for (Req.Upload f : q.files) d.imgs.add(s.keep("/images/dynamic/" + f.name, f.data));
        s.dyns.put(d.id, d);
        return ok("msg", "发布成功", "dynamic_id", d.id);
    }

    /** Stores each original as hd_<name> beside the compressed file of that name. */
    static JSONObject uploadHD(Store s, Req q) {
        for (Req.Upload f : q.files) {
            String dir = q.s("type").equals("2") ? "/images/announce/" : "/images/dynamic/";
            for (String p : s.files.keySet()) if (p.endsWith("/" + f.name)) dir = p.substring(0, p.length() - f.name.length());
            s.files.put(dir + "hd_" + f.name, f.data);
        }
        return ok();
    }

    static JSONObject dynamicMsg(Store s, Req q) {
        if (q.s("tag").equals("delete")) {
            for (Dyn d : s.dyns.values()) if (d.msgs.removeIf(m -> m.id == q.i("msg_id"))) return ok("msg", "删除留言成功");
            throw refuse("留言不存在");
        }
        Dyn d = dyn(s, q.i("share_id"));
        User f = s.need(q.i("first_id")), l = s.need(q.i("last_id"));
        String text = q.s("comment_content");
        if (text.isEmpty()) throw refuse("评论输入为空");
        if (text.length() > 300) throw refuse("评论不能超过300字");
        Msg m = new Msg();
        m.id = s.nextId();
        m.first = f.id;
        m.last = l.id;
        m.flag = q.i("flag");
        m.content = text;
        m.time = now();
        d.msgs.add(m);
        tell(s, d.author, 3, f.id, d, text);
        if (m.flag == 1 && l.id != d.author) tell(s, l.id, 3, f.id, d, text);
        return ok("msg", "评论成功", "msg_id", m.id, "firstTopDynamicImg", f.top, "lastTopDynamicImg", l.top,
                "firstHeadUrl", f.head, "lastHeadUrl", l.head);
    }

    /** A tip from the tipper's cash to the author's: up to 1元 without the pay password (as the app asks none), at most 200元. */
    static JSONObject reward(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        checkSign(q, u.id);
        Dyn d = dyn(s, q.i("dynamic_id"));
        User a = s.user(d.author);
        double m = money(q.d("money"));
        if (a == u) throw refuse("不能打赏自己");
        if (m > 200) throw refuse("打赏不大于200元");
        if (m > 1 || q.has("pay_pwd")) checkPayPwd(u, q.s("pay_pwd"));
        debit(u, m);
        a.balance = money(a.balance + m);
        s.bill(u, 1, 3, "打赏", -m, 1, a.id);
        s.bill(a, 1, 3, "打赏", m, 1, u.id);
        d.rewards.add(tell(s, a.id, 1, u.id, d, "打赏了" + m + "元"));
        return ok("msg", "打赏成功");
    }

    /**
     * A paid announcement (multipart): the fee (announceFee in data.json: members, VIPs) leaves the publisher's cash;
     * it reaches as a notice the users of the target group (1..3 a role, else everyone) in the target province (or
     * with none set), and the publisher.
     */
    static JSONObject publishAnnou(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        checkSign(q, u.id);
        if (q.s("title").isEmpty()) throw refuse("请填写通告主题");
        double fee = s.ref.getJSONArray("announceFee").getDoubleValue(u.vip > 0 ? 1 : 0);
        debit(u, fee);
        s.bill(u, 1, 6, "通告", -fee, 1, 0);
        Announce n = new Announce();
        n.id = s.nextId();
        n.publisher = u.id;
        n.group = q.i("target_group");
        n.title = q.s("title");
        n.area = q.s("target_area");
        n.remark = q.s("remark");
        n.time = now();
        for (Req.Upload f : q.files) n.images.add(s.keep("/images/announce/" + f.name, f.data));
        for (User t : s.users.values()) {
            if ((n.group < 1 || n.group > 3 || t.type == n.group) && (t.province.isEmpty() || anywhere(n.area) || t.province.equals(n.area)))
                n.to.add(t.id);
        }
        n.to.add(u.id);
        s.announces.put(n.id, n);
        return ok("msg", "发布成功", "id", n.id);
    }
}
