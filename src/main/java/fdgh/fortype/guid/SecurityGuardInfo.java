/*
 * Adds conditions on the MAC address, GUID and tool type columns to the shared query building.
 * Per-field exact-match flags are read from the map in the parameter hook. When isCompMatch is
 * present, setIsCompMatch then overwrites both flags, because getSqlStr calls it after the hook.
 */
package fdgh.fortype.guid;

import fdgh.fortype.operator.Operation;

import java.util.Map;

public class SecurityGuardInfo extends GuidForComenInfo {

	private String toolType;
	/**
	 * Hides the inherited public guid field; both get the same map value, but getLocalSqlStr reads
	 * this one.
	 */
	private String guid;
	private String  authUserMac;
	/**
	 * An int that defaults to 0, so without any flag the GUID is matched with like.
	 */
	private int guidCompMatch;
	private int authUserMacCompMatch;

	@Override
	public void setIsCompMatch() {
		if (isCompMatch != null) {
			guidCompMatch = authUserMacCompMatch = isCompMatch;
		}
	}

	@Override
	public void putLocalParamMap2Proerty(Map param) {
		guid = (String) param.get("guid");
		toolType  = (String) param.get("toolType");
		authUserMac  = (String) param.get("authUserMac");
		
		Integer guidCompMatchParam = (Integer) param.get("guidCompMatch");
		if (guidCompMatchParam != null) {
			guidCompMatch = guidCompMatchParam;
		}
		Integer authUserMacCompMatchParam = (Integer) param.get("authUserMacCompMatch");
		if (authUserMacCompMatchParam != null) {
			authUserMacCompMatch = authUserMacCompMatchParam;
		}

	}

	@Override
	protected String getLocalSqlStr() {
		
		// 源用户MAC
		StringBuffer buf = new StringBuffer();
		String[] authUserMacColumnName = {SecurityGuradInfoColumn.AUTH_USER_MAC.getColumn()}; 
		String[] authUserMacColumnType = {SecurityGuradInfoColumn.AUTH_USER_MAC.getColumenType()}; 
		String[] authUserMacColumnValue = {authUserMac};
		
		buf.append(getLikeSqlByPropertyOp(authUserMacColumnName,
				authUserMacColumnValue, authUserMacColumnType,
				authUserMacCompMatch, andOr));

		
		String[] guidColumnName = {SecurityGuradInfoColumn.GUID.getColumn()}; 
		String[] guidColumnType = {SecurityGuradInfoColumn.GUID.getColumenType()}; 
		String[] guidColumnValue = {guid}; 
		buf.append(getLikeSqlByPropertyOp(guidColumnName,
				guidColumnValue, guidColumnType,
				guidCompMatch, andOr));

		// Tool type is always joined with AND, regardless of andOr. Its column has no type, so the
		// value is written unquoted.
		buf.append(getSqlByPropertyOp(SecurityGuradInfoColumn.TOOL_TYPE.getColumn(), Operation.eq.op, toolType,SecurityGuradInfoColumn.TOOL_TYPE.getColumenType(),LOGIC_OP_AND));
		
		return buf.toString();
	}


}
