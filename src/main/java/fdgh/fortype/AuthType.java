/*
 * Builds WHERE-clause text for authentication record searches from a parameter map. The text
 * always starts with " 1=1 ", so every later condition can be appended with a leading operator,
 * and it ends with getComenSql's conditions joined by " and ". The isMac flag picks one of two
 * paths. The MAC path matches call number, IP and user name with a fixed " and ". The other path
 * joins IP, call number, user name, BSID and ESN with the caller's andOr, then adds region and
 * action filters.
 */
package fdgh.fortype;

import fdgh.util.SearchUtil;
import fdgh.util.TextUtils;

import java.util.Map;
import java.util.regex.Matcher;

public class AuthType extends ForComenInfo implements GetSqlStr{
	
	@Override
	public String getSqlStr(Map param) {
		String startip =(String)param.get("startIp");
		
		String endip = (String)param.get("endIp");
		
		String callnumber = escapeQuotedValue((String)param.get("callNumber"));
		
		Integer callnumbercompmatch = (Integer)param.get("callNumberNompMatch");
		
		String username = escapeQuotedValue((String)param.get("userName"));
		
		Integer usernamecompmatch = (Integer)param.get("userNameCompMatch");
		
		String region_code = (String)param.get("regionCode");
		
		String bsid = escapeQuotedValue((String)param.get("bsid"));
		
		Integer bsidcompmatch = (Integer)param.get("bsidCompMatch");
		
		String esn = escapeQuotedValue((String)param.get("esn"));
		
		Integer esncompmatch = (Integer)param.get("esnCompMatch");
		
		String upDownLine = (String)param.get("upDownLine");

		StringBuffer sb = new StringBuffer();
		Integer isCompMatch = (Integer)param.get("isCompMatch");
		String andOr = (String)param.get("andOr");
		String ipFlag = (String)param.get("ipFlag");
		String isMac = (String)param.get("isMac");
		
		sb.append(" 1=1 ");//做固定使用
		// A non-null isCompMatch overrides all four per-field flags. A value of 1 means an exact
		// match, and anything else means a like '%...%' match.
		if(isCompMatch != null) {
			callnumbercompmatch = isCompMatch;
			usernamecompmatch = isCompMatch;
			bsidcompmatch = isCompMatch;
			esncompmatch = isCompMatch;
		}
		
		andOr = getAndOr(andOr);
		
		// This path ignores BSID, ESN, region code and upDownLine.
		if(isMac != null && "1".equals(isMac)) {
			if(callnumber!= null && !"".equals(callnumber)) {
				if(callnumbercompmatch != null && callnumbercompmatch == 1) {
					
					//如果callnumber中含有":"，只需全部变成小写
					if(callnumber.contains(":")) {
						callnumber = callnumber.toLowerCase();
					}else {
						//不包含":"的，每两个字符之间用":"连接
						callnumber = callnumber.toLowerCase();
						
						// Example: "AABBCC112233" is lowercased and cut into pairs, giving
						// "aa:bb:cc:11:22:33". An odd last character is dropped, so "abc" gives
						// "ab".
						String regex = "[a-z0-9]{2}";

						Matcher m = TextUtils.getMatcher(regex,callnumber);
						String strappend = "";
						while(m.find()){
							strappend = strappend + callnumber.subSequence(m.start(), m.end()) +":";
						}
						TextUtils.recycleMatcher(m);
						if(!strappend.equals("")){
							callnumber = strappend.substring(0,strappend.length()-1);
						}
					}
					sb.append(" and CALL_NUMBER=''" + callnumber +"''");					
				}else{
					//这里做匹配的时候应该全部小写
					callnumber = callnumber.toLowerCase();
					sb.append(" and CALL_NUMBER like ''%" + callnumber +"%''");
				}
			}
	
			// The start IP is required here; without an end IP the test on user_ip becomes an
			// equality.
			if(ipFlag != null && "true".equals(ipFlag) && startip != null && !"".equals(startip)) {
				String startips = SearchUtil.ipToLong(startip);//把ip转换成数值字符串
				if(endip!=null && !"".equals(endip)) {
					String endips = SearchUtil.ipToLong(endip);
					sb.append(" and user_ip>=" + startips+" and user_ip<="+endips);
				}else {
					sb.append( " and user_ip=" + startips);
				}
			}
			
			if(username != null && !"".equals(username)) {
				if(usernamecompmatch!= null && usernamecompmatch == 1) {
					sb.append(" and user_name=''"+username +"'' ");
				}
				else {
					sb.append(" and user_name like ''%"+username +"%'' ");
				}
			}
		}else{
			// start is the offset just after " 1=1 "; it is passed to andGroup once all the
			// andOr-joined conditions have been appended.
			int start = sb.length();
			// When ipFlag is null or empty, neither the IP condition nor the call-number condition
			// is added. When it is "true", the call number is added only if a start IP is present.
			// Any other value adds the call number with no leading operator.
			if(ipFlag != null && !ipFlag.equals("")) {
				if(ipFlag.equals("true")){
					if(startip != null && !"".equals(startip)) {
						String startips = SearchUtil.ipToLong(startip);//把ip转换成数值字符串
						if(endip!=null && !"".equals(endip)) {
							String endips = SearchUtil.ipToLong(endip);
							sb.append(" user_ip>=" + startips+" and user_ip<="+endips);
						}else {
							sb.append(" user_ip=" + startips);
						}
						
						if(callnumber!= null && !"".equals(callnumber)) {
							if(callnumbercompmatch!= null && callnumbercompmatch == 1) {
								sb.append(andOr + "  call_number=''" + callnumber +"'' ");//这里单独加
							}else {
								sb.append(andOr + "  call_number like ''%" + callnumber +"%''");//这里单独加
							}
						}
						
					}
				}else{
					if(callnumber!= null && !"".equals(callnumber)) {
						if(callnumbercompmatch!= null && callnumbercompmatch == 1) {
							sb.append("  call_number=''" + callnumber +"''");//这里单独加
						}else {
							sb.append("  call_number like ''%" + callnumber +"%''");//这里单独加
						}
					}
				}
				
			}
		
			if(username != null && !"".equals(username)) {
				if(usernamecompmatch!= null && usernamecompmatch == 1) {
					//用户名为cdma时条件加括号
					if(username.equalsIgnoreCase("cdma")){
						sb.append(andOr +" (user_name=''"+username +"'' )");
					}else{
						sb.append(andOr +" user_name=''"+username +"''");
					}
				}
				else {
					//用户名为cdma时条件加括号
					if(username.equalsIgnoreCase("cdma")){
						sb.append(andOr +" (user_name like''%"+username +"%'' )");
					}else{
						sb.append(andOr +" user_name like ''%"+username +"%''");
					}
				}
			}
			
			if(bsid != null && !"".equals(bsid)) {
				if(bsidcompmatch!= null && bsidcompmatch == 1) {
					sb.append(andOr+" BSID=''"+bsid +"''");
				}
				else {
					sb.append(andOr+" BSID like ''%"+bsid +"%''");
				}
			}
			
			if(esn != null && !"".equals(esn)) {
				if(esncompmatch!= null && esncompmatch == 1) {
					sb.append(andOr+" ESN=''"+esn +"''");
				}
				else {
					sb.append(andOr+" ESN like ''%"+esn +"%''");
				}
			}
			
		
			andGroup(sb, start);
			
			// Rows whose region_code is null also match.
			if(region_code != null && !"".equals(region_code)) {
				sb.append(" and (region_code in(" +quoteInValues(region_code) +") or region_code is null)");
			}
			// Any non-empty upDownLine adds the same action=0 filter.
			if(upDownLine != null && !"".equals(upDownLine)) {
				sb.append(" and action=0");
			}
			
		}
		sb.append(andOrSql(" and ", getComenSql(param)));
		
		return sb.toString();
	}
	
}
