/*
 * Turns a list of table names into one sub-request per table; all of them share the same start and
 * end times and the same where text.
 */
package fdgh.util;

import fdgh.constace.Constants;
import fdgh.data.SubSearchRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 由查询参数生成请求子数据
 */
public class SubSearchRequestUtil {

	/**
	 * @param params startTime,endTime,tableNames(String[]),where
	 * @return 每个表名一条请求子数据
	 */
	public static List<SubSearchRequest> map2List(Map params) {
		String startTime = (String) params.get("startTime");
		String endTime = (String) params.get("endTime");
		String where = (String) params.get("where");
		String[] tableNames = (String[]) params.get("tableNames");
		List<SubSearchRequest> list = new ArrayList<SubSearchRequest>();
		// A missing tableNames entry throws NullPointerException here, and an empty array gives an
		// empty list. Each entry gets zero in its two leading numeric fields and the default
		// maximum row count.
		for (int i = 0; i < tableNames.length; i++) {
			list.add(new SubSearchRequest(0, 0, startTime, endTime, tableNames[i], Constants.DEFAULT_MAX_NUM, where,
					"", 0, null));
		}
		return list;
	}
}
