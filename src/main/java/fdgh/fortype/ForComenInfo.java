package fdgh.fortype;

import fdgh.fortype.guid.GuidForComenInfo;
import fdgh.fortype.operator.Operation;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 各类查询条件的公共部分
 */
public abstract class ForComenInfo {

	/**
	 * 公共字段的参数名，与 COMEN_COLUMNS 一一对应
	 */
	private static final String[] COMEN_KEYS = { "dataId", "srcPort", "destPort", "captureTime", "authUserName",
			"locate", "tagType", "inout", "srcregion", "destregion", "netservice", "datastreamDirection" };

	private static final CommonInfoColumn[] COMEN_COLUMNS = { CommonInfoColumn.DATA_ID, CommonInfoColumn.SRC_PORT,
			CommonInfoColumn.DEST_PORT, CommonInfoColumn.CAPTURE_TIME, CommonInfoColumn.AUTH_USER_NAME,
			CommonInfoColumn.LOCATE, CommonInfoColumn.TAGTYPE, CommonInfoColumn.INOUT, CommonInfoColumn.SRCREGION,
			CommonInfoColumn.DESTREGION, CommonInfoColumn.NETSERVICE, CommonInfoColumn.DATASTREAM_DIRECTION };

	/**
	 * @param andOr 传入的逻辑运算符
	 * @return "or"（不区分大小写）时为 OR，其余为 AND
	 */
	public String getAndOr(String andOr) {
		if (andOr != null && "or".equalsIgnoreCase(andOr.trim())) {
			return Constants.LOGIC_OP_OR;
		}
		return Constants.LOGIC_OP_AND;
	}

	/**
	 * 公共字段的查询条件，各条件之间用 AND 连接
	 * 
	 * @param param 查询参数
	 * @return 不带前置逻辑运算符的条件，没有公共字段时返回空串
	 */
	public String getComenSql(Map param) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < COMEN_KEYS.length; i++) {
			buf.append(GuidForComenInfo.getSqlByPropertyOp(COMEN_COLUMNS[i].column, Operation.eq.op,
					(String) param.get(COMEN_KEYS[i]), COMEN_COLUMNS[i].columnType, Constants.LOGIC_OP_AND));
		}
		return sqlFirstAndOrCleaner(buf.toString());
	}

	/**
	 * 源用户电话号码的查询条件，isCompMatch为1时精确匹配，否则模糊匹配
	 * 
	 * @param param 查询参数
	 * @param andOr 逻辑运算符
	 * @return 不带前置逻辑运算符的条件，没有电话号码时返回空串
	 */
	public String getCallNumber(Map param, String andOr) {
		String[] columnName = { CommonInfoColumn.AUTH_CALL_NUMBER.column };
		String[] columnValue = { (String) param.get("authCallNumber") };
		String[] columnType = { CommonInfoColumn.AUTH_CALL_NUMBER.columnType };
		return sqlFirstAndOrCleaner(GuidForComenInfo.getLikeSqlByPropertyOp(columnName, columnValue, columnType,
				(Integer) param.get("isCompMatch"), andOr));
	}

	/**
	 * @param obj 参数值
	 * @return 数组时以逗号连接，null 时为 null
	 */
	public String obj2Str(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof String[]) {
			return StringUtils.join((String[]) obj, ",");
		}
		return obj.toString();
	}

	/**
	 * 去掉语句最前面的 and 或 or
	 */
	public static String sqlFirstAndOrCleaner(String sql) {
		return GuidForComenInfo.sqlFirstAndOrCleaner(sql);
	}

	/**
	 * 条件值位于双层引号的字符串常量中，其中的单引号需按两层转义
	 * 
	 * @param value 条件值
	 * @return 转义后的条件值，null 时为 null
	 */
	protected static String escapeQuotedValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\'", "\'\'\'\'");
	}

	/**
	 * 逗号分隔的各个值分别加引号并转义，用于 in(...) 条件
	 * 
	 * @param values 逗号分隔的条件值
	 * @return 加引号后的条件值
	 */
	protected static String quoteInValues(String values) {
		StringBuffer buf = new StringBuffer();
		String[] items = values.split(",");
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				buf.append(",");
			}
			buf.append("''" + escapeQuotedValue(items[i].trim()) + "''");
		}
		return buf.toString();
	}

	/**
	 * @param andOr 逻辑运算符
	 * @param sql 条件
	 * @return 条件为空时返回空串，否则在条件前加上逻辑运算符
	 */
	protected static String andOrSql(String andOr, String sql) {
		if (sql == null || sql.trim().length() == 0) {
			return "";
		}
		return andOr + sql;
	}

	/**
	 * 把 start 之后的条件放进括号，以 and 接在前面的语句之后：去掉括号内最前面的 and 或 or，没有条件时不加括号
	 * 
	 * @param sb 查询语句
	 * @param start 括号内条件的起始位置
	 */
	protected static void andGroup(StringBuffer sb, int start) {
		String group = sqlFirstAndOrCleaner(sb.substring(start));
		sb.setLength(start);
		if (group.trim().length() > 0) {
			sb.append(" and ( " + group + "  )");
		}
	}
}
