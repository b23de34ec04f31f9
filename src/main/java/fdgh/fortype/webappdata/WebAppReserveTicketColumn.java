/*
 * Lists the columns of the flight-ticket booking table, each holding a column name and, for most,
 * a type string. WebAppReserveTicket reads names and types from these constants when it builds
 * conditions. It also finds a constant from a loose key through
 * getWebAppReserveTicketColumnByColumnKey.
 */
package fdgh.fortype.webappdata;

import fdgh.fortype.Constants;

/**
 * <p>Title: ForType</p>
 * <p>Description: 预定机票详单</p>
 */
public enum WebAppReserveTicketColumn {
	DATA_ID("DATA_ID","VARCHAR2"),
	/**
	 * Constants built with one argument, such as this one and DATASTREAM_DIRECTION, leave
	 * columnType null.
	 */
	WEBSITE_ID("WEBSITE_ID"),
	SRC_IP("SRC_IP"),
	DEST_IP("DEST_IP"),
	SRC_PORT("SRC_PORT"),
	DEST_PORT("DEST_PORT"),
	USER_ID("USER_ID","VARCHAR2"),
	USER_NAME("USER_NAME","VARCHAR2"),
	NICK_NAME("NICK_NAME","VARCHAR2"),
        CAPTURE_TIME("CAPTURE_TIME","VARCHAR2"),
        LEAVE_CITY("LEAVE_CITY","VARCHAR2"),
        ARRIVE_CITY("ARRIVE_CITY","VARCHAR2"),
        LEAVE_TIME("LEAVE_TIME",Constants.COLUMN_TYPE_VARCHAR2),
        ARRIVE_TIME("ARRIVE_TIME",Constants.COLUMN_TYPE_VARCHAR2),
        FLIGHT("FLIGHT","VARCHAR2"),
        SEAT_NUMBER("SEAT_NUMBER","VARCHAR2"),
        PASSENGER_NAME("PASSENGER_NAME",Constants.COLUMN_TYPE_VARCHAR2),
        CONTACT_PHONE_NO("CONTACT_PHONE_NO",Constants.COLUMN_TYPE_VARCHAR2),
        CERTIFICATE_NUMBER("CERTIFICATE_NUMBER","VARCHAR2"),
        CERTIFICATE_TYPE("CERTIFICATE_TYPE","VARCHAR2"),
        EMAIL("EMAIL",Constants.COLUMN_TYPE_VARCHAR2),
        ORDER_ID("ORDER_ID",Constants.COLUMN_TYPE_VARCHAR2),
        URL("URL",Constants.COLUMN_TYPE_VARCHAR2),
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
	 * Public and not final, so any code can change the name or type seen by every user of the
	 * constant.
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
     * Returns the column name, so concatenating a constant into SQL inserts the column.
     */
    public String toString(){
        return column;
    }
    WebAppReserveTicketColumn(String column){
        this.column = column;
    }
    WebAppReserveTicketColumn( String column, String columnType ){
    	this.column = column;
    	this.columnType = columnType;
    }
    /**
     * Scans values() in order and returns the first constant whose name, with underscores removed,
     * equals the key ignoring case. For example, "leavecity" matches LEAVE_CITY. A null or unknown
     * key returns null.
     */
    public static WebAppReserveTicketColumn getWebAppReserveTicketColumnByColumnKey( String columnKey ){
    	WebAppReserveTicketColumn[] columns = WebAppReserveTicketColumn.values();
    	for ( WebAppReserveTicketColumn webAppReserveTicketColumn : columns ){
    		String columnName = webAppReserveTicketColumn.getColumn().replaceAll("_", "");
    		if ( columnName.equalsIgnoreCase(columnKey) ){
    			return webAppReserveTicketColumn;
    		}
    	}
    	return null;
    }
}
