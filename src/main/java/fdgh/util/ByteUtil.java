package fdgh.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.ArrayUtils;

public class ByteUtil {
	/**
	 * 字节组转成int类型，字节组 4个字节长度，分别对应 int的四个字节
	 * 
	 * @param b
	 * @return
	 */
	public final static int bytesToInt(byte[] b) {
		if (b == null) {
			throw new IllegalArgumentException("byte array is null!");
		} else if (b.length > 4) {
			throw new IllegalArgumentException("byte array size > 4 !");
		}

		int ret = 0;

		ret |= (b[0] & 0xff) << (0);
		ret |= (b[1] & 0xff) << (8);
		ret |= (b[2] & 0xff) << (16);
		ret |= (b[3] & 0xff) << (24);

		return ret;
	}

	public final static float byteToFloat(byte[] b) {
		int accum = 0;

		for (int i = 0; i < 4; ++i) {
			accum |= (b[i] & 0xff) << i * 8;

		}

		return Float.intBitsToFloat(accum);

	}

	/**
	 * 字节组转成short类型，字节组 2个字节长度，分别对应 short 的两个字节
	 * 
	 * @param b
	 * @return
	 */
	public final static short bytesToShort(byte[] b) {
		if (b == null) {
			throw new IllegalArgumentException("byte array is null!");
		} else if (b.length > 2) {
			throw new IllegalArgumentException("byte array size > 2 !");
		}

		short ret = 0;

		ret |= (b[0] & 0xff) << (0);
		ret |= (b[1] & 0xff) << (8);

		return ret;
	}

	/**
	 * 将short 转成字节组，字节组 2个字节长度，分别对应 short 的两个字节
	 * 
	 * @param s
	 * @return
	 */
	public final static byte[] shortToBytes(short s) {
		byte[] ret = new byte[2];

		ret[0] = (byte) (s & 0xff);
		s >>= 8;
		ret[1] = (byte) (s);

		return ret;
	}

	/**
	 * 将int 转成字节组，字节组 4个字节长度，分别对应 int 的4个字节
	 * 
	 * @param s
	 * @return
	 */
	public final static byte[] intToBytes(int s) {
		byte[] ret = new byte[4];

		ret[0] = (byte) (s & 0xff);
		s >>= 8;
		ret[1] = (byte) (s);
		s >>= 8;
		ret[2] = (byte) (s);
		s >>= 8;
		ret[3] = (byte) (s);

		return ret;
	}

	/**
	 * 将byte[]以UTF-8转成str
	 * 
	 * @param b
	 * @return
	 */
	public final static String bytesToStr(byte[] b) {
		return bytesToStr(b, "UTF-8");
	}

	/**
	 * 将byte[]转成encode编码的str
	 * 
	 * @param b
	 * @param encode
	 * @return
	 */
	public final static String bytesToStr(byte[] b, String encode) {
		try {
			return new String(b, encode);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 将str以UTF-8转成byte[]
	 * 
	 * @param str
	 * @return
	 */
	public final static byte[] strToBytes(String str) {
		return strToBytes(str, "UTF-8");
	}

	/**
	 * 将str以encode编码转成byte[]
	 * 
	 * @param str
	 * @param encode
	 * @return
	 */
	public final static byte[] strToBytes(String str, String encode) {
		try {
			return str.getBytes(encode);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 将str以UTF-8转成byte[]，以max个字节为基准，不够补位，超出时截去末尾字符
	 * 
	 * @param str
	 * @param max
	 * @return
	 */
	public final static byte[] strToBytes(String str, int max) {
		return strToBytes(str, max, "UTF-8");
	}

	/**
	 * 将str以encode编码转成byte[]，以max个字节为基准，不够补位，超出时截去末尾字符
	 * 
	 * @param str
	 * @param max
	 * @param encode
	 * @return
	 */
	public final static byte[] strToBytes(String str, int max, String encode) {
		try {
			byte[] datas = str.getBytes(encode);

			if (datas.length == max) {
				return datas;
			} else if (datas.length < max) {
				byte[] pot = new byte[max - datas.length];

				return ArrayUtils.addAll(datas, pot);
			} else {
				return ArrayUtils.subarray(datas, 0, max);
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
