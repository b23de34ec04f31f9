/*
 * Builds the 16-byte head that goes before each request body, and FakeServer reuses it for reply
 * heads. Magic, version and type are fixed at construction. setLength must be given the body size
 * before getBytes is called, or the length field is sent as 0.
 */
package fdgh.data;

import fdgh.util.ByteUtil;

import org.apache.commons.lang.ArrayUtils;

/**
 * 
 * @description : 请求及响应的消息头，共16个字节：
 *              magic、version、type、length 依次各占4个字节，
 *              以 ByteUtil.intToBytes 的字节序写入；length 为消息体的字节数。
 */
public class RequestHead implements ByteObject {
	private int magic;//魔数

	private int version;//版本号

	private int type;//消息类型

	private int length;//消息体长度

	public RequestHead(int magic, int version, int type) {
		this.magic = magic;
		this.version = version;
		this.type = type;
	}

	/**
	 * @param length 消息体的字节数
	 */
	public void setLength(int length) {
		this.length = length;
	}

	public byte[] getBytes() {
		byte[] datas = ByteUtil.intToBytes(magic);
		datas = ArrayUtils.addAll(datas, ByteUtil.intToBytes(version));
		datas = ArrayUtils.addAll(datas, ByteUtil.intToBytes(type));
		// The four 4-byte fields are joined in order, so type sits at bytes 8–11 and length at
		// bytes 12–15, which are the offsets SocketUtil and FakeServer read back.
		return ArrayUtils.addAll(datas, ByteUtil.intToBytes(length));
	}
}
