/*
 * Builds the SQL WHERE text for searching web-application upload records. getSqlStr copies the
 * request map into fields, lets a non-null isCompMatch override the per-field match flags, then
 * appends one fragment per filter into a buffer joined by the chosen andOr operator. The filters
 * are IP, website, direction, user fields, topic/filename, keywords, and common and call-number
 * conditions. The joined filters are wrapped in parentheses after "1=1 and", and a website-ID list
 * condition is appended last with AND. Column names and types come from WebAppUploadColumn, which
 * also resolves caller-given column keys.
 */
package fdgh.fortype.webappdata;

import fdgh.fortype.GetSqlStr;
import fdgh.fortype.operator.Operation;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 网络应用（上传文件）
 * 
 *
 */
public class WebAppUpload extends WebAppForComenInfo implements  GetSqlStr
{
	String dataId;
	String websiteId;
	String[] websiteIds;
	String srcIp;
	String destIp;
	String srcPort;
	String destPort;
	String userId;
	String userName;
	String nickName;
	Integer userNameCompMatch;
	Integer userIdCompMatch;
	Integer nickNameCompMatch;
	private String topic;
	private Integer topicCompMatch;
	String uploadFilename;
	private String datastreamDirection;

	@Override
	public String getSqlStr(Map param)
	{
		// Every later step reads these fields rather than param, and andOr is replaced by
		// getAndOr's result before any fragment uses it.
		this.putParamMap2Property(param);
		this.setIsCompMatch();
		andOr = this.getAndOr(andOr);
		// Starting from 1=1 keeps the result a valid condition even when no filter is set, e.g. an
		// empty map yields " 1=1 " plus only the website-list part.
		String whereStr = " 1=1 ";
		StringBuffer buf = new StringBuffer();
		this.ipQueryHandle(buf);
		// The website id is always joined with AND, whereas the filters that follow use the
		// caller's andOr.
		buf.append(getSqlByPropertyOp(WebAppUploadColumn.WEBSITE_ID.column, Operation.eq.op, websiteId, WebAppUploadColumn.WEBSITE_ID.columnType, WebAppForComenInfo.LOGIC_OP_AND));
		buf.append(getSqlByPropertyOp(WebAppUploadColumn.DATASTREAM_DIRECTION.column, Operation.eq.op, datastreamDirection, WebAppUploadColumn.DATASTREAM_DIRECTION.columnType, andOr));
		buf.append(getLikeSqlByPropertyOp(WebAppUploadColumn.USER_ID.column, userId, WebAppUploadColumn.USER_ID.columnType, userIdCompMatch, andOr));
		buf.append(getLikeSqlByPropertyOp(WebAppUploadColumn.USER_NAME.column, userName, WebAppUploadColumn.USER_NAME.columnType, userNameCompMatch, andOr));
		buf.append(getLikeSqlByPropertyOp(WebAppUploadColumn.NICK_NAME.column, nickName, WebAppUploadColumn.NICK_NAME.columnType, nickNameCompMatch, andOr));

		// 主题模糊查询（主题与上传文件名多字段查询）
		String[] topicColumnName = { WebAppUploadColumn.TOPIC.column, WebAppUploadColumn.UPLOAD_FILENAME.column };
		// The three arrays are index-aligned: topic is matched against TOPIC and uploadFilename
		// against UPLOAD_FILENAME, both under topicCompMatch.
		String[] topicColumnType = { WebAppUploadColumn.TOPIC.columnType, WebAppUploadColumn.UPLOAD_FILENAME.columnType };
		String[] topicColumnValue = { topic, uploadFilename };
		buf.append(getLikeSqlByPropertyOp(topicColumnName, topicColumnValue, topicColumnType, topicCompMatch, andOr));

		// 关键字检索
		buf.append(getBizKeywordSqlByBizKeywordMap(bizKeywordMap, bizKeywordCompMatch, andOr));

		// 通用条件及呼叫号码条件
		String temp = this.getComenSql(param);
		// Null or blank fragments are skipped; a non-blank one gets the andOr prefix like the
		// fragments above.
		if (temp!=null&&temp.trim().length()>0) {
			buf.append(andOr + temp);
		}
		temp = this.getCallNumber(param, andOr);
		if (temp!=null&&temp.trim().length()>0) {
			buf.append(andOr + temp);
		}

		String subSqlStr = sqlFirstAndOrCleaner(buf.toString());
		// The parentheses stop an OR between filters from binding past the leading "1=1 and", e.g.
		// "1=1 and (A or B)".
		if (!StringUtils.isEmpty(subSqlStr))
			whereStr = whereStr + "and (" + subSqlStr + ")";
		// 网站id列表查询
		whereStr += getWebsitesQueryConditionSqlByWebsiteIdsArray(websiteIds, WebAppPublishArticleColumn.WEBSITE_ID.getColumn(), LOGIC_OP_AND);
		return whereStr;
	}

	@Override
	public void setIsCompMatch()
	{
		// A null isCompMatch leaves each per-field flag as it was set; a non-null value overrides
		// the user name, topic, user id and nick name flags together.
		if (isCompMatch != null)
		{
			this.userNameCompMatch = isCompMatch;

			this.topicCompMatch = isCompMatch;

			this.userIdCompMatch = isCompMatch;
			this.nickNameCompMatch = isCompMatch;
		}
	}

	@Override
	public void putLocalParamMap2Proerty(Map param)
	{
		// A missing key sets its field to null, and a value of another type, e.g. an Integer under
		// userId, throws ClassCastException; dataId, srcPort and destPort are not read here.
		this.startIp = (String) param.get("startIp");
		this.endIp = (String) param.get("endIp");
		this.srcIp = (String) param.get("srcIp");
		this.destIp = (String) param.get("destIp");

		this.userId = (String) param.get("userId");
		this.userName = (String) param.get("userName");
		this.nickName = (String) param.get("nickName");
		this.userNameCompMatch = (Integer) param.get("userNameCompMatch");
		this.userIdCompMatch = (Integer) param.get("userIdCompMatch");
		this.nickNameCompMatch = (Integer) param.get("nickNameCompMatch");

		this.datastreamDirection = (String) param.get("datastreamDirection");
		this.websiteIds = (String[]) param.get("websiteIds");
		this.websiteId = (String) param.get("websiteId");

		this.topic = (String) param.get("topic");
		this.topicCompMatch = (Integer) param.get("topicCompMatch");

		this.uploadFilename = (String) param.get("uploadFilename");

	}

	@Override
	protected String getColumnNameByColumnKey(String columnKey)
	{
		// Keys are matched without underscores, e.g. "userName" becomes "USERNAME" and resolves to
		// USER_NAME; a key matching no constant gives null, and reading .column then throws
		// NullPointerException.
		columnKey = columnKey.trim().toUpperCase();
		return WebAppUploadColumn.getWebAppUploadColumnByColumnKey(columnKey).column;
	}

	@Override
	protected String getColumnTypeByColumnKey(String columnKey)
	{
		// Same lookup as for the column name; constants built with one argument, such as
		// WEBSITE_ID, yield a null type.
		columnKey = columnKey.trim().toUpperCase();
		return WebAppUploadColumn.getWebAppUploadColumnByColumnKey(columnKey).columnType;
	}
}
