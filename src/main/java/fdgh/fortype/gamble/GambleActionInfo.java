/*
 * Holds gamble-action filter values and turns them into a SQL condition string through inherited
 * helpers. putLocalParamMap2Proerty fills the fields from a parameter map, and setIsCompMatch can
 * then force one match mode onto all three match flags. getLocalSqlStr reads the fields and emits
 * conditions for MAC address, user name with password, host and gamble tool, in that order, each
 * using getAndOr() as connector. The setters give another way to fill the same fields.
 */
package fdgh.fortype.gamble;

import fdgh.fortype.GetSqlStr;
import fdgh.fortype.operator.Operation;

import java.util.Map;

public class GambleActionInfo extends GambleForComenInfo implements GetSqlStr {
	private String userName;
	private String passwd;
	private String gambleTool;
	private String host;
	private String authMacAddress;

	/**
	 * Match-mode flags handed to getLikeSqlByPropertyOp. They stay null unless set from the map,
	 * by setIsCompMatch or by a setter.
	 */
	private Integer userNameCompMatch;
	private Integer hostCompMatch;
	private Integer authMacAddressCompMatch;

	@Override
	public String getLocalSqlStr() {
		StringBuffer buf = new StringBuffer();
		// 验证mac检验到赌博类用户为相应用户
		String[] authUserMacColumnName = { GambleActionInfoColumn.AUTH_MAC_ADDRESS.column };
		String[] authUserMacColumnType = { GambleActionInfoColumn.AUTH_MAC_ADDRESS.columnType };
		String[] authUserMacColumnValue = { authMacAddress };
		buf.append(getLikeSqlByPropertyOp(authUserMacColumnName, authUserMacColumnValue, authUserMacColumnType, authMacAddressCompMatch,
				getAndOr()));

		String[] userInfoColumNname = {GambleActionInfoColumn.USER_NAME.column, GambleActionInfoColumn.PASSWD.column};
		// User name and password go in one call, so userNameCompMatch sets the match mode for both
		// columns.
		String[] userInfoColumnValue = {this.userName, this.passwd};
		String[] userInfoColumnType = {GambleActionInfoColumn.USER_NAME.columnType, GambleActionInfoColumn.PASSWD.columnType};
		//验证账号密码
		buf.append(getLikeSqlByPropertyOp(userInfoColumNname, userInfoColumnValue, 
				userInfoColumnType, this.userNameCompMatch, this.getAndOr()));
		//验证host接入到赌博网站的用户
		String[] hostColumnName = {GambleActionInfoColumn.HOST.column};
		String[] hostColumnValue = {this.host};
		String[] hostColumnType = {GambleActionInfoColumn.HOST.columnType};
		
		buf.append(getLikeSqlByPropertyOp(hostColumnName, hostColumnValue, hostColumnType, this.hostCompMatch, this.getAndOr()));
		// The gamble tool is compared with Operation.eq and has no match-mode flag of its own.
		buf.append(getSqlByPropertyOp(GambleActionInfoColumn.GAMBLE_TOOL.column, Operation.eq.op, gambleTool, GambleActionInfoColumn.GAMBLE_TOOL.columnType, this.getAndOr()));
		return buf.toString();
	}

	@Override
	public void putLocalParamMap2Proerty(Map param) {
		// The superclass reads the shared keys, such as locate and tagType, before this class
		// reads its own keys.
		super.putLocalParamMap2Proerty(param);
		userName = (String) param.get("userName");
		passwd = (String) param.get("passwd");
		gambleTool = (String) param.get("gambleTool");
		host = (String) param.get("host");
		authMacAddress = (String) param.get("authMacAddress");

		userNameCompMatch = (Integer) param.get("userNameCompMatch");
		hostCompMatch = (Integer) param.get("hostCompMatch");
		authMacAddressCompMatch = (Integer) param.get("authMacAddressCompMatch");
	}

	@Override
	public void setIsCompMatch() {
		// Does nothing when getIsCompMatch() is null, which leaves the per-field flags from the
		// map in place. Otherwise all three flags take its value.
		if (this.getIsCompMatch() != null) {
			userNameCompMatch = this.getIsCompMatch();
			hostCompMatch = this.getIsCompMatch();
			authMacAddressCompMatch = this.getIsCompMatch();
		}
	}

	/**
	 * Accessors for the fields read by getLocalSqlStr; none of them adds any checks.
	 */
	public Integer getUserNameCompMatch() {
		return userNameCompMatch;
	}

	public void setUserNameCompMatch(Integer userNameCompMatch) {
		this.userNameCompMatch = userNameCompMatch;
	}

	public Integer getHostCompMatch() {
		return hostCompMatch;
	}

	public void setHostCompMatch(Integer hostCompMatch) {
		this.hostCompMatch = hostCompMatch;
	}

	public Integer getAuthMacAddressCompMatch() {
		return authMacAddressCompMatch;
	}

	public void setAuthMacAddressCompMatch(Integer authMacAddressCompMatch) {
		this.authMacAddressCompMatch = authMacAddressCompMatch;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getGambleTool() {
		return gambleTool;
	}

	public void setGambleTool(String gambleTool) {
		this.gambleTool = gambleTool;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getAuthMacAddress() {
		return authMacAddress;
	}

	public void setAuthMacAddress(String authMacAddress) {
		this.authMacAddress = authMacAddress;
	}

}
