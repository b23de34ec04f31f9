/*
 * Turns a request parameter map into a SQL condition string. It starts from " 1=1 " and appends
 * optional filters on IP range, host, URL, customer name and mobile number, joined by the
 * normalized and/or connector. The text after " 1=1 " is passed to andGroup, and only then are the
 * region and common conditions added with " and ". Text values are escaped first and then wrapped
 * in doubled single quotes.
 */
package fdgh.fortype;

import java.util.Map;

public class Shopping extends ForComenInfo implements GetSqlStr{

	public String getSqlStr(Map param) {
		/*
		 * 这里起止ip都是String类型的
		 */
		String startip = (String) param.get("startIp");
		String endip = (String) param.get("endIp");
		String host = escapeQuotedValue((String) param.get("host"));
		Integer hostcompmatch = (Integer) param.get("hostCompMatch");
		String region_code = (String) param.get("regionCode");
		Integer isCompMatch = (Integer) param.get("isCompMatch");
		String andOr = (String) param.get("andOr");
		String ipFlag = (String) param.get("ipFlag");
		
		String realName = escapeQuotedValue((String) param.get("realName"));
		String mobileNumber = escapeQuotedValue((String) param.get("mobileNumber"));
		
		// A non-null isCompMatch replaces hostCompMatch, and this one flag then decides every text
		// filter below: 1 gives an equality test, while any other value or null gives a like
		// '%value%' search.
		if(isCompMatch != null) hostcompmatch = isCompMatch;
		andOr = getAndOr(andOr);
		StringBuffer sb = new StringBuffer();
		sb.append(" 1=1 ");
		// Offset just past " 1=1 " (5 characters), marking for andGroup where the appended
		// conditions begin.
		int start = sb.length();

		// A null or empty ipFlag skips this block. "true" adds the IP range and then host with the
		// connector, and any other value adds host alone with no leading connector.
		if(ipFlag != null && !ipFlag.equals("")){
			if(ipFlag.equals("true")){
				sb.append(StartEndIpToString.getIpSql(startip, endip));
				if (host != null && !"".equals(host)) {
					if (hostcompmatch != null && hostcompmatch == 1) {
						sb.append(andOr + " host=''" + host + "''");
					} else {
						sb.append(andOr + " host like ''%" + host + "%''");
					}
				}
			}else{
				if (host != null && !"".equals(host)) {
					if (hostcompmatch != null && hostcompmatch == 1) {
						sb.append(" host=''" + host + "''");
					} else {
						sb.append(" host like ''%" + host + "%''");
					}
				}
			}
		}
		// The same host value is also matched against URL, whatever ipFlag holds.
		if (host != null && !"".equals(host)) {
			// CompMatch isCompMatch表示前端传过来的，不能分别匹配，一起匹配
			if (hostcompmatch != null && hostcompmatch == 1) {
				sb.append(andOr + " URL=''" + host + "''");
			} else {
				sb.append(andOr + " URL like ''%" + host + "%''");
			}
		}
		
		if (realName != null && !"".equals(realName)) {
			// CompMatch isCompMatch表示前端传过来的，不能分别匹配，一起匹配
			if (hostcompmatch != null && hostcompmatch == 1) {
				sb.append(andOr + " CUSTOMER_NAME=''" + realName + "''");
			} else {
				sb.append(andOr + " CUSTOMER_NAME like ''%" + realName + "%''");
			}
		}
		
		if (mobileNumber != null && !"".equals(mobileNumber)) {
			// CompMatch isCompMatch表示前端传过来的，不能分别匹配，一起匹配
			if (hostcompmatch != null && hostcompmatch == 1) {
				sb.append(andOr + " mobile_Number=''" + mobileNumber + "''");
			} else {
				sb.append(andOr + " mobile_Number like ''%" + mobileNumber + "%''");
			}
		}
		
		sb.append(andOrSql(andOr, getCallNumber(param, andOr)));
		andGroup(sb, start);
		// regionCode goes through quoteInValues to form the IN list, and rows with a null
		// region_code also pass.
		if (region_code != null && !"".equals(region_code)) {
			sb.append(" and (region_code in (" + quoteInValues(region_code) + ") or region_code is null)");
		}
		// Common conditions are appended after the grouped part, always joined with " and ".
		return  sb.toString() + andOrSql(" and ", getComenSql(param));
	}
}
