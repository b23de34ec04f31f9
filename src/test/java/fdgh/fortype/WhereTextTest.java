/*
 * Pins the exact where text, spacing included, that each query type produces for given parameter
 * maps, so any change in how conditions are joined shows up here. Values are wrapped in doubled
 * single quotes, and a single quote inside a value becomes four quotes, because the text sits
 * inside a quoted string constant. Dotted addresses appear in their numeric form.
 */
package fdgh.fortype;

import static org.junit.Assert.assertEquals;

import fdgh.fortype.gamble.GambleActionInfo;
import fdgh.fortype.guid.SecurityGuardInfo;
import fdgh.fortype.webappdata.WebAppReserveHotel;
import fdgh.fortype.webappdata.WebAppReserveTicket;
import fdgh.fortype.webappdata.WebAppShopping;
import fdgh.fortype.webappdata.WebAppUpload;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class WhereTextTest {

	/**
	 * Builds a map from alternating keys and values, so it needs an even number of arguments;
	 * being a HashMap, it keeps no argument order.
	 */
	static Map m(Object... keysAndValues) {
		Map map = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static final String IP_1 = "16777217";

	@Test
	public void imType() {
		// Exact matching gives an = on the user name. The im_type array is joined with each value
		// quoted. The common fields follow with AND, and d'1 becomes d''''1. The call number comes
		// last.
		assertEquals("1=1 and (   user_name=''bob'' and im_type in(''1'',''2'') AND  DATA_ID=''d''''1'' AND SRC_PORT=80"
				+ " AND  AUTH_CALL_NUMBER=''138'' )", new ImType().getSqlStr(m("userName", "bob", "isCompMatch", 1,
				"imType", new String[] { "1", "2" }, "dataId", "d'1", "srcPort", "80", "authCallNumber", "138")));
		// With no conditions only 1=1 remains, and no empty group is added.
		assertEquals("1=1", new ImType().getSqlStr(m()));
		// Without isCompMatch, the name uses like with a percent sign on each side. The comma list
		// "1, 2" is split and trimmed into in(''1'',''2''), and the region condition also accepts
		// null.
		assertEquals("1=1 and (   user_name like''%o''''neil%'' and action in(''1'',''2'') and (region_code in(''10'') or region_code is null) )",
				new ImType().getSqlStr(m("userName", "o'neil", "action", "1, 2", "regionCode", "10")));
	}

	@Test
	public void emailType() {
		// The address has @ and the domain from infoTypeName appended, and is matched against
		// sender, recipient and user name, joined with or.
		assertEquals(" 1=1  and (  (mail_from=''o''''bob@qq.com'') or (rcpt_to=''o''''bob@qq.com'') or (user_name=''o''''bob@qq.com'')  )",
				new EmailType().getSqlStr(m("ipFlag", "false", "infoTypeName", "qq.com", "mailAddress", "o'bob",
						"isCompMatch", 1)));
		// A domain without an address adds nothing.
		assertEquals(" 1=1 ", new EmailType().getSqlStr(m("ipFlag", "false", "infoTypeName", "qq.com")));
		// With allTypes and no address, each domain is matched as a suffix with like.
		assertEquals(" 1=1  and (  (mail_from like ''%%@qq.com'') or (rcpt_to like ''%%@qq.com'') or (user_name like ''%%@qq.com'')   )"
				+ " and (region_code in(''10'') or region_code is null)", new EmailType().getSqlStr(m("ipFlag", "false",
				"allTypes", new String[] { "qq.com" }, "regionCode", "10")));
	}

	@Test
	public void gambleActionInfo() {
		// andOr "or" switches the joins to OR; the name fields use like, while the tool code is
		// compared exactly.
		assertEquals(" 1=1  and ( USER_NAME like ''%bob%'' OR PASSWD like ''%pw%'' OR GAMBLE_TOOL=''7'')",
				new GambleActionInfo().getSqlStr(m("userName", "bob", "passwd", "pw", "gambleTool", "7", "andOr", "or")));
		// With ipFlag true, a start address alone gives the either-direction equality, and srcIp
		// adds an exact SRC_IP condition.
		assertEquals(" 1=1  and (  (SRC_IP=" + IP_1 + " or DEST_IP=" + IP_1 + ") AND SRC_IP=16777218)",
				new GambleActionInfo().getSqlStr(m("ipFlag", "true", "startIp", "1.0.0.1", "srcIp", "1.0.0.2")));
		// The flag on its own, with no addresses, adds nothing.
		assertEquals(" 1=1 ", new GambleActionInfo().getSqlStr(m("ipFlag", "true")));
		assertEquals(" 1=1  and ( USER_NAME like ''%o''''b%'')", new GambleActionInfo().getSqlStr(m("userName", "o'b")));
	}

	@Test
	public void httpType() {
		// The host value is matched against host and also against URL.
		assertEquals(" 1=1  and (  host=''h.com'' AND  URL=''h.com''  )",
				new HttpType().getSqlStr(m("ipFlag", "false", "host", "h.com", "isCompMatch", 1)));
		// With or and no ipFlag, the host text is matched against URL only. The call number joins
		// the group, and the region and DATA_ID conditions follow the group with and.
		assertEquals(" 1=1  and (   URL like ''%o''''h%'' OR  AUTH_CALL_NUMBER like ''%138%''  )"
				+ " and (region_code in (''10'') or region_code is null) and  DATA_ID=''d''", new HttpType().getSqlStr(m(
				"host", "o'h", "andOr", "or", "authCallNumber", "138", "dataId", "d", "regionCode", "10")));
	}

	@Test
	public void telnetType() {
		assertEquals(" 1=1  and (  (SRC_IP=" + IP_1 + " or DEST_IP=" + IP_1 + ") AND  user_name like ''%bob%''  )",
				new TelnetType().getSqlStr(m("ipFlag", "true", "startIp", "1.0.0.1", "userName", "bob")));
		assertEquals(" 1=1  and (   pwd like ''%p''''w%''  )", new TelnetType().getSqlStr(m("ipFlag", "false", "pwd", "p'w")));
		assertEquals(" 1=1 ", new TelnetType().getSqlStr(m("ipFlag", "false")));
	}

	@Test
	public void authTypeJoinsTheMacPairs() {
		// isMac "1" lowercases the call number and splits it into colon-separated pairs, so AABBCC
		// becomes aa:bb:cc.
		assertEquals(" 1=1  and CALL_NUMBER=''aa:bb:cc''",
				new AuthType().getSqlStr(m("isMac", "1", "callNumber", "AABBCC", "isCompMatch", 1)));
		assertEquals(" 1=1  and (   user_name like ''%o''''b%''  )",
				new AuthType().getSqlStr(m("ipFlag", "false", "userName", "o'b")));
	}

	@Test
	public void passToolType() {
		// infoType becomes a tool_type in (...) condition outside the group.
		assertEquals(" 1=1  and (  host like ''%o''''h%'' AND  URL like ''%o''''h%''  ) and tool_type in (''3'')",
				new PassToolType().getSqlStr(m("ipFlag", "false", "host", "o'h", "infoType", "3")));
	}

	@Test
	public void remoteType() {
		assertEquals(" 1=1  and (  user_name like ''%bob%'' OR  pwd like ''%pw%''  )",
				new RemoteType().getSqlStr(m("ipFlag", "false", "userName", "bob", "pwd", "pw", "andOr", "or")));
		// For this type the region condition has no "or region_code is null" branch.
		assertEquals(" 1=1  and (   pwd like ''%p''''w%''  ) and (region_code in(''10''))",
				new RemoteType().getSqlStr(m("ipFlag", "false", "pwd", "p'w", "regionCode", "10")));
	}

	@Test
	public void cryptType() {
		assertEquals(" 1=1  and (  (SRC_IP=" + IP_1 + " or DEST_IP=" + IP_1 + ") AND  CONTENT like ''%c''''x%''   )",
				new CryptType().getSqlStr(m("ipFlag", "true", "startIp", "1.0.0.1", "content", "c'x")));
	}

	@Test
	public void p2pTypeNormalisesTheMac() {
		// Here the MAC goes the other way: aa:bb loses its colons and is uppercased to AABB.
		assertEquals(" 1=1  and MAC_ADDRESS=''AABB''",
				new P2PType().getSqlStr(m("isMac", "1", "macAddress", "aa:bb", "isCompMatch", 1)));
		assertEquals(" 1=1 ", new P2PType().getSqlStr(m("ipFlag", "false")));
		assertEquals(" 1=1  and (   filename like ''%f''''x%''  ) and tool_type in (''3'')",
				new P2PType().getSqlStr(m("ipFlag", "false", "fileName", "f'x", "infoType", "3")));
	}

	@Test
	public void proxyType() {
		// Addresses map to CLIENT_IP and SERVER_IP, and are joined to the URL with or even though
		// no andOr was given.
		assertEquals(" 1=1  and (   (CLIENT_IP=" + IP_1 + " or SERVER_IP=" + IP_1 + ") or  URL like ''%u%''   )",
				new ProxyType().getSqlStr(m("ipFlag", "true", "startIp", "1.0.0.1", "url", "u")));
		// ipFlag true without a start address leaves only the URL condition.
		assertEquals(" 1=1  and (   URL like ''%o''''u%''   )", new ProxyType().getSqlStr(m("ipFlag", "true", "url", "o'u")));
	}

	@Test
	public void mediaServerType() {
		assertEquals(" 1=1  and (   URL=''u''   )",
				new MediaServerType().getSqlStr(m("ipFlag", "false", "url", "u", "isCompMatch", 1)));
		assertEquals(" 1=1  and (   URL like ''%o''''u%''   ) and (region_code in(''10''))",
				new MediaServerType().getSqlStr(m("ipFlag", "true", "url", "o'u", "regionCode", "10")));
	}

	@Test
	public void reserveHotel() {
		assertEquals(" 1=1  and (  host like ''%h.com%'' AND  URL like ''%h.com%'' AND  real_Name like ''%li%''  )",
				new ReserveHotel().getSqlStr(m("ipFlag", "false", "host", "h.com", "realName", "li")));
		assertEquals(" 1=1  and (   real_Name like ''%o''''li%''  )",
				new ReserveHotel().getSqlStr(m("ipFlag", "false", "realName", "o'li")));
		// With or and no ipFlag, the host is matched against URL only.
		assertEquals(" 1=1  and (   URL like ''%h.com%''  )", new ReserveHotel().getSqlStr(m("host", "h.com", "andOr", "or")));
	}

	@Test
	public void shopping() {
		// realName maps to CUSTOMER_NAME for this type.
		assertEquals(" 1=1  and (   CUSTOMER_NAME like ''%li%'' OR  mobile_Number like ''%139%''  )"
				+ " and (region_code in (''10'') or region_code is null)",
				new Shopping().getSqlStr(m("mobileNumber", "139", "realName", "li", "regionCode", "10", "andOr", "or")));
		assertEquals(" 1=1  and (   CUSTOMER_NAME like ''%o''''li%''  )",
				new Shopping().getSqlStr(m("ipFlag", "false", "realName", "o'li")));
	}

	@Test
	public void securityGuardInfo() {
		// The column order comes from the builder, not from the arguments, and TOOL_TYPE is
		// compared unquoted.
		assertEquals(" 1=1 and ( AUTH_USER_MAC like ''%m%'' AND GUID like ''%g%'' AND TOOL_TYPE=1)",
				new SecurityGuardInfo().getSqlStr(m("guid", "g", "toolType", "1", "authUserMac", "m")));
		assertEquals(" 1=1 and (  DATA_ID=''d'' OR  AUTH_CALL_NUMBER like ''%138%'')",
				new SecurityGuardInfo().getSqlStr(m("dataId", "d", "authCallNumber", "138", "andOr", "or")));
		assertEquals(" 1=1 and ( GUID=''g''''1'')", new SecurityGuardInfo().getSqlStr(m("guid", "g'1", "isCompMatch", 1)));
	}

	@Test
	public void webAppReserveHotelWithKeywordsAndWebsites() {
		// Keyword map entries join the field conditions inside the group. Each website id becomes
		// its own WEBSITE_ID condition in a second AND group, and those conditions are joined with
		// OR.
		assertEquals(" 1=1 and ( CITY like ''%bj%'' AND HOTEL_NAME like ''%x%'' AND ORDER_ID like ''%o1%'')"
				+ " AND ( WEBSITE_ID=''3'' OR WEBSITE_ID=''4'')", new WebAppReserveHotel().getSqlStr(m("hotelName",
				"x", "city", "bj", "websiteIds", new String[] { "3", "4" }, "bizKeywordMap", m("orderId", "o1"))));
	}

	@Test
	public void webAppReserveTicket() {
		assertEquals(" 1=1 and ( EMAIL like ''%a@b%'' AND FLIGHT=''CA1'' AND PASSENGER_NAME like ''%li%'')",
				new WebAppReserveTicket().getSqlStr(m("flight", "CA1", "passengerName", "li", "email", "a@b")));
	}

	@Test
	public void webAppShopping() {
		// A single websiteId is compared unquoted, unlike the websiteIds list in the hotel case.
		assertEquals(" 1=1 and ( WEBSITE_ID=5 AND CONSIGNEE_CELLPHONE_NO like ''%139%'' AND CONSIGNEE_NAME like ''%li%'')",
				new WebAppShopping().getSqlStr(m("consigneeName", "li", "consigneeCellphoneNo", "139", "websiteId", "5")));
		assertEquals(" 1=1 and ( GOODS_ID=''g1'')", new WebAppShopping().getSqlStr(m("goodsId", "g1")));
	}

	@Test
	public void webAppUploadWithTheAddressRange() {
		// With or, the range from the start address to the end address comes first, then the exact
		// source address, then the text fields.
		assertEquals(" 1=1 and (  ((SRC_IP>=" + IP_1 + " and SRC_IP<=16777225) or (DEST_IP>=" + IP_1
				+ " and DEST_IP<=16777225)) OR SRC_IP=16777218 OR TOPIC like ''%t%'' OR UPLOAD_FILENAME like ''%f%'')",
				new WebAppUpload().getSqlStr(m("topic", "t", "uploadFilename", "f", "ipFlag", "true", "srcIp",
						"1.0.0.2", "startIp", "1.0.0.1", "endIp", "1.0.0.9", "andOr", "or")));
	}

	@Test
	public void ipSqlWithAndWithoutAnEndAddress() {
		// No start address means no condition, whatever the end address.
		assertEquals("", StartEndIpToString.getIpSql(null, "1.0.0.9"));
		assertEquals("", StartEndIpToString.getIpSql("", null));
		assertEquals(" (SRC_IP=" + IP_1 + " or DEST_IP=" + IP_1 + ")", StartEndIpToString.getIpSql("1.0.0.1", ""));
		// A value that is not a dotted address, here 5, is used as given.
		assertEquals(" ((SRC_IP>=5 and SRC_IP<=16777225) or (DEST_IP>=5 and DEST_IP<=16777225))",
				StartEndIpToString.getIpSql("5", "1.0.0.9"));
	}

	@Test
	public void commonConditionsAndCallNumber() {
		ForComenInfo info = new HttpType();
		// The common part starts without an operator. DEST_PORT and INOUT come out unquoted while
		// LOCATE is quoted, following each column's type.
		assertEquals("", info.getComenSql(m()));
		assertEquals(" DEST_PORT=8 AND LOCATE=''x''''y'' AND INOUT=1",
				info.getComenSql(m("destPort", "8", "locate", "x'y", "inout", "1")));
		assertEquals("", info.getCallNumber(m(), " OR "));
		assertEquals(" AUTH_CALL_NUMBER like ''%138%''", info.getCallNumber(m("authCallNumber", "138"), " OR "));
		assertEquals(" AUTH_CALL_NUMBER=''138''", info.getCallNumber(m("authCallNumber", "138", "isCompMatch", 1), " OR "));
		// getAndOr trims and ignores case, so " Or " gives OR; null and any other word give AND.
		assertEquals(Constants.LOGIC_OP_OR, info.getAndOr(" Or "));
		assertEquals(Constants.LOGIC_OP_AND, info.getAndOr(null));
		assertEquals(Constants.LOGIC_OP_AND, info.getAndOr("xor"));
	}

	@Test
	public void bizKeywordsFollowTheirOwnCompMatch() {
		WebAppShopping shopping = new WebAppShopping();
		assertEquals("", shopping.getBizKeywordSqlByBizKeywordMap(null, 1, " OR "));
		// The keyword flag is separate from isCompMatch: 1 gives an exact match, prefixed by the
		// operator passed in.
		assertEquals(" OR GOODS_ID=''g1''", shopping.getBizKeywordSqlByBizKeywordMap(m("goodsId", "g1"), 1, " OR "));
		// Inside getSqlStr, bizKeywordCompMatch 1 makes the keyword match exact even though
		// isCompMatch is absent.
		assertEquals(" 1=1 and ( ORDER_ID=''o1'')",
				shopping.getSqlStr(m("bizKeywordMap", m("orderId", "o1"), "bizKeywordCompMatch", 1)));
	}
}
