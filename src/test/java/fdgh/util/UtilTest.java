/*
 * Tests for the fdgh.util helpers: turning a request parameter map into one sub-search request per
 * info-type code, SearchUtil's IP and timestamp text conversions, DateUtil's date arithmetic, and
 * ByteUtil's byte packing. Each test calls static methods with fixed inputs and compares the
 * results with hand-worked values.
 */
package fdgh.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fdgh.constace.Constants;
import fdgh.data.SubSearchRequest;
import fdgh.prop.TypeConverToSubSerchPro;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UtilTest {

	@Test
	public void everyMappedTypeClassGetsItsTableAndWhereText() throws Exception {
		// The test expects one sub-request per code, in the same order as this array.
		String[] codes = { "1", "2", "3", "4", "6", "8", "11", "12", "14", "20", "21", "23", "24", "25" };
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startTime", "2024-01-01");
		params.put("endTime", "2024-01-31");
		params.put("infoTypeClass", codes);

		List<SubSearchRequest> subs = TypeConvertToSubSerch.getSubSerchRequest(params);

		assertEquals(codes.length, subs.size());
		// Index i must line up with codes[i]. ywlxType is the code parsed as an int, and the table
		// name is the one the singleton maps for that code. With no row limit in params, the row
		// number must be DEFAULT_MAX_NUM.
		for (int i = 0; i < codes.length; i++) {
			SubSearchRequest sub = subs.get(i);
			assertEquals(Integer.parseInt(codes[i]), sub.getYwlxType());
			assertEquals(TypeConverToSubSerchPro.getInstance().getInfoTypeClassTableName(codes[i]), sub.getTalbeName());
			assertTrue(codes[i], sub.getTalbeName().startsWith("DATA_"));
			assertTrue(codes[i], sub.getWhere().trim().startsWith("1=1"));
			assertEquals(Constants.DEFAULT_MAX_NUM, sub.getRowNumber());
		}
		assertEquals("DATA_IM_CHAT", subs.get(0).getTalbeName());
		// A code with no mapping yields a null table name.
		assertNull(TypeConverToSubSerchPro.getInstance().getInfoTypeClassTableName("100"));
	}

	@Test
	public void ipConversions() {
		assertEquals("dst_ip:20324352-20324607 or crap.dport=443", SearchUtil.ipConvert("dst_ip=1.54.32.* or crap.dport=443"));
		assertEquals("dst_ip:1.3.3.0-1.3.3.255", SearchUtil.ipConvertLike("dst_ip=1.3.3.*"));
		// 1*2^24 + 1 = 16777217. In the reverse direction, a negative value gives an empty string.
		assertEquals("16777217", SearchUtil.ipToLong("1.0.0.1"));
		assertEquals("203.0.113.92", SearchUtil.longToIP(3405803868L));
		assertEquals("1.0.0.1", SearchUtil.longToIP(16777217L));
		assertEquals("", SearchUtil.longToIP(-1));
		// Numbers embedded in text are replaced by their dotted form.
		assertEquals("a 1.0.0.1 b", SearchUtil.longToIp("a 16777217 b"));
		// Each octet becomes two uppercase hex digits: 255=FF, 136=88, 192=C0, 168=A8.
		assertEquals("FF88C0A8", SearchUtil.ipToHex("255.136.192.168"));
		assertEquals("255.136.192.168", SearchUtil.hexToIp("FF88C0A8"));
		assertEquals("5.34.234.1", SearchUtil.ipReverse("1.234.34.5"));
		// Without a wildcard, valid addresses are replaced by their number. An address with an
		// octet over 255 is left unchanged.
		assertEquals("v 1.2.3.400 ip 16777217", SearchUtil.ipConvert("v 1.2.3.400 ip 1.0.0.1"));
		assertNull(SearchUtil.ipReverse(null));
		// Leading zeros are accepted, but an octet of 256 is rejected.
		assertTrue(SearchUtil.isIp("010.0.0.1"));
		assertFalse(SearchUtil.isIp("256.1.1.1"));
		// An address with only three parts must throw a RuntimeException whose message quotes the
		// input.
		try {
			SearchUtil.ipToLong("1.2.3");
			fail();
		} catch (RuntimeException e) {
			assertEquals("\"1.2.3\"不是一个合法的IP", e.getMessage());
		}
	}

	@Test
	public void timeConversionsRoundTrip() {
		// 14-digit and 12-digit timestamps convert to numbers and back. The 12-digit form gets 00
		// seconds, while a 13-digit number is left alone.
		assertEquals("t=2024-01-02 03:04:05 u=2024-01-02 03:04:00",
				SearchUtil.longToDate(SearchUtil.timeConvert("t=20240102030405 u=202401020304")));
		assertEquals("v=1234567890123", SearchUtil.timeConvert("v=1234567890123"));
	}

	@Test
	public void dateArithmetic() {
		String format = "yyyy-MM-dd HH:mm:ss";
		// getDays returns the first date minus the second, in days. Empty or unparsable input
		// gives 0.
		assertEquals(2, DateUtil.getDays("2024-01-03", "2024-01-01", "yyyy-MM-dd"));
		assertEquals(-2, DateUtil.getDays("2024-01-01", "2024-01-03", "yyyy-MM-dd"));
		assertEquals(0, DateUtil.getDays("", "2024-01-03", "yyyy-MM-dd"));
		assertEquals(0, DateUtil.getDays("2024/01/05", "2024-01-03", "yyyy-MM-dd"));
		// Subtracts days. 2024 is a leap year, so one day before March 1 is Feb 29. For 40 days: 5
		// back reach Feb 29, 29 more reach Jan 31, and 6 more reach Jan 25.
		assertEquals("2024-02-29 10:20:30", DateUtil.lastDate("2024-03-01 10:20:30", format, 1));
		assertEquals("2024-01-25 09:05:03", DateUtil.lastDate("2024-03-05 09:05:03", format, 40));
		// With a unit of 2 the amount is in months. The year rolls back, and March 31 clamps to
		// Feb 29.
		assertEquals("2024-04-15 10:20:30", DateUtil.lastDate("2024-05-15 10:20:30", format, 1, 2));
		assertEquals("2023-12-15 10:20:30", DateUtil.lastDate("2024-01-15 10:20:30", format, 1, 2));
		assertEquals("2024-02-29 10:20:30", DateUtil.lastDate("2024-03-31 10:20:30", format, 1, 2));
		// A unit of 1 means years. The date part follows the given pattern and the time of day is
		// kept after it.
		assertEquals("2023/05/15 10:20:30",
				DateUtil.lastDate(DateUtil.getDateByString("2024-05-15 10:20:30", format), "yyyy/MM/dd", 1, 1));
		Date march = DateUtil.getDateByString("2024-03-10 08:00:00", format);
		// Returns three months ending with the date's own month (date3), each spanning the first
		// day 00:00:00 to the last day 23:59:59.
		Map<String, String[]> months = DateUtil.lastDatas(march);
		assertArrayEquals(new String[] { "2024-01-01 00:00:00", "2024-01-31 23:59:59" }, months.get("date1"));
		assertArrayEquals(new String[] { "2024-02-01 00:00:00", "2024-02-29 23:59:59" }, months.get("date2"));
		assertArrayEquals(new String[] { "2024-03-01 00:00:00", "2024-03-31 23:59:59" }, months.get("date3"));
		// A negative offset moves earlier.
		assertEquals("2024-02-29", DateUtil.beforeDate(DateUtil.getDateByString("2024-03-01", "yyyy-MM-dd"), -1,
				"yyyy-MM-dd"));
		// 2999 - 1001 = 1998 ms, which truncates to 1 whole second.
		assertEquals(1, DateUtil.dateSecondMinus(new Date(2999), new Date(1001)));
		assertNull(DateUtil.getDateByString("2024/01/01", "yyyy-MM-dd"));
	}

	@Test
	public void byteConversions() {
		// Little-endian order: the lowest byte, 0x04, comes first.
		assertArrayEquals(new byte[] { 4, 3, 2, 1 }, ByteUtil.intToBytes(0x01020304));
		assertEquals(-2, ByteUtil.bytesToInt(ByteUtil.intToBytes(-2)));
		assertEquals((short) -300, ByteUtil.bytesToShort(ByteUtil.shortToBytes((short) -300)));
		assertEquals(2.5f, ByteUtil.byteToFloat(ByteUtil.intToBytes(Float.floatToIntBits(2.5f))), 0f);
		// Short strings are zero-padded to the length, and longer ones are cut to it.
		assertArrayEquals(new byte[] { 'a', 'b', 0, 0 }, ByteUtil.strToBytes("ab", 4));
		assertEquals("abcd", ByteUtil.bytesToStr(ByteUtil.strToBytes("abcdef", 4)));
		// Arrays longer than 4 bytes must be rejected with this exact message.
		try {
			ByteUtil.bytesToInt(new byte[5]);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("byte array size > 4 !", e.getMessage());
		}
	}
}
