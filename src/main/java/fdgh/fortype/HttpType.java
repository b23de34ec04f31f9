/*
 * Builds the WHERE-clause text for HTTP audit records. After 1=1 come the IP range, the host value
 * tested against both the host and URL columns, and the call-number text, all joined with the
 * user's and/or connector. andGroup receives the offset recorded after 1=1, and then the region
 * and common filters are appended with and.
 */
package fdgh.fortype;

import java.util.Map;

/**
 * 
 * http审计
 * 
 */
public class HttpType extends ForComenInfo implements GetSqlStr
{

	public String getSqlStr(Map param)
	{
	
		String startip = (String) param.get("startIp");
		String endip = (String) param.get("endIp");

		String host = escapeQuotedValue((String) param.get("host"));
		Integer hostcompmatch = (Integer) param.get("hostCompMatch");
		String region_code = (String) param.get("regionCode");
		Integer isCompMatch = (Integer)param.get("isCompMatch");
		String andOr = (String) param.get("andOr");
		String ipFlag = (String) param.get("ipFlag");
		
		// isCompMatch overrides hostCompMatch; 1 means equality and anything else means LIKE
		// ''%host%''.
		if (isCompMatch != null)
		{
			hostcompmatch = isCompMatch;
		}
		
		andOr = getAndOr(andOr);
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(" 1=1 ");
		int start = sb.length();
		if (ipFlag != null && !ipFlag.equals(""))
		{
			if (ipFlag.equals("true"))
			{
				sb.append(StartEndIpToString.getIpSql(startip, endip));
				
				if (host != null && !"".equals(host) )
				{
					if (hostcompmatch != null && hostcompmatch.intValue() == 1)
					{
						sb.append(andOr + " host=''" + host+"''");
					}
					else
					{
						sb.append(andOr + " host like ''%" + host + "%''");
					}
				}
			}
			else
			{
				if (host != null && !"".equals(host) )
				{
					if (hostcompmatch != null && hostcompmatch.intValue() == 1)
					{
						sb.append(" host=''" + host+"''");
					}
					else
					{
						sb.append( " host like ''%" + host + "%''");
					}
				}
			}

		}
		
		// Whatever ipFlag holds, the same host value is also tested against URL with the andOr
		// connector.
		if (host != null && !"".equals(host))
		{
			if (hostcompmatch != null && hostcompmatch.intValue() == 1)
			{
				sb.append(andOr+" URL=''" + host+"''");
			}
			else
			{
				sb.append(andOr+" URL like ''%" + host +"%''" ); 
			}
		}
		
		sb.append(andOrSql(andOr, getCallNumber(param,andOr)));
		
		andGroup(sb, start);
		
		// Outside the group, rows in the listed regions or with a null region pass.
		if (region_code != null && !"".equals(region_code))
		{
			sb.append( " and (region_code in (" + quoteInValues(region_code) + ") or region_code is null)");
		}
	
		return sb.toString()+ andOrSql(" and ", getComenSql(param));
	}

}
