/*
 * Lists the columns of the shopping table, each holding a column name and, for most, a type
 * string. WebAppShopping reads names and types from these constants and finds them by loose key
 * through getWebAppShoppingColumnByColumnKey.
 */
package fdgh.fortype.webappdata;

/**
 * <p>Title: ForType</p>
 * <p>Description: 电子商务购物信息</p>
 */
public enum WebAppShoppingColumn {
	DATA_ID("DATA_ID","VARCHAR2"),
	/**
	 * A one-argument constant like this one leaves columnType null.
	 */
	WEBSITE_ID("WEBSITE_ID"),
	SRC_IP("SRC_IP"),
	DEST_IP("DEST_IP"),
	SRC_PORT("SRC_PORT"),
	DEST_PORT("DEST_PORT"),
	USER_ID("USER_ID","VARCHAR2"),
	USER_NAME("USER_NAME","VARCHAR2"),
        CAPTURE_TIME("CAPTURE_TIME","VARCHAR2"),
	// 商品编号
	GOODS_ID("GOODS_ID","VARCHAR2"),
	// 收件人
	CONSIGNEE_NAME("CONSIGNEE_NAME","VARCHAR2"),
	// 收件人地址
        CONSIGNEE_ADDRESS("CONSIGNEE_ADDRESS","VARCHAR2"),
    //收件人座机号
        CONSIGNEE_TELEPHONE_NO("CONSIGNEE_TELEPHONE_NO","VARCHAR2"),
        //收件人手机号
	CONSIGNEE_CELLPHONE_NO("CONSIGNEE_CELLPHONE_NO","VARCHAR2"),

	ORDER_ID("ORDER_ID","VARCHAR2"),
        FILEPATH("FILEPATH","VARCHAR2"),
        AUTH_USER_NAME("AUTH_USER_NAME","VARCHAR2"),
        AUTH_CALL_NUMBER("AUTH_CALL_NUMBER","VARCHAR2"),
        AUTH_USER_MAC("AUTH_USER_MAC","VARCHAR2"),
        LOCATE("LOCATE","VARCHAR2"),
        TAGTYPE("TAGTYPE","VARCHAR2"),
        INOUT("INOUT"),
        SRCREGION("SRCREGION","VARCHAR2"),
        DESTREGION("DESTREGION","VARCHAR2"),
        NETSERVICE("NETSERVICE"),	    
	  //数据流方向
	DATASTREAM_DIRECTION("DATASTREAM_DIRECTION");
    
	/**
	 * Public and not final, so changing them affects every user of the constant.
	 */
	public String column;
	public String columnType;
	public String getColumn() {
        return column;
    }
	public String getColumenType(){
		return columnType;
	}
    /**
     * Yields the column name when a constant is concatenated into SQL.
     */
    public String toString(){
        return column;
    }
    WebAppShoppingColumn(String column){
        this.column = column;
    }
    WebAppShoppingColumn( String column, String columnType ){
    	this.column = column;
    	this.columnType = columnType;
    }
    /**
     * Linear scan that returns the first constant whose underscore-free name equals the key
     * ignoring case. For example, "consigneename" matches CONSIGNEE_NAME. A null or unknown key
     * returns null.
     */
    public static WebAppShoppingColumn getWebAppShoppingColumnByColumnKey( String columnKey ){
    	WebAppShoppingColumn[] columns = WebAppShoppingColumn.values();
    	for ( WebAppShoppingColumn webAppShoppingColumn : columns ){
    		String columnName = webAppShoppingColumn.getColumn().replaceAll("_", "");
    		if ( columnName.equalsIgnoreCase(columnKey) ){
    			return webAppShoppingColumn;
    		}
    	}
    	return null;
    }
	
	
}
