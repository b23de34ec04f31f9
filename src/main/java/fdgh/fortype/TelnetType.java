/*
 * Builds a SQL condition string from a parameter map: an optional IP range and user name, then the
 * call-number condition, then password, all joined by the and/or connector after a leading " 1=1
 * ". Those conditions are handed to andGroup before the region and common conditions are added
 * with " and ".
 */
package fdgh.fortype;

import java.util.Map;

public class TelnetType extends ForComenInfo implements GetSqlStr {

	public String getSqlStr(Map param) {
		String startip = (String) param.get("startIp");
		String endip = (String) param.get("endIp");
		String username = escapeQuotedValue((String) param.get("userName"));
		Integer usernamecompmatch = (Integer) param.get("userNameCompMatch");
		String pwd = escapeQuotedValue((String) param.get("pwd"));
		Integer pwdcompmatch = (Integer) param.get("pwdCompMatch");
		String region_code = (String) param.get("regionCode");
		Integer isCompMatch = (Integer) param.get("isCompMatch");
		String andOr = (String) param.get("andOr");
		String ipFlag = (String) param.get("ipFlag");

		// A non-null isCompMatch overrides both per-field flags. A flag of 1 means an exact match,
		// and anything else means a like '%value%' search.
		if (isCompMatch != null) {
			pwdcompmatch = isCompMatch;
			usernamecompmatch = isCompMatch;
		}
		andOr = getAndOr(andOr);
		StringBuffer sb = new StringBuffer();
		sb.append(" 1=1 ");
		// Start of the conditions after " 1=1 ", used by andGroup.
		int start = sb.length();

		// When ipFlag is "true", the IP range is added and then user name with the connector.
		// Other non-empty values add only user name, with no leading connector. A null or empty
		// ipFlag adds neither.
		if(ipFlag != null && !ipFlag.equals("")){
			if(ipFlag.equals("true")){
				sb.append(StartEndIpToString.getIpSql(startip, endip));//格式： (jiyou_source_ip like '..'  or (jiyou_source_ip>= and jiyou_source_ip=<)
				if (username != null && !"".equals(username)) {
					if (usernamecompmatch != null && usernamecompmatch == 1) {
						sb.append(andOr + " user_name=''" + username + "''");
					} else {
						sb.append(andOr + " user_name like ''%" + username + "%''");
					}
				}
			}else{
				if (username != null && !"".equals(username)) {
					if (usernamecompmatch != null && usernamecompmatch == 1) {
						sb.append(" user_name=''" + username + "''");
					} else {
						sb.append(" user_name like ''%" + username + "%''");
					}
				}
			}
		}
		// Here the call-number condition comes before the password filter, not after the text
		// filters.
		sb.append(andOrSql(andOr, getCallNumber(param, andOr)));
		if (pwd != null && !"".equals(pwd)) {
			// CompMatch isCompMatch表示前端传过来的，不能分别匹配，一起匹配
			if (pwdcompmatch != null && pwdcompmatch == 1) {
				sb.append(andOr + " pwd=''" + pwd + "''");
			} else {
				sb.append(andOr + " pwd like ''%" + pwd + "%''");
			}
		}
		andGroup(sb, start);
		if (region_code != null && !"".equals(region_code)) {
			sb.append(" and (region_code in(" + quoteInValues(region_code) + ") or region_code is null)");
		}
		
		return  sb.toString() + andOrSql(" and ", getComenSql(param));
	}

}
