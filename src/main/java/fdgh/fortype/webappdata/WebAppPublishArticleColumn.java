/*
 * Column names of the publish-article type; the single constant names the website id column.
 */
package fdgh.fortype.webappdata;

/**
 * 网络应用（发帖子）
 */
public enum WebAppPublishArticleColumn {
	WEBSITE_ID("WEBSITE_ID");

	public String column;

	public String getColumn() {
		return column;
	}

	private WebAppPublishArticleColumn(String column) {
		this.column = column;
	}
}
