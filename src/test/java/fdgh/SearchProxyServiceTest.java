/*
 * Checks SearchProxyService against FakeServer, reusing the byte helpers and the reply builder
 * from OceanQueryServiceTest. This search takes table names and a ready where text instead of type
 * codes. The tests check that each table becomes its own sub-request carrying that text.
 */
package fdgh;

import static fdgh.OceanQueryServiceTest.intAt;
import static fdgh.OceanQueryServiceTest.strAt;
import static fdgh.OceanQueryServiceTest.taskBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fdgh.data.ResultNum;
import fdgh.exception.SearchException;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SearchProxyServiceTest {
	private FakeServer server;

	@Before
	public void start() throws Exception {
		server = new FakeServer();
	}

	@After
	public void stop() throws Exception {
		server.close();
	}

	static Map<String, Object> tableSearch() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startTime", "2012-10-08");
		params.put("endTime", "2012-10-30");
		params.put("tableNames", new String[] { "DATA_IM_CHAT", "DATA_MAIL" });
		// The value already has its quotes doubled; strAt trims, so the leading space is not
		// checked.
		params.put("where", " 1=1 and NET_ACCOUNT like ''%a%''");
		return params;
	}

	@Test
	public void searchRequestSendsEachTableWithTheWhereText() throws Exception {
		server.replyBody(2, taskBody(0, "R7_A", "R7_B"));

		assertEquals(7, SearchProxyService.searchRequest("127.0.0.1", server.port(), tableSearch()).getTaskId());

		byte[] request = server.request(0);
		assertEquals(2, intAt(request, 16));
		// Both sub-requests have the same length, so halving what follows the 20-byte
		// head-and-count prefix gives each one's size. Inside a sub-request, the start time is at
		// +8, the table name at +72 and the where field at +108, the same offsets as in the typed
		// request.
		int subLength = (request.length - 20) / 2;
		String[] tables = { "DATA_IM_CHAT", "DATA_MAIL" };
		for (int i = 0; i < 2; i++) {
			int sub = 20 + i * subLength;
			assertEquals("2012-10-08", strAt(request, sub + 8, 32));
			assertEquals(tables[i], strAt(request, sub + 72, 32));
			assertEquals("1=1 and NET_ACCOUNT like ''%a%''", strAt(request, sub + 108, 16 * 1024));
		}
	}

	private void expectError(String message) {
		try {
			SearchProxyService.searchRequest("127.0.0.1", server.port(), tableSearch());
			fail("expected " + message);
		} catch (SearchException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void searchRequestErrors() throws Exception {
		// Status 3 with no tables is refused as busy.
		server.replyBody(2, taskBody(3));
		expectError("创建任务繁忙");
		server.reply(10);
		expectError("服务器异常");
		// A count of 5 with no names, and a reply holding only the task id, are both format
		// errors.
		server.reply(2, 7, 0, 5);
		expectError("服务器响应结果格式错误");
		server.reply(2, 7);
		expectError("服务器响应结果格式错误");
	}

	@Test
	public void resultCountSumsTheNodeSubtotals() throws Exception {
		// Subtotals 40 and 2 add up to 42, and the code at byte 20 is 1.
		server.reply(4, Float.floatToIntBits(1f), 1, 2, 3, 4, 40, 2);
		ResultNum result = SearchProxyService.getSearchResultCount("127.0.0.1", server.port(), 7, 2);
		assertEquals(42, result.getTotalNum());
		assertEquals(1, result.getEndFlag());
		assertEquals(1, intAt(server.request(0), 20));

		// The full message is checked here, with host and port appended after a semicolon.
		server.reply(4, Float.floatToIntBits(1f), 1, 1);
		try {
			SearchProxyService.getSearchResultCount("127.0.0.1", server.port(), 7);
			fail();
		} catch (SearchException e) {
			assertEquals("服务器响应结果格式错误;host:127.0.0.1,  port:" + server.port(), e.getMessage());
		}
	}

	@Test
	public void stopAndCloseAcceptTheirReplyAndRefuseType10() throws Exception {
		server.reply(0);
		SearchProxyService.searchStop("127.0.0.1", server.port(), 7);
		server.reply(6);
		SearchProxyService.searchClose("127.0.0.1", server.port(), 7);
		// Both requests have head type 3; stop sends code 4 and close sends code 3 at byte 20.
		assertEquals(3, intAt(server.request(0), 8));
		assertEquals(4, intAt(server.request(0), 20));
		assertEquals(3, intAt(server.request(1), 20));

		server.reply(10);
		try {
			SearchProxyService.searchStop("127.0.0.1", server.port(), 7);
			fail();
		} catch (SearchException e) {
			assertEquals("服务器异常", e.getMessage());
		}
		server.reply(10);
		try {
			SearchProxyService.searchClose("127.0.0.1", server.port(), 7);
			fail();
		} catch (SearchException e) {
			assertEquals("服务器异常", e.getMessage());
		}
	}
}
