/*
 * Rewrites free text by finding IP addresses, IP wildcard patterns, compact timestamps or plain
 * numbers with regular expressions and replacing each hit through Matcher.appendReplacement and
 * appendTail. Each rewriting method leaves null or blank input unchanged, obtains its Matcher from
 * TextUtils.getMatcher and passes it to TextUtils.recycleMatcher once the text is rebuilt. The IP
 * helpers chain: ipToLong goes through isIp and ipToHex, and longToIP pads to eight hex digits
 * before hexToIp splits them into octets. ipToHex, ipToLong, ipReverse and hexToIp reject
 * malformed input with RuntimeException.
 */
package fdgh.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 本类对日志进行转换，提供一些便捷的方法，使日志记录更多的数据
 */
public class SearchUtil{

	private static Logger log = Logger.getLogger(SearchUtil.class);
	
	/**
	 * 对一条原始日志进行转换，将日志中的IP地址转换为数字
	 * @param ipStr 一行原始的日志
	 * @return 转换过的日志
	 */
	public static String ipConvert(String ipStr){
		ipStr = ipConvertLike(ipStr);
		return ipConvertLong(ipStr);
	}
	
	/**
	 * 将一组IP的表达式，进行相应的转换
	 * 转换规则：   =1.54.32.* ==> :1.54.32.0-1.54.32.255
	 * @param ipStr 一组表示ip的字符串   例：   dst_ip=1.54.32.* or dst_ip=1.3.3.* or crap.dport=443
	 * @return 转换后的字符串       例：dst_ip:1.54.32.0-1.54.32.255 or dst_ip:1.3.3.0-1.3.3.255 or crap.dport=443
	 */
	public static String ipConvertLike(String ipStr){
		if(ipStr != null && !ipStr.trim().equals("")){
			Matcher m = TextUtils.getMatcher("=\\d{1,3}(\\.\\d{1,3}){2}\\.\\*", ipStr);
			StringBuffer sb = new StringBuffer();
			while(m.find()){
				String ip = m.group();
				// The leading '=' turns into ':' for the start and '-' for the end, so the end
				// address appended right after the start forms the range.
				String ipBegin = ip.replaceAll("=", ":").replaceAll("\\*", "0");
				String ipEnd = ip.replaceAll("=", "-").replaceAll("\\*", "255");
				m.appendReplacement(sb, ipBegin + ipEnd);
			}
			m.appendTail(sb);
			TextUtils.recycleMatcher(m);
			return sb.toString();
		}
		return ipStr;
	}
	
	/**
	 * 将字符串（可能含ip）进行转换
	 * @param ipStr  匹配的字符串
	 * @return 转换过的字符串
	 */
	public static String ipConvertLong(String ipStr){
		if(ipStr != null && !ipStr.trim().equals("")){
			Matcher m = TextUtils.getMatcher("\\d{1,3}(\\.\\d{1,3}){3}", ipStr);
			StringBuffer sb = new StringBuffer();
			while(m.find()){
				String ip = m.group();
				// 不是合法IP的点分数字（如版本号）原样保留
				if(isIp(ip)){
					// Skipped matches are not lost: the next appendReplacement or appendTail
					// copies the text since the last replacement, which includes them.
					m.appendReplacement(sb, ipToLong(ip));
				}
			}
			m.appendTail(sb);
			TextUtils.recycleMatcher(m);
			return sb.toString();
		}
		return ipStr;
	}
	
	/**
	 * 将字符串（可能含时间）进行转换，如果时间格式的长度不为12位或14位，则无法转换并不进行替换。<br>
	 * 12位时间代表"yyyyMMddHHmm" 14位时间代表"yyyyMMddHHmmss"
	 * @param timeStr
	 * @return
	 */
	public static String timeConvert(String timeStr){
		if(timeStr != null && !timeStr.trim().equals("")){
			// Only a whole digit run of 12 to 14 digits matches. A run of 13 digits matches but is
			// left as it is, because only lengths 12 and 14 are converted.
			Matcher m = TextUtils.getMatcher("(?<!\\d)\\d{12,14}(?!\\d)", timeStr);
			StringBuffer sb = new StringBuffer();
			while(m.find()){
				String time = m.group();
				if(time.length() == 14){
					Date date;
					try {
						// Parsed in the default time zone, so the epoch seconds written depend on
						// it; in UTC "20240101000000" becomes 1704067200.
						date = new SimpleDateFormat("yyyyMMddHHmmss").parse(time);
						log.info(date);
					} catch (ParseException e) {
						throw new RuntimeException("无法以\"yyyyMMddHHmmss\"解析日期格式\"" + time + "\t");
					}
					m.appendReplacement(sb, String.valueOf(date.getTime()/1000));
				}
				else if(time.length() == 12){
					Date date;
					try {
						// The 12-digit form has no seconds, so the result always falls on a whole
						// minute.
						date = new SimpleDateFormat("yyyyMMddHHmm").parse(time);
					} catch (ParseException e) {
						throw new RuntimeException("无法以\"yyyyMMddHHmmss\"解析日期格式\"" + time + "\t");
					}
					m.appendReplacement(sb, String.valueOf(date.getTime()/1000));
				}
			}
			m.appendTail(sb);
			TextUtils.recycleMatcher(m);
			return sb.toString();
		}
		return timeStr;
	}
	
