/*
 * Builds the byte form of a search request: a head followed by a body that holds the number of
 * sub-requests and then each sub-request's bytes in list order. getBytes writes the body length
 * into the shared RequestHead before serializing it, so each call changes the head.
 */
package fdgh.data;

import fdgh.util.ByteUtil;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * 
 * @description : 该类定义了网元维护请求消息从模块发送到各SO的请求消息体的请求主体信息。
 */
public class MainSearchRequest implements ByteObject{
	private RequestHead requestHead;//请求消息头
	
	private List<SubSearchRequest> subSerchReq;//请求子数据
	
	public MainSearchRequest() {
		this.requestHead = null;
		this.subSerchReq = null;
	}
	
	public MainSearchRequest(RequestHead requestHead,List<SubSearchRequest> subSerchReq){
		this.requestHead = requestHead;
		this.subSerchReq = subSerchReq;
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
	 * @return subSerchReq
	 */
	public List getSubSerchReq() {
		return subSerchReq;
	}

	/**
	 * @param subSerchReq subSerchReq
	 */
	public void setSubSerchReq(List<SubSearchRequest> subSerchReq) {
		this.subSerchReq = subSerchReq;
	}

	/**
	 * With no list the body is 1024 zero bytes; an empty list still yields the count bytes, so no
	 * padding is added in that case.
	 */
	public byte[] getBytes() {
		byte[] datas = null;
		//查询子记录条数
		if(subSerchReq != null) {
			datas = ByteUtil.intToBytes(subSerchReq.size());
		}
		
		for(int i = 0;subSerchReq != null && i<subSerchReq.size();i++) {
			SubSearchRequest subSR = subSerchReq.get(i);
			datas = ArrayUtils.addAll(datas, subSR.getBytes()); //请求
		}
		
		//补0数据
		if(datas == null) {
			datas = ArrayUtils.addAll(datas, new byte[1024]);
		}
		
		// The length is set before requestHead.getBytes() so the head is serialized with this
		// body's length.
		this.requestHead.setLength(datas.length);
		
		byte[] heads = requestHead.getBytes();
		return ArrayUtils.addAll(heads, datas);
	}
}
