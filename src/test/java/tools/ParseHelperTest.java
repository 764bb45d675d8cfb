package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import models.Login;
import models.Market;
import models.MarketDetail;
import models.MarketVo;
import models.Markets;

/** Binds server replies (loginServlet, marketServlet, marketDetailServlet) as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class ParseHelperTest {

	@Test
	public void loginReplyBindsStatusMsgAndResult() {
		Login ok = ParseHelper.parJsonLogin("{\"status\":1,\"msg\":\"登录成功\",\"result\":{\"userid\":7,"
				+ "\"nick_name\":\"小雅\",\"head_url\":\"http://img.example/images/headphoto/7.jpg\","
				+ "\"access_token\":\"tok7\",\"expires_in\":604800,\"vip\":2,\"is_sign\":true}}");
		assertEquals(1, ok.getStatus());
		assertEquals("登录成功", ok.getMsg());
		assertEquals(7, ok.getResult().getUserid());
		assertEquals("小雅", ok.getResult().getNick_name());
		assertEquals("http://img.example/images/headphoto/7.jpg", ok.getResult().getHead_url());
		assertEquals("tok7", ok.getResult().getAccess_token());
		assertEquals(604800000L, (long) ok.getResult().getExpires_in() * 1000);
		assertEquals(2, ok.getResult().getVip());
		assertTrue(ok.getResult().getIs_sign());

		Login refused = ParseHelper.parJsonLogin("{\"status\":0,\"msg\":\"密码错误\"}");
		assertEquals(0, refused.getStatus());
		assertEquals("密码错误", refused.getMsg());
		assertNull(refused.getResult());
	}

	@Test
	public void needsListBindsEachMarket() {
		Markets page = ParseHelper.parJsonMarkets("{\"status\":1,\"msg\":\"\",\"markets\":["
				+ "{\"id\":12,\"headUrl\":\"http://img.example/h/3.jpg\",\"title\":\"夏装外拍\",\"shootType\":\"平面模特\","
				+ "\"actDate\":\"2025-07-01\",\"preFees\":500,\"totalTime\":2,\"unit\":\"小时\",\"planMan\":3,\"remarks\":\"自带服装\"},"
				+ "{\"id\":13,\"headUrl\":\"http://img.example/h/4.jpg\",\"title\":\"婚纱样片\",\"shootType\":\"化妆师\","
				+ "\"actDate\":\"2025-07-05\",\"preFees\":800,\"totalTime\":1,\"unit\":\"天\",\"planMan\":0,\"remarks\":\"\"}]}");
		assertEquals(1, page.getStatus());
		assertEquals(2, page.getMarkets().size());
		Market first = page.getMarkets().get(0);
		assertEquals(12, first.getId());
		assertEquals("夏装外拍", first.getTitle());
		assertEquals("平面模特", first.getShootType());
		assertEquals("2025-07-01", first.getActDate());
		assertEquals("http://img.example/h/3.jpg", first.getHeadUrl());
		assertEquals("500元/2 小时", first.getPreFees() + "元/" + first.getTotalTime() + " " + first.getUnit());
		assertEquals(3, first.getPlanMan());
		assertEquals("自带服装", first.getRemarks());
		assertEquals(13, page.getMarkets().get(1).getId());

	}

	@Test
	public void marketDetailBindsFlagsAndNestedLists() {
		MarketDetail detail = ParseHelper.parJsonMarketDetail("{\"status\":1,\"marketVo\":{"
				+ "\"headUrl\":\"http://img.example/h/3.jpg\",\"nickName\":\"阿杰\",\"phone\":\"13800000003\","
				+ "\"isAtten\":1,\"canCancel\":false,\"bond\":\"1000.0\",\"isbond\":true,\"isBaoMy\":1,"
				+ "\"shootType\":\"平面模特\",\"baomyNums\":1,"
				+ "\"bmInfos\":[{\"userId\":7,\"headUrl\":\"http://img.example/h/7.jpg\"}],"
				+ "\"marketMsgs\":[{\"userId\":7,\"headUrl\":\"http://img.example/h/7.jpg\",\"vip\":0,"
				+ "\"nickName\":\"小雅\",\"msgTime\":\"2025-06-20 10:00:00\",\"msgContent\":\"几点集合\"}],"
				+ "\"market\":{\"userId\":3,\"state\":1,\"planMan\":3,\"needGender\":\"女\",\"title\":\"夏装外拍\","
				+ "\"actDate\":\"2025-07-01\",\"preFees\":500,\"totalTime\":2,\"unit\":\"小时\","
				+ "\"address\":\"浙江省杭州市西湖区\",\"remarks\":\"自带服装\"}}}");
		MarketVo vo = detail.getMarketVo();
		assertEquals(1, vo.getIsAtten());
		assertFalse(vo.isCanCancel());
		assertTrue(vo.isIsbond());
		assertEquals(1, vo.getIsBaoMy());
		assertEquals("13800000003", vo.getPhone());
		assertEquals(7, vo.getBmInfos().get(0).getUserId());
		assertEquals("几点集合", vo.getMarketMsgs().get(0).getMsgContent());
		assertEquals(7, vo.getMarketMsgs().get(0).getUserId());
		assertEquals(3, vo.getMarket().getUserId());
		assertEquals("女", vo.getMarket().getNeedGender());
		assertEquals("浙江省杭州市西湖区", vo.getMarket().getAddress());
	}
}
