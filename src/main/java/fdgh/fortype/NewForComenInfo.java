/*
 * Builds a SQL condition text of the form " 1=1 and (...)" from a request parameter map, and
 * leaves the type-specific conditions to subclasses. getSqlStr first copies the shared keys into
 * fields and lets the subclass copy its own keys through putLocalParamMap2Proerty. It then calls
 * the subclass setIsCompMatch(), so that hook and getLocalSqlStr can rely on state filled by the
 * copy step. When ipFlag is "true" only address conditions are emitted; otherwise the subclass
 * conditions, the common conditions and the call-number conditions are joined. Each piece is
 * prefixed with the and/or connector, and the leading connector is stripped before the whole set
 * is wrapped in parentheses.
 */
package fdgh.fortype;

import fdgh.fortype.operator.Operation;
import fdgh.util.SearchUtil;
import fdgh.util.TextUtils;

import java.util.Map;
import java.util.regex.Matcher;

public abstract class NewForComenInfo extends ForComenInfo{
	
	private String ipFlag;//IPFlag
	
	private String andOr;//and 或者or
	
	/**
	 * Filled from the "isCompMatch" key; the subclass setIsCompMatch() hook runs afterwards and
	 * may replace it.
	 */
	private Integer isCompMatch;//是否精确匹配
	
	
	
	private String startIp;//起始IP
	
	private String endIp;//结束IP
	
	private String srcIp;//源IP
	
	private String destIp;//目的IP
	
	private String srcPort;//源端口
	
	private String destPort;//目的端口
	
	private String captureTime;//取证时间
	
	private String authUserName;//认证用户名
	
	private String authCallNumber;//认证电话号码
	
	
	
	
	
	public abstract void setIsCompMatch();
	
	
	public abstract  void putLocalParamMap2Proerty(Map inParam);
	
