/*
 * Builds the condition text for P2P records from a request map, starting at " 1=1 ". With isMac
 * "1" it ANDs together the MAC address, IP range and authenticated user conditions. Otherwise it
 * joins the IP range, hash, call-number, file name and MAC conditions with the and/or connector
 * inside one group, then ANDs on the tool type and region filters. In both modes the getComenSql
 * conditions are ANDed on at the end.
 */
package fdgh.fortype;

import java.util.Map;

public class P2PType extends ForComenInfo implements GetSqlStr {

	public String getSqlStr(Map param) {
		// 得到起始IP
		String startip = (String) param.get("startIp");
		// 截至IP
		String endip = (String) param.get("endIp");
		// hash值
		String hash_code = escapeQuotedValue((String) param.get("hashCode"));
		// hash_code是否模糊查询
		Integer hash_codecompmatch = (Integer) param.get("hashCodeCompMatch");
		// 文件名
		String filename = escapeQuotedValue((String) param.get("fileName"));
		// 文件名是否模糊查询
		Integer filenamecompmatch = (Integer) param.get("fileNameCompMatch");
		// 区域码
		String region_code = (String) param.get("regionCode");
		// Mac地址
		String mac_address = escapeQuotedValue((String) param.get("macAddress"));
		// 是否模糊查询
		Integer mac_addresscompmatch = (Integer) param.get("macAddressCompMatch");
		// 是否模糊查询
		Integer isCompMatch = (Integer) param.get("isCompMatch");
		String andOr = (String) param.get("andOr");
		String ipFlag = (String) param.get("ipFlag");
		String toolType = (String) param.get("infoType");
		String isMac = (String) param.get("isMac");
		String authUserName = escapeQuotedValue((String) param.get("authUserName"));

		// A non-null isCompMatch replaces all three per-field match flags.
		if (isCompMatch != null) {
			hash_codecompmatch = isCompMatch;
			filenamecompmatch = isCompMatch;
			mac_addresscompmatch = isCompMatch;
		}
		// 判断是and或者or
		andOr = getAndOr(andOr);
		// 语句赋值
		StringBuffer sb = new StringBuffer();
		// 创建条件语句
		sb.append(" 1=1 ");
		// isMac为1时按Mac查询条件
		if(isMac!=null&&"1".equals(isMac)){
			if(mac_address!=null&&!"".equals(mac_address)){//MAC地址
				// Exact mode strips colons and uppercases, so "aa:bb:cc" becomes "AABBCC". LIKE
				// mode only uppercases and keeps the colons.
				if(mac_addresscompmatch!=null && mac_addresscompmatch==1){
					if(mac_address.contains(":")){
						String[] macAddressStr= mac_address.split(":");
						String macStr = "";
						for (int i = 0; i < macAddressStr.length; i++) {
							macStr+=macAddressStr[i];
						}
						mac_address = macStr.toUpperCase();
					}else{
						mac_address = mac_address.toUpperCase();
					}
					
					sb.append(" and MAC_ADDRESS=''" + mac_address + "''");
				} else{
					mac_address = mac_address.toUpperCase();
					sb.append(" and MAC_ADDRESS like ''%" + mac_address + "%''");
				}
				
			}
			// 起始IP
			if (ipFlag != null && !ipFlag.equals("")) {
				// IP
				if (ipFlag.equals("true")) {
					// The range here uses the raw startIp and endIp strings and is joined with "
					// and " rather than the connector.
					sb.append(andOrSql(" and ", StartEndIpToString.getIpSql(startip, endip)));
				}
			}
			// Exact or LIKE for the user name follows isCompMatch alone, not the per-field flags.
			if(authUserName!=null && !"".equals(authUserName)){
				if (isCompMatch != null && isCompMatch == 1) {
					sb.append(" and AUTH_USER_NAME=''" + authUserName + "'' ");
				} else {
					sb.append(" and AUTH_USER_NAME like ''%" + authUserName + "%'' ");
				}
			}
			
		}else{
			// Records the offset just past " 1=1 " for andGroup, so only the conditions added from
			// here on are grouped. Tool type and region are appended after that call and are
			// always ANDed.
			int start = sb.length();
			// 起始IP
			if (ipFlag != null && !ipFlag.equals("")) {
				// IP
				if (ipFlag.equals("true")) {
					sb.append(StartEndIpToString.getIpSql(startip, endip));
					if (hash_code != null && !"".equals(hash_code)) {
						if (hash_codecompmatch != null && hash_codecompmatch == 1) {
							sb.append(andOr + " hash_code=''" + hash_code + "''");
						} else {
							sb.append(andOr + " hash_code like ''%" + hash_code + "%''");
						}
					}
				} else {
					// When ipFlag is set but not "true", the hash is the first condition and
					// carries no connector. When ipFlag is null or empty, no hash condition is
					// added at all.
					if (hash_code != null && !"".equals(hash_code)) {
						if (hash_codecompmatch != null && hash_codecompmatch == 1) {
							sb.append(" hash_code=''" + hash_code + "''");
						} else {
							sb.append(" hash_code like ''%" + hash_code + "%''");
						}
					}
				}

			}
			// 获取出行电话,手机号码---getCallNumber在ForComenInfo类中---
			sb.append(andOrSql(andOr, getCallNumber(param, andOr)));
			if (filename != null && !"".equals(filename)) {
				if (filenamecompmatch != null && filenamecompmatch == 1) {
					sb.append(andOr + " filename=''" + filename + "''");
				} else {
					sb.append(andOr + " filename like ''%" + filename + "%''");
				}
			}

			// In this mode the MAC value is used as given, without removing colons or uppercasing.
			if (mac_address != null && !"".equals(mac_address)) {
				if (mac_addresscompmatch != null && mac_addresscompmatch == 1) {
					sb.append(andOr + " mac_address=''" + mac_address + "''");

				} else {
					sb.append(andOr + " mac_address like ''%" + mac_address + "%''");
				}
			}
			andGroup(sb, start);

			if (toolType != null && !"".equals(toolType)) {
				sb.append(" and tool_type in (" + quoteInValues(toolType) + ")");
			}
			if (region_code != null && !"".equals(region_code)) {
				// Rows with a null region code also match.
				sb.append(" and (region_code in(" + quoteInValues(region_code) + ") or region_code is null)");
			}
		}
		
		// 公共代码提出来,添加后对返回 sb的string类型
		return sb.toString() + andOrSql(" and ", getComenSql(param));
	}

}
