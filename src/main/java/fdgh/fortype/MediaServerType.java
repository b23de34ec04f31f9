/*
 * Builds the WHERE-clause text for streaming-media audit records. IP and URL conditions are added
 * only when ipFlag is non-empty. Inside that group they are alternatives joined by or, together
 * with the call-number text, and andGroup receives the offset recorded before them. The region and
 * common filters follow with and.
 */
package fdgh.fortype;

import fdgh.util.SearchUtil;

import java.util.Map;

/**
 * 流媒体审计日志
 *
 */
public class MediaServerType extends ForComenInfo implements GetSqlStr
{

	public String getSqlStr(Map param)
	{
		String startIp = (String) param.get("startIp");
		String endIp = (String) param.get("endIp");
		String region_code = (String) param.get("regionCode");
		String ipFlag = (String) param.get("ipFlag");
		String authUserName = escapeQuotedValue((String) param.get("url"));
		// An isCompMatch of 1 selects URL equality, and anything else selects LIKE ''%url%''.
		Integer mach = (Integer) param.get("isCompMatch");

		StringBuffer sb = new StringBuffer();
		
		sb.append(" 1=1 ");
		if (ipFlag != null && !ipFlag.equals(""))
		{
			int start = sb.length();
			if (ipFlag.equals("true"))
			{
				if (startIp != null && !"".equals(startIp))
				{
					String startip = SearchUtil.ipToLong(startIp);
					// With both ends given, a row matches if either the client or server IP falls
					// in the numeric range. With only a start, either IP must equal it.
					if (endIp != null && !"".equals(endIp))
					{
						String endip = SearchUtil.ipToLong(endIp);
						sb.append("  ( (CLIENT_IP>=" + startip + " and CLIENT_IP<=" + endip
								+ ") or (SERVER_IP>=" + startip + " and SERVER_IP<=" + endip + "))");
					}
					else
					{
						sb.append("  (CLIENT_IP=" + startip
								+ " or SERVER_IP=" + startip + ")");
					}
				}

				if (mach != null && mach.intValue() == 1)
				{
					if (authUserName != null && !"".equals(authUserName))
					{
						sb.append(" or URL=''" + authUserName + "'' ");
					}
				}
				else
				{
					if (authUserName != null && !"".equals(authUserName) )
					{
						sb.append(" or  URL like ''%" + authUserName + "%'' ");
					}
				}
			}
			else
			{
				if (mach != null && mach.intValue() == 1 )
				{
					if (authUserName != null && !"".equals(authUserName))
					{
						sb.append("  URL=''" + authUserName + "'' ");
					}
				}
				else
				{
					if (authUserName != null && !"".equals(authUserName))
					{
						sb.append("   URL like ''%" + authUserName + "%'' ");
					}
				}
			}
			
			sb.append(andOrSql(" or ", getCallNumber(param," or ")));

			andGroup(sb, start);
		}
		// Unlike the other types, rows with a null region_code do not pass here, because NULL IN
		// (...) is never true in SQL.
		if (region_code != null && !"".equals(region_code))
		{
			sb.append(" and (region_code in(" + quoteInValues(region_code) + "))");
		}

		return sb.toString() + andOrSql(" and ", getComenSql(param));
	
	}

}
