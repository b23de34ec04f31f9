/*
 * Contract for turning one query parameter map into one data type's where-clause text.
 */
package fdgh.fortype;

import java.util.Map;

/**
 * 由查询参数生成一类数据的查询条件（where 语句）
 */
public interface GetSqlStr {

	public String getSqlStr(Map param);
}