	/**
	 * 将字符串中表示日期的长整型转换成一个 long型的日期格式yyyy-MM-dd HH:mm:ss（时间的正则表达式：/\d+/）
	 * @param longStr
	 * @return
	 */
	public static String longToDate(String longStr){
		if(longStr != null && !longStr.trim().equals("")){
			Matcher m = TextUtils.getMatcher("\\d+", longStr);
			StringBuffer sb = new StringBuffer();
			while(m.find()){
				String time = m.group();
				// Each digit run is read as seconds since the epoch, so "0" becomes 1970-01-01
				// 00:00:00 in UTC; a run too large for a long makes Long.parseLong throw
				// NumberFormatException.
				long l = Long.parseLong(time);
				String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(l * 1000));
				m.appendReplacement(sb, dateStr);
			}
			m.appendTail(sb);
			TextUtils.recycleMatcher(m);
			return sb.toString();
		}
		return longStr;
	}
	
	/**
	 * 将字符传中的表示IP的长整型转换成一个点分十进制的IP（长整型的正则表达式：/\d+/）
	 * @param longStr
	 * @return
	 */
	public static String longToIp(String longStr){
		if(longStr != null && !longStr.trim().equals("")){
			Matcher m = TextUtils.getMatcher("\\d+", longStr);
			StringBuffer sb = new StringBuffer();
			while(m.find()){
				String ipNumber = m.group();
				long l = Long.parseLong(ipNumber);
				String ipStr = longToIP(l);
				m.appendReplacement(sb, ipStr);
			}
			m.appendTail(sb);
			TextUtils.recycleMatcher(m);
			return sb.toString();
		}
		return longStr;
	}

	/**
	 * 将一个无符号整数形式(Long型)的IP地址转换为十进制形式的IP地址
	 * @param ip
	 * @return 
	 */
	public static String longToIP(long ip) {
		if(ip < 0){
			return "";
		}
		String hex = Long.toHexString(ip);
		int ipLength = hex.length();
		// Left-pads to eight hex digits so small values keep four octets: 257 is "101", padded to
		// "00000101", giving 0.0.1.1.
		for (int i = 0; i < 8 - ipLength; i++) {
			hex = "0" + hex;
		}
		return hexToIp(hex);
	}
	
	/**
	 * 将表示IP的十六进制码转换为IP字符串, 如FF88C0A8 ==> 255.136.192.168
	 * @param hex
	 * IP地址用十六进制形式表示
	 * @return
	 */
	public static String hexToIp(String hex) {
		if(hex == null || hex.equals("")){
			return "";
		}
		if (hex.length() == 8) {
			String ipvalue1 = hex.substring(0, 2);
			String ipvalue2 = hex.substring(2, 4);
			String ipvalue3 = hex.substring(4, 6);
			String ipvalue4 = hex.substring(6, 8);

			return Integer.parseInt(ipvalue1, 16) + "."
					+ Integer.parseInt(ipvalue2, 16) + "."
					+ Integer.parseInt(ipvalue3, 16) + "."
					+ Integer.parseInt(ipvalue4, 16);

		} else {
			throw new RuntimeException(hex+"不是一个标准的IP地址十六进制格式!");
		}
	}

	/**
	 * 以字符串的形式将 ip （点分十进制）转换为 十六进制的表示方法（对于字符串长度不足八位的ip地址转换，在其前面补0）
	 * @param ip
	 * @return  将返回所有字母大写的IP形式
	 */
	public static String ipToHex(String ip){
		if(isIp(ip)){
			String hex = "";
			String[] value = ip.split("\\.");
			for(int i = 0; i < value.length; i++){
				int d = Integer.parseInt(value[i]);
				String hexstr = Integer.toHexString(d);
				if(hexstr.length() == 1){
					hexstr = "0" + hexstr;
				}
				hex = hex + hexstr;
			}
			return hex.toUpperCase();
		}
		else{
			throw new RuntimeException("\"" + ip + "\"不是一个合法的IP");
		}
	}
	
	/**
	 * 将 ip （点分十进制）转换为长整型
	 * @param ip
	 * @return 
	 */
	public static String ipToLong(String ip){
		if(isIp(ip)){
			String hex = ipToHex(ip);
			return String.valueOf(Long.parseLong(hex, 16));
		}
		else{
			throw new RuntimeException("\"" + ip + "\"不是一个合法的IP");
		}
	}
	
	/**
	 * 判断字符串是否是一个合法的IP
	 * @param ip
	 * 判断字符串，例如: "255.255.255.255"
	 * @return 如果是一个合法的IP地址格式返回<code>true</code>，反之返回<code>false</code>
	 */
	public static boolean isIp(String ip){
		// Pattern.matches needs the whole string to match; the octet check then rejects values
		// over 255, while leading zeros such as "010" pass and count as 10.
		boolean flag = Pattern.matches("\\d{1,3}(\\.\\d{1,3}){3}", ip);
		if(flag){
			String[] ips = ip.split("\\.");
			for(int i = 0; i < ips.length; i++){
				if(Integer.parseInt(ips[i]) > 255){
					return false;
				}
			}
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * 根据正常的IP地址得到倒转后的IP，例：1.234.34.5 --> 5.34.234.1
	 * @param ip
	 * 要进行转换的IP，例：1.234.34.5
	 * @return	转换后得到的IP，例：5.34.234.1
	 */
	public static String ipReverse(String ip){
		// Null or blank input is returned as given rather than rejected; any other non-IP string
		// throws.
		if(ip == null || ip.trim().equals("")){
			return ip;
		}
		if(isIp(ip)){
			String[] ips = ip.split("\\.");
			String newip = null;
			for(int i = ips.length - 1; i >= 0; i--){
				if(newip == null){
					newip = ips[i];
				}
				else{
					newip += "." + ips[i];
				}
			}
			return newip;
		}
		else{
			throw new RuntimeException("\"" + ip + "\"不是一个合法的IP");
		}
	}
}
