/*
 * Shared SQL column-type and logical-operator strings for query building.
 */
package fdgh.fortype;

public class Constants {
	
	public static String COLUMN_TYPE_VARCHAR2 ="VARCHAR2";
	
	/**
	 * SQL 逻辑运算符
	 */
	public static String LOGIC_OP_AND = " AND ";

	public static String LOGIC_OP_OR = " OR ";
}
