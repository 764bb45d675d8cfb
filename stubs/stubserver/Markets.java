package stubserver;

import static stubserver.Store.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in server handlers: markets (published needs, sign-ups, hiring, messages) and orders (direct invitations). */
class Markets {
    static final DateTimeFormatter MSG_TIME = DateTimeFormatter.ofPattern("MM月dd日 HH:mm"); // as the app writes its own

    static void routes(StubServer r) {
        r.route("getUnitServlet", (s, q) -> {
            JSONArray a = new JSONArray();
            for (Object u : s.ref.getJSONArray("units")) a.add(o("unit", u));
            return ok("units", a);
        });
        r.route("pubMarketServlet", Markets::publish);
        r.route("marketServlet", Markets::list);
        r.route("marketDetailServlet", Markets::detail);
        r.route("baoMyServlet", Markets::signUp);
        r.route("marketMsg", (s, q) -> {
            User u = s.need(q.i("user_id"));
            Market m = market(s, q.i("market_id"));
            if (q.s("message").isEmpty()) throw refuse("你输入的内容为空");
            Msg g = new Msg();
            g.id = s.nextId();
            g.first = u.id;
            g.content = q.s("message");
            g.time = LocalDateTime.now().format(MSG_TIME);
            m.msgs.add(g);
            return ok("msg", "留言成功");
        });
        r.route("flashMarketMsgServlet", (s, q) -> {
            Market m = market(s, q.i("market_id"));
            JSONArray a = page(m.msgs, q, "page_index", "page_size", g -> msg(s, m, g));
            if (a.isEmpty()) throw refuse("没有更多留言了");
            return ok("marketMsgs", a);
        });
        r.route("bmMoreListServlet", (s, q) -> {
            Market m = market(s, q.i("market_id"));
            JSONArray a = new JSONArray();
            for (SignUp su : m.signUps) {
                User u = s.user(su.user);
                if (su.state != 2) a.add(o("userId", u.id, "headUrl", u.head, "nickName", u.nick, "vip", u.vip,
                        "charmValue", u.charm, "payNow", su.payNow, "state", su.state, "preFees", (double) m.preFees));
            }
            return ok("employNum", hired(m), "bmList", a);
        });
        r.route("employServlet", Markets::employ);
        r.route("marketPayServlet", Markets::pay);
        r.route("publishActServlet", Markets::publishAct);
        r.route("orderCreatedServlet", Markets::orderCreated);
        r.route("orderServlet", (s, q) -> {
            boolean received = q.has("invited_id");
            int id = q.i(received ? "invited_id" : "invite_id");
            JSONArray a = new JSONArray();
            for (Order o : newestFirst(s.orders.values(), o -> (received ? o.invited : o.inviter) == id)) {
                User other = s.user(received ? o.inviter : o.invited);
                a.add(o("order_id", o.id, "invite_id", o.inviter, "invited_id", o.invited, "pay_now", o.payNow, "state", o.state,
                        "apply_time", o.time, "head_img", other.head, "nick_name", other.nick, "vip", other.vip));
            }
            return ok(received ? "invitors" : "inviteds", a);
        });
        r.route("orderDetailServlet", (s, q) -> {
            Order o = order(s, q.i("order_id"));
            if (o.invited != q.i("invited_id")) throw refuse("订单不存在");
            return ok("user", s.profile(s.user(o.invited)));
        });
        r.route("orderCommentServlet", (s, q) -> {
            Order o = order(s, q.i("order_id"));
            User u = s.need(q.i("user_id"));
            double g = q.d("grade");
            if (o.invited != u.id) throw refuse("订单不存在");
            if (o.comment != null) throw refuse("已经评价过了");
            if (g < 0 || g > 5) throw refuse("评分有误");
            o.grade = g;
            o.comment = q.s("content");
            u.scoreSum += g;
            u.scoreCount++;
            return ok("msg", "评论成功");
        });
        r.route("orderStateChangeServlet", Markets::orderState);
    }

    static Market market(Store s, int id) {
        Market m = s.markets.get(id);
        if (m == null) throw refuse("活动不存在");
        return m;
    }

