/*
 * 检索服务器的替身（stand-in），不是检索服务器本身：只在本机 127.0.0.1 上应答本库的请求，
 * 不分发任务、不检索数据，供演示程序在本机走通一次完整的检索过程。
 *
 * 运行：java stubs/SearchServerStub.java PORT...
 * 每个端口一个监听线程，所有端口共用一张任务表。
 *
 * 报文头与 fdgh.data.RequestHead 相同：magic、version、type、length 各4字节（低字节在前），
 * length 为消息体字节数；应答使用相同布局。
 */

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchServerStub {

	/** 与 fdgh.constace.Constants 中的 MAGIC、VERSION 相同 */
	static final int MAGIC = 0xaacc;
	static final int VERSION = 0x0013;

	/** 请求子数据中 rtnTableName 之前的长度：ywlxType、getType、startTime、endTime、talbeName、rowNumber、where、other、tryTableCount */
	static final int SUB_REQUEST_LENGTH = 4 + 4 + 32 + 32 + 32 + 4 + 16 * 1024 + 16 * 1024 + 4;

	static final Map<Integer, Task> tasks = new ConcurrentHashMap<Integer, Task>();
	static final AtomicInteger nextTaskId = new AtomicInteger(1);

	static class Task {
		final long startMillis = System.currentTimeMillis();
		final String[] tableNames;
		final int rowNumberSum;
		boolean counted;

		Task(String[] tableNames, int rowNumberSum) {
			this.tableNames = tableNames;
			this.rowNumberSum = rowNumberSum;
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length == 0) {
			System.out.println("用法: java stubs/SearchServerStub.java PORT...");
			return;
		}
		for (String arg : args) {
			final ServerSocket server = new ServerSocket(Integer.parseInt(arg), 50, InetAddress.getByName("127.0.0.1"));
			System.out.println("检索服务器替身监听 127.0.0.1:" + server.getLocalPort());
			new Thread(() -> {
				while (true) {
					try (Socket socket = server.accept()) {
						answer(socket, server.getLocalPort());
					} catch (IOException e) {
						System.out.println("连接出错: " + e);
					}
				}
			}).start();
		}
	}

	static void answer(Socket socket, int port) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] head = new byte[16];
		in.readFully(head);
		ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
		int magic = h.getInt();
		int version = h.getInt();
		int type = h.getInt();
		byte[] body = new byte[h.getInt()];
		in.readFully(body);
		ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);

		String what;
		int replyType;
		ByteBuffer reply = ByteBuffer.allocate(0);
		if (magic != MAGIC || version != VERSION) {
			what = "报文头错误 magic=" + magic + " version=" + version;
			replyType = 10;
		} else if (body.length == 8) {
			int taskId = b.getInt();
			int resultType = b.getInt();
			Task task = tasks.get(taskId);
			what = "任务 " + taskId + " 结果请求 " + resultType;
			if (task == null) {
				what += "，没有该任务";
				replyType = 10;
			} else if (resultType == 1) {
				int endFlag;
				synchronized (task) {
					endFlag = task.counted ? 1 : 0;
					task.counted = true;
				}
				float seconds = (System.currentTimeMillis() - task.startMillis) / 1000f;
				reply = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
				reply.putFloat(seconds).putInt(endFlag).putInt(1).putInt(task.tableNames.length).putInt(task.rowNumberSum);
				what += "（数量）endFlag=" + endFlag + " 记录数=" + task.tableNames.length + " 小计=" + task.rowNumberSum;
				replyType = 4;
			} else if (resultType == 3) {
				tasks.remove(taskId);
				what += "（关闭）";
				replyType = 6;
			} else if (resultType == 4) {
				what += "（停止）";
				replyType = 0;
			} else if (resultType == 5) {
				what += "（节点信息）";
				// The node-information answer has an empty body in this stub, while the note on
				// TotalNodeInfo says the search server does return node information, which the
				// library leaves unparsed.
				replyType = 12;
			} else {
				replyType = 10;
			}
		} else if (type == 1 && body.length >= 4) {
			int count = b.getInt();
			boolean withRtnTableName = body.length == 4 + count * (SUB_REQUEST_LENGTH + 32);
			String[] tableNames = new String[count];
			int rowNumberSum = 0;
			for (int i = 0; i < count; i++) {
				int start = 4 + i * (SUB_REQUEST_LENGTH + (withRtnTableName ? 32 : 0));
				tableNames[i] = text(body, start + 4 + 4 + 32 + 32, 32);
				rowNumberSum += b.getInt(start + 4 + 4 + 32 + 32 + 32);
			}
			int taskId = nextTaskId.getAndIncrement();
			tasks.put(taskId, new Task(tableNames, rowNumberSum));
			reply = ByteBuffer.allocate(12 + 32 * count).order(ByteOrder.LITTLE_ENDIAN);
			reply.putInt(taskId).putInt(0).putInt(count);
			for (int i = 0; i < count; i++) {
				byte[] name = ("R" + taskId + "_" + tableNames[i]).getBytes(StandardCharsets.UTF_8);
				reply.put(Arrays.copyOf(name, 32));
			}
			what = "检索请求，新任务 " + taskId + " 表 " + Arrays.toString(tableNames);
			replyType = 2;
		} else {
			what = "无法识别的请求 type=" + type + " 长度=" + body.length;
			replyType = 10;
		}

		ByteBuffer out = ByteBuffer.allocate(16 + reply.capacity()).order(ByteOrder.LITTLE_ENDIAN);
		out.putInt(MAGIC).putInt(VERSION).putInt(replyType).putInt(reply.capacity()).put(reply.array());
		OutputStream os = socket.getOutputStream();
		os.write(out.array());
		os.flush();
		System.out.println("[" + port + "] " + what + " -> 应答类型 " + replyType);
	}

	static String text(byte[] bytes, int start, int max) {
		int end = start;
		while (end < start + max && bytes[end] != 0) {
			end++;
		}
		return new String(bytes, start, end - start, StandardCharsets.UTF_8);
	}
}
