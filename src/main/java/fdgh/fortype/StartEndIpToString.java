/*
 * Builds the address condition of a where clause, which matches a row when either its source or
 * its destination address equals one address or falls in an inclusive range.
 */
package fdgh.fortype;

import fdgh.util.SearchUtil;

/**
 * 由起止IP生成源IP或目的IP的查询条件
 */
public class StartEndIpToString {

	/**
	 * @param startIp 起始IP，点分十进制或已转换的数值
	 * @param endIp 结束IP，为空时只按起始IP精确查询
	 * @return 不带前置逻辑运算符的条件，无起始IP时返回空串
	 */
	public static String getIpSql(String startIp, String endIp) {
		if (startIp == null || "".equals(startIp)) {
			return "";
		}
		String startips = ipValue(startIp);
		// An empty end address falls back to an exact match on the start address alone.
		if (endIp != null && !"".equals(endIp)) {
			String endips = ipValue(endIp);
			return " ((SRC_IP>=" + startips + " and SRC_IP<=" + endips + ") or (DEST_IP>=" + startips
					+ " and DEST_IP<=" + endips + "))";
		}
		return " (SRC_IP=" + startips + " or DEST_IP=" + startips + ")";
	}

	private static String ipValue(String ip) {
		if (SearchUtil.isIp(ip)) {
			return SearchUtil.ipToLong(ip);//把ip转换成数值字符串
		}
		return ip;
	}
}