    static Order order(Store s, int id) {
        Order o = s.orders.get(id);
        if (o == null) throw refuse("订单不存在");
        return o;
    }

    /** 1 recruiting, 2 done (its day has passed), 3 cancelled. */
    static int state(Market m) { return m.state == 1 && LocalDate.parse(m.actDate).isBefore(LocalDate.now()) ? 2 : m.state; }

    static SignUp signUpOf(Market m, int user) {
        for (SignUp su : m.signUps) if (su.user == user) return su;
        return null;
    }

    static int hired(Market m) {
        int n = 0;
        for (SignUp su : m.signUps) if (su.state >= 3) n++;
        return n;
    }

    static String shootType(Store s, Market m) {
        JSONArray types = s.ref.getJSONArray("marketTypes").getJSONArray(m.role - 1);
        return (m.typeId > 0 && m.typeId < types.size() ? types.getString(m.typeId) : "") + s.ref.getJSONArray("roles").getString(m.role - 1);
    }

    static JSONObject json(Store s, Market m) {
        User p = s.user(m.publisher);
        return o("id", m.id, "marketId", m.id, "userId", p.id, "headUrl", p.head, "title", m.title, "shootType", shootType(s, m),
                "actDate", m.actDate, "preFees", m.preFees, "totalTime", m.totalTime, "unit", s.ref.getJSONArray("units").getString(m.unit - 1),
                "planMan", m.planMan, "needMan", m.planMan, "needGender", s.ref.getJSONArray("genders").getString(m.gender),
                "address", m.address, "remarks", m.remarks, "state", state(m), "marketState", state(m));
    }

    static JSONObject msg(Store s, Market m, Msg g) {
        User u = s.user(g.first);
        return o("id", g.id, "userId", u.id, "marketId", m.id, "headUrl", u.head, "vip", u.vip, "nickName", u.nick,
                "msgTime", g.time, "msgContent", g.content);
    }

    static JSONObject publish(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        Market m = new Market();
        if (q.s("title").isEmpty()) throw refuse("请填写活动主题");
        try {
            if (!LocalDate.parse(q.s("act_date")).isAfter(LocalDate.now())) throw refuse("活动时间要晚于今天哦");
        } catch (DateTimeParseException e) {
            throw refuse("活动时间有误");
        }
        m.preFees = q.i("pre_fees");
        m.planMan = q.i("plan_man");
        m.role = q.i("need_type");
        m.unit = q.i("unit_id");
        m.gender = q.i("need_gender");
        m.typeId = q.i("type_id");
        if (m.preFees < 10 || m.preFees > 10000) throw refuse("单人预算在10~10000元");
        if (m.planMan < 1 || m.planMan > 100) throw refuse("需求人数在0~100");
        if (m.role < 1 || m.role > 3 || m.gender < 0 || m.gender > 2 || m.typeId < 0) throw refuse("需求类型有误");
        if (m.unit < 1 || m.unit > s.ref.getJSONArray("units").size()) throw refuse("时长单位有误");
        m.id = s.nextId();
        m.publisher = u.id;
        m.title = q.s("title");
        m.actDate = q.s("act_date");
        m.totalTime = q.i("total_time");
        m.remarks = q.s("remarks");
        m.city = q.s("city");
        m.area = q.s("area_name");
        m.address = m.city + (m.area.equals("null") ? "" : m.area) + q.s("address");
        m.time = now();
        s.markets.put(m.id, m);
        return ok("msg", "发布成功", "market_id", m.id);
    }

    /** Recruiting markets, newest first, filtered by role (roletyle), type_id, gender, price band and city. */
    static JSONObject list(Store s, Req q) {
        int role = q.i("roletyle"), type = q.i("type_id"), gender = q.i("gender"), price = q.i("price");
        List<Market> l = newestFirst(s.markets.values(), m -> state(m) == 1 && (role == 0 || m.role == role)
                && (type == 0 || m.typeId == type) && (gender == 0 || m.gender == gender)
                && (price == 0 || Account.band(String.valueOf(m.preFees)) == price) && sameCity(q.s("area_name"), m.city));
        JSONArray a = page(l, q, "pageIndex", "pageSize", m -> json(s, m));
        return o("status", a.isEmpty() ? 0 : 1, "msg", a.isEmpty() ? "没有更多数据" : "", "markets", a);
    }

