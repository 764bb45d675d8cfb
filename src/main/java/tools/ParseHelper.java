/*
 * Turns JSON text into typed result objects, with one static method for each target class. Every
 * method takes the same path. It parses the string into a fastjson JSONObject, writes that object
 * back out as JSON text, and binds the text onto the target class with parseObject(String, Class).
 * The methods share no state and need no call order, so any of them can be called alone and from
 * any thread. They differ only in the class they produce.
 */
package tools;

import activitys.PersonInfoServlet1;

import com.alibaba.fastjson.JSONObject;
import com.example.MoreServer.HomeMoreDatasServlet;
import com.example.album.AlbumFenYeServlet;
import com.example.album.AlbumServlet;
import com.example.home.BillDetailServlet;
import com.example.home.BillListServlet;
import com.example.home.DynamicDetailServlet;
import com.example.home.GiftServlet;
import com.example.home.Home;
import com.example.home.HomeNext1Servlet;
import com.example.home.HomeServlet;
import com.example.home.MallServlet;
import com.example.home.ModifyUserInfoServlet;
import com.example.home.MyGiftListServlet;
import com.example.home.ScheduleListServlet;
import com.example.homeuser.PersonInfoServlet;
import com.example.homeuser.UserTypeListServlet;
import com.example.load1.CheckUserExistServlet;
import com.example.moJieserver.OrderDetailServlet;
import com.example.user.UserServlet;

import models.DynamicNewListServlet;
import models.DynamicServlet;
import models.Login;
import models.MarketDetail;
import models.MarketMsgs;
import models.Markets;

/**
 * A stateless holder for the parsing methods. Adding a new result type means copying one method
 * and changing only the return type and the class literal.
 */
public class ParseHelper {
    public static Markets parJsonMarkets(String json) {
        Markets markets = null;
        // The first pass only accepts a top-level JSON object. A top-level array or scalar makes
        // fastjson throw here, before any binding happens. A null string comes back as null, so
        // the toJSONString call on the next line then throws NullPointerException.
        JSONObject jsonObject = JSONObject.parseObject(json);
        // The second pass matches JSON keys to the properties of the target class by name. Nested
        // objects and arrays are built according to each property's declared type. Keys the class
        // lacks are ignored, and properties with no key keep their default values, so {"a":1}
        // bound to a class without an a property gives an empty instance rather than an error.
        markets = JSONObject.parseObject(jsonObject.toJSONString(), Markets.class);
        return markets;
    }
    public static PersonInfoServlet1 parJsonMarkets1(String json) {
        PersonInfoServlet1 markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Binds to PersonInfoServlet1 from the activitys package, not to PersonInfoServlet. The
        // method name says "Markets", but the return type decides what is produced.
        markets = JSONObject.parseObject(jsonObject.toJSONString(), PersonInfoServlet1.class);
        return markets;
    }
    public static Home parJsonHome(String json) {
        Home markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // The input text is scanned twice, once for each pass, so parsing cost grows with input
        // size about twice over.
        markets = JSONObject.parseObject(jsonObject.toJSONString(), Home.class);
        return markets;
    }

    public static DynamicNewListServlet parJsonDynamicNew(String json) {
        DynamicNewListServlet markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // If a field's JSON value cannot be converted to its declared type, fastjson throws during
        // this binding and no partial object is returned.
        markets = JSONObject.parseObject(jsonObject.toJSONString(), DynamicNewListServlet.class);
        return markets;
    }
    public static BillListServlet parJsonbill(String json) {
        BillListServlet bill = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Same two-pass binding, producing a BillListServlet.
        bill = JSONObject.parseObject(jsonObject.toJSONString(), BillListServlet.class);
        return bill;
    }
    public static BillDetailServlet parJsonbilldetail(String json) {
        BillDetailServlet billdetail = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Produces a BillDetailServlet. The input must be the detail object itself, not wrapped in
        // an outer array.
        billdetail = JSONObject.parseObject(jsonObject.toJSONString(), BillDetailServlet.class);
        return billdetail;
    }
    public static MallServlet parJsonmall(String json) {
        MallServlet mall = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        mall = JSONObject.parseObject(jsonObject.toJSONString(), MallServlet.class);
        return mall;
    }
    public static GiftServlet parJsongift(String json) {
        GiftServlet gift = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Produces a GiftServlet, the single-gift counterpart of parJsonmygift's list type.
        gift = JSONObject.parseObject(jsonObject.toJSONString(), GiftServlet.class);
        return gift;
    }
    public static HomeMoreDatasServlet parJsonMore(String json) {
        HomeMoreDatasServlet more = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Targets HomeMoreDatasServlet from the MoreServer package.
        more = JSONObject.parseObject(jsonObject.toJSONString(), HomeMoreDatasServlet.class);
        return more;
    }
    public static HomeNext1Servlet parJsonhomenext(String json) {
        HomeNext1Servlet more = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        more = JSONObject.parseObject(jsonObject.toJSONString(), HomeNext1Servlet.class);
        return more;
    }
    public static MyGiftListServlet parJsonmygift(String json) {
        MyGiftListServlet more = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // The variable name more is carried over from the methods above. The return type is
        // MyGiftListServlet.
        more = JSONObject.parseObject(jsonObject.toJSONString(), MyGiftListServlet.class);
        return more;
    }
    public static PersonInfoServlet parJsonPerson(String json) {
        PersonInfoServlet markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Binds to homeuser.PersonInfoServlet, which is distinct from the class returned by
        // parJsonMarkets1.
        markets = JSONObject.parseObject(jsonObject.toJSONString(), PersonInfoServlet.class);
        return markets;
    }

