/*
 * Lists the common result column names, each optionally tagged with a column type; toString
 * returns the bare column name.
 */
package fdgh.fortype;

/**
 * 给查询的时候返回特定字段信息
 */

public enum CommonInfoColumn {

	DATA_ID("DATA_ID","VARCHAR2"),
	
	SRC_IP("SRC_IP"),
	
	DEST_IP("DEST_IP"),
	
	SRC_PORT("SRC_PORT"),
	
	DEST_PORT("DEST_PORT"),
	
	CAPTURE_TIME("CAPTURE_TIME"),
	
	AUTH_USER_NAME("AUTH_USER_NAME","VARCHAR2"),
	
	AUTH_CALL_NUMBER("AUTH_CALL_NUMBER","VARCHAR2"),
	
	LOCATE("LOCATE","VARCHAR2"),
	
	TAGTYPE("TAGTYPE","VARCHAR2"),
	
	INOUT("INOUT"),
	
	SRCREGION("SRCREGION","VARCHAR2"),
	
	DESTREGION("DESTREGION","VARCHAR2"),
	
	NETSERVICE("NETSERVICE"),
	
	DATASTREAM_DIRECTION("DATASTREAM_DIRECTION");
	
	public String column;
	
	/**
	 * This is null for constants built with the one-argument constructor; only the constants given
	 * "VARCHAR2" carry a type.
	 */
	public String columnType;
	
	public String getColumn(){
		return column;
	}
	
	public String getColumenType(){
		return columnType;
	}
	
	@Override
	public String toString(){		
		return column;
	}
	
	private CommonInfoColumn(String column)
	{
		this.column = column;
		
	}
	
	private CommonInfoColumn(String column,String columnType){
		this.column = column;
		this.columnType = columnType;
	}
	
}
