/*
 * Serializes a result-fetch request as a head followed by the task id and then the result
 * extraction type, in that order.
 */
package fdgh.data;

import fdgh.util.ByteUtil;

import org.apache.commons.lang.ArrayUtils;

public class ResultRequest implements ByteObject {
	RequestHead requestHead;//请求消息头
	
	private int taskId;//任务ID

	private int requestResultType;//平台结果消息提取方式

    public ResultRequest(RequestHead requestHead,int taskId, int requestResultType) {
        this.requestHead = requestHead;
    	this.taskId = taskId;
        this.requestResultType = requestResultType;
    }
    
    public ResultRequest() {
    }

    public int getRequestResultType() {
        return requestResultType;
    }

    public void setRequestResultType(int requestResultType) {
        this.requestResultType = requestResultType;
    }

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}


	/**
	 * @return requestHead
	 */
	public RequestHead getRequestHead() {
		return requestHead;
	}

	/**
	 * @param requestHead requestHead
	 */
	public void setRequestHead(RequestHead requestHead) {
		this.requestHead = requestHead;
	}

	/**
	 * The body is always the two int fields. Its length goes into the head before the head is
	 * serialized, so each call updates the shared RequestHead, and the head bytes come first in
	 * the returned array.
	 */
	public byte[] getBytes() {
		byte[] datas = null; //请求
		datas = ArrayUtils.addAll(datas, ByteUtil.intToBytes(taskId));
        datas = ArrayUtils.addAll(datas, ByteUtil.intToBytes(requestResultType));
        
        this.requestHead.setLength(datas.length);
        
        byte[] head = this.requestHead.getBytes();
        return ArrayUtils.addAll(head, datas);
	}
}
