/*
 * Builds a SQL WHERE string for flight-ticket booking records from a map of search parameters.
 * getSqlStr first loads the map onto the fields, with putLocalParamMap2Proerty reading the keys
 * this class knows. It then lets a non-null isCompMatch override the per-field match flags. Next
 * it appends one condition fragment per field into a buffer, joined mostly by andOr. Column names
 * and types come from WebAppReserveTicketColumn, and getColumnNameByColumnKey and
 * getColumnTypeByColumnKey map loose keys back to that enum.
 */
package fdgh.fortype.webappdata;

import fdgh.fortype.GetSqlStr;
import fdgh.fortype.operator.Operation;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Title: ForType</p>
 * <p>Description: 预定机票详单</p>
 */
public class WebAppReserveTicket extends WebAppForComenInfo  implements GetSqlStr{
	//数据主键
	String dataId;
	//网站ID
	String websiteId;
	//多个网站id
	String[] websiteIds;
	//源IP
	String srcIp;
	//目的IP
	String destIp;
	//源端口
	String srcPort;
	//目的端口
	String destPort;
	//用户ID
	String userId;
	//用户名称
	String userName;
	//网名
	String nickName;
	//用户名称是否完全匹配
    Integer userNameCompMatch;
    //用户ID是否完全匹配
    Integer userIdCompMatch;
    //网名是否完全匹配
    Integer nickNameCompMatch;
    //始发城市
	String leaveCity;
	//到达城市
	String arrive_city;
	//航班号
	String flight;
	//座位号
	String seatNumber;
	//乘客姓名
	private String passengerName;
	// 乘客姓名是否完全匹配
	private Integer passengerNameCompMatch;
	//联系方式
	private String contactPhoneNo;
	//联系方式是否完全匹配
	private Integer contactPhoneNoCompMatch;
	//证件类型(护照/身份证)
	String certificateType;
	//证件号码
	String certificateNumber;
	//邮件
	private String email;
	// 邮件是否完全匹配
	private Integer emailCompMatch;
	//订单编号
	String orderId;
	//数据流方向
	private String datastreamDirection;
	