	public abstract   String getLocalSqlStr();
	
	
	/**
	 * Null, or any text other than "true" compared case-insensitively, gives false and sends
	 * getSqlStr down the non-IP branch.
	 */
	public boolean isIpFalg(){
		if(ipFlag!=null && "true".equalsIgnoreCase(ipFlag)){
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Returns "" when columnValue is null, so a missing value adds neither a condition nor the
	 * connector. Equality quotes the value only for VARCHAR2 columns (type compared
	 * case-insensitively). A LIKE always quotes the value and wraps it in Operation.lk.c on both
	 * sides. Every other operator appends the value raw. Quotes are written as two quote
	 * characters on each side.
	 */
	public String getSqlByPropertyOp(String columnName,String op,String columnValue,String columnType,String andOr){
		StringBuffer temp=new StringBuffer();
		if(columnValue!=null){
			temp.append(andOr);
			if(Operation.eq.op.equals(op)){
				if(columnType!=null&&columnType.equalsIgnoreCase(Constants.COLUMN_TYPE_VARCHAR2)){
					temp.append(columnName + op + "''" + escapeQuotedValue(columnValue) + "''");
				}else{
					temp.append(columnName+op+columnValue);
				}
			}else if(Operation.lk.op.equals(op)){
				temp.append(columnName+op+"''"+Operation.lk.c+escapeQuotedValue(columnValue)+Operation.lk.c+"''");
			}else{
				temp.append(columnName+op+columnValue);
			}
		}
		return temp.toString();
		
	}
	
	
	/**
	 * 
	 * @param columnName  数据库列名
	 * @param columnValue  列对应的值
	 * @param columnType   列的类型
	 * @param compMatch  若为1 则使用精确查询，否则为模糊查询
	 */
	public String getLikeSqlByPropertyOp(String[] columnName,String[] columnValue,String[] columnType,Integer compMatch,String andOr){
		// Calls getSqlByPropertyOp for each index of the parallel arrays with the same connector.
		// The exact branch runs to columnName.length and the LIKE branch to columnType.length, so
		// the three arrays must be equally long. A null value at an index adds nothing.
		StringBuffer buf=new StringBuffer();
		if(compMatch!=null && compMatch==1){
			for (int i = 0; i < columnName.length; i++) {
				buf.append(getSqlByPropertyOp(columnName[i], Operation.eq.op, columnValue[i], columnType[i], andOr));
			}
		}else{
			for (int i = 0; i < columnType.length; i++) {
				buf.append(getSqlByPropertyOp(columnName[i], Operation.lk.op, columnValue[i], columnType[i], andOr));
			}
		}
		return buf.toString();
	
	}
	
	
	/**
	 * Removes one leading "and" or "or" (any case, after optional whitespace) so the joined
	 * conditions can open the parenthesised group. Example: " and A=5 or B=1" matches with end(1)
	 * = 4, leaving " A=5 or B=1". Text that does not match is returned unchanged.
	 */
	public static String sqlFirstAndOrCleaner(String sql){
		String regex="(?i)\\A\\s*(and|or).*";
		Matcher matcher=TextUtils.getMatcher(regex, sql);
		if(matcher.matches()){
			int end=matcher.end(1);
			sql=sql.substring(end, sql.length());
		}
		// The matcher is handed back whether or not it matched.
		TextUtils.recycleMatcher(matcher);
		return sql;
	}
	
	
	/**
	 * Null stays null, so getSqlByPropertyOp later drops that condition; other values go through
	 * SearchUtil.ipToLong.
	 */
	public String ip2Long(String ip){
		if(ip!=null){
			return SearchUtil.ipToLong(ip);
		}
		return null;
	}
	
	
     /**
      * 生成公共的sql语句
      * @param param
      * @return
      */
	 public String getSqlStr(Map param) {
		 
		 // Must come first, because it fills the fields and subclass state that setIsCompMatch,
		 // isIpFalg and getLocalSqlStr read.
		 putParamMap2Property(param);//对成员变量赋值
		 setIsCompMatch();//设置compMatch
		 // Normalises the connector read from the map; every condition below is prefixed with it.
		 andOr=getAndOr(andOr);
		 String whereStr=" 1=1 ";
		 StringBuffer buf=new StringBuffer();
		 
		 // In IP mode the subclass conditions, the common conditions and the call numbers are all
		 // left out.
		 if(isIpFalg()){//ip查询和任务关联查询是一起的
			String startIps= ip2Long(startIp);
			String endIps=ip2Long(endIp);
			// The range is built from the converted start and end values; a blank result adds
			// nothing.
			String ipSql=StartEndIpToString.getIpSql(startIps, endIps);
			if(ipSql!=null&&ipSql.trim().length()>0){
				buf.append(andOr+ipSql);
			}
			// Source and destination addresses match by equality on their converted values and are
			// skipped when absent.
			buf.append(getSqlByPropertyOp(CommonInfoColumn.SRC_IP.column, Operation.eq.op, ip2Long(srcIp), CommonInfoColumn.SRC_IP.columnType, andOr));
			buf.append(getSqlByPropertyOp(CommonInfoColumn.DEST_IP.column,Operation.eq.op,ip2Long(destIp), CommonInfoColumn.DEST_IP.columnType, andOr));
		 
		 }else{
			//公共业务查询的sql
			buf.append(getLocalSqlStr());
			
			//拼接公共查询的sql
			String temp=getComenSql(param);
			if(temp!=null && temp.trim().length()>0){
				buf.append(andOr+temp);
			}
			
			//拼接出行电话和手机号码的“或”sql
		    temp=getCallNumber(param, andOr);
			if(temp!=null && temp.trim().length()>0){
				buf.append(andOr+temp);
			}
		 }
		 //有条件时打个“圆括号”
		 String subSqlStr=sqlFirstAndOrCleaner(buf.toString());
		 // Example: with only " and A=1" collected, the result is " 1=1  and ( A=1)". With nothing
		 // collected it stays " 1=1 ".
		 if(subSqlStr.trim().length()>0){
			whereStr+=" and ("+subSqlStr+")";
		 }
		 return whereStr;
	 }
	
	
	/**
	 * Overwrites every shared field from the map, so a key that is absent resets its field to
	 * null. A value of the wrong type raises ClassCastException. The subclass hook runs last,
	 * after the shared fields are set.
	 */
	private void putParamMap2Property(Map param){
		isCompMatch=(Integer)param.get("isCompMatch");
		andOr=(String)param.get("andOr");
		ipFlag=(String)param.get("ipFlag");
		srcIp = (String)param.get("srcIp");
		destIp = (String)param.get("destIp");
		startIp = (String)param.get("startIp");
		endIp = (String)param.get("endIp");
		srcPort=(String)param.get("srcPort");
		destPort=(String)param.get("destPort");
		captureTime=(String)param.get("captureTime");
		authUserName=(String)param.get("authUserName");
		authCallNumber=(String)param.get("authCallNumber");
		 //赋值给子类
		putLocalParamMap2Proerty(param);
	}


	public Integer getIsCompMatch() {
		return isCompMatch;
	}


	public void setIsCompMatch(Integer isCompMatch) {
		this.isCompMatch = isCompMatch;
	}


	public String getSrcPort() {
		return srcPort;
	}


	public void setSrcPort(String srcPort) {
		this.srcPort = srcPort;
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


	public String getStartIp() {
		return startIp;
	}


	public void setStartIp(String startIp) {
		this.startIp = startIp;
	}


	public String getEndIp() {
		return endIp;
	}


	public void setEndIp(String endIp) {
		this.endIp = endIp;
	}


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


	public String getAndOr() {
		return andOr;
	}


	public void setAndOr(String andOr) {
		this.andOr = andOr;
	}
	 
	 
	public String getIpFlag() {
		return ipFlag;
	}
	public void setIpFlag(String ipFlag) {
		this.ipFlag = ipFlag;
	}
}
