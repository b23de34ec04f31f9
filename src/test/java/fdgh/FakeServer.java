package fdgh;

import fdgh.constace.Constants;
import fdgh.data.RequestHead;
import fdgh.util.ByteUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.ArrayUtils;

/**
 * A server socket on 127.0.0.1 for the tests: records each request and answers, in order, with
 * the replies the test queued.
 */
public class FakeServer {
	public final List<byte[]> requests = new CopyOnWriteArrayList<byte[]>();
	private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<byte[]>();
	private final ServerSocket server;

	public FakeServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Queues a reply whose head has the given type and whose body is the given ints. */
	public void reply(int type, int... ints) {
		byte[] body = new byte[0];
		for (int i : ints) {
			body = ArrayUtils.addAll(body, ByteUtil.intToBytes(i));
		}
		replyBody(type, body);
	}

	public void replyBody(int type, byte[] body) {
		RequestHead head = new RequestHead(Constants.MAGIC, Constants.VERSION, type);
		head.setLength(body.length);
		replies.add(ArrayUtils.addAll(head.getBytes(), body));
	}

	/** Waits up to five seconds for the n-th request (from 0). */
	public byte[] request(int n) throws InterruptedException {
		for (int i = 0; i < 100 && requests.size() <= n; i++) {
			Thread.sleep(50);
		}
		return requests.get(n);
	}

	public void close() throws IOException {
		server.close();
	}

	private void serve() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				try {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					byte[] head = new byte[16];
					in.readFully(head);
					byte[] body = new byte[ByteUtil.bytesToInt(ArrayUtils.subarray(head, 12, 16))];
					in.readFully(body);
					requests.add(ArrayUtils.addAll(head, body));
					byte[] reply = replies.poll(5, TimeUnit.SECONDS);
					if (reply != null) {
						socket.getOutputStream().write(reply);
					}
				} finally {
					socket.close();
				}
			} catch (Exception e) {
				// closed
			}
		}
	}
}
