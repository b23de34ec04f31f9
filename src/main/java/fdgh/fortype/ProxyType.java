/*
 * Builds the condition text for proxy records. When ipFlag is non-empty, the client/server IP
 * range, the URL value and the call numbers are joined with " or " and grouped. The region filter
 * and the getComenSql conditions are then ANDed on. No and/or parameter is read here.
 */
package fdgh.fortype;

import fdgh.util.SearchUtil;

import java.util.Map;

public class ProxyType extends ForComenInfo implements GetSqlStr {

	public String getSqlStr(Map param) {
		// 得到起始IP
		String startIp = (String) param.get("startIp");
		// 截至IP
		String endIp = (String) param.get("endIp");
		// 区域码
		String region_code = (String) param.get("regionCode");
		String ipFlag = (String) param.get("ipFlag");
		// A mach of 1 selects exact URL equality, anything else LIKE. The compared value comes
		// from the "url" key.
		Integer mach = (Integer) param.get("isCompMatch");
		//代理用户名
		String authUserName = escapeQuotedValue((String) param.get("url"));
		
		// 语句赋值
		StringBuffer sb = new StringBuffer();
		// 创建条件语句
		sb.append(" 1=1 ");
		
		if(ipFlag!=null && !ipFlag.equals("")){
			int start = sb.length();
			if(ipFlag.equals("true")){
				// With start and end given, a range is tested on both CLIENT_IP and SERVER_IP.
				// With start alone, either column must equal it. With no start there is no IP
				// condition, and the end IP is ignored.
				if(startIp!=null&&!"".equals(startIp)){
					String startip=SearchUtil.ipToLong(startIp);//起始IP
					if(endIp!=null&&!"".equals(endIp)){
						String endip=SearchUtil.ipToLong(endIp);//结束IP
						sb.append("  ( (CLIENT_IP>="+startip+" and CLIENT_IP<="+endip+") or (SERVER_IP>="+startip+" and SERVER_IP<="+endip+"))");
					}else{//处理用户只有输入起始IP，没有输入结束IP
						sb.append("  (CLIENT_IP="+startip+" or SERVER_IP="+startip+")");
					}
				}
				//代理用户名字段
				if(mach!=null && mach==1){
					if(authUserName!=null&&!"".equals(authUserName)){
						sb.append(" or URL=''"+authUserName+"'' ");
					}
				}else{
					if(authUserName!=null&&!"".equals(authUserName)){
						sb.append(" or  URL like ''%"+authUserName+"%'' ");
					}
					
					
				}
				
			}
			
			else{
				if(mach!=null && mach==1){
					if(authUserName!=null&&!"".equals(authUserName)){
						sb.append("  URL=''"+authUserName+"'' ");
					}
				}else{
					if(authUserName!=null&&!"".equals(authUserName)){
						sb.append("   URL like ''%"+authUserName+"%'' ");
					}
					
				}
			}
			// Call numbers are always joined with " or " here, and only when ipFlag is non-empty.
			sb.append(andOrSql(" or ", getCallNumber(param," or ")));
			
			 andGroup(sb, start);
		}
		if(region_code!=null&&!"".equals(region_code)){
			sb.append(" and (region_code in(" + quoteInValues(region_code) + "))");
		}
		//公共代码提出来,添加后对返回 sb的string类型
		return sb.toString()+andOrSql(" and ", getComenSql(param));
	}
}
