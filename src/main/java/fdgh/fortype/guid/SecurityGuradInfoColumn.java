/*
 * Lists column names and optional types for the security guard conditions. A VARCHAR2 type makes
 * getSqlByPropertyOp quote equality values, while TOOL_TYPE leaves columnType null.
 */
package fdgh.fortype.guid;

public enum SecurityGuradInfoColumn {
	TOOL_TYPE("TOOL_TYPE"),
	GUID("GUID", "VARCHAR2"),
	AUTH_USER_MAC("AUTH_USER_MAC", "VARCHAR2"),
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

	private SecurityGuradInfoColumn(String column) {
		this.column = column;
	}

	private SecurityGuradInfoColumn(String column, String columnType) {
		this.column = column;
		this.columnType = columnType;
	}
}
