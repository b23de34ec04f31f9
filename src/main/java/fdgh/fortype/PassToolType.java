/*
 * Builds the condition text for pass-tool records. IP range, host, URL and call-number conditions
 * are joined by the and/or connector and grouped by andGroup, then tool type, region and the
 * getComenSql conditions are ANDed on. The host value is matched against both the host and URL
 * columns: exact when the match flag is 1, LIKE otherwise.
 */
package fdgh.fortype;

import java.util.Map;

public class PassToolType extends ForComenInfo implements GetSqlStr {

	public String getSqlStr(Map param) {
		// 得到起始IP
		String startip = (String) param.get("startIp");
		// 截至IP
		String endip = (String) param.get("endIp");
		// 主机
		String host = escapeQuotedValue((String) param.get("host"));
		// 主机名是否模糊查询
		Integer hostcompmatch = (Integer) param.get("hostCompMatch");
		// 区域码
		String region_code = (String) param.get("regionCode");
		// 是否模糊查询
		Integer isCompMatch = (Integer) param.get("isCompMatch");
		String andOr = (String) param.get("andOr");
		String ipFlag = (String) param.get("ipFlag");
		String toolType = (String) param.get("infoType");

		// isCompMatch, when present, replaces hostCompMatch.
		if (isCompMatch != null) {
			hostcompmatch = isCompMatch;
		}

		// 判断是and或者or
		andOr = getAndOr(andOr);
		// 语句赋值
		StringBuffer sb = new StringBuffer();
		// 创建条件语句
		sb.append(" 1=1 ");
		int start = sb.length();

		// 起始IP
		if (ipFlag != null && !ipFlag.equals("")) {

			// IP
			if (ipFlag.equals("true")) {
				sb.append(StartEndIpToString.getIpSql(startip, endip));
				if (host != null && !"".equals(host)) {
					if (hostcompmatch != null && hostcompmatch == 1) {
						sb.append(andOr + " host=''" + host + "''");
					} else {
						sb.append(andOr + " host like ''%" + host + "%''");
					}
				}
			}
			// 主机名
			else {
				// With ipFlag set but not "true", host opens the group and so has no connector.
				if (host != null && !"".equals(host)) {
					if (hostcompmatch != null && hostcompmatch == 1) {
						sb.append(" host=''" + host + "''");
					} else {
						sb.append(" host like ''%" + host + "%''");
					}
				}
			}
			//URL
			if (host != null && !"".equals(host)) {
				// This check sits inside the ipFlag block, so with no ipFlag neither host nor URL
				// is searched.
				if (hostcompmatch != null && hostcompmatch == 1) {
					sb.append(andOr + " URL=''" + host + "''");

				} else {
					sb.append(andOr + " URL like ''%" + host + "%''");
				}

			}

		}

		// 获取出行电话,手机号码---getCallNumber在ForComenInfo类中---
		sb.append(andOrSql(andOr, getCallNumber(param, andOr)));

		// Groups everything appended after " 1=1 ", so the connector stays inside the group.
		andGroup(sb, start);

		if (toolType != null && !"".equals(toolType)) {
			sb.append(" and tool_type in (" + quoteInValues(toolType) + ")");
		}

		if (region_code != null && !"".equals(region_code)) {
			sb.append(" and (region_code in(" + quoteInValues(region_code) + "))");
		}
		// 公共代码提出来,添加后对返回 sb的string类型
		return sb.toString() + andOrSql(" and ", getComenSql(param));
	}
}
