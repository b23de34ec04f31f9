/*
 * Builds the WHERE-clause text for mail records from a parameter map, starting from 1=1 so that
 * later pieces can follow with a leading and. The core filter depends on two flags. When authFlag
 * is "1", rows are narrowed to the allowed mail domains. Otherwise ipFlag chooses between a
 * domain-plus-IP filter and a domain-plus-address filter. Each path records the buffer length
 * before its group and passes that offset to andGroup, and the region codes and the getComenSql
 * text are appended afterwards with and.
 */
package fdgh.fortype;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class EmailType extends ForComenInfo implements GetSqlStr
{

	public String getSqlStr(Map param)
	{
		String startip = (String) param.get("startIp");
		String endip = (String) param.get("endIp");
		// A missing mailAddress becomes an empty string before it is escaped.
		String mailaddress = escapeQuotedValue(StringUtils.defaultString((String) param.get("mailAddress")));
		Integer mailaddresscompmatch = (Integer) param.get("mailAddressCompMatch");
		String region_code = (String) param.get("regionCode");
		String ipFlag = (String) param.get("ipFlag");
		String infoTypeName = escapeQuotedValue((String) param.get("infoTypeName"));
		String[] emailTypes = (String[]) param.get("allTypes");
		Integer isCompMatch = (Integer) param.get("isCompMatch");
		String andOr = (String) param.get("andOr");
		String authFlag =(String) param.get("authFlag");//是否因为权限进行的过滤

		// When isCompMatch is present it overrides mailAddressCompMatch; the value 1 selects
		// equality and anything else selects a LIKE match.
		if (isCompMatch != null)
		{
			mailaddresscompmatch = isCompMatch;
		}
		
		// In this class the normalized andOr value is used only for the call-number text.
		andOr  = getAndOr(andOr);
		
		StringBuffer sbSql = new StringBuffer();
		sbSql.append(" 1=1 ");
		
		// Permission path: rows must match either the single infoTypeName domain or any entry of
		// allTypes, and the IP and mailbox parameters are ignored here.
		if (authFlag!=null && "1".equals(authFlag))
		{
			sbSql.append(" and ");
			if (infoTypeName != null && !"".equals(infoTypeName) )
			{
				sbSql.append(" ((mail_from like ''%@" + infoTypeName + "'') or (rcpt_to like ''%@" + infoTypeName
						+ "'') or (user_name like ''%@" + infoTypeName + "'') )  " );
			}
			else
			{
				String tmp = "";
				sbSql.append(" ( ");
				// Each type adds three ORed LIKE tests ending in "or ". For allTypes {"a.com"},
				// tmp ends with "(user_name like ''%a.com'') or ", and cutting the last three
				// characters below removes the trailing "or " but keeps the space.
				for (int i = 0; emailTypes != null && emailTypes.length>0 && i < emailTypes.length; i++)
				{
					tmp += " (mail_from like ''%" + escapeQuotedValue(emailTypes[i]) + "'') or (rcpt_to like ''%" + escapeQuotedValue(emailTypes[i])
							+ "'') or (user_name like ''%" + escapeQuotedValue(emailTypes[i]) + "'') or ";
				}
				if (!"".equals(tmp))
				{
					sbSql.append(tmp.substring(0, tmp.length() - 3));
				}
				sbSql.append(" ) ");
				
			}
			// andGroup receives the offset where the call-number text starts, after the domain
			// group.
			int start = sbSql.length();
			sbSql.append( getCallNumber(param, andOr));
			andGroup(sbSql, start);
		}
		else
		{
			// ipSql is used only when ipFlag is "true", where andOrSql ANDs it onto the domain
			// group.
			String ipSql = StartEndIpToString.getIpSql(startip, endip); 
			
			// When ipFlag is missing or empty, no core filter is added, so only 1=1, the region
			// filter and the common text remain.
			if (ipFlag != null && !ipFlag.equals(""))
			{
				if (ipFlag.equals("true"))
				{
					int start = sbSql.length();
					if (infoTypeName != null && !"".equals(infoTypeName) )
					{
						sbSql.append(" ((mail_from like ''%@" + infoTypeName + "'') or (rcpt_to like ''%@" + infoTypeName
								+ "'') or (user_name like ''%@" + infoTypeName + "'') )" + andOrSql(" and ", ipSql));
					}
					else
					{
						String tmp = "";

						for (int i = 0; emailTypes != null && emailTypes.length>0 && i < emailTypes.length; i++)
						{
							tmp += " (mail_from like ''%@" + escapeQuotedValue(emailTypes[i]) + "'') or (rcpt_to like ''%@" + escapeQuotedValue(emailTypes[i])
									+ "'') or (user_name like ''%@" + escapeQuotedValue(emailTypes[i]) + "'') or ";
						}
						if (!"".equals(tmp))
						{
							sbSql.append(" (" + tmp.substring(0, tmp.length() - 3) + " )" + andOrSql(" and ", ipSql));
						}
					}
					andGroup(sbSql, start);
				}
				else
				{
					int start = sbSql.length();
					if (infoTypeName != null && !"".equals(infoTypeName) )
					{
						// If infoTypeName is set but no address is given, this branch appends
						// nothing.
						if (mailaddress != null && !"".equals(mailaddress))
						{
							if (mailaddresscompmatch != null && mailaddresscompmatch.intValue() == 1)
							{
								// indexOf greater than 0 requires a user part before the @, so
								// "@x.com" (index 0) is treated as a bare user name.
								if (mailaddress.indexOf("@") > 0)//指用户@域名这种情况
								{
									sbSql.append(" (mail_from=''" + mailaddress + "'') or (rcpt_to=''" + mailaddress
											+ "'') or (user_name=''" + mailaddress + "'')");
								}
								else
								//指只有用户名的情况
								{
									sbSql.append(" (mail_from=''" + mailaddress + "@" + infoTypeName
											+ "'') or (rcpt_to=''" + mailaddress + "@" + infoTypeName
											+ "'') or (user_name=''" + mailaddress + "@" + infoTypeName
											+ "'')");
								}
							}
							else
							{
								if (mailaddress.indexOf("@") > 0)
								{
									sbSql.append(" (mail_from like ''%" + mailaddress + "%'') or (rcpt_to like ''%"
											+ mailaddress + "%'') or (user_name like ''%" + mailaddress + "%'')");
								}
								else
								{
									// A fuzzy bare name becomes like ''%bob%@x.com'', which
									// matches any value containing bob somewhere before @x.com.
									sbSql.append(" (mail_from like ''%" + mailaddress + "%" + "@" + infoTypeName
											+ "'') or (rcpt_to like ''%" + mailaddress + "%" + "@" + infoTypeName
											+ "'') or (user_name like ''%" + mailaddress + "%" + "@" + infoTypeName
											+ "'')");
								}
							}
						}
					}
					else
					{
						String tmp = "";
						// A full address without infoTypeName ANDs the allowed-domain group with
						// an exact match on the address, whatever mailaddresscompmatch holds.
						if (mailaddress.indexOf("@") > 0)
						{
							sbSql.append(" ( ");
							for (int i = 0; emailTypes != null && emailTypes.length>0 && i < emailTypes.length; i++)
							{
								tmp += " (mail_from like ''%" + escapeQuotedValue(emailTypes[i]) + "'') or (rcpt_to like ''%"
										+ escapeQuotedValue(emailTypes[i]) + "'') or (user_name like ''%" + escapeQuotedValue(emailTypes[i]) + "'') or ";
							}
							if (!"".equals(tmp))
							{
								sbSql.append(tmp.substring(0, tmp.length() - 3));
							}
							sbSql.append(" ) ");
							sbSql.append(" and ((mail_from=''" + mailaddress + "'') or (rcpt_to=''" + mailaddress
										+ "'') or (user_name=''" + mailaddress + "''))");
						}
						else
						{
							// A bare name is tried under every domain in allTypes, joined with or.
							// An empty allTypes leaves nothing to append.
							if (mailaddresscompmatch != null && mailaddresscompmatch.intValue() == 1)
							{
								for (int i = 0; emailTypes != null && emailTypes.length>0 && i < emailTypes.length; i++)
								{
									tmp += " (mail_from=''" + mailaddress + "@" + escapeQuotedValue(emailTypes[i])
											+ "'') or (rcpt_to=''" + mailaddress + "@" + escapeQuotedValue(emailTypes[i])
											+ "'') or (user_name=''" + mailaddress + "@" + escapeQuotedValue(emailTypes[i]) + "'') or ";
								}
							}
							else
							{
								for (int i = 0; emailTypes != null && emailTypes.length>0 && i < emailTypes.length; i++)
								{
									tmp += " (mail_from like ''%" + mailaddress + "%@" + escapeQuotedValue(emailTypes[i])
											+ "'') or (rcpt_to like ''%" + mailaddress + "%@" + escapeQuotedValue(emailTypes[i])
											+ "'') or (user_name like ''%" + mailaddress + "%@" + escapeQuotedValue(emailTypes[i])
											+ "'') or ";
								}
							}
							if (!"".equals(tmp))
							{
								sbSql.append(tmp.substring(0, tmp.length() - 3));
							}
						}
					}
					
					andGroup(sbSql, start);
				}
			}
		}
		// The region filter sits outside every group: rows in the listed regions, or with a null
		// region, pass.
		if (region_code != null && !"".equals(region_code))
		{
			sbSql.append(" and (region_code in(" + quoteInValues(region_code) + ") or region_code is null)");
		}
		

		return sbSql.toString() + andOrSql(" and ", getComenSql(param));

	}

}
