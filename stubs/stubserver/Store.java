package stubserver;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * The stand-in server's state: everything the app's own calls create (users with their wallets, bills, follows,
 * model cards, dynamics, markets, orders, announcements, ...), kept in memory, plus the reference data the app only
 * reads, loaded from data.json beside this class. Also the helpers the handlers share: replies, refusals, the pay
 * password and sign checks, bills and the JSON shapes of a user. Callers hold the store's lock.
 */
class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A business error: the server answers status 0 with this msg. */
    static class Refuse extends RuntimeException {
        Refuse(String msg) { super(msg, null, false, false); }
    }

    static class User {
        int id, type, vip, height, weight, charm, level = 1, integral, beans, invitedBy, inviteNum, scoreCount;
        String phone, pwd, payPwd, gender, nick, head, token, inviteCode, top = "", province = "", city = "";
        String sanwei = "", shoeSize = "", price = "0", remarks = "", idCard = "0", realName, idNumber;
        boolean isCom;
        double balance, bond, scoreSum;
        LocalDate lastSign;
        List<Integer> typeIdx = new ArrayList<>();
        TreeMap<Integer, String> albums = new TreeMap<>();
    }

    /**
     * One line of a wallet's history. ledger 1 cash, 2 beans, 3 bond; cat the bill sort's tab (3 打赏 4 邀约 5 活动 6 通告
     * 7 充值 8 提现 9 购买 10 奖励 11 维权); state 0 处理中 1 已完成 2 退款中.
     */
    static class Bill {
        int id, user, ledger, cat, state, other;
        double amount;
        String time, label, order;
    }

    static class Dyn {
        int id, author;
        String content, location, time;
        List<String> imgs = new ArrayList<>();
        Set<Integer> praises = new LinkedHashSet<>(), viewers = new LinkedHashSet<>();
        List<Msg> msgs = new ArrayList<>();
        List<Info> rewards = new ArrayList<>();
    }

    static class Msg {
        int id, first, last, flag;
        String content, time;
    }

    /** A line of news for a user about a dynamic: state 1 reward, 2 praise, 3 comment. */
    static class Info {
        int to, state, actor, dyn;
        String text, time;
        boolean read;
    }

    static class Market {
        int id, publisher, unit, preFees, planMan, gender, typeId, role, totalTime, state = 1;
        String title, actDate, remarks, address, city, area, time;
        List<SignUp> signUps = new ArrayList<>();
        List<Msg> msgs = new ArrayList<>();
    }

    /** 报名: state 1 pending, 2 cancelled, 3 hired, 4 paid, 6 disputed; escrow is the pre-payment held. */
    static class SignUp {
        int user, payNow, state = 1;
        double escrow;
        int billId;
    }

    /** 邀约: state 1 new, 2 going on, 3 to collect, 4 processing, 5 to rate, 6 cancelled, 7 done, 8 refused. */
    static class Order {
        int id, inviter, invited, unit, totalTime, payNow, state = 1, billId;
        String remarks, actDate, area, city, address, time, comment;
        double money, escrow, grade;
    }

    static class Announce {
        int id, publisher, group;
        String title, area, remark, time;
        List<String> images = new ArrayList<>();
        Set<Integer> to = new LinkedHashSet<>();
    }

    final JSONObject ref;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    final List<Bill> bills = new ArrayList<>();
    final Map<Integer, Dyn> dyns = new LinkedHashMap<>();
    final List<Info> infos = new ArrayList<>();
    final Map<Integer, Market> markets = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Announce> announces = new LinkedHashMap<>();
    final Map<Integer, Map<Integer, Integer>> giftsOwned = new HashMap<>();
    final Map<Integer, Integer> sales = new HashMap<>();
    final List<Map<String, String>> kept = new ArrayList<>(); // device logs, feedback, appeals
    private int seq;

    Store() {
        ref = JSON.parseObject(new String(read("data.json"), StandardCharsets.UTF_8), Feature.OrderedField);
        JSONObject f = ref.getJSONObject("files");
        for (String path : f.keySet()) files.put(path, read(f.getString(path)));
    }

    private static byte[] read(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/" + name + " is not on the class path", e);
        }
    }

    int nextId() { return ++seq; }

    static String now() { return LocalDateTime.now().format(TIME); }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static double money(double v) { return Math.round(v * 100) / 100.0; }

    // ---- replies

    static JSONObject o(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** status 1 with msg "" unless kv gives a msg. */
    static JSONObject ok(Object... kv) {
        JSONObject r = o("status", 1, "msg", "");
        r.putAll(o(kv));
        return r;
    }

    static Refuse refuse(String msg) { return new Refuse(msg); }

    /** One page of a list, by the request's 1-based page index and page size. */
    static <T> JSONArray page(List<T> all, Req q, String indexKey, String sizeKey, Function<T, Object> f) {
        int size = Math.max(1, q.i(sizeKey, 10)), from = (Math.max(1, q.i(indexKey, 1)) - 1) * size;
        JSONArray a = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) a.add(f.apply(all.get(i)));
        return a;
    }

    static <T> List<T> newestFirst(Collection<T> c, Predicate<T> p) {
        List<T> l = new ArrayList<>();
        for (T t : c) if (p.test(t)) l.add(0, t);
        return l;
    }

    // ---- users, follows, money

    User user(int id) { return users.get(id); }

    User need(int id) {
        User u = users.get(id);
        if (u == null) throw refuse("用户不存在");
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    Set<Integer> followed(int id) { return follows.computeIfAbsent(id, k -> new LinkedHashSet<>()); }

    boolean follows(int a, int b) { return followed(a).contains(b); }

    int fans(int id) {
        int n = 0;
        for (Set<Integer> s : follows.values()) if (s.contains(id)) n++;
        return n;
    }

    /** The sign (md5 of the acting user's id): the handlers that move money require it, the dispatcher checks any sent. */
    static void checkSign(Req q, int uid) {
        if (!md5(String.valueOf(uid)).equals(q.s("sign"))) throw refuse("签名错误");
    }

    static void checkPayPwd(User u, String pwd) {
        if (u.payPwd == null) throw refuse("未设置支付密码");
        if (!u.payPwd.equals(pwd)) throw refuse("密码错误");
    }

    static void debit(User u, double yuan) {
        if (yuan <= 0) throw refuse("金额有误");
        if (u.balance < yuan) throw refuse("余额不足");
        u.balance = money(u.balance - yuan);
    }

    Bill bill(User u, int ledger, int cat, String label, double amount, int state, int other) {
        Bill b = new Bill();
        b.id = nextId();
        b.user = u.id;
        b.ledger = ledger;
        b.cat = cat;
        b.label = label;
        b.amount = money(amount);
        b.state = state;
        b.other = other;
        b.time = now();
        b.order = String.format("%s%06d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), b.id);
        bills.add(b);
        return b;
    }

    Bill billById(int id) {
        for (Bill b : bills) if (b.id == id) return b;
        return null;
    }

    // ---- files handed out

    String url(String path) { return ref.getString("imageBase") + path; }

    String keep(String path, byte[] data) {
        files.put(path, data);
        return url(path);
    }

    // ---- JSON shapes of a user

    static JSONObject city(User u) { return o("province", u.province, "city", u.city); }

    int score(User u) { return u.scoreCount == 0 ? 0 : (int) Math.round(u.scoreSum / u.scoreCount); }

    /** The userInfo object; it carries the keys of all three UserInfo beans (idCard and idCardState alike). */
    JSONObject info(User u) {
        return o("userId", u.id, "nickName", u.nick, "headImgUrl", u.head, "gender", u.gender, "vipGrade", u.vip,
                "height", u.height, "weight", u.weight, "sanwei", u.sanwei, "shoeSize", u.shoeSize, "price", u.price,
                "remarks", u.remarks, "charmValue", u.charm, "level", u.level, "integral", u.integral,
                "magicBean", u.beans, "commentScore", score(u), "fans", fans(u.id), "attens", followed(u.id).size(),
                "topDynamicImg", u.top, "idCard", u.idCard, "idCardState", u.idCard, "isCom", u.isCom);
    }

    JSONObject profile(User u) {
        return o("id", u.id, "userId", u.id, "usertype", u.type, "types", types(u), "phone", u.phone,
                "city", city(u), "userInfo", info(u));
    }

    JSONArray typeList(int usertype) {
        return ref.getJSONObject("userTypes").getJSONArray(new String[] {"mote", "sheying", "huazhuang", "yonghu"}[Math.max(1, Math.min(4, usertype)) - 1]);
    }

    String types(User u) {
        JSONArray names = typeList(u.type);
        List<String> l = new ArrayList<>();
        for (int i : u.typeIdx) if (i >= 0 && i < names.size()) l.add(names.getString(i));
        return String.join(" ", l);
    }

    /** The user's images for lists: the model cards, else the head photo. */
    List<String> images(User u) {
        List<String> l = new ArrayList<>(u.albums.values());
        if (l.isEmpty()) l.add(u.head);
        return l;
    }

    /** "广州市" and "广州" are the same city; "", "null" and "全国" mean anywhere. */
    static boolean anywhere(String area) { return area == null || area.isEmpty() || area.equals("null") || area.equals("全国"); }

    static boolean sameCity(String area, String city) {
        return anywhere(area) || city != null && area.replaceAll("市$", "").equals(city.replaceAll("市$", ""));
    }
}
