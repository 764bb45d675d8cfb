package stubserver;

import static stubserver.Store.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in server handlers: accounts, profiles, model cards, invitations to the app, home lists, version. */
class Account {
    static void routes(StubServer r) {
        r.route("loginServlet", Account::login);
        r.route("registerServlet", Account::register);
        r.route("checkUserExistServlet", (s, q) -> {
            if (s.byPhone(q.s("phone")) != null) throw refuse("该手机号已被注册");
            return ok();
        });
        r.route("collectUserInfoServlet", (s, q) -> keep(s, q));
        r.route("feedbackServlet", (s, q) -> keep(s, q));
        r.route("modifyUserInfoServlet", Account::modifyUserInfo);
        r.route("modifyPayPwdServlet", (s, q) -> {
            User u = s.need(q.i("user_id"));
            if (q.s("pay_pwd").isEmpty()) throw refuse("请输入支付密码");
            // Set once: a forgotten one is recovered by hand (appeal type 1), as Accountset tells the user.
            if (u.payPwd != null) throw refuse("支付密码已设置");
            u.payPwd = q.s("pay_pwd");
            return ok("msg", "设置成功");
        });
        r.route("HomeMeNext1Servlet", (s, q) -> {
            User u = s.need(q.i("userid"));
            JSONArray albums = new JSONArray();
            u.albums.forEach((i, url) -> albums.add(o("index", i, "url", url)));
            return ok("albums", albums, "user", s.profile(u));
        });
        r.route("personInfoServlet", (s, q) -> {
            User u = s.user(q.i("userid"));
            JSONArray albums = new JSONArray();
            if (u == null) return o("status", 0, "msg", "用户不存在", "albums", albums);
            u.albums.forEach((i, url) -> albums.add(o("index", i, "albumUrl", url)));
            return ok("albums", albums, "user", s.profile(u));
        });
        r.route("personInfoMBServlet", Account::personInfoMB);
        r.route("userTypeListServlet", (s, q) -> {
            JSONObject t = s.ref.getJSONObject("userTypes");
            return ok("mote", t.get("mote"), "sheying", t.get("sheying"), "huazhuang", t.get("huazhuang"), "yonghu", t.get("yonghu"));
        });
        r.route("scheduleListServlet", Account::scheduleList);
        r.route("deletePhotoServlet", (s, q) -> {
            if (s.need(q.i("user_id")).albums.remove(q.i("index")) == null) throw refuse("模卡不存在");
            return ok("msg", "删除成功");
        });
        r.route("modifyWallpaperServlet", Account::modifyWallpaper);
        r.route("authServlet", Account::auth);
        r.route("inviteCodeServlet", (s, q) -> {
            User u = s.need(q.i("user_id"));
            return ok("isSubmit", u.invitedBy != 0, "inviteCode", u.inviteCode, "inviteNum", u.inviteNum);
        });
        r.route("submitInviteCodeServlet", Account::submitInviteCode);
        r.route("signServlet", (s, q) -> {
            User u = s.need(q.i("user_id"));
            if (LocalDate.now().equals(u.lastSign)) return ok("msg", "今天已经签到过了");
            u.lastSign = LocalDate.now();
            u.integral++;
            return ok("msg", "签到成功");
        });
        r.route("versionServlet", Account::version);
        r.route("TestServlet", (s, q) -> ok("emoji", q.params.get("m")));
        r.route("homeServlet", Account::home);
        r.route("homeNext1Servlet", (s, q) -> {
            JSONArray datas = page(search(s, q), q, "page_index", "page_size", u -> o("imgUrl", s.images(u).get(0), "userId", u.id));
            return ok("msg", datas.isEmpty() ? "没有更多数据" : "", "advertisement", banners(s, "banners"), "datas", datas);
        });
        r.route("homeMoreDatasServlet", (s, q) -> {
            JSONArray more = page(search(s, q), q, "page_index", "page_size", u -> o("userId", u.id, "nickName", u.nick,
                    "city", u.city, "price", u.price, "imgUrl", s.images(u)));
            return ok("msg", more.isEmpty() ? "没有更多数据" : "", "moreDatas", more);
        });
    }

    /** Device logs and feedback: kept, not read back by any endpoint. */
    private static JSONObject keep(Store s, Req q) {
        s.kept.add(q.params);
        return ok();
    }

