/*
 * Builds the condition text for remote-access records. IP range, user name, call-number and
 * password conditions are joined by the and/or connector and grouped with andGroup, then the
 * region and getComenSql conditions are ANDed on. isCompMatch, when present, replaces both
 * per-field match flags; 1 means exact and anything else LIKE.
 */
package fdgh.fortype;

import java.util.Map;

public class RemoteType extends ForComenInfo implements GetSqlStr {

	public String getSqlStr(Map param) {
		//得到起始IP
		String startip = (String) param.get("startIp");
		//截至IP
		String endip = (String) param.get("endIp");
		//用户名
		String username=escapeQuotedValue((String) param.get("userName"));
		//用户名是否模糊查询
		Integer usernamecompmatch=(Integer) param.get("userNameCompMatch");
		// 密码
		String pwd = escapeQuotedValue((String) param.get("pwd"));
		//密码是否模糊查询
		Integer pwdcompmatch=(Integer) param.get("pwdCompMatch");
		// 区域码
		String region_code = (String) param.get("regionCode");
		//是否模糊查询
		Integer isCompMatch=(Integer) param.get("isCompMatch");
		String andOr=(String) param.get("andOr");
		String ipFlag= (String) param.get("ipFlag");
		
		if(isCompMatch!=null){
			pwdcompmatch=isCompMatch;
			usernamecompmatch=isCompMatch;
		}
		//判断是and或者or
		andOr=getAndOr(andOr);
		//语句赋值
		StringBuffer sb=new StringBuffer();
		//创建条件语句
		sb.append(" 1=1 ");
		// Marks where the grouped part begins, just after " 1=1 ", so the region filter added
		// later stays outside the group.
		int start = sb.length();
		
		//是否有IP地址
		if(ipFlag!=null && !ipFlag.equals("")){
			//起始IP
			if(ipFlag.equals("true")){
				sb.append(StartEndIpToString.getIpSql(startip, endip));
				if(username!=null&&!"".equals(username)){
					if(usernamecompmatch!=null && usernamecompmatch==1){
						sb.append(andOr+" user_name=''"+username+"''");
					}else{
						sb.append(andOr+" user_name like ''%"+username+"%''");
					}
				}
			}
			//用户名
			else{
				// With ipFlag set but not "true", the user name opens the group without a
				// connector. With no ipFlag the user name is not searched.
				if(username!=null&&!"".equals(username)){
					if(usernamecompmatch!=null && usernamecompmatch==1){
						sb.append(" user_name=''"+username+"''");
					}else{
						sb.append(" user_name like ''%"+username+"%''");
					}
				}	
			}
		}
		
		
		//获取出行电话,手机号码---getCallNumber在ForComenInfo类中---
		sb.append(andOrSql(andOr, getCallNumber(param,andOr)));
		
		// The password is checked whether or not ipFlag is set.
		if(pwd!=null&&!"".equals(pwd)){
			if(pwdcompmatch!=null && pwdcompmatch==1){
				sb.append(andOr+" pwd=''"+pwd+"''");
			}else{
				sb.append(andOr+" pwd like ''%"+pwd+"%''");
			}
		}
		andGroup(sb, start);
		if(region_code!=null&&!"".equals(region_code)){
			sb.append(" and (region_code in(" + quoteInValues(region_code) + "))");
		}
		//公共代码提出来,添加后对返回 sb的string类型
		return sb.toString()+andOrSql(" and ", getComenSql(param));
	}

}