    static JSONObject detail(Store s, Req q) {
        Market m = market(s, q.i("market_id"));
        User p = s.user(m.publisher);
        SignUp mine = signUpOf(m, q.i("user_id"));
        JSONArray bm = new JSONArray(), msgs = new JSONArray();
        for (SignUp su : m.signUps) if (su.state != 2) bm.add(o("userId", su.user, "headUrl", s.user(su.user).head));
        for (Msg g : m.msgs.subList(0, Math.min(5, m.msgs.size()))) msgs.add(msg(s, m, g));
        return ok("marketVo", o("headUrl", p.head, "nickName", p.nick, "phone", p.phone, "isAtten", s.follows(q.i("user_id"), p.id) ? 1 : 0,
                "canCancel", mine == null || mine.state < 3, "bond", String.valueOf(p.bond), "isbond", p.bond > 0,
                "isBaoMy", mine == null || mine.state == 2 ? 0 : 1, "shootType", shootType(s, m), "baomyNums", bm.size(),
                "bmInfos", bm, "marketMsgs", msgs, "market", json(s, m)));
    }

    /** tags 1 signs up (pay_now 1: the publisher pays through the platform), 0 cancels; the app reads only the msg. */
    static JSONObject signUp(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        Market m = market(s, q.i("market_id"));
        SignUp su = signUpOf(m, u.id);
        if (q.s("tags").equals("0")) {
            if (su == null || su.state == 2) throw refuse("你还没有报名");
            if (su.state != 1) throw refuse("你已被录用无法取消报名");
            su.state = 2;
            return ok("msg", "已取消报名");
        }
        if (m.publisher == u.id) throw refuse("不能报名自己发布的活动");
        if (state(m) != 1) throw refuse("活动已结束");
        if (su != null && su.state != 2) throw refuse("你已经报过名了");
        if (su == null) m.signUps.add(su = new SignUp());
        su.user = u.id;
        su.state = 1;
        su.payNow = q.i("pay_now") == 1 ? 1 : 0;
        return ok("msg", "已成功报名");
    }

    /** Hires an applicant who is paid offline (flag 1), or takes the hire back (flag 0). */
    static JSONObject employ(Store s, Req q) {
        Market m = market(s, q.i("market_id"));
        SignUp su = signUpOf(m, q.i("invited_id"));
        if (su == null || su.state == 2) return ok("msg", "对方已取消报名");
        if (q.s("flag").equals("0")) {
            if (su.state != 3 || su.escrow > 0) throw refuse("无法取消录用");
            su.state = 1;
            return ok("msg", "已取消");
        }
        if (su.state != 1) throw refuse("已经录用过了");
        if (hired(m) >= m.planMan) throw refuse("录用人数已满");
        su.state = 3;
        return ok();
    }

    /** rechargeServlet type 40: hires an applicant and moves the market's fee from the publisher's cash into escrow. */
    static JSONObject prepay(Store s, Req q, User u) {
        Market m = market(s, q.i("market_id"));
        SignUp su = signUpOf(m, q.i("invited_id"));
        if (m.publisher != u.id) throw refuse("只有发布者可以录用");
        if (su == null || su.state == 2) throw refuse("对方已取消报名");
        if (su.state != 1) throw refuse("已经录用过了");
        if (hired(m) >= m.planMan) throw refuse("录用人数已满");
        checkPayPwd(u, q.s("pay_pwd"));
        debit(u, m.preFees);
        su.escrow = m.preFees;
        su.billId = s.bill(u, 1, 5, "活动", -m.preFees, 0, su.user).id;
        su.state = 3;
        return ok();
    }

