/*
 * Builds the SQL WHERE-clause text for record queries from a parameter map. getSqlStr first copies
 * the map values into fields: the shared values first, then the subclass hook. It then lets the
 * subclass apply its exact-match setting and replaces andOr with getAndOr's result. After that it
 * appends condition fragments, each beginning with that operator. sqlFirstAndOrCleaner strips the
 * first operator, and the rest is wrapped after " 1=1 and (". The static helpers render single
 * conditions and are shared with subclasses: text values get two single-quote characters on each
 * side.
 */
package fdgh.fortype.guid;

import fdgh.fortype.CommonInfoColumn;
import fdgh.fortype.ForComenInfo;
import fdgh.fortype.GetSqlStr;
import fdgh.fortype.StartEndIpToString;
import fdgh.fortype.operator.Operation;
import fdgh.util.SearchUtil;
import fdgh.util.TextUtils;

import java.util.Map;
import java.util.regex.Matcher;

/**
 * Each instance keeps per-request state in fields that getSqlStr overwrites from the map on every
 * call, so one instance should not build two queries at the same time.
 */
public abstract class GuidForComenInfo extends ForComenInfo implements GetSqlStr {

	private String srcIp;
	private String destIp;
	private String srcPort;
	private String destPort;
	private String captureTime;
	private String authUserName;
	private String authCallNumber;
	private String locate;
	private String tagType;
	private String inout;
	private String srcregion;
	private String destregion;
	private String netservice;
	private String dataId;
	private String datastreamDirection; // 数据流向
	
	/**
	 * Used only when isIpFalg() is true, and only after conversion through ip2Long.
	 */
	private String startIp;// 开始Ip
	private String endIp;// 结束Ip
	
	
	/**
	 * 用于传递进来的属性值是否是完全匹配还是模糊匹配 1：完全匹配 0或不赋值：模糊匹配
	 */
	public Integer isCompMatch;
	/**
	 * 逻辑运算符 and或者or
	 */
	public String andOr;
	/**
	 * 是否使用Ip段
	 * 
	 */
	public String ipFlag;
	
	/**
	 * GUID
	 * 
	 */
	public String guid;
	
	/**
	 * Compared case-insensitively in getSqlByPropertyOp, so column types written as VARCHAR2 also
	 * match.
	 */
	public static String DATA_TYPE_VARCHAR2 = "varchar2";
	/**
	 * The surrounding spaces let fragments be concatenated directly after one another without
	 * extra separators.
	 */
	public static String LOGIC_OP_AND = " AND ";
	public static String LOGIC_OP_OR = " OR ";
	
	
	/**
	 * 把参数解析后放入属性中
	 * 
	 * @param param
	 */
	public void putParamMap2Property(Map param){
		// 是否精确查询
		isCompMatch = (Integer) param.get("isCompMatch");
		
		// 与或
		andOr = (String) param.get("andOr");
		
		//是否使用Ip
		ipFlag = (String) param.get("ipFlag");
		
		//guid
		guid = (String) param.get("guid");
		// 源Ip
		srcIp = (String) param.get("srcIp");
		// 目的Ip
		destIp = (String) param.get("destIp");
		// 源Port
		srcPort = (String) param.get("srcPort");
		// 目的Port
		destPort = (String) param.get("destPort");
		// 捕获时间
		captureTime = (String) param.get("captureTime");
		// 源用户名
		authUserName = (String) param.get("authUserName");
		// 源用户电话
		authCallNumber = (String) param.get("authCallNumber");
		// 位置标识
		locate = (String) param.get("locate");
		// 标识标签类型
		tagType = (String) param.get("tagType");
		// 标识目的源
		inout = (String) param.get("inout");
		// 标识国内国际
		srcregion = (String) param.get("srcregion");
		// 目的国内国际
		destregion = (String) param.get("destregion");
		// 网络服务
		netservice = (String) param.get("netservice");

		dataId = (String) param.get("dataId");
		
		// 数据流向

		datastreamDirection = (String) param.get("datastreamDirection");
		
		//IP段
		startIp = (String)param.get("startIp");
		endIp = (String)param.get("endIp");
		
		// Called last, so subclass keys are read after the shared ones. Missing keys leave fields
		// null. A map value of the wrong type, such as a String under isCompMatch, throws
		// ClassCastException at its cast.
		putLocalParamMap2Proerty(param);
	}

	/**
	 * 把子类自有的参数解析后放入属性中
	 * 
	 * @param param
	 */
	public abstract void putLocalParamMap2Proerty(Map param);

	/**
	 * 设置是否完全匹配所有属性
	 * 
	 */
	public abstract void setIsCompMatch();

