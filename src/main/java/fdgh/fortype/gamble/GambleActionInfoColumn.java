/*
 * Maps each gamble-action field to the column string that callers pass to the SQL helpers. Most
 * constants also carry a column type, which is passed along with that string.
 */
package fdgh.fortype.gamble;

import fdgh.fortype.Constants;

public enum GambleActionInfoColumn {
	USER_NAME("USER_NAME", Constants.COLUMN_TYPE_VARCHAR2), PASSWD("PASSWD", Constants.COLUMN_TYPE_VARCHAR2), GAMBLE_TOOL(
			"GAMBLE_TOOL", Constants.COLUMN_TYPE_VARCHAR2), SRC_IP("SRC_IP"), SRC_PORT("SRC_PORT"), DEST_IP("DEST_IP"), DEST_PORT("DEST_PORT"), AUTH_USER_NAME(
			"AUTH_USER_NAME", Constants.COLUMN_TYPE_VARCHAR2), AUTH_CALL_NUMBER("AUTH_CALL_NUMBER", Constants.COLUMN_TYPE_VARCHAR2), HOST("HOST",
			Constants.COLUMN_TYPE_VARCHAR2), LOCATE("LOCATE", Constants.COLUMN_TYPE_VARCHAR2), TAGTYPE("TAGTYPE", Constants.COLUMN_TYPE_VARCHAR2), INOUT(
			"INOUT"), SRCREGION("SRCREGION", Constants.COLUMN_TYPE_VARCHAR2), DESTREGION("DESTGEGION", Constants.COLUMN_TYPE_VARCHAR2), NETSERVICE(
			"NETSERVICE"), PROVIDER("PORVIDER", Constants.COLUMN_TYPE_VARCHAR2), DATA_ID("DATA_ID", Constants.COLUMN_TYPE_VARCHAR2), DATASTREAM_DIRECTION(
			"DATASTREAM_DIRECTION"), AUTH_MAC_ADDRESS("AUTH_MAC_ADDRESS", Constants.COLUMN_TYPE_VARCHAR2);

	/**
	 * Used by constants given no type, such as SRC_IP or INOUT, whose columnType stays null.
	 */
	GambleActionInfoColumn(String column) {
		this.column = column;
	}

	GambleActionInfoColumn(String column, String columnType) {
		this.column = column;
		this.columnType = columnType;
	}

	/**
	 * These fields are public and non-final, and each enum constant exists once per JVM. Assigning
	 * them or calling the setters therefore changes the value for every user of that constant.
	 */
	public String column;
	public String columnType;

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
}
