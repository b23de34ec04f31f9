/*
 * Does one blocking request-and-reply exchange per call over a new socket, and closes that socket
 * in the finally block whether the exchange succeeds, times out or fails.
 */
package fdgh.util;

import fdgh.OceanQueryService;
import fdgh.ReplyMessage;
import fdgh.data.ByteObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.commons.lang.ArrayUtils;

/**
 * 与检索服务器之间的报文收发
 */
public class SocketUtil {

	/**
	 * 发送请求报文，并读取响应报文：先读16字节的消息头（与 RequestHead 布局相同），再读消息头中 length 个字节的消息体
	 * 
	 * @param host 服务器主机
	 * @param port 服务器端口
	 * @param request 请求报文
	 * @return 响应消息
	 * @throws IOException 连接、发送或读取失败
	 */
	public static ReplyMessage sendRequest(String host, int port, ByteObject request) throws IOException {
		Socket socket = new Socket(host, port);
		try {
			// The timeout covers each blocking read, so a server that never answers ends in
			// SocketTimeoutException instead of a hang.
			socket.setSoTimeout(OceanQueryService.TIME_OUT);
			OutputStream out = socket.getOutputStream();
			out.write(request.getBytes());
			out.flush();

			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[16];
			in.readFully(head);
			// Only the type and length fields are read from the reply head; magic and version in
			// bytes 0–7 are not checked.
			int type = ByteUtil.bytesToInt(ArrayUtils.subarray(head, 8, 12));
			int length = ByteUtil.bytesToInt(ArrayUtils.subarray(head, 12, 16));
			// readFully waits for the whole body and throws EOFException if the stream ends early;
			// a negative length makes the array allocation throw.
			byte[] body = new byte[length];
			in.readFully(body);
			return new ReplyMessage(type, body);
		} finally {
			socket.close();
		}
	}
}
