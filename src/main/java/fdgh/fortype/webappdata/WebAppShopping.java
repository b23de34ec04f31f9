/*
 * Builds a SQL WHERE string for e-commerce shopping records from a map of search parameters.
 * getSqlStr loads the map onto the fields, with putLocalParamMap2Proerty reading the known keys.
 * It then applies a non-null isCompMatch over the per-field match flags and appends one fragment
 * per condition into a buffer. The cleaned buffer is wrapped in parentheses after " 1=1 ". Column
 * names and types come from WebAppShoppingColumn, which the two key-lookup overrides also use.
 */
package fdgh.fortype.webappdata;

import fdgh.fortype.GetSqlStr;
import fdgh.fortype.operator.Operation;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Title: ForType</p>
 * <p>Description: 电子商务购物信息</p>
 */
public class WebAppShopping extends WebAppForComenInfo  implements GetSqlStr{
	//数据主键
	String dataId;
	//网站ID
	String websiteId;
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
	//用户名称是否完全匹配
    Integer userNameCompMatch;
    //用户ID是否完全匹配
    Integer userIdCompMatch;
	//商品编号
	String goodsId;
	// 收货人姓名
	private String consigneeName;
	//收货人姓名是否完全匹配
	private Integer consigneeNameCompMatch;
	//收货人地址
	private String consigneeAddress;
	//收货人地址是否完全匹配
	private Integer consigneeAddressCompMatch;
	//收货人座机号码
	String consigneeTelephoneNo;
	//收货人手机号
	String consigneeCellphoneNo;
	//联系方式是否完全匹配
	private Integer telephoneCompMatch;
	//订单编号
	String orderId;
	//数据流方向
	private String datastreamDirection;

	
	    /**
	     * The result always starts with " 1=1 ". For example, with only goodsId given, it becomes
	     * " 1=1 and (" plus the cleaned goods fragment plus ")", followed by any website-list
	     * condition.
	     */
	    public String getSqlStr(Map param) {
	    	putParamMap2Property(param);
	    	// Must come after loading, so that a non-null isCompMatch wins over the per-field
	    	// flags just read.
	    	setIsCompMatch();
	        // andOr is fixed here once and then used for most fragments and for the prefixes
	        // below.
	        andOr = this.getAndOr(andOr);
	        String whereStr = " 1=1 ";			
			StringBuffer buf = new StringBuffer();
	        // IP conditions enter the buffer first, before the website and other fragments.
	        ipQueryHandle(buf);
	        // The website condition always uses LOGIC_OP_AND, while the fragments after it use
	        // andOr.
	        buf.append(this.getSqlByPropertyOp(WebAppShoppingColumn.WEBSITE_ID.getColumn(), Operation.eq.getOp(), websiteId,WebAppShoppingColumn.WEBSITE_ID.getColumenType(),LOGIC_OP_AND));
	      //添加数据流方向条件
			buf.append(this.getSqlByPropertyOp(WebAppShoppingColumn.DATASTREAM_DIRECTION.getColumn(), Operation.eq.getOp(), datastreamDirection, WebAppShoppingColumn.DATASTREAM_DIRECTION.getColumenType(),this.andOr));
	        buf.append(this.getLikeSqlByPropertyOp(WebAppShoppingColumn.USER_ID.getColumn(), userId, WebAppShoppingColumn.USER_ID.getColumenType(), userIdCompMatch,andOr));//用户ID支持模糊
			buf.append(this.getLikeSqlByPropertyOp(WebAppShoppingColumn.USER_NAME.getColumn(), userName, WebAppShoppingColumn.USER_NAME.getColumenType(), userNameCompMatch,andOr));//用户名支持模糊
			//收件人地址
			String[] consigneeAddressColumnName = new String[]{WebAppShoppingColumn.CONSIGNEE_ADDRESS.getColumn()};
			String[] consigneeAddressColumnType = new String[]{WebAppShoppingColumn.CONSIGNEE_ADDRESS.getColumenType()};
			String[] consigneeAddressColumnValue = new String[]{consigneeAddress};
			// The address condition uses the one-element array form of getLikeSqlByPropertyOp,
			// with its own consigneeAddressCompMatch flag.
			buf.append(this.getLikeSqlByPropertyOp(consigneeAddressColumnName, consigneeAddressColumnValue, consigneeAddressColumnType, consigneeAddressCompMatch,andOr));//收件人地址模糊		
			//收件人手机号
			String[] consigneeCellphoneNoColumnName = new String[]{WebAppShoppingColumn.CONSIGNEE_CELLPHONE_NO.getColumn()};
			String[] consigneeCellphoneNoColumnType = new String[]{WebAppShoppingColumn.CONSIGNEE_CELLPHONE_NO.getColumenType()};
			String[] consigneeCellphoneNoColumnValue = new String[]{consigneeCellphoneNo};
			// Cellphone and landline both use telephoneCompMatch, so one flag decides how both
			// numbers match.
			buf.append(this.getLikeSqlByPropertyOp(consigneeCellphoneNoColumnName, consigneeCellphoneNoColumnValue, consigneeCellphoneNoColumnType, telephoneCompMatch,andOr));//收件人手机号模糊		
			//收件人座机号码
			String[] consigneeTelephoneNoColumnName = new String[]{WebAppShoppingColumn.CONSIGNEE_TELEPHONE_NO.getColumn()};
			String[] consigneeTelephoneNoColumnType = new String[]{WebAppShoppingColumn.CONSIGNEE_TELEPHONE_NO.getColumenType()};
			String[] consigneeTelephoneNoColumnValue = new String[]{consigneeTelephoneNo};
			buf.append(this.getLikeSqlByPropertyOp(consigneeTelephoneNoColumnName, consigneeTelephoneNoColumnValue, consigneeTelephoneNoColumnType, telephoneCompMatch,andOr));//收件人座机号码模糊		
			//收件人名称
			String[] consigneeNameColumnName = new String[]{WebAppShoppingColumn.CONSIGNEE_NAME.getColumn()};
			String[] consigneeNameColumnType = new String[]{WebAppShoppingColumn.CONSIGNEE_NAME.getColumenType()};
			String[] consigneeNameColumnValue = new String[]{consigneeName};
			buf.append(this.getLikeSqlByPropertyOp(consigneeNameColumnName, consigneeNameColumnValue, consigneeNameColumnType, consigneeNameCompMatch,andOr));//收件人名称模糊
			// Goods ID passes a fixed 1 as its flag, so setIsCompMatch and the request cannot
			// change how it matches.
			buf.append(this.getLikeSqlByPropertyOp(WebAppShoppingColumn.GOODS_ID.getColumn(), goodsId, WebAppShoppingColumn.GOODS_ID.getColumenType(), 1,andOr));//商品编号
			buf.append(this.getBizKeywordSqlByBizKeywordMap(bizKeywordMap,bizKeywordCompMatch,andOr));
			//重点关注通用筛选
			String temp = getComenSql(param);
			// A null or blank fragment is skipped; otherwise andOr is prefixed here, because
			// getComenSql does not receive it.
			if( temp!=null && temp.trim().length() > 0 ){
				buf.append(andOr+temp);
			}
	        
	        //手机号码通用筛选
	        temp=getCallNumber(param,andOr);
	        // Same skip rule applies to the call-number fragment.
	        if( temp!=null && temp.trim().length() > 0 ){
	            buf.append(andOr+temp);
	        }
			// The buffer goes through sqlFirstAndOrCleaner before wrapping, since pieces such as
			// the andOr-prefixed ones carry a leading connector.
			String subSqlStr = sqlFirstAndOrCleaner(buf.toString());
			// Only a non-empty remainder is appended, in parentheses, so ORs inside it stay
			// grouped.
			if(!StringUtils.isEmpty(subSqlStr)){
				whereStr = whereStr+"and ("+subSqlStr+")";
			}
			// The website-list condition is added outside the parentheses with LOGIC_OP_AND,
			// unaffected by andOr.
			whereStr += getWebsitesQueryConditionSqlByWebsiteIdsArray(websiteIds, WebAppPublishArticleColumn.WEBSITE_ID.getColumn(), LOGIC_OP_AND);
			return whereStr;
	    }
	    /**
	     * A non-null isCompMatch replaces all five flags listed here; telephoneCompMatch covers
	     * both phone columns. When it is null, the loaded values remain.
	     */
	    @Override
	    public void setIsCompMatch(){
	    	if(this.isCompMatch!=null){
				this.userNameCompMatch = this.isCompMatch;//用户名称
				this.consigneeAddressCompMatch = this.isCompMatch;//收件人地址
				this.consigneeNameCompMatch = this.isCompMatch;//收件人姓名
				this.telephoneCompMatch = this.isCompMatch;//手机号码
				this.userIdCompMatch = this.isCompMatch;//用户账号
	    	}
		}
	   /**
	    * Any key missing from the map sets its field to null. A wrong value type throws
	    * ClassCastException, for example when websiteIds is not a String[].
	    */
	   @Override
	    public void putLocalParamMap2Proerty(Map param) {
	        this.startIp = (String)param.get("startIp");
	        this.endIp = (String)param.get("endIp");
	        this.srcIp = (String)param.get("srcIp");
	        this.destIp = (String)param.get("destIp");
	        this.userId = (String)param.get("userId");
	        this.userName = (String)param.get("userName");
	        this.userNameCompMatch = (Integer)param.get("userNameCompMatch");//用户名称
	        this.userIdCompMatch = (Integer)param.get("userIdCompMatch");//用户账号
	        this.datastreamDirection = (String)param.get("datastreamDirection");//数据流方向
	        this.websiteIds =(String[])param.get("websiteIds");
	        this.websiteId=(String)param.get("websiteId");//网站
	        this.consigneeAddress = (String)param.get("consigneeAddress");//收件人地址
	        this.consigneeAddressCompMatch = (Integer)param.get("consigneeAddressCompMatch");//收件人地址是否完全匹配
	        this.consigneeCellphoneNo = (String)param.get("consigneeCellphoneNo");//手机号码
	        this.consigneeName = (String)param.get("consigneeName");//收件人姓名             
	        this.consigneeNameCompMatch = (Integer)param.get("consigneeNameCompMatch");//收件人姓名是否完全匹配
	        this.consigneeTelephoneNo = (String)param.get("consigneeTelephoneNo");//收件人座机号码
	        this.telephoneCompMatch = (Integer)param.get("telephoneCompMatch");//收件人电话号码是否完全匹配
	        this.goodsId = (String)param.get("goodsId");//商品编号
	    }
		
	/**
	 * Maps a loose key such as "goodsId" to "GOODSID", which matches GOODS_ID with underscores
	 * dropped. An unmatched key makes the lookup return null, so getColumn() throws
	 * NullPointerException.
	 */
	@Override
	protected String getColumnNameByColumnKey(String columnKey) {
		columnKey = columnKey.trim().toUpperCase();
		return WebAppShoppingColumn.getWebAppShoppingColumnByColumnKey(columnKey).getColumn();
	}


	/**
	 * Same lookup, returning the type; constants built with a name only, such as WEBSITE_ID, give
	 * null.
	 */
	@Override
	protected String getColumnTypeByColumnKey(String columnKey) {
		columnKey = columnKey.trim().toUpperCase();
		return WebAppShoppingColumn.getWebAppShoppingColumnByColumnKey(columnKey).getColumenType();
	}
	
}
