/*
 * Maps each hotel reservation column to its database name and an optional type. It also finds a
 * column from a key written without underscores. Entries declared with only a name leave
 * columnType null.
 */
package fdgh.fortype.webappdata;

public enum WebAppReserveHotelColumn {
	DATA_ID("DATA_ID","VARCHAR2"), // 数据唯一编号
	/**
	 * Declared without a type, so getColumenType returns null for it.
	 */
	WEBSITE_ID("WEBSITE_ID"), // 网站编号
	SRC_IP("SRC_IP"), // 起源IP地址
	DEST_IP("DEST_IP"), // 目的IP地址
	SRC_PORT("SRC_PORT"), // 起源端口
	DEST_PORT("DEST_PORT"), // 目的端口
	USER_ID("USER_ID","VARCHAR2"), // 用户ID
	USER_NAME("USER_NAME","VARCHAR2"), // 用户帐户
	CAPTURE_TIME("CAPTURE_TIME","VARCHAR2"), // 捕获时间
	CITY("CITY","VARCHAR2"), // 目的城市(酒店所在城市)
	HOTEL_NAME("HOTEL_NAME","VARCHAR2"), // 酒店名称
	CONTACT_NAME("CONTACT_NAME","VARCHAR2"), // 联系人姓名
	CONTACT_PHONE_NO("CONTACT_PHONE_NO","VARCHAR2"),// 联系人电话
	EMAIL("EMAIL","VARCHAR2"),//邮箱
	ORDER_ID("ORDER_ID","VARCHAR2"),// 订单ID
	EXPECT_CHECKIN_TIME("EXPECT_CHECKIN_TIME","VARCHAR2"), // 期望入住时间
	EXPECT_CHECKOUT_TIME("EXPECT_CHECKOUT_TIME","VARCHAR2"),// 期望退房时间
	FILEPATH("FILEPATH", "VARCHAR2"),// 原始信息文件路径
	AUTH_USER_NAME("AUTH_USER_NAME","VARCHAR2"), // 源用户名
	AUTH_CALL_NUMBER("AUTH_CALL_NUMBER","VARCHAR2"), // 源用户电话号码
	AUTH_USER_MAC("AUTH_USER_MAC","VARCHAR2"), // 源用户MAC
	LOCATE("LOCATE","VARCHAR2"), // 标识 地址坐标
	TAGTYPE("TAGTYPE","VARCHAR2"), // 标识 标签格式
	INOUT("INOUT"), // 标识 目的源
	SRCREGION("SRCREGION","VARCHAR2"), // 标识 源国内国外
	DESTREGION("DESTREGION","VARCHAR2"),// 标识 目的国内国外
	NETSERVICE("NETSERVICE"),// 网络服务
	DATASTREAM_DIRECTION("DATASTREAM_DIRECTION"),	
	;

	public String column;

	public String columnType;

	public String getColumn() {
		return column;
	}

	public String getColumenType() {
		return columnType;
	}

	@Override
	public String toString() {
		return column;
	}

	private WebAppReserveHotelColumn(String column) {
		this.column = column;
	}

	private WebAppReserveHotelColumn(String column, String columnType) {
		this.column = column;
		this.columnType = columnType;
	}
	
	public static WebAppReserveHotelColumn getWebAppReserveHotelColumnByColumnKey(String columnKey) {
		WebAppReserveHotelColumn[] columns = WebAppReserveHotelColumn.values();	
		for(WebAppReserveHotelColumn webAppReserveHotelColumn : columns) {
			// Underscores are removed only from the column name, so the key must omit them too:
			// USERID or userid matches USER_ID, but USER_ID does not.
			String columnName = webAppReserveHotelColumn.getColumn().replaceAll("_", ""); 
			if(columnName.equalsIgnoreCase(columnKey)) {	
				return webAppReserveHotelColumn;
			}
		}
		// Null when no column matches, so callers that chain getColumn() or getColumenType() get a
		// NullPointerException.
		return null;
	}	
	
}
