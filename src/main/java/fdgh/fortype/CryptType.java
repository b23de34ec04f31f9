/*
 * Builds WHERE-clause text for this record type. It starts with " 1=1 ", then adds either an IP
 * condition or call-number conditions together with an optional content match, and ends with
 * region and common conditions joined by " and ".
 */
package fdgh.fortype;

import java.util.Map;

public class CryptType extends ForComenInfo implements GetSqlStr{
	
	@Override
	public String getSqlStr(Map param) {
		String startip =(String) param.get("startIp");//开始ip
		
		String endip = (String)param.get("endIp"); //结束ip

		String region_code = (String)param.get("regionCode");
		
		String ipFlag = (String)param.get("ipFlag");
		
		String andOr = (String)param.get("andOr");
		
		Integer isCompMatch = (Integer)param.get("isCompMatch");
		
		String content = escapeQuotedValue((String)param.get("content"));
		
		andOr = getAndOr(andOr);
		
		StringBuffer sb = new StringBuffer();
		sb.append(" 1=1 ");//做固定使用
		int start = sb.length();
		// When ipFlag is null or empty, nothing is added here, not even the content match. A value
		// of "true" uses the start/end IP condition, and any other value uses the call-number
		// conditions joined by " or ".
		if(ipFlag != null && !ipFlag.equals("")) {
			if(ipFlag.equals("true")){
				sb.append(StartEndIpToString.getIpSql(startip, endip));
			}else{
				sb.append(getCallNumber(param," or "));
			}
			if(content != null && !"".equals(content)) {
				if(isCompMatch!= null && isCompMatch == 1) {
					sb.append(andOr + " CONTENT= ''"+content +"'' ");
				}
				else {
					sb.append(andOr + " CONTENT like ''%"+content +"%'' ");
				}
			}
			
		}
		
		
		andGroup(sb, start);
		
		
		
		
		if(region_code != null && !"".equals(region_code)) {
			// Unlike AuthType, rows whose region_code is null do not match here.
			sb.append(" and (region_code in(" +quoteInValues(region_code) +"))");
		}
		
		sb.append(andOrSql(" and ", getComenSql(param)));
		return sb.toString();
	}
	
}
