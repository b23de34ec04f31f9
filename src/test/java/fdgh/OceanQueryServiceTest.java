/*
 * Runs OceanQueryService against a local FakeServer. The tests check the bytes of each request and
 * how each reply type or status becomes a result or a SearchException message. Each test queues
 * its replies before the call, because the server answers every connection with the next queued
 * reply. The recorded requests are read afterwards by index. The helpers decode 4-byte ints and
 * fixed-width strings at given offsets, and build search replies holding task 7, a status, a table
 * count and 32-byte table names.
 */
package fdgh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fdgh.constace.Constants;
import fdgh.data.ResultNum;
import fdgh.data.SearchTaskInfo;
import fdgh.exception.SearchException;
import fdgh.fortype.ImType;
import fdgh.util.ByteUtil;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import transfer.TransferForExter;

public class OceanQueryServiceTest {
	private FakeServer server;

	/**
	 * A new server on a free port for each test keeps recorded requests and queued replies from
	 * carrying over between tests.
	 */
	@Before
	public void start() throws Exception {
		server = new FakeServer();
	}

	@After
	public void stop() throws Exception {
		server.close();
	}

	static int intAt(byte[] b, int offset) {
		return ByteUtil.bytesToInt(ArrayUtils.subarray(b, offset, offset + 4));
	}

	/**
	 * Strings travel in fixed-width fields, so trim removes any padding at or below a space before
	 * comparing.
	 */
	static String strAt(byte[] b, int offset, int length) {
		return ByteUtil.bytesToStr(ArrayUtils.subarray(b, offset, offset + length)).trim();
	}

	/** A search reply: task 7, the status, and the given 32-byte table names. */
	static byte[] taskBody(int status, String... names) {
		// Body layout is task id, status, table count, then one 32-byte name per table; with one
		// name the body is 12 + 32 = 44 bytes.
		byte[] body = ArrayUtils.addAll(ByteUtil.intToBytes(7), ByteUtil.intToBytes(status));
		body = ArrayUtils.addAll(body, ByteUtil.intToBytes(names.length));
		for (String name : names) {
			body = ArrayUtils.addAll(body, ByteUtil.strToBytes(name, 32));
		}
		return body;
	}

