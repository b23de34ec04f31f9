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
}
