/*
 * Abstract base for gamble filters that reads the common filter fields from a parameter map. It
 * leaves the SQL text and the match-mode override to subclasses.
 */
package fdgh.fortype.gamble;

import fdgh.fortype.NewForComenInfo;

import java.util.Map;

public abstract class GambleForComenInfo extends NewForComenInfo {

	private String locate;
	private String tagType;
	private String inout;
	private String srcregion;
	private String destregion;
	private String netservice;
	private String dataId;
	private String datastreamDirection;

	/**
	 * These public fields are not filled by putLocalParamMap2Proerty here.
	 */
	public Integer isCompMatch;

	public String ipFlag;

	@Override
	public abstract String getLocalSqlStr();

	@Override
	public void putLocalParamMap2Proerty(Map param) {
		locate = (String) param.get("locate");
		tagType = (String) param.get("tagType");
		inout = (String) param.get("inout");
		srcregion = (String) param.get("srcregion");
		destregion = (String) param.get("destregion");
		netservice = (String) param.get("netservice");

		dataId = (String) param.get("dataId");
		datastreamDirection = (String) param.get("datastreamDirection");
	}

	@Override
	public abstract void setIsCompMatch();

}
