/*
 * Builds the WHERE-clause text for instant-messaging records. The user name, password, chat id,
 * guid and friend IP conditions are each prefixed with the user's and/or connector, while the IM
 * type, action and region conditions are always added with and. The assembled conditions go
 * through sqlFirstAndOrCleaner. If the result is non-empty, it is wrapped in parentheses after
 * 1=1, and the whole string goes through the cleaner again.
 */
package fdgh.fortype;

import fdgh.util.SearchUtil;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ImType extends ForComenInfo implements GetSqlStr
{

	public String getSqlStr(Map param)
	{
		StringBuffer sbSql = new StringBuffer();
		

		String startip = (String) param.get("startIp");
		String endip = (String) param.get("endIp");
		String username = escapeQuotedValue((String) param.get("userName"));
		Integer usernamecompmatch = (Integer) param.get("userNameCompmMatch");
		String pwd = escapeQuotedValue((String) param.get("pwd"));
		Integer pwdcompmatch = (Integer) param.get("pwdCompMatch");
		String chatid = escapeQuotedValue((String) param.get("chatId"));
		Integer chatidcompmatch = (Integer) param.get("chatidCompMatch");
		// infoType takes precedence; imType is read through obj2Str only when infoType is null or
		// empty.
		String im_type = (String) param.get("infoType");
		if (im_type == null || im_type.length() == 0)
			im_type = obj2Str(param.get("imType"));
		String friend_ip = (String) param.get("friendIp");
		String action = (String) param.get("action");
		String region_code = (String) param.get("regionCode");
		String upDownLine = (String) param.get("isUpdownLine");
		Integer isCompMatch = (Integer) param.get("isCompMatch");
		String andOr = (String) param.get("andOr");
		String ipFlag = (String) param.get("ipFlag");
		String guid = escapeQuotedValue((String) param.get("guid"));
		Integer guidCompmatch = (Integer) param.get("guidCompmatch");

		// A single isCompMatch value overrides all four per-field match flags; 1 means equality
		// and anything else means LIKE ''%value%''.
		if (isCompMatch != null)
		{
			pwdcompmatch = isCompMatch;
			usernamecompmatch = isCompMatch;
			chatidcompmatch = isCompMatch;
			guidCompmatch = isCompMatch;
		}

		andOr = getAndOr(andOr);
		
		String whereStr = "1=1";
		
		 sbSql.append(StartEndIpToString.getIpSql(startip, endip));
		
		if (username != null && !"".equals(username))
		{
			if (usernamecompmatch != null && usernamecompmatch.intValue() == 1)
			{
				sbSql.append(andOr + " user_name=''" + username + "''");
			}
			else
			{
				sbSql.append(andOr + " user_name like''%" + username + "%''");
			}
		}
		if (friend_ip != null && !"".equals(friend_ip))
		{
			// The friend IP is converted by SearchUtil.ipToLong and compared as a number, so it is
			// written without quotes.
			sbSql.append(andOr + " friend_ip=" + SearchUtil.ipToLong(friend_ip));
		}
		
		if (pwd != null && !"".equals(pwd))
		{
			if (pwdcompmatch != null && pwdcompmatch.intValue() == 1)
			{
				sbSql.append(andOr + " pwd=''" + pwd + "''");
			}
			else
			{
				sbSql.append(andOr + " pwd like ''%" + pwd + "%''");
			}
		}
		if (chatid != null && !"".equals(chatid))
		{
			if (chatidcompmatch != null && chatidcompmatch.intValue() == 1)
			{
				sbSql.append(andOr + " chat_id=''" + chatid + "''");
			}
			else
			{
				sbSql.append(andOr + " chat_id like ''%" + chatid + "%''");
			}
		}
		
		if (guid != null && !"".equals(guid))
		{
			if (guidCompmatch != null && guidCompmatch.intValue() == 1)
			{
				sbSql.append(andOr + " guid=''" + guid + "''");
			}
			else
			{
				sbSql.append(andOr + " guid like ''%" + guid + "%''");
			}
		}

		// An empty value or "all" turns off the IM type filter.
		if (im_type != null && !im_type.equals("") && !im_type.equals("all"))
		{
			sbSql.append(" and im_type in(" + quoteInValues(im_type) + ")");
		}

		// An isUpdownLine value of "1" takes priority over the action list and restricts rows to
		// action=0.
		if (upDownLine != null && !"".equals(upDownLine) && "1".equals(upDownLine))// 上下线的处理
		{
			sbSql.append(" and action=0");
		}
		else if (action != null && !"".equals(action))
		{
			sbSql.append(" and action in(" + quoteInValues(action) + ")");
		}

		if (region_code != null && !"".equals(region_code))
		{
			sbSql.append( " and (region_code in(" + quoteInValues(region_code) + ") or region_code is null)");
		}
		
		// The common and call-number texts are added with the andOr connector only when they are
		// non-blank, so blank parts leave no connector behind.
		String temp = getComenSql(param);
		if(temp != null && temp.trim().length()>0)
		{
			sbSql.append(andOr+temp);
		}
		
		temp = getCallNumber(param, andOr);
		if(temp != null && temp.trim().length()>0)
		{
			sbSql.append(andOr+temp);
		}
		
		// If the cleaned text is null or empty, whereStr is not wrapped and only passes through
		// the cleaner.
		String sql = sqlFirstAndOrCleaner(sbSql.toString());
		// 条件不为空时整体外套一层括号
		if(!StringUtils.isEmpty(sql))
			whereStr += " and ( "+sql+" )";
		whereStr = sqlFirstAndOrCleaner(whereStr);
		
		return whereStr;
	}

}