    static JSONObject login(Store s, Req q) {
        User u = s.byPhone(q.s("usercode"));
        if (u == null) throw refuse("该手机号未注册");
        if (!u.pwd.equals(q.s("password"))) throw refuse("密码错误");
        u.token = UUID.randomUUID().toString().replace("-", "");
        return ok("msg", "登录成功", "result", o("userid", u.id, "nick_name", u.nick, "head_url", u.head,
                "access_token", u.token, "expires_in", s.ref.getIntValue("expiresIn"), "vip", u.vip,
                "is_sign", LocalDate.now().equals(u.lastSign)));
    }

    static JSONObject register(Store s, Req q) {
        String phone = q.s("phone");
        if (phone.isEmpty() || q.s("password").isEmpty()) throw refuse("注册失败");
        if (s.byPhone(phone) != null) throw refuse("该手机号已被注册");
        User u = new User();
        u.id = s.users.size() + 1;
        u.phone = phone;
        u.pwd = q.s("password");
        u.gender = q.s("gender").equals("男") ? "男" : "女";
        u.type = Math.max(1, Math.min(4, q.i("user_type", 4)));
        u.nick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.head = s.ref.getString("defaultHead");
        u.inviteCode = String.format("8%05d", u.id);
        s.users.put(u.id, u);
        return ok("msg", "注册成功", "user_id", u.id);
    }

    /** Changes the login password (by user id, or by phone after the SMS check), checks the old one, or sets the model types. */
    static JSONObject modifyUserInfo(Store s, Req q) {
        User u = q.has("user_id") ? s.need(q.i("user_id")) : s.byPhone(q.s("phone"));
        if (u == null) throw refuse("用户不存在");
        if (q.has("old_password")) return ok("msg", u.pwd.equals(q.s("old_password")) ? "密码正确" : "密码错误");
        if (q.has("new_password")) {
            if (q.s("new_password").isEmpty()) throw refuse("请输入新密码");
            u.pwd = q.s("new_password");
            return ok("msg", "修改成功");
        }
        if (!q.has("type_id")) throw refuse("参数错误");
        if (!q.s("type_id").matches("\\d+(,\\d+)*")) throw refuse("类型有误");
        List<Integer> idx = new ArrayList<>();
        for (String t : q.s("type_id").split(",")) {
            int i = Integer.parseInt(t);
            if (i < 0 || i >= s.typeList(u.type).size() || idx.contains(i)) throw refuse("类型有误");
            idx.add(i);
        }
        if (idx.size() > 3) throw refuse("最多选择三个类型");
        u.typeIdx = idx;
        return ok("msg", "修改成功");
    }

    static JSONObject personInfoMB(Store s, Req q) {
        User u = s.need(q.i("userid"));
        JSONObject user = s.profile(u);
        user.put("isAtten", s.follows(q.i("my_id"), u.id) ? 1 : 0);
        JSONArray invite = new JSONArray(), dynamic = new JSONArray(), albums = new JSONArray();
        TreeSet<Integer> partners = new TreeSet<>();
        for (Order o : s.orders.values()) {
            if (o.inviter == u.id) partners.add(o.invited);
            if (o.invited == u.id) partners.add(o.inviter);
        }
        for (int p : partners) invite.add(o("head_url", s.user(p).head));
        for (Dyn d : newestFirst(s.dyns.values(), d -> d.author == u.id)) dynamic.addAll(d.imgs);
        for (String url : u.albums.values()) albums.add(new JSONArray(List.of(url)));
        return ok("user", user, "invite", invite, "dynamic", dynamic, "albums", albums);
    }

    /** Busy dates: the invitations under way and the markets the user was hired for. */
    static JSONObject scheduleList(Store s, Req q) {
        int id = s.need(q.i("user_id")).id;
        TreeSet<String> days = new TreeSet<>();
        for (Order o : s.orders.values())
            if ((o.inviter == id || o.invited == id) && o.state >= 2 && o.state <= 5) days.add(o.actDate);
        for (Market m : s.markets.values())
            for (SignUp su : m.signUps) if (su.user == id && su.state == 3) days.add(m.actDate);
        JSONArray a = new JSONArray();
        for (String d : days) a.add(o("busyDate", d));
        return ok("schedules", a);
    }

    /** The dynamics page's cover picture; with an index 1..5, a model card in that slot. */
    static JSONObject modifyWallpaper(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        int index = q.i("index");
        if (q.files.isEmpty()) throw refuse("请选择图片");
        if (index < 0 || index > 5) throw refuse("模卡位置有误");
        String url = s.keep("/images/" + (index == 0 ? "wallpaper/" : "album/") + u.id + "_" + s.nextId() + ".jpg", q.files.get(0).data);
        if (index == 0) u.top = url;
        else u.albums.put(index, url);
        return ok("msg", "上传成功", "url", url);
    }

