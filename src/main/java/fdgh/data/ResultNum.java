/*
 * Holds the figures returned for a query: time used, end flag, total record count and the node
 * counts for the current level, plus optional per-node and per-sub-record lists. Each constructor
 * fills a different subset of fields and leaves the rest at 0 or null.
 */
package fdgh.data;

import java.util.List;

/**
 * 
 * @description : 查询结果数据
 */
public class ResultNum {

	private float timeUsed;//用时
	private int endFlag;//结束标志
	private int totalNum;//查询总记录数
	private int subNodeCnt;//查询本层各子任务节点数
	private int rntNodeCnt;//查询结果成功返回节点数
	
	private List rntNodeCnts;//查询结果成功返回节点数列表
	
	private List subTotalCount;//返回结果每条子记录总数

	/**
	 * Sets both lists but leaves rntNodeCnt at 0; the element type of the lists is not
	 * constrained.
	 */
	public ResultNum(float timeUsed,int endFlag,int totalNum,int subNodeCnt,List rntNodeCnts,List subTotalCounts) {
		this.timeUsed = timeUsed;
		this.endFlag = endFlag;
		this.totalNum = totalNum;
		this.subNodeCnt = subNodeCnt;
		this.rntNodeCnts = rntNodeCnts;
		this.subTotalCount = subTotalCounts;
	}
	
	/**
	 * Sets the single returned-node count; both lists stay null.
	 */
	public ResultNum(float timeUsed,int endFlag,int totalNum,int subNodeCnt,int rntNodeCnt){
		this.timeUsed = timeUsed;
		this.endFlag = endFlag;
		this.totalNum = totalNum;
		this.subNodeCnt = subNodeCnt;
		this.rntNodeCnt = rntNodeCnt;
	}
	
	/**
	 * Only time, end flag and total are set; the node counts stay 0 and the lists null.
	 */
	public ResultNum(float timeUsed,int endFlag,int totalNum){
		this.timeUsed = timeUsed;
		this.endFlag = endFlag;
		this.totalNum = totalNum;
	}
	
	public ResultNum(){};
	
	public int getEndFlag() {
		return endFlag;
	}
	public void setEndFlag(int endFlag) {
		this.endFlag = endFlag;
	}
	public int getRntNodeCnt() {
		return rntNodeCnt;
	}
	public void setRntNodeCnt(int rntNodeCnt) {
		this.rntNodeCnt = rntNodeCnt;
	}
	public int getSubNodeCnt() {
		return subNodeCnt;
	}
	public void setSubNodeCnt(int subNodeCnt) {
		this.subNodeCnt = subNodeCnt;
	}
	public float getTimeUsed() {
		return timeUsed;
	}
	public void setTimeUsed(float timeUsed) {
		this.timeUsed = timeUsed;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public List getRntNodeCnts() {
		return rntNodeCnts;
	}

	public void setRntNodeCnts(List rntNodeCnts) {
		this.rntNodeCnts = rntNodeCnts;
	}

	public List getSubTotalCount() {
		return subTotalCount;
	}

	public void setSubTotalCount(List subTotalCount) {
		this.subTotalCount = subTotalCount;
	}
}
