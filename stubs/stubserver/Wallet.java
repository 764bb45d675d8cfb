package stubserver;

import static stubserver.Store.*;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in server handlers: the wallet (cash, 模豆 beans, bond), its money movements and bills, the mall, gifts, appeals. */
class Wallet {
    static final String[] LEDGERS = {"零钱", "模豆", "保证金"};

    static void routes(StubServer r) {
        r.route("userWalletServlet", (s, q) -> {
            User u = s.need(q.i("user_id"));
            return ok("exist", u.payPwd != null, "isAuth", Integer.parseInt(u.idCard),
                    "wallet", o("balance", u.balance, "magic_bean", u.beans, "bond", u.bond));
        });
        r.route("anAllowServlet", (s, q) -> {
            User u = s.need(q.i("user_id"));
            return ok("payPwd", u.payPwd == null ? "" : u.payPwd, "balance", u.balance);
        });
        r.route("rechargeServlet", Wallet::recharge);
        r.route("eatBeanServlet", Wallet::eatBean);
        r.route("billListServlet", (s, q) -> pays(s, q, b -> b.ledger == q.i("type")));
        r.route("billSortServlet", (s, q) -> {
            int t = q.i("type");
            return pays(s, q, b -> b.ledger == 1 && (t == 0 || t == 1 && b.state == 0 || t == 2 && b.state == 1 || t > 2 && b.cat == t));
        });
        r.route("billDetailServlet", (s, q) -> ok("bill", detail(s, bill(s, q.i("bill_id"), -1))));
        r.route("mallServlet", (s, q) -> {
            JSONArray products = new JSONArray();
            for (Object p : s.ref.getJSONArray("products")) {
                JSONObject j = (JSONObject) ((JSONObject) p).clone();
                j.put("sales", s.sales.getOrDefault(j.getIntValue("id"), 0));
                products.add(j);
            }
            return ok("products", products, "ads", Account.banners(s, "mallAds"));
        });
        // Gifts change hands in the chat, whose server calls are not in the app's code: only bought gifts are held.
        r.route("giftServlet", (s, q) -> {
            JSONArray mine = new JSONArray();
            for (Map.Entry<Integer, Integer> e : s.giftsOwned.getOrDefault(s.need(q.i("user_id")).id, Map.of()).entrySet()) {
                JSONObject p = product(s, e.getKey());
                mine.add(o("title", p.get("name"), "count", String.valueOf(e.getValue()), "description", p.get("instruction"),
                        "unit", p.get("unit"), "icon", p.get("picture")));
            }
            return ok("myGifts", mine, "getGifts", new JSONArray(), "sendGifts", new JSONArray(), "getGiftNum", 0, "sendGiftNum", 0);
        });
        r.route("myGiftListServlet", (s, q) -> ok("gifts", new JSONArray()));
        r.route("appealServlet", Wallet::appeal);
    }

    static Bill bill(Store s, int id, int user) {
        Bill b = s.billById(id);
        if (b == null || user >= 0 && b.user != user) throw refuse("账单不存在");
        return b;
    }

    static JSONObject product(Store s, int id) {
        for (Object p : s.ref.getJSONArray("products")) if (((JSONObject) p).getIntValue("id") == id) return (JSONObject) p;
        throw refuse("商品不存在");
    }

    static JSONObject pays(Store s, Req q, Predicate<Bill> p) {
        int user = s.need(q.i("user_id")).id;
        return ok("pays", page(newestFirst(s.bills, b -> b.user == user && p.test(b)), q, "page_index", "page_size",
                b -> o("id", b.id, "billType", b.label, "rechargeBalance", b.amount, "state", b.state, "time", b.time)));
    }

    static JSONObject detail(Store s, Bill b) {
        User who = s.user(b.other == 0 ? b.user : b.other);
        return o("headUrl", who.head, "nickName", who.nick, "recharge", b.ledger == 2 ? String.valueOf((long) b.amount) : String.format("%.2f", b.amount),
                "state", b.state, "time", b.time, "billType", b.label, "buzSrc", LEDGERS[b.ledger - 1], "order", b.order);
    }