    public static DynamicDetailServlet parJsonDynamicDetail(String json) {
        DynamicDetailServlet markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        markets = JSONObject.parseObject(jsonObject.toJSONString(), DynamicDetailServlet.class);
        return markets;
    }
    public static AlbumServlet parJsonAlbum(String json) {
        AlbumServlet markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Produces an AlbumServlet. Paged album data goes through parJsonAlbumFenYe instead.
        markets = JSONObject.parseObject(jsonObject.toJSONString(), AlbumServlet.class);
        return markets;
    }
    public static OrderDetailServlet parJsonOrder(String json) {
        OrderDetailServlet order = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Produces an OrderDetailServlet from the moJieserver package.
        order = JSONObject.parseObject(jsonObject.toJSONString(), OrderDetailServlet.class);
        return order;
    }

    public static DynamicServlet parJsonDynamic(String json) {
        DynamicServlet dynamic = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Binds to models.DynamicServlet. Detail and list variants have their own methods that
        // target different classes.
        dynamic = JSONObject.parseObject(jsonObject.toJSONString(), DynamicServlet.class);
        return dynamic;
    }

    public static HomeServlet parJsonHomes(String json) {
        HomeServlet dynamic = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Produces HomeServlet, which differs from the Home class returned by parJsonHome.
        dynamic = JSONObject.parseObject(jsonObject.toJSONString(), HomeServlet.class);
        return dynamic;
    }
    public static ScheduleListServlet parJsonSchedule(String json) {
        ScheduleListServlet dynamic = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        dynamic = JSONObject.parseObject(jsonObject.toJSONString(), ScheduleListServlet.class);
        return dynamic;
    }
    public static UserServlet parJsonUser(String json) {
        UserServlet dynamic = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Produces a UserServlet from the user package.
        dynamic = JSONObject.parseObject(jsonObject.toJSONString(), UserServlet.class);
        return dynamic;
    }
    public static Login parJsonLogin(String json) {
        Login dynamic = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Produces the models.Login type. Whatever field names it declares must match the keys in
        // the response JSON exactly for values to be filled.
        dynamic = JSONObject.parseObject(jsonObject.toJSONString(), Login.class);
        return dynamic;
    }

    public static MarketDetail parJsonMarketDetail(String json) {
        MarketDetail markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Produces MarketDetail. Together with parJsonMarkets and parJsonMarketMsg, it covers the
        // three market-related model classes.
        markets = JSONObject.parseObject(jsonObject.toJSONString(), MarketDetail.class);
        return markets;
    }
    public static MarketMsgs parJsonMarketMsg(String json) {
        MarketMsgs markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        markets = JSONObject.parseObject(jsonObject.toJSONString(), MarketMsgs.class);
        return markets;
    }
    public static AlbumFenYeServlet parJsonAlbumFenYe(String json) {
        AlbumFenYeServlet markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Targets AlbumFenYeServlet from the album package, alongside AlbumServlet.
        markets = JSONObject.parseObject(jsonObject.toJSONString(), AlbumFenYeServlet.class);
        return markets;
    }
    public static ModifyUserInfoServlet parsonUserInfoServlet(String json) {
        ModifyUserInfoServlet markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Uses the parson prefix instead of parJson, but the behaviour is identical. It produces a
        // ModifyUserInfoServlet.
        markets = JSONObject.parseObject(jsonObject.toJSONString(), ModifyUserInfoServlet.class);
        return markets;
    }
    public static UserTypeListServlet parsonUsertype(String json) {
        UserTypeListServlet markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Produces a UserTypeListServlet from the homeuser package.
        markets = JSONObject.parseObject(jsonObject.toJSONString(),UserTypeListServlet.class);
        return markets;
    }

    public static CheckUserExistServlet parJsonCheckUser(String json) {
        CheckUserExistServlet markets = null;
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Produces a CheckUserExistServlet from the load1 package. This is the last of the
        // identical two-pass parsers.
        markets = JSONObject.parseObject(jsonObject.toJSONString(), CheckUserExistServlet.class);
        return markets;
    }

}
