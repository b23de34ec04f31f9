/*
 * Carries a created search task's id, its status and the result table names; the getters here
 * expose only the id and the table names.
 */
package fdgh.data;

/**
 * 
 * @description : 检索任务信息
 */
public class SearchTaskInfo {
	private int taskId;//任务ID

	private int taskStatus;//任务状态

	private String[] rtnTableName;//返回的结果表名

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String[] getRtnTableName() {
		return rtnTableName;
	}

	public void setRtnTableName(String[] rtnTableName) {
		this.rtnTableName = rtnTableName;
	}
}
