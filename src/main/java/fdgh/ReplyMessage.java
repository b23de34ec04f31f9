/*
 * Holds one server reply as the message type from its head and the raw body bytes read after that
 * head.
 */
package fdgh;

/**
 * 服务器返回的消息：消息类型及消息体
 */
public class ReplyMessage {
	private int type;//消息类型

	private byte[] body;//消息体

	public ReplyMessage(int type, byte[] body) {
		this.type = type;
		this.body = body;
	}

	public int getType() {
		return type;
	}

	public byte[] getBody() {
		return body;
	}
}
