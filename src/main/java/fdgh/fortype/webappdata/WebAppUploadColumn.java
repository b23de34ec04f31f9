/*
 * Lists the upload-record table columns, each holding its column name and, for some, a SQL type
 * such as VARCHAR2. Constants built with the one-argument constructor keep a null type. toString
 * and getColumn both return the name, and getWebAppUploadColumnByColumnKey maps a caller key to a
 * constant.
 */
package fdgh.fortype.webappdata;

/**
 * 网络应用（发帖子/上传文件）
 */
public enum WebAppUploadColumn
{
	DATA_ID("DATA_ID", "VARCHAR2"),
	WEBSITE_ID("WEBSITE_ID"),
	SRC_IP("SRC_IP"),
	DEST_IP("DEST_IP"),
	SRC_PORT("SRC_PORT"),
	DEST_PORT("DEST_PORT"),
	USER_ID("USER_ID", "VARCHAR2"),
	USER_NAME("USER_NAME", "VARCHAR2"),
	NICK_NAME("NICK_NAME", "VARCHAR2"),
	CAPTURE_TIME("CAPTURE_TIME", "VARCHAR2"),
	TOPIC("TOPIC", "VARCHAR2"),
	UPLOAD_FILENAME("UPLOAD_FILENAME", "VARCHAR2"),
	FILEPATH("FILEPATH", "VARCHAR2"),
	AUTH_USER_NAME("AUTH_USER_NAME", "VARCHAR2"),
	AUTH_CALL_NUMBER("AUTH_CALL_NUMBER", "VARCHAR2"),
	AUTH_USER_MAC("AUTH_USER_MAC", "VARCHAR2"),
	LOCATE("LOCATE", "VARCHAR2"),
	TAGTYPE("TAGTYPE", "VARCHAR2"),
	INOUT("INOUT"),
	SRCREGION("SRCREGION", "VARCHAR2"),
	DESTREGION("DESTREGION", "VARCHAR2"),
	NETSERVICE("NETSERVICE"),
	DATASTREAM_DIRECTION("DATASTREAM_DIRECTION");
	public String column;

	public String columnType;

	public String getColumn()
	{
		return column;
	}

	public String getColumenType()
	{
		return columnType;
	}

	public String toString()
	{
		return column;
	}

	WebAppUploadColumn(String column)
	{
		this.column = column;
	}

	WebAppUploadColumn(String column, String columnType)
	{
		this.column = column;
		this.columnType = columnType;
	}

	public static WebAppUploadColumn getWebAppUploadColumnByColumnKey(String columnKey)
	{
		for (WebAppUploadColumn webAppUploadColumn : values())
		{
			// Underscores are removed before a case-insensitive compare, so "captureTime" or
			// "CAPTURETIME" both match CAPTURE_TIME; the first match in declaration order is
			// returned, or null if none matches.
			String columnName = webAppUploadColumn.getColumn().replaceAll("_", "");
			if (columnName.equalsIgnoreCase(columnKey))
			{
				return webAppUploadColumn;
			}
		}
		return null;
	}

}