    /** Real-name check: a photo, a name and a well-formed ID number (15 digits, or 18 with the GB 11643 check digit). */
    static JSONObject auth(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        if (q.files.isEmpty()) throw refuse("请上传身份证照片");
        s.keep("/images/auth/" + u.id + "_" + s.nextId() + ".jpg", q.files.get(0).data);
        u.realName = q.s("real_name");
        u.idNumber = q.s("identify").toUpperCase();
        u.idCard = !u.realName.isEmpty() && validId(u.idNumber) ? "1" : "0";
        if (u.idCard.equals("0")) throw refuse("身份信息有误");
        return ok("msg", "认证成功");
    }

    static boolean validId(String id) {
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    static JSONObject submitInviteCode(Store s, Req q) {
        User u = s.need(q.i("user_id"));
        if (u.invitedBy != 0) throw refuse("你已经提交过邀请码了");
        User by = null;
        for (User x : s.users.values()) if (x.inviteCode.equalsIgnoreCase(q.s("invite_code"))) by = x;
        if (by == null) throw refuse("邀请码不存在");
        if (by == u) throw refuse("只能帮助朋友领取奖励哦");
        u.invitedBy = by.id;
        by.inviteNum++;
        return ok("msg", "提交成功");
    }

    static JSONObject version(Store s, Req q) {
        JSONObject v = s.ref.getJSONObject("version");
        String[] have = q.s("current_version").replaceFirst("^[Vv]", "").split("\\."), last = v.getString("versionName").split("\\.");
        for (int i = 0; i < Math.max(have.length, last.length); i++) {
            int a = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0;
            int b = i < last.length ? Integer.parseInt(last[i]) : 0;
            if (a != b) return a < b ? ok("msg", "有新的版本", "version", v) : ok("msg", "已是最新版本");
        }
        return ok("msg", "已是最新版本");
    }

    static JSONArray banners(Store s, String key) {
        JSONArray a = new JSONArray();
        for (Object url : s.ref.getJSONArray(key)) a.add(o("imgUrl", url));
        return a;
    }

    static JSONObject home(Store s, Req q) {
        JSONArray model = new JSONArray(), photographer = new JSONArray(), dresser = new JSONArray();
        for (User u : newestFirst(s.users.values(), u -> u.type <= 3)) {
            List<String> imgs = s.images(u);
            if (u.type == 2) while (imgs.size() < 3) imgs.add(null);
            (u.type == 1 ? model : u.type == 2 ? photographer : dresser)
                    .add(o("userId", u.id, "nickName", u.nick, "city", u.city, "headUrl", u.head, "imgUrl", imgs));
        }
        return ok("objects", o("advertisement", banners(s, "banners"), "model", model, "photographer", photographer, "dresser", dresser));
    }

    /** The filters' price bands, by a user's price or a market's budget in yuan: 1 up to 500, 2 up to 1000, 3 up to 2000, 4 above. */
    static int band(String price) {
        double p = price.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(price) : 0;
        return p <= 500 ? 1 : p <= 1000 ? 2 : p <= 2000 ? 3 : 4;
    }

    /**
     * The people lists' filters: role_type (0 all, 1 model, 2 photographer, 3 make-up), user_type (a position in the
     * role's type list, 0 all; a subtype belongs to a role, so it counts only with one), price band, gender (0 all,
     * 1 男, 2 女), area_name (a city). The home tabs send module_type, the module of homeServlet's sections they show
     * (0 model, 1 photographer, 2 make-up): with role_type 0 it says whose list it is. The most charming come first.
     */
    static List<User> search(Store s, Req q) {
        int chosen = q.i("role_type"), type = chosen == 0 ? 0 : q.i("user_type"), price = q.i("price"), gender = q.i("gender");
        int role = chosen == 0 && q.has("module_type") ? q.i("module_type") + 1 : chosen;
        List<User> l = newestFirst(s.users.values(), u -> u.type <= 3 && (role == 0 || u.type == role)
                && (type == 0 || u.typeIdx.contains(type)) && (price == 0 || band(u.price) == price)
                && (gender == 0 || u.gender.equals(gender == 1 ? "男" : "女")) && sameCity(q.s("area_name"), u.city));
        l.sort(Comparator.comparingInt((User u) -> -u.charm));
        return l;
    }
}