	/**
	 * True only when ipFlag equals "true" ignoring case; null or any other text selects the non-IP
	 * branch of getSqlStr.
	 */
	public boolean isIpFalg(){
		if (ipFlag!=null && "true".equalsIgnoreCase(ipFlag)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param columnName 字段名称
	 * @param op 操作符
	 * @param columnValue 条件值，为null时返回空串
	 * @param columnType 字段类型
	 * @param andOr 前置逻辑运算符
	 * @return String
	 */
	public static String getSqlByPropertyOp(String columnName, String op, String columnValue, String columnType, String andOr) {
		// A null value yields an empty string with no operator, so callers can append a call for
		// every field unconditionally. Example: column NAME, the equality op, value ab, type
		// varchar2 and andOr " AND " give " AND NAME", the op, two quote characters, the escaped
		// ab, then two more quote characters.
		StringBuffer temp = new StringBuffer();		
		if (columnValue != null) {			
			temp.append(andOr);
			
			// Equality quotes the value only for varchar2 columns. Columns with a null or other
			// type take the value raw, such as an IP string produced by ip2Long.
			if (Operation.eq.op.equals(op)) {
				if (columnType != null && columnType.equalsIgnoreCase(GuidForComenInfo.DATA_TYPE_VARCHAR2)) {
					temp.append(columnName + op +"\'\'"
							+ escapeQuotedValue(columnValue)  + "\'\'");
				}else{
					temp.append(columnName + op + columnValue);	
				}
				
			} else if (Operation.lk.op.equals(op)) {
				// The like branch always quotes, whatever the column type, and puts Operation.lk.c
				// before and after the escaped value.
				temp.append(columnName + op + "\'\'" + Operation.lk.c
						+ escapeQuotedValue(columnValue) + Operation.lk.c + "\'\'");
			} else {
				// Any other operator appends the value exactly as given, without quotes.
				temp.append(columnName + op +  columnValue);					
			}
		}	
		
		return temp.toString();
	}
	
	/**
	 * 获取SQL查询语句，compMatch为1时精确匹配，否则模糊匹配
	 * 
	 * @param columnName 字段名称
	 * @param columnValue 条件值
	 * @param columnType 字段类型
	 * @param compMatch 是否完全匹配
	 * @param andOr 逻辑运算符
	 * @return
	 */
	public static String getLikeSqlByPropertyOp(String[] columnName, String[] columnValue, String[] columnType, Integer compMatch, String andOr) {
		StringBuffer buf= new StringBuffer();		
		// compMatch 1 selects equality for every column; null, 0 or any other value selects like.
		// The arrays are read in parallel by index and must have equal lengths, because one loop
		// is bounded by columnName and the other by columnType.
		if (compMatch!=null && compMatch==1) {
			for (int i=0;i<columnName.length;i++) {
				buf.append(GuidForComenInfo.getSqlByPropertyOp(columnName[i], Operation.eq.op, columnValue[i],columnType[i], andOr));			
			}
		} else {
			for (int i=0;i<columnType.length;i++) {
				buf.append(GuidForComenInfo.getSqlByPropertyOp(columnName[i], Operation.lk.op, columnValue[i],columnType[i], andOr));			
			}
		}
		return buf.toString();
	}
	
	public String getWebsitesQueryConditionSqlByWebsiteIdsArray(String[] websiteIds, String websiteColumnName,
			String andOr) {
		// Null or empty ids give an empty string, so nothing is appended. Example: ids {a, b} with
		// andOr " AND " yield " AND (", the equality condition for a, " OR ", the one for b, and
		// then ")".
		if (websiteIds != null && websiteIds.length > 0) {
			StringBuffer buf = new StringBuffer(andOr + "(");

			// 各网站条件用OR连接，只去掉最前面的OR
			StringBuffer conditions = new StringBuffer();
			// Each condition is written with a leading OR. A null id produces no text, and the
			// cleaner then drops the OR before the first remaining condition.
			for (String websiteId : websiteIds) {
				conditions.append(
						GuidForComenInfo.getSqlByPropertyOp(websiteColumnName, Operation.eq.op, websiteId,
								GuidForComenInfo.DATA_TYPE_VARCHAR2, GuidForComenInfo.LOGIC_OP_OR));
			}
			buf.append(sqlFirstAndOrCleaner(conditions.toString()));

			buf.append(")");
			return buf.toString();
		}
		return "";
	}
	
	public static String sqlFirstAndOrCleaner(String sql) {
		// matches() must cover the whole string, and \A anchors the match at its start. Group 1 is
		// the first and/or word after optional whitespace, matched ignoring case. Because . does
		// not match line terminators, text containing a newline is returned unchanged.
		String regex = "(?i)\\A\\s*(and|or).*";
		Matcher matcher = TextUtils.getMatcher(regex, sql);
		if (matcher.matches()) {
			// end(1) is the index just past the keyword, so the space after it stays. Example: "
			// AND a=1 OR b=2" becomes " a=1 OR b=2".
			int end = matcher.end(1);
			sql = sql.substring(end, sql.length());
		}
		TextUtils.recycleMatcher(matcher);
		return sql;
	}
	
	public String macFormat(String mac) {
		if (mac != null) {
			// replaceAll takes a regex, but a colon has no special meaning in one, so aa:bb:cc
			// becomes aa-bb-cc.
			return mac.replaceAll(":", "-");
		} else {
			return null;
		}
	}
	
	/**
	 * 把IP地址转换成长整型string
	 * 
	 * @param ip
	 *            IP地址string
	 * @return 长整型string
	 */
	public String ip2Long(String ip) {
		// A null IP stays null, so getSqlByPropertyOp then emits no condition for it.
		if (ip != null) {
			return SearchUtil.ipToLong(ip);
		} else {
			return null;
		}
	}
		
	
	/**
	 * Order matters here: fields must be filled before setIsCompMatch copies the shared flag, and
	 * andOr must be set before any fragment is built, because every fragment starts with it.
	 */
	public String getSqlStr(Map param) {
		// 解析参数赋值到属性
		putParamMap2Property(param);

		// 设置是否完全匹配属性
		setIsCompMatch();
		
		andOr = getAndOr(andOr);
		
		String whereStr = " 1=1 ";
		StringBuffer buf = new StringBuffer();
	
		String temp = null;
		// With the IP flag set, only the range condition and the source and destination IP
		// equalities are used; subclass, common and call-number conditions are all skipped.
		if (isIpFalg()) {
			String startIps = ip2Long(startIp);
			String endIps = ip2Long(endIp);
			String ipSql = StartEndIpToString.getIpSql(startIps, endIps);
			
			if (ipSql!=null && ipSql.trim().length()>0) {
				buf.append(andOr + ipSql);
			}
			
			// The IP strings are converted before comparison; whether they are quoted depends on
			// the type CommonInfoColumn gives each column.
			buf.append(getSqlByPropertyOp(CommonInfoColumn.SRC_IP.column, Operation.eq.op,ip2Long(srcIp),CommonInfoColumn.SRC_IP.columnType,andOr));
			buf.append(getSqlByPropertyOp(CommonInfoColumn.DEST_IP.column, Operation.eq.op,ip2Long(destIp),CommonInfoColumn.DEST_IP.columnType,andOr));
		} else {
			// 具体类实现的方法，获取子类自有属性的sql
			buf.append(getLocalSqlStr());
			
			// 获取公共信息的SQL语句
			temp = getComenSql(param);
			if (temp != null && temp.trim().length() > 0) {
				buf.append(andOr+temp);
			}
			
			// 获取电话号码相关的SQL语句
			temp = getCallNumber(param, andOr);
			if (temp != null && temp.trim().length() > 0) {
				buf.append(andOr+temp);
			}
			

		}	
		// Only the operator in front of the first fragment is removed. Example: " AND x=1 AND y=2"
		// gives " 1=1 and ( x=1 AND y=2)". With no fragments the result stays " 1=1 ".
		String subSqlStr = sqlFirstAndOrCleaner(buf.toString());
		if (subSqlStr.trim().length() > 0) {
			whereStr = whereStr + "and (" + subSqlStr + ")";
		}
		
		return whereStr;
	}
	
	/**
	 * Each fragment returned here must start with a logic operator so that it joins the others
	 * correctly and can be stripped when it comes first.
	 */
	protected abstract String getLocalSqlStr();
	
	public String getSrcIp() {
		return srcIp;
	}

	public void setSrcIp(String srcIp) {
		this.srcIp = srcIp;
	}

	public String getDestIp() {
		return destIp;
	}

	public void setDestIp(String destIp) {
		this.destIp = destIp;
	}

	public String getDestPort() {
		return destPort;
	}

	public void setDestPort(String destPort) {
		this.destPort = destPort;
	}

	public String getCaptureTime() {
		return captureTime;
	}

	public void setCaptureTime(String captureTime) {
		this.captureTime = captureTime;
	}

	public String getAuthUserName() {
		return authUserName;
	}

	public void setAuthUserName(String authUserName) {
		this.authUserName = authUserName;
	}

	public String getAuthCallNumber() {
		return authCallNumber;
	}

	public void setAuthCallNumber(String authCallNumber) {
		this.authCallNumber = authCallNumber;
	}

	public String getLocate() {
		return locate;
	}

	public void setLocate(String locate) {
		this.locate = locate;
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public String getInout() {
		return inout;
	}

	public void setInout(String inout) {
		this.inout = inout;
	}

	public String getSrcregion() {
		return srcregion;
	}

	public void setSrcregion(String srcregion) {
		this.srcregion = srcregion;
	}

	public String getDestregion() {
		return destregion;
	}

	public void setDestregion(String destregion) {
		this.destregion = destregion;
	}

	public String getNetservice() {
		return netservice;
	}

	public void setNetservice(String netservice) {
		this.netservice = netservice;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getDatastreamDirection() {
		return datastreamDirection;
	}

	public void setDatastreamDirection(String datastreamDirection) {
		this.datastreamDirection = datastreamDirection;
	}

	public String getSrcPort() {
		return srcPort;
	}

	public void setSrcPort(String srcPort) {
		this.srcPort = srcPort;
	}

}