	/**
	 * Returns a string that always starts with " 1=1 ", so it stays usable when no parameter is
	 * set. For example, with only userName given, the result is " 1=1 and (" plus the cleaned
	 * user-name fragment plus ")". Any website-list condition follows after that.
	 */
	public String getSqlStr(Map param) {
		putParamMap2Property(param);
		// Runs after the map is loaded, so a non-null isCompMatch overwrites the per-field flags
		// already on the fields.
		setIsCompMatch();
		// andOr is settled once here and reused as the connector for most fragments and for the
		// prefixes added further down.
		andOr = this.getAndOr(andOr);
		// " 1=1 " keeps the clause valid when nothing else is added, and lets later parts begin
		// with "and".
		String whereStr = " 1=1 ";			
		StringBuffer buf = new StringBuffer();
		// IP conditions are written into the same buffer first, ahead of every other fragment.
		ipQueryHandle(buf);
		
		// The website condition is joined with LOGIC_OP_AND rather than andOr, unlike the
		// fragments that follow.
		buf.append(this.getSqlByPropertyOp(WebAppReserveTicketColumn.WEBSITE_ID.getColumn(), Operation.eq.getOp(), websiteId,WebAppReserveTicketColumn.WEBSITE_ID.getColumenType(),LOGIC_OP_AND));	
		//添加数据流方向条件
		buf.append(this.getSqlByPropertyOp(WebAppReserveTicketColumn.DATASTREAM_DIRECTION.getColumn(), Operation.eq.getOp(), datastreamDirection, WebAppReserveTicketColumn.DATASTREAM_DIRECTION.getColumenType(),this.andOr));
		
		buf.append(this.getLikeSqlByPropertyOp(WebAppReserveTicketColumn.USER_ID.getColumn(), userId, WebAppReserveTicketColumn.USER_ID.getColumenType(), userIdCompMatch,andOr));//用户ID支持模糊
		buf.append(this.getLikeSqlByPropertyOp(WebAppReserveTicketColumn.USER_NAME.getColumn(), userName, WebAppReserveTicketColumn.USER_NAME.getColumenType(), userNameCompMatch,andOr));//用户名支持模糊
		buf.append(this.getLikeSqlByPropertyOp(WebAppReserveTicketColumn.NICK_NAME.getColumn(), nickName, WebAppReserveTicketColumn.NICK_NAME.getColumenType(), nickNameCompMatch,andOr));//网名支持模糊

		//邮箱			
		String[] emailColumnName = new String[]{WebAppReserveHotelColumn.EMAIL.getColumn()};
		String[] emailColumnType = new String[]{WebAppReserveHotelColumn.EMAIL.getColumenType()};
		String[] emailColumnValue = new String[]{email};
		// One-element arrays select the array form of getLikeSqlByPropertyOp; the email flag comes
		// from emailCompMatch, which setIsCompMatch can overwrite.
		buf.append(this.getLikeSqlByPropertyOp(emailColumnName, emailColumnValue, emailColumnType, emailCompMatch,andOr));//邮箱模糊
		//联系方式
		String[] contactPhoneNoColumnName = new String[]{WebAppReserveTicketColumn.CONTACT_PHONE_NO.getColumn()};
		String[] contactPhoneNoColumnType = new String[]{WebAppReserveTicketColumn.CONTACT_PHONE_NO.getColumenType()};
		String[] contactPhoneNoColumnValue = new String[]{contactPhoneNo};
		buf.append(this.getLikeSqlByPropertyOp(contactPhoneNoColumnName, contactPhoneNoColumnValue, contactPhoneNoColumnType, contactPhoneNoCompMatch,andOr));//联系方式
		//证件号码
		String[] certificateNumberColumnName = new String[]{WebAppReserveTicketColumn.CERTIFICATE_NUMBER.getColumn()};
		String[] certificateNumberColumnType = new String[]{WebAppReserveTicketColumn.CERTIFICATE_NUMBER.getColumenType()};
		String[] certificateNumberColumnValue = new String[]{certificateNumber};
		// Certificate number passes a fixed 1 as its match flag, so neither the request nor
		// setIsCompMatch changes how it matches.
		buf.append(this.getLikeSqlByPropertyOp(certificateNumberColumnName, certificateNumberColumnValue, certificateNumberColumnType, 1,andOr));//证件号码		
		//航班号
		String[] flightColumnName = new String[]{WebAppReserveTicketColumn.FLIGHT.getColumn()};
		String[] flightColumnType = new String[]{WebAppReserveTicketColumn.FLIGHT.getColumenType()};
		String[] flightColumnValue = new String[]{flight};
		// Flight number also passes a fixed 1, so no request key or isCompMatch affects it.
		buf.append(this.getLikeSqlByPropertyOp(flightColumnName, flightColumnValue, flightColumnType, 1,andOr));//航班号	
		
		//乘客姓名
		String[] passengerNameColumnName = new String[]{WebAppReserveTicketColumn.PASSENGER_NAME.getColumn()};
		String[] passengerNameColumnType = new String[]{WebAppReserveTicketColumn.PASSENGER_NAME.getColumenType()};
		String[] passengerNameColumnValue = new String[]{passengerName};
		buf.append(this.getLikeSqlByPropertyOp(passengerNameColumnName, passengerNameColumnValue, passengerNameColumnType, passengerNameCompMatch,andOr));//乘客姓名模糊
		//按业务信息标识查询
		buf.append(this.getBizKeywordSqlByBizKeywordMap(bizKeywordMap,bizKeywordCompMatch,andOr));
		//重点关注通用筛选
		String temp = getComenSql(param);
		// A null or blank fragment is skipped; otherwise andOr is put in front here, because
		// getComenSql is not given the connector.
		if( temp!=null && temp.trim().length() > 0 ){
			buf.append(andOr+temp);
		}
        
        //手机号码通用筛选
        temp=getCallNumber(param,andOr);
        // Same skip rule as above for the call-number fragment.
        if( temp!=null && temp.trim().length() > 0 ){
            buf.append(andOr+temp);
        }
		// The joined fragments go through sqlFirstAndOrCleaner before wrapping, since pieces such
		// as the andOr-prefixed ones above carry a leading connector.
		String subSqlStr = sqlFirstAndOrCleaner(buf.toString());
		// Only a non-empty remainder is added, and it goes inside parentheses so an OR between its
		// fragments stays grouped and cannot bypass the leading 1=1.
		if(!StringUtils.isEmpty(subSqlStr)){
			whereStr = whereStr+"and ("+subSqlStr+")";
		}
		// The website-list condition sits outside the parentheses and is joined with LOGIC_OP_AND,
		// so andOr never applies to it.
		whereStr += getWebsitesQueryConditionSqlByWebsiteIdsArray(websiteIds, WebAppPublishArticleColumn.WEBSITE_ID.getColumn(), LOGIC_OP_AND);
		return whereStr;
	}
	/**
	 * A null isCompMatch leaves each flag as loaded; a non-null one replaces all six listed here.
	 * Certificate number and flight stay unaffected, since they use a literal flag.
	 */
	@Override
	public void setIsCompMatch(){
		if(this.isCompMatch!=null){
			this.userNameCompMatch = this.isCompMatch;//用户名称
			this.emailCompMatch = this.isCompMatch;//邮箱
			this.contactPhoneNoCompMatch = this.isCompMatch;//联系方式
			this.passengerNameCompMatch = this.isCompMatch;//乘客姓名
			this.nickNameCompMatch = this.isCompMatch;//网名
			this.userIdCompMatch = this.isCompMatch;//用户id
		}
	}
	 /**
	  * A key absent from the map sets its field to null, so nothing read here carries over from an
	  * earlier call on the same instance. A value of the wrong type throws ClassCastException:
	  * websiteIds must be a String[] and the *CompMatch keys must be Integers.
	  */
	 @Override
	    public void putLocalParamMap2Proerty(Map param) {
	        this.startIp = (String)param.get("startIp");
	        this.endIp = (String)param.get("endIp");
	        this.srcIp = (String)param.get("srcIp");
	        this.destIp = (String)param.get("destIp");
	        this.userId = (String)param.get("userId");
	        this.userName = (String)param.get("userName");
	        this.nickName = (String)param.get("nickName");
	        this.userNameCompMatch = (Integer)param.get("userNameCompMatch");//用户名称
	        this.userIdCompMatch = (Integer)param.get("userIdCompMatch");//用户id
	        this.nickNameCompMatch = (Integer)param.get("nickNameCompMatch");//网名
	        this.email= (String)param.get("email");//邮箱
	        this.emailCompMatch= (Integer)param.get("emailCompMatch");//邮箱是否完全匹配
	        this.contactPhoneNo = (String)param.get("contactPhoneNo");//联系方式
	        this.contactPhoneNoCompMatch= (Integer)param.get("contactPhoneNoCompMatch");//联系方式是否完全匹配       
	        this.datastreamDirection = (String)param.get("datastreamDirection");//数据流方向        
	        this.websiteIds=(String[])param.get("websiteIds"); 
	        this.websiteId=(String)param.get("websiteId");      
	        this.certificateNumber=(String)param.get("certificateNumber");//证件号码
	        this.flight=(String)param.get("flight");//航班号码
	        this.passengerName = (String)param.get("passengerName");//乘客姓名
	        this.passengerNameCompMatch = (Integer)param.get("passengerNameCompMatch");//乘客姓名是否完全匹配
	       
	    }

	/**
	 * Maps a loose key to a column name. For example, " userName " is trimmed and upper-cased to
	 * "USERNAME", which matches USER_NAME once its underscores are dropped. A null key throws at
	 * trim; a key matching no constant makes the lookup return null, and getColumn() then throws
	 * NullPointerException.
	 */
	@Override
	protected String getColumnNameByColumnKey(String columnKey) {
		columnKey = columnKey.trim().toUpperCase();
		return WebAppReserveTicketColumn.getWebAppReserveTicketColumnByColumnKey(columnKey).getColumn();
	}

	/**
	 * Same lookup as above, but yields the type, which is null for constants built with a name
	 * only, such as WEBSITE_ID.
	 */
	@Override
	protected String getColumnTypeByColumnKey(String columnKey) {
		columnKey = columnKey.trim().toUpperCase();
		return WebAppReserveTicketColumn.getWebAppReserveTicketColumnByColumnKey(columnKey).getColumenType();
	}
	
}