    /** The publisher (by pay password) pays a hired applicant: the escrow, if any, goes to the applicant's cash. */
    static JSONObject pay(Store s, Req q) {
        Market m = market(s, q.i("market_id"));
        User p = s.user(m.publisher);
        SignUp su = signUpOf(m, q.i("user_id"));
        if (su == null || su.state != 3 && su.state != 6) throw refuse("对方未被录用");
        checkPayPwd(p, q.s("pay_pwd"));
        release(s, su.escrow, su.billId, s.user(su.user), p, 5, "活动");
        su.escrow = 0;
        su.state = 4;
        return ok("msg", "付款成功");
    }

    /** Pays out held money to a user and closes the bill that held it. */
    static void release(Store s, double escrow, int billId, User to, User from, int cat, String label) {
        if (escrow <= 0) return;
        to.balance = money(to.balance + escrow);
        s.bill(to, 1, cat, label, escrow, 1, from.id);
        Bill held = s.billById(billId);
        if (held != null) held.state = 1;
    }

    /** tag join: markets the user signed up for (state = the sign-up's); pub: the user's markets; planMan = applicants in both. */
    static JSONObject publishAct(Store s, Req q) {
        int id = q.i("user_id");
        JSONArray a = new JSONArray();
        for (Market m : newestFirst(s.markets.values(), m -> true)) {
            SignUp su = signUpOf(m, id);
            JSONObject j = json(s, m);
            j.put("planMan", (int) m.signUps.stream().filter(x -> x.state != 2).count());
            if (q.s("tag").equals("pub") && m.publisher == id) {
                a.add(j);
            } else if (q.s("tag").equals("join") && su != null) {
                j.put("state", su.state);
                a.add(j);
            }
        }
        return ok("markets", a);
    }

    /** An invitation; pay_now 1 pays `money` at once (pay password and sign) into escrow until the order completes. */
    static JSONObject orderCreated(Store s, Req q) {
        User a = s.need(q.i("invite_id")), b = s.need(q.i("invited_id"));
        Order o = new Order();
        o.money = money(q.d("money"));
        o.payNow = q.i("pay_now") == 1 ? 1 : 0;
        o.unit = q.i("unit_id");
        if (a == b) throw refuse("不能邀约自己");
        if (!q.s("act_date").matches("\\d{4}-\\d{2}-\\d{2}")) throw refuse("邀约时间有误");
        if (o.money <= 0) throw refuse("金额有误");
        if (o.unit < 1 || o.unit > s.ref.getJSONArray("units").size()) throw refuse("时长单位有误");
        if (o.payNow == 1) {
            checkSign(q, a.id);
            checkPayPwd(a, q.s("pay_pwd"));
            debit(a, o.money);
        }
        o.id = s.nextId();
        o.inviter = a.id;
        o.invited = b.id;
        o.remarks = q.s("remarks");
        o.actDate = q.s("act_date");
        o.totalTime = q.i("total_time");
        o.area = q.s("area_name");
        o.city = q.s("city");
        o.address = q.s("address");
        o.time = now();
        if (o.payNow == 1) {
            o.escrow = o.money;
            o.billId = s.bill(a, 1, 4, "邀约", -o.money, 0, b.id).id;
        }
        s.orders.put(o.id, o);
        return ok("msg", "邀约成功", "orderId", o.id);
    }

    /** Moves an order on; completing it (5, 7) pays the escrow to the invitee, cancelling or refusing (6, 8) returns it. */
    static JSONObject orderState(Store s, Req q) {
        Order o = order(s, q.i("order_id"));
        int st = q.i("order_state");
        if (st < 1 || st > 8) throw refuse("状态有误");
        if (o.state >= 6) throw refuse("订单已结束");
        User a = s.user(o.inviter), b = s.user(o.invited);
        if (st == 5 || st == 7) release(s, o.escrow, o.billId, b, a, 4, "邀约");
        if (st == 6 || st == 8) release(s, o.escrow, o.billId, a, b, 4, "邀约退款");
        if (st >= 5) o.escrow = 0;
        o.state = st;
        return ok("msg", "修改成功");
    }
}
