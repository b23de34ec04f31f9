/*
 * Shared base for the web-application query types. On top of the parent's parameter handling it
 * reads the advanced keyword map and that map's own exact-match flag. It offers helpers that
 * append address conditions and keyword conditions to a buffer. Subclasses map a keyword key to a
 * column name and type, and they assemble their full where text in getSqlStr.
 */
package fdgh.fortype.webappdata;

import fdgh.fortype.CommonInfoColumn;
import fdgh.fortype.StartEndIpToString;
import fdgh.fortype.guid.GuidForComenInfo;
import fdgh.fortype.operator.Operation;

import java.util.Iterator;
import java.util.Map;

/**
 * 网络应用类数据查询条件的公共部分
 */
public abstract class WebAppForComenInfo extends GuidForComenInfo {

	protected String startIp;// 开始Ip

	protected String endIp;// 结束Ip

	/**
	 * 高级关键字：字段关键字（字段名去掉下划线）与条件值
	 */
	public Map bizKeywordMap;

	/**
	 * 高级关键字是否完全匹配
	 */
	public Integer bizKeywordCompMatch;

	@Override
	public void putParamMap2Property(Map param) {
		// The parent's handling runs first; the keyword map and its flag then come from the same
		// map, and a flag that is not an Integer fails the cast.
		super.putParamMap2Property(param);
		bizKeywordMap = (Map) param.get("bizKeywordMap");
		bizKeywordCompMatch = (Integer) param.get("bizKeywordCompMatch");
	}

	/**
	 * 使用Ip查询时，拼接起止Ip及源Ip、目的Ip的条件
	 * 
	 * @param buf 条件语句
	 */
	public void ipQueryHandle(StringBuffer buf) {
		// Nothing is appended unless the address flag is set; the range condition is added only
		// when getIpSql returns text, which needs a start address.
		if (isIpFalg()) {
			String ipSql = StartEndIpToString.getIpSql(ip2Long(startIp), ip2Long(endIp));
			if (ipSql.trim().length() > 0) {
				// getIpSql returns its text without a leading operator, so andOr is put in front
				// here; an or search therefore shows " OR " before the range.
				buf.append(andOr + ipSql);
			}
			buf.append(getSqlByPropertyOp(CommonInfoColumn.SRC_IP.column, Operation.eq.op, ip2Long(getSrcIp()),
					CommonInfoColumn.SRC_IP.columnType, andOr));
			buf.append(getSqlByPropertyOp(CommonInfoColumn.DEST_IP.column, Operation.eq.op, ip2Long(getDestIp()),
					CommonInfoColumn.DEST_IP.columnType, andOr));
		}
	}

	/**
	 * 单个字段的查询条件，compMatch为1时精确匹配，否则模糊匹配
	 */
	public String getLikeSqlByPropertyOp(String columnName, String columnValue, String columnType, Integer compMatch,
			String andOr) {
		// Wraps the single column in one-element arrays so it can use the array form inherited
		// from the parent.
		return getLikeSqlByPropertyOp(new String[] { columnName }, new String[] { columnValue },
				new String[] { columnType }, compMatch, andOr);
	}

	/**
	 * 高级关键字的查询条件，每个条件前加逻辑运算符
	 * 
	 * @param bizKeywordMap 字段关键字与条件值
	 * @param compMatch 是否完全匹配
	 * @param andOr 逻辑运算符
	 * @return 没有关键字时返回空串
	 */
	public String getBizKeywordSqlByBizKeywordMap(Map bizKeywordMap, Integer compMatch, String andOr) {
		// Each map entry becomes one condition, with its key translated by the subclass. The
		// single compMatch decides between like and exact matching for all entries. The entries
		// follow the map's iteration order.
		StringBuffer buf = new StringBuffer();
		if (bizKeywordMap != null) {
			Iterator it = bizKeywordMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String columnKey = (String) entry.getKey();
				buf.append(getLikeSqlByPropertyOp(getColumnNameByColumnKey(columnKey), (String) entry.getValue(),
						getColumnTypeByColumnKey(columnKey), compMatch, andOr));
			}
		}
		return buf.toString();
	}

	/**
	 * 网络应用类的条件由子类的 getSqlStr 自行拼接
	 */
	@Override
	protected String getLocalSqlStr() {
		return "";
	}

	/**
	 * Called for every keyword entry, for example to turn orderId into ORDER_ID.
	 */
	protected abstract String getColumnNameByColumnKey(String columnKey);

	protected abstract String getColumnTypeByColumnKey(String columnKey);
}
