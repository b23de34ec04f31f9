/*
 * Builds the WHERE-clause text for hotel reservation records with its own sequence in getSqlStr.
 * It reads parameters into fields, resolves the exact-match flags, and appends one condition per
 * filled field. The combined text is wrapped after " 1=1 and (". The website id list is appended
 * afterwards, outside the parentheses. Column keys written without underscores are resolved to
 * WebAppReserveHotelColumn entries for the keyword lookups.
 */
package fdgh.fortype.webappdata;

import fdgh.fortype.GetSqlStr;
import fdgh.fortype.operator.Operation;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class WebAppReserveHotel extends WebAppForComenInfo implements GetSqlStr {
	String dataId;// 数据唯一编号
	String websiteId; // 网站编号
	/**
	 * Read from the map as a String[]; any other type throws ClassCastException in
	 * putLocalParamMap2Proerty.
	 */
	String[] websiteIds; // 网站ids 
	String srcIp; // 起源IP地址
	String destIp; // 目的IP地址
	String srcPort; // 起源端口
	String destPort; // 目的端口
	String userId; // 用户ID
	String userName; // 用户帐户
	/**
	 * Set per field from the map, then overwritten by setIsCompMatch whenever isCompMatch is
	 * present.
	 */
	Integer userNameCompMatch;// 用户帐号是否精确
	Integer userIdCompMatch;// 用户ID是否精确
	String city; // 目的城市(酒店所在城市)
	String hotelName; // 酒店名称
	private String contactName;// 联系人姓名
	private Integer contactNameCompMatch;// 联系人姓名是否精确
	private String contactPhoneNo;// 联系人电话
	private Integer contactPhoneNoCompMatch;// 联系人电话号码是否精确
	private String email;// 邮箱
	private Integer emailCompMatch;// 邮箱是否精确
	String orderId; // 订单ID
	private String datastreamDirection;// 数据流向
	
	public String getSqlStr(Map param) {
		
		//把参数放入属性中
		putParamMap2Property(param);
		
		//设置是否完全匹配属性
		setIsCompMatch();
		
		// Set before any fragment is built, because each condition below is joined with this
		// operator.
		andOr = getAndOr(andOr);
		String whereStr = " 1=1 ";
		StringBuffer buf = new StringBuffer();
		
		ipQueryHandle(buf);
				
		// 网站ID
		buf.append(getSqlByPropertyOp(WebAppReserveHotelColumn.WEBSITE_ID.getColumn(), Operation.eq.op, websiteId,
						WebAppReserveHotelColumn.WEBSITE_ID.getColumenType(), LOGIC_OP_AND));
		// 流向
		buf.append(getSqlByPropertyOp(WebAppReserveHotelColumn.DATASTREAM_DIRECTION.getColumn(), Operation.eq.op, datastreamDirection,
						WebAppReserveHotelColumn.DATASTREAM_DIRECTION.getColumenType(), andOr));
		
		//用户ID
		buf.append(getLikeSqlByPropertyOp(WebAppReserveHotelColumn.USER_ID.getColumn(),
				userId, WebAppReserveHotelColumn.USER_ID.getColumenType(),
				userIdCompMatch, andOr));
		// 用户名		
		buf.append(getLikeSqlByPropertyOp(WebAppReserveHotelColumn.USER_NAME.getColumn(),
				userName, WebAppReserveHotelColumn.USER_NAME.getColumenType(),
				userNameCompMatch, andOr));				
		
		// 邮箱		
		String[] emailColumnName = {WebAppReserveHotelColumn.EMAIL.getColumn()}; 
		String[] emailColumnType = {WebAppReserveHotelColumn.EMAIL.getColumenType()}; 
		String[] emailColumnValue = {email}; 		
		buf.append(getLikeSqlByPropertyOp(emailColumnName,
				emailColumnValue, emailColumnType,
				emailCompMatch, andOr));		
		
		// 城市		
		String[] cityColumnName = {WebAppReserveHotelColumn.CITY.getColumn()}; 
		String[] cityColumnType = {WebAppReserveHotelColumn.CITY.getColumenType()}; 
		String[] cityColumnValue = {city}; 		
		// The literal 0 is passed instead of a flag, so neither setIsCompMatch nor isCompMatch
		// ever affects the city condition.
		buf.append(getLikeSqlByPropertyOp(cityColumnName,
				cityColumnValue, cityColumnType,
				0, andOr));
		
		// 联系人姓名		
		String[] contactNameColumnName = {WebAppReserveHotelColumn.CONTACT_NAME.getColumn()}; 
		String[] contactNameColumnType = {WebAppReserveHotelColumn.CONTACT_NAME.getColumenType()}; 
		String[] contactNameColumnValue = {contactName}; 		
		buf.append(getLikeSqlByPropertyOp(contactNameColumnName,
				contactNameColumnValue, contactNameColumnType,
				contactNameCompMatch, andOr));
		
		// 联系人电话		
		String[] contactPhoneNoColumnName = {WebAppReserveHotelColumn.CONTACT_PHONE_NO.getColumn()}; 
		String[] contactPhoneNoColumnType = {WebAppReserveHotelColumn.CONTACT_PHONE_NO.getColumenType()}; 
		String[] contactPhoneNoColumnValue = {contactPhoneNo}; 		
		buf.append(getLikeSqlByPropertyOp(contactPhoneNoColumnName,
				contactPhoneNoColumnValue, contactPhoneNoColumnType,
				contactPhoneNoCompMatch, andOr));
		
		// 酒店名称		
		String[] hotelNameColumnName = {WebAppReserveHotelColumn.HOTEL_NAME.getColumn()}; 
		String[] hotelNameColumnType = {WebAppReserveHotelColumn.HOTEL_NAME.getColumenType()}; 
		String[] hotelNameColumnValue = {hotelName}; 		
		// Like city, the hotel name ignores every exact-match setting.
		buf.append(getLikeSqlByPropertyOp(hotelNameColumnName,
				hotelNameColumnValue, hotelNameColumnType,
				0, andOr));
		
		// 高级关键字
		buf.append(getBizKeywordSqlByBizKeywordMap(bizKeywordMap, bizKeywordCompMatch, andOr));	

		// 查询公共信息
		String temp = getComenSql(param);
		// andOr is prepended only when the fragment has non-blank text, so an empty result adds
		// nothing.
		if (temp != null && temp.trim().length() > 0) {
			buf.append(andOr + temp);
		}

		// 获取电话号码信息
		temp = getCallNumber(param, andOr);
		if (temp != null && temp.trim().length() > 0) {
			buf.append(andOr + temp);
		}
		
		String subSqlStr = sqlFirstAndOrCleaner(buf.toString());
		// StringUtils.isEmpty is true only for null or "", so the wrap happens whenever any text
		// remains.
		if (!StringUtils.isEmpty(subSqlStr)) {
			whereStr = whereStr + "and (" + subSqlStr + ")";
		}		
		
		// Appended after the closing parenthesis with AND, so the website list restricts the
		// result even when andOr is OR. A null or empty array adds nothing.
		whereStr += getWebsitesQueryConditionSqlByWebsiteIdsArray(websiteIds,
				WebAppPublishArticleColumn.WEBSITE_ID.getColumn(), LOGIC_OP_AND);
		
		return whereStr;
	}
	
	
	@Override
	public void setIsCompMatch() {
		if (isCompMatch != null) {
			// Runs after putLocalParamMap2Proerty, so a present isCompMatch replaces all five
			// per-field flags at once.
			userNameCompMatch = emailCompMatch = contactNameCompMatch = contactPhoneNoCompMatch =
				userIdCompMatch = isCompMatch;			
		}
	}

		
	@Override
	public void putLocalParamMap2Proerty(Map param) {

		startIp = (String) param.get("startIp"); //开始IP地址
		endIp = (String) param.get("endIp"); //结束IP地址
		srcIp = (String) param.get("srcIp"); //起源IP地址
		destIp = (String) param.get("destIp");// 目的IP地址
		
		userId = (String) param.get("userId"); //用户ID
		userName = (String) param.get("userName");//用户帐户
		// Each flag is cast straight to Integer, so the map must hold Integer values, not strings.
		userNameCompMatch =  (Integer) param.get("userNameCompMatch");
		userIdCompMatch =  (Integer) param.get("userIdCompMatch");
		
		email = (String) param.get("email");//邮箱
		emailCompMatch =  (Integer) param.get("emailCompMatch");
		
		contactName = (String) param.get("contactName");//联系人姓名 
		contactNameCompMatch =  (Integer) param.get("contactNameCompMatch");
		
		contactPhoneNo = (String) param.get("contactPhoneNo");//联系人电话 
		contactPhoneNoCompMatch =  (Integer) param.get("contactPhoneNoCompMatch");		
		
		city = (String) param.get("city"); //目的城市
		hotelName = (String) param.get("hotelName"); //酒店名称
		datastreamDirection = (String) param.get("datastreamDirection"); //数据流向
		
		// Must be a String[]; a list or a single string fails this cast.
		websiteIds = (String[])param.get("websiteIds"); // 网站ids
		websiteId = (String) param.get("websiteId");// 网站id
	}
	
	
	@Override
	protected String getColumnNameByColumnKey(String columnKey) {
		// A null key throws NullPointerException at trim. An unknown key makes the lookup return
		// null, and getColumn() then throws. Example: " contactPhoneNo" becomes CONTACTPHONENO,
		// which matches CONTACT_PHONE_NO.
		columnKey = columnKey.trim().toUpperCase();
		return WebAppReserveHotelColumn.getWebAppReserveHotelColumnByColumnKey(columnKey).getColumn();
	}


	@Override
	protected String getColumnTypeByColumnKey(String columnKey) {
		// Uses the same lookup as the name method; columns declared without a type return null.
		columnKey = columnKey.trim().toUpperCase();
		return WebAppReserveHotelColumn.getWebAppReserveHotelColumnByColumnKey(columnKey).getColumenType();
	}
}
