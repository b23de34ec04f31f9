/*
 * Pairs each comparison keyword with its text for building conditions; only lk carries a wildcard
 * character, so c stays null for eq.
 */
package fdgh.fortype.operator;

/**
 * SQL 比较运算符：eq 精确匹配，lk 模糊匹配（c 为模糊匹配的通配符）
 */
public enum Operation {
	eq("="),

	lk(" like ", "%");

	public String op;

	public String c;

	public String getOp() {
		return op;
	}

	private Operation(String op) {
		this.op = op;
	}

	private Operation(String op, String c) {
		this.op = op;
		this.c = c;
	}
}
