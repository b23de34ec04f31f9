/*
 * Turns each data type code chosen in the parameters into one sub-request. For each code it looks
 * up the table name and a where-clause builder, then asks that builder for condition text built
 * from the whole parameter map. All sub-requests share the start and end times and the default
 * maximum row count. A code with no table or no builder stops the whole call with the
 * unsupported-type error, so no partial list is returned.
 */
package fdgh.util;

import fdgh.constace.Constants;
import fdgh.data.SubSearchRequest;
import fdgh.exception.SearchException;
import fdgh.fortype.AuthType;
import fdgh.fortype.CryptType;
import fdgh.fortype.EmailType;
import fdgh.fortype.GetSqlStr;
import fdgh.fortype.HttpType;
import fdgh.fortype.ImType;
import fdgh.fortype.P2PType;
import fdgh.fortype.PassToolType;
import fdgh.fortype.RemoteType;
import fdgh.fortype.TelnetType;
import fdgh.fortype.gamble.GambleActionInfo;
import fdgh.fortype.webappdata.WebAppReserveHotel;
import fdgh.fortype.webappdata.WebAppReserveTicket;
import fdgh.fortype.webappdata.WebAppShopping;
import fdgh.prop.TypeConverToSubSerchPro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 由查询参数中选择的类型（infoTypeClass）生成请求子数据
 */
public class TypeConvertToSubSerch {

	/**
	 * @param params 查询参数，infoTypeClass(String[]),startTime,endTime及各类型的查询条件
	 * @return 每个类型一条请求子数据
	 * @throws SearchException 类型没有对应的表或查询条件
	 */
	public static List<SubSearchRequest> getSubSerchRequest(Map params) throws SearchException {
		String startTime = (String) params.get("startTime");
		String endTime = (String) params.get("endTime");
		String[] infoTypeClass = (String[]) params.get("infoTypeClass");
		List<SubSearchRequest> list = new ArrayList<SubSearchRequest>();
		// A null infoTypeClass gives an empty list instead of an error.
		for (int i = 0; infoTypeClass != null && i < infoTypeClass.length; i++) {
			String code = infoTypeClass[i];
			String tableName = TypeConverToSubSerchPro.getInstance().getInfoTypeClassTableName(code);
			// The builder is looked up only when a table name exists, so both misses end in the
			// single null test below; in the tests code "100" ends this way. A code that has a
			// table but is not numeric makes parseInt throw NumberFormatException.
			GetSqlStr sqlStr = tableName == null ? null : getSqlStr(Integer.parseInt(code));
			if (sqlStr == null) {
				throw new SearchException("不支持的类型\"" + code + "\"");
			}
			// Each builder receives the full parameter map, so keys shared by several types, such
			// as the common fields, apply to each chosen type.
			list.add(new SubSearchRequest(Integer.parseInt(code), 0, startTime, endTime, tableName,
					Constants.DEFAULT_MAX_NUM, sqlStr.getSqlStr(params), "", 0, null));
		}
		return list;
	}

	/**
	 * Creates a new builder on every call. HTTP and HTTPSERCH both get HttpType, and codes without
	 * a case return null.
	 */
	private static GetSqlStr getSqlStr(int code) {
		switch (code) {
		case Constants.IM:
			return new ImType();
		case Constants.MAIL:
			return new EmailType();
		case Constants.GAME:
			return new GambleActionInfo();
		case Constants.HTTP:
		case Constants.HTTPSERCH:
			return new HttpType();
		case Constants.TELNET:
			return new TelnetType();
		case Constants.AUTH:
			return new AuthType();
		case Constants.BREAKTOOL:
			return new PassToolType();
		case Constants.ROMOTETOOL:
			return new RemoteType();
		case Constants.CRYPT:
			return new CryptType();
		case Constants.P2P:
			return new P2PType();
		case Constants.RESERVE_TICKET:
			return new WebAppReserveTicket();
		case Constants.RESERVE_HOTEL:
			return new WebAppReserveHotel();
		case Constants.SHOPPING:
			return new WebAppShopping();
		default:
			return null;
		}
	}
}