    /**
     * Every money movement of the wallet, signed (md5 of user_id): 20 cash to beans (10 beans 1元, VIPs 0.95元),
     * 10 cash withdrawal to Alipay (pending, at least 500元, real name verified), 02 cash to bond, 11 bond back to
     * cash, 30 a VIP plan (12, 30, 60 or 108元) paid from cash, 40 hiring with pre-payment (see Markets.prepay).
     * What leaves the user's own wallet needs the pay password.
     */
    static JSONObject recharge(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        checkSign(q, u.id);
        double m = money(q.d("money"));
        switch (q.s("type")) {
            case "20": {
                int beans = q.i("magic_bean");
                double cost = money(beans * (u.vip > 0 ? 0.095 : 0.1));
                if (beans < 10 || beans > 999999) throw refuse("单次购买10~999999模豆");
                checkPayPwd(u, q.s("pay_pwd"));
                debit(u, cost);
                u.beans += beans;
                s.bill(u, 1, 9, "购买模豆", -cost, 1, 0);
                s.bill(u, 2, 9, "购买模豆", beans, 1, 0);
                return ok("msg", "购买成功啦");
            }
            case "10":
                if (m < 500) throw refuse("提现金额不能小于500元");
                if (q.s("name").isEmpty() || q.s("user_alipay").isEmpty()) throw refuse("请完善提现信息");
                if (!u.idCard.equals("1")) throw refuse("请先进行实名认证");
                checkPayPwd(u, q.s("pay_pwd"));
                debit(u, m);
                s.bill(u, 1, 8, "提现", -m, 0, 0);
                return ok("msg", "提现申请中");
            case "02":
                if (m < 1000 || m > 1000000) throw refuse("冻结金额在1000~1000000元");
                if (q.has("pay_pwd")) checkPayPwd(u, q.s("pay_pwd"));
                debit(u, m);
                u.bond = money(u.bond + m);
                s.bill(u, 1, 0, "冻结保证金", -m, 1, 0);
                s.bill(u, 3, 0, "冻结保证金", m, 1, 0);
                return ok("msg", "冻结成功");
            case "11":
                if (m < 1000) throw refuse("金额不小于1000元");
                if (m > u.bond) throw refuse("余额不足");
                if (q.has("pay_pwd")) checkPayPwd(u, q.s("pay_pwd"));
                u.bond = money(u.bond - m);
                u.balance = money(u.balance + m);
                s.bill(u, 3, 0, "解冻保证金", -m, 1, 0);
                s.bill(u, 1, 0, "解冻保证金", m, 1, 0);
                return ok("msg", "解冻申请中");
            case "30":
                if (m != 12 && m != 30 && m != 60 && m != 108) throw refuse("没有这个会员套餐");
                checkPayPwd(u, q.s("pay_pwd"));
                debit(u, m);
                u.vip = Math.max(u.vip, 1);
                s.bill(u, 1, 9, "开通VIP", -m, 1, 0);
                return ok("msg", "开通成功");
            case "40":
                return Markets.prepay(s, q, u);
            default:
                throw refuse("类型有误");
        }
    }

    /** Buys a mall product with beans at the catalogue price; the product joins the user's gifts. */
    static JSONObject eatBean(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        JSONObject p = product(s, q.i("gift_id"));
        int count = q.i("count"), id = p.getIntValue("id"), cost = p.getIntValue("price") * count;
        if (count < 1) throw refuse("购买数量有误");
        if (u.beans < cost) throw refuse("模豆不足");
        u.beans -= cost;
        s.giftsOwned.computeIfAbsent(u.id, k -> new TreeMap<>()).merge(id, count, Integer::sum);
        s.sales.merge(id, count, Integer::sum);
        s.bill(u, 2, 9, "购买" + p.getString("name"), -cost, 1, 0);
        return ok("msg", "购买成功");
    }

    /** type 1 pay password forgotten, 3 a market dispute (the hire goes to state 6), 4 a bill (answered with the bill). */
    static JSONObject appeal(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        JSONObject r = ok("msg", "提交成功");
        if (q.s("content").isEmpty()) throw refuse("请输入你的详细描述");
        if (q.i("type") == 3) {
            Market m = Markets.market(s, q.i("market_id"));
            SignUp su = Markets.signUpOf(m, q.i("hired_user_id"));
            if (m.publisher != u.id) throw refuse("只有发布者可以维权");
            if (su == null || su.state < 3) throw refuse("对方未被录用");
            su.state = 6;
        }
        if (q.i("type") == 4) r.put("bill", detail(s, bill(s, q.i("order_id"), u.id)));
        s.kept.add(q.params);
        return r;
    }
}