	/**
	 * A small instant-message search: type code "1", a user name and exact matching.
	 */
	static Map<String, Object> imSearch() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("startTime", "2024-01-01");
		params.put("endTime", "2024-01-31");
		params.put("infoTypeClass", new String[] { "1" });
		params.put("userName", "bob");
		params.put("isCompMatch", 1);
		return params;
	}

	@Test
	public void searchRequestSendsTheTypedSubRequestAndReturnsTheTask() throws Exception {
		Map<String, Object> params = imSearch();
		server.replyBody(2, taskBody(0, "R7_DATA_IM_CHAT"));

		SearchTaskInfo task = OceanQueryService.searchRequest("127.0.0.1", server.port(), params);

		assertEquals(7, task.getTaskId());
		assertEquals("R7_DATA_IM_CHAT", task.getRtnTableName()[0].trim());
		byte[] request = server.request(0);
		// Request head: magic, version, type 1 at byte 8, and a length equal to everything after
		// the 16-byte head.
		assertEquals(Constants.MAGIC, intAt(request, 0));
		assertEquals(Constants.VERSION, intAt(request, 4));
		assertEquals(1, intAt(request, 8));
		assertEquals(request.length - 16, intAt(request, 12));
		// The body starts with the sub-request count at byte 16, and then the first sub-request,
		// whose type code 1 is at byte 20. Bytes 24–27 are not checked. Start and end times are
		// 32-byte fields at 28 and 60, the table name sits at 92, the row limit at 124, and a 16
		// KiB where field at 128.
		assertEquals(1, intAt(request, 16));
		assertEquals(1, intAt(request, 20));
		assertEquals("2024-01-01", strAt(request, 28, 32));
		assertEquals("2024-01-31", strAt(request, 60, 32));
		assertEquals("DATA_IM_CHAT", strAt(request, 92, 32));
		assertEquals(Constants.DEFAULT_MAX_NUM, intAt(request, 124));
		String where = strAt(request, 128, 16 * 1024);
		// The where text must equal what ImType builds from the same map, which shows the whole
		// map reaches the builder.
		assertEquals(new ImType().getSqlStr(params), where);
		assertTrue(where, where.contains("user_name=''bob''"));
	}

	private void expectError(Map params, int port, String message) {
		try {
			OceanQueryService.searchRequest("127.0.0.1", port, params);
			fail("expected " + message);
		} catch (SearchException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void searchRequestErrors() throws Exception {
		Map<String, Object> params = imSearch();
		// Missing parameters, null parameters and an unknown type are all refused before any
		// connection is made, as the empty request list confirms.
		params.remove("infoTypeClass");
		expectError(params, server.port(), "请至少选择一个类型");
		expectError(null, server.port(), "请至少选择一个类型");
		params.put("infoTypeClass", new String[] { "100" });
		expectError(params, server.port(), "不支持的类型\"100\"");
		assertTrue(server.requests.isEmpty());

		// Index 0 is unused because status 0 is success; statuses 1–3 each have their own message,
		// and 4 falls into the unknown-status text.
		String[] statuses = { null, "不是检索请求", "创建任务异常", "创建任务繁忙", "未知返回状态\"4\"" };
		for (int status = 1; status <= 4; status++) {
			server.replyBody(2, taskBody(status, "R7"));
			expectError(imSearch(), server.port(), statuses[status]);
		}
		// A reply of type 10 is reported as a server error; type 5, which is neither 2 nor 10, is
		// reported as a wrong result code.
		server.reply(10);
		expectError(imSearch(), server.port(), "服务器异常");
		server.reply(5);
		expectError(imSearch(), server.port(), "错误的返回结果代码\"5\"");
		// The reply is cut to 44 bytes while its count says two names, so the second 32-byte name
		// is missing.
		server.replyBody(2, ArrayUtils.subarray(taskBody(0, "R7", "R8"), 0, 12 + 32));
		expectError(imSearch(), server.port(), "服务器响应结果格式错误");
		// A reply with only a task id and a status, and no table count, is also a format error.
		server.reply(2, 7, 0);
		expectError(imSearch(), server.port(), "服务器响应结果格式错误");

		// Binding a socket and then closing it gives a port that refuses connections, which tests
		// the connect-error message with the host appended.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		expectError(imSearch(), closed.getLocalPort(), "连接至服务器时发生错误:::127.0.0.1");
	}

	@Test
	public void resultCountForOneNodeAndForTwo() throws Exception {
		// The time used travels as the float's raw int bits, so 2.5f arrives exactly.
		int time = Float.floatToIntBits(2.5f);
		// Body fields are time, end flag 1, node count 1, one per-node count (3), then one
		// subtotal (40); the total equals that single subtotal.
		server.reply(4, time, 1, 1, 3, 40);
		ResultNum one = OceanQueryService.getSearchResultCount("127.0.0.1", server.port(), 7);
		assertEquals(2.5f, one.getTimeUsed(), 0f);
		assertEquals(1, one.getEndFlag());
		assertEquals(1, one.getSubNodeCnt());
		assertEquals(40, one.getTotalNum());
		assertEquals(Arrays.asList(3), one.getRntNodeCnts());
		// The count request has head type 3, task id 7 at byte 16 and code 1 at byte 20; stop,
		// close and node info send 4, 3 and 5 in the same place.
		byte[] request = server.request(0);
		assertEquals(3, intAt(request, 8));
		assertEquals(7, intAt(request, 16));
		assertEquals(1, intAt(request, 20));

		// With two nodes, the per-node counts 3 and 4 come before the subtotals 40 and 2, and the
		// total is their sum, 42.
		server.reply(4, time, 0, 2, 3, 4, 40, 2);
		ResultNum two = OceanQueryService.getSearchResultCount("127.0.0.1", server.port(), 7, 2);
		assertEquals(Arrays.asList(3, 4), two.getRntNodeCnts());
		assertEquals(Arrays.asList(40, 2), two.getSubTotalCount());
		assertEquals(42, two.getTotalNum());

		// This reply is one subtotal short for two nodes; instead of failing, both lists come back
		// empty and the total is 0.
		server.reply(4, time, 0, 2, 3, 4, 40);
		ResultNum shortNodes = OceanQueryService.getSearchResultCount("127.0.0.1", server.port(), 7, 2);
		assertTrue(shortNodes.getRntNodeCnts().isEmpty());
		assertTrue(shortNodes.getSubTotalCount().isEmpty());
		assertEquals(0, shortNodes.getTotalNum());

		// The reply ends after the node count with no per-node fields, which is a format error;
		// only the start of the message is checked because more text follows it.
		server.reply(4, time, 0, 1);
		try {
			OceanQueryService.getSearchResultCount("127.0.0.1", server.port(), 7);
			fail();
		} catch (SearchException e) {
			assertTrue(e.getMessage().startsWith("服务器响应结果格式错误"));
		}
		server.reply(10);
		try {
			OceanQueryService.getSearchResultCount("127.0.0.1", server.port(), 7);
			fail();
		} catch (SearchException e) {
			assertTrue(e.getMessage().startsWith("服务器异常"));
		}
	}

	@Test
	public void stopCloseAndNodeInfoAcceptTheirReplyAndRefuseType10() throws Exception {
		// Each call accepts its own reply type: 0 for stop, 6 for close and 12 for node info, and
		// node info then returns null.
		server.reply(0);
		OceanQueryService.searchStop("127.0.0.1", server.port(), 7);
		server.reply(6);
		OceanQueryService.searchClose("127.0.0.1", server.port(), 7);
		server.reply(12);
		assertNull(OceanQueryService.getNodeInfo("127.0.0.1", server.port(), 7));
		int[] resultTypes = { 4, 3, 5 };
		for (int i = 0; i < 3; i++) {
			byte[] request = server.request(i);
			assertEquals(3, intAt(request, 8));
			assertEquals(7, intAt(request, 16));
			assertEquals(resultTypes[i], intAt(request, 20));
		}

		// For each of the three calls, a reply of type 10 becomes the server-error message.
		for (int i = 0; i < 3; i++) {
			server.reply(10);
			try {
				if (i == 0) {
					OceanQueryService.searchStop("127.0.0.1", server.port(), 7);
				} else if (i == 1) {
					OceanQueryService.searchClose("127.0.0.1", server.port(), 7);
				} else {
					OceanQueryService.getNodeInfo("127.0.0.1", server.port(), 7);
				}
				fail();
			} catch (SearchException e) {
				assertEquals("服务器异常", e.getMessage());
			}
		}
	}

	@Test
	public void closureClosesTheTaskInTheBackground() throws Exception {
		// request(0) polls for up to five seconds, which gives a close sent from another thread
		// time to arrive.
		server.reply(6);
		OceanQueryServiceClosure.searchClose("127.0.0.1", server.port(), 9);
		byte[] request = server.request(0);
		assertEquals(9, intAt(request, 16));
		assertEquals(3, intAt(request, 20));
	}

	@Test
	public void transferPollsUntilTheEndFlagLeavesZero() throws Exception {
		int time = Float.floatToIntBits(1f);
		// One search reply is followed by three count replies with end flags 0, 0 and 1, so
		// polling stops after the third count.
		server.replyBody(2, taskBody(0, "R7"));
		server.reply(4, time, 0, 1, 1, 10);
		server.reply(4, time, 0, 1, 1, 10);
		server.reply(4, time, 1, 1, 1, 10);

		Map result = TransferForExter.connectServerRetData("127.0.0.1", server.port(), imSearch());

		assertTrue(result.isEmpty());
		// Four requests means the search plus three counts; bytes 16–23 of the first and last
		// polls are equal, so both ask about the same task with the same code.
		assertEquals(4, server.requests.size());
		assertArrayEquals(ArrayUtils.subarray(server.request(1), 16, 24), ArrayUtils.subarray(server.request(3), 16, 24));
	}
}
