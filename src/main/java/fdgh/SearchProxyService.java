/*
 * Acts as a client for a remote search proxy over sockets. It builds binary request messages,
 * sends them through SocketUtil, and decodes the fixed-offset reply bodies into SearchTaskInfo or
 * ResultNum. It raises SearchException for unexpected reply types, malformed bodies, unknown hosts
 * and I/O failures. A caller first submits a search with searchRequest to get a task id, then
 * polls getSearchResultCount with that id until the end flag leaves 0, and finally closes or stops
 * the task. main walks this sequence, submitting on one port and polling and closing on another;
 * every method is static, and the only shared state is the logger.
 */
package fdgh;

import fdgh.constace.Constants;
import fdgh.data.MainSearchRequest;
import fdgh.data.RequestHead;
import fdgh.data.ResultNum;
import fdgh.data.ResultRequest;
import fdgh.data.SearchTaskInfo;
import fdgh.data.SubSearchRequest;
import fdgh.exception.SearchException;
import fdgh.util.ByteUtil;
import fdgh.util.SocketUtil;
import fdgh.util.SubSearchRequestUtil;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SearchProxyService {
	
	private static final Log log = LogFactory.getLog(SearchProxyService.class);
	

	
	/**
	 * 获取SearchTaskInfo
	 * 
	 * @param host 代理主机
	 * @param port 代理端口
	 * @param params 查询条件
	 * @return
	 * @throws SearchException 
	 */
	public static SearchTaskInfo searchRequest(String host,int port,Map<String, Object> params) throws SearchException{
		log.info("searchTask searchRequest start......");
		
		//得到构造报文
		RequestHead messageHead =  new RequestHead(Constants.MAGIC, Constants.VERSION, 1);
		
		// Each entry of the parameter map becomes one sub-request attribute; main shows the keys
		// startTime, endTime, tableNames and where.
		List<SubSearchRequest> requestAttributes =  SubSearchRequestUtil.map2List(params);
		
		MainSearchRequest mainSerchRequest = new MainSearchRequest(messageHead,requestAttributes);
		// The bytes are serialized here only for logging; sendRequest receives the request object
		// itself.
		byte[] bt = mainSerchRequest.getBytes();
		log.info("报文内容"+ByteUtil.bytesToStr(bt,"UTF-8"));
		try {
			log.info("代理查询开始,host:"+host+",port:"+port);
			ReplyMessage replyMessage = SocketUtil.sendRequest(host, port, mainSerchRequest);
			log.info("返回的消息状态"+replyMessage.getType());
			// Reply type 2 is the only accepted answer to a search submission, and type 10 is
			// reported as a server exception.
			if(replyMessage.getType() == 2) {
				byte[] body = replyMessage.getBody();	
				log.info("body is Null:"+(body == null)+",body length:"+(body != null ? body.length : "null"));
				
				int taskId = -1;
				int status = -1;
				int rtnTblCnt = -1;
				
				// The body starts with three 4-byte ints (task id, status, returned table count),
				// so fewer than 12 bytes cannot be decoded.
				if(body !=null && body.length >= 12) {
					taskId = ByteUtil.bytesToInt(ArrayUtils.subarray(body, 0, 4));
					status = ByteUtil.bytesToInt(ArrayUtils.subarray(body, 4, 8));
					rtnTblCnt = ByteUtil.bytesToInt(ArrayUtils.subarray(body, 8, 12));
					// Each returned table name takes a 32-byte slot after the header, so the count
					// must fit in what remains. For a 76-byte body, (76-12)/32 = 2, so a count of
					// 2 passes and 3 is rejected; a negative count is rejected too.
					if(rtnTblCnt < 0 || (body.length - 12) / 32 < rtnTblCnt) {
						throw new SearchException("服务器响应结果格式错误");
					}
					String[] tableNames = new String[rtnTblCnt];
					String rtnTableName;
					for(int i=0;i<rtnTblCnt;i++) {
						// Name i occupies bytes 12+32*i up to 12+32*(i+1); the stored name keeps
						// any padding, and only the logged copy is trimmed.
						rtnTableName =ByteUtil.bytesToStr(ArrayUtils.subarray(body, 12+32*i, 12+32*(i+1)));
						tableNames[i]=rtnTableName;
						log.info("rtnTableName ==== "+rtnTableName.trim());
					}
					log.info("代理查询结束,host:"+host+",port:"+port+",taskId:"+taskId+",status:"+status+",rtnTblCnt:"+rtnTblCnt);
					log.info("searchTask searchRequest end");
					// The status is examined only after every name is read, so a malformed count
					// fails before the status matters. Status 0 is the only success; 1, 2 and 3
					// map to specific errors and anything else is reported as unknown.
					if(status == 0){
						SearchTaskInfo serchTaskInfo = new SearchTaskInfo();
						serchTaskInfo.setTaskId(taskId);
						serchTaskInfo.setTaskStatus(status);
						serchTaskInfo.setRtnTableName(tableNames);
						return serchTaskInfo;	
					} else if(status == 1) {
						throw new SearchException("不是检索请求");
					}else if(status == 2){
						throw new SearchException("创建任务异常");
					}else if(status == 3) {
						throw new SearchException("创建任务繁忙");
					}else {
						throw new SearchException("未知返回状态\""+status+"\"");
					}	
				}else {
					throw new SearchException("服务器响应结果格式错误");
				}										
			}else if (replyMessage.getType() == 10) {
				throw new SearchException("服务器异常");
			}else {
				log.error("错误的返回结果代码\""+replyMessage.getType()+"\"");
				throw new SearchException("错误的返回结果代码\""+replyMessage.getType()+"\"");
			}			
		} catch (UnknownHostException e) {
			log.error("无法解析域名\""+host+"\"",e);
			throw new SearchException("无法解析域名\""+host+"\"",e);
		}catch (IOException e) {
			log.error("连接至服务器时发生错误:::"+host,e);
			throw new SearchException("连接至服务器时发生错误:::"+host,e);
		}
	}
	
	/**
	 * Defaults to one node, so one node count and one sub-total are read, which needs a body of at
	 * least 20 bytes.
	 */
	public static ResultNum getSearchResultCount(String host,int port,int taskId)throws SearchException {
		return getSearchResultCount(host,port,taskId,1);
	}
	/**
	 * 代理检索状态
	 * @param host
	 * @param port
	 * @param taskId
	 * @param rntNodeCount 实际结点数
	 * @return
	 * @throws SearchException 
	 */
	public static ResultNum getSearchResultCount(String host,int port,int taskId,int rntNodeCount)throws SearchException {
		
		log.info("代理检索状态 starting,host:"+host+",port:"+port+",taskId:"+taskId);
		//封装请求报文
		RequestHead messageHead = new RequestHead(Constants.MAGIC, Constants.VERSION, 3);		
		// Stop and close use the same head code 3; the last ResultRequest argument (1 here, 4 for
		// stop, 3 for close) is what tells the operations apart.
		ResultRequest resultRequest = new ResultRequest(messageHead,taskId,1);
		String info = "host:"+host+",  port:"+port;
		try {
			ReplyMessage replyMessage = SocketUtil.sendRequest(host, port, resultRequest);
			log.info("reply message type:"+replyMessage.getType());
			// Reply type 4 carries the count result; 10 is a server exception and anything else is
			// an error.
			if(replyMessage.getType() == 4) {
				byte[] body = replyMessage.getBody();
				log.info("返回报文:"+ArrayUtils.toString(body));
				log.info("body length:"+(body != null ? body.length : "null"));
				
				if(body == null || body.length < 15) {
					log.error("服务器响应结果格式错误;"+info);
					throw new SearchException("服务器响应结果格式错误;"+info);			
				}
				// Fixed header: bytes 0-3 are a float elapsed time, 4-7 the end flag, 8-11 the
				// sub-node count.
				float timeLong = ByteUtil.byteToFloat(ArrayUtils.subarray(body, 0, 4));
				int endFlag = ByteUtil.bytesToInt(ArrayUtils.subarray(body, 4, 8));
				int subNodeCnt = ByteUtil.bytesToInt(ArrayUtils.subarray(body, 8, 12));
				int totalCount = 0 ;
				List<Integer> rntNodeCnts = new ArrayList<Integer>();
				int rntNodeCnt;
				String rntNodeCntsInfo = "";
				List<Integer> subTotalCounts = new ArrayList<Integer>();
				int subTotalCount;
				String subTotalCountsInfo = "";
				// The node counts come first and the sub-totals follow, each a 4-byte int, so 8
				// bytes per node are needed after the header. If the body is too short, both lists
				// stay empty and totalCount stays 0 instead of throwing.
				if(body.length >= (12 + 8 * rntNodeCount)){
					for(int i=0;i<rntNodeCount;i++) {
						rntNodeCnt = ByteUtil.bytesToInt(ArrayUtils.subarray(body, 12+4*i, 12+4*(i+1)));
						rntNodeCnts.add(rntNodeCnt);
						rntNodeCntsInfo+="rntNodeCnt:"+rntNodeCnt+",";
					}					
					for(int i=0;i<rntNodeCount;i++) {						
						// Sub-totals start after all node counts. With rntNodeCount 2, node counts
						// sit at bytes 12-15 and 16-19, and sub-totals at 20-23 and 24-27.
						subTotalCount = ByteUtil.bytesToInt(ArrayUtils.subarray(body, 12+4*rntNodeCount+4*i, 12+4*rntNodeCount+4*(i+1)));						
						subTotalCounts.add(subTotalCount);
						subTotalCountsInfo+="subTotalCount:"+subTotalCount+",";
						
						// The total is the int sum of all sub-totals, e.g. 30 and 12 give 42.
						totalCount+=subTotalCount;
					}
				}
				log.info("代理检索状态 end"
						+",host:"+host
						+",port:"+port
						+",taskId:"+taskId
						+",timelong:"+timeLong
						+",endFlag:"+endFlag
						+",totalCount:"+totalCount);
				log.info("subNodeCnt:"+subNodeCnt+","+rntNodeCntsInfo+","+subTotalCountsInfo);
				log.info("代理检索状态 starting,host:"+host+",port:"+port+",taskId:"+taskId);
				return new ResultNum(timeLong,endFlag,totalCount,subNodeCnt,rntNodeCnts,subTotalCounts);				
			}else if (replyMessage.getType() == 10) {
				log.error("服务器异常;"+info);
				throw new SearchException("服务器异常;"+info);
			}else {
				log.error("错误的返回结果代码\""+replyMessage.getType()+"\";"+info);
				throw new SearchException("错误的返回结果代码\""+replyMessage.getType()+"\";"+info);
			}
		} catch (UnknownHostException e) {
			log.error("无法解析域名\""+host+"\";"+info,e);
			throw new SearchException("无法解析域名\""+host+"\";"+info,e);
		}catch (IOException e) {
			log.error("连接至服务器时发生错误;"+info,e);
			throw new SearchException("连接至服务器时发生错误;"+info,e);
		}
	}
	
	/**
	 * 停止检索
	 * @param host
	 * @param port
	 * @param taskId
	 * @throws SearchException
	 */
	public static void searchStop(String host,int port ,int taskId) throws SearchException{
		
		
		RequestHead messageHead = new RequestHead(Constants.MAGIC, Constants.VERSION, 3);
		// Operation code 4 with the shared head code 3.
		ResultRequest resultRequest = new ResultRequest(messageHead,taskId,4);
		try {
			ReplyMessage replyMessage = SocketUtil.sendRequest(host, port, resultRequest);
			// Reply type 0 means the stop was accepted, and nothing further is read from the body.
			if(replyMessage.getType() == 0) {
				
			}else if(replyMessage.getType() == 10) {
				throw new SearchException("服务器异常");
			}else {
				throw new SearchException("错误的返回结果代码\""+replyMessage.getType()+"\"");
			}
		}catch (UnknownHostException e) {
			throw new SearchException("无法解析域名\""+host+"\"",e);
		}catch (IOException e) {
			throw new SearchException("连接至服务器时发生错误",e);
		}
	}

	/**
	 * 关闭检索
	 * @param host
	 * @param port
	 * @param taskId
	 * @throws SearchException 
	 */
	public static void searchClose(String host, int port ,int taskId) throws SearchException {
		log.info("task close starting......");
		RequestHead head = new RequestHead(Constants.MAGIC, Constants.VERSION, 3);
		// Operation code 3 with the shared head code 3.
		ResultRequest resultRequest = new ResultRequest(head, taskId,3);
		try {
			ReplyMessage replyMessage = SocketUtil.sendRequest(host, port, resultRequest);
			log.info("reply message type:"+replyMessage.getType());
			// Reply type 6 is the only accepted answer to a close, and the body is not examined.
			if(replyMessage.getType() == 6) {
				
			}else if(replyMessage.getType() == 10) {
				log.error("reply message:10,服务器异常");
				throw new SearchException("服务器异常");
			}else {
				log.error("错误的返回结果代码\""+replyMessage.getType()+"\"");
				throw new SearchException("错误的返回结果代码\""+replyMessage.getType()+"\"");
			}
		} catch (UnknownHostException e) {
			throw new SearchException("无法解析域名\""+host+"\"",e);
		}catch (IOException e) {
			throw new SearchException("连接至服务器时发生错误",e);
		}		
		log.info("task close end ");
	}

	public static void main(String[] args) {

		// The host can be overridden by the search.host system property; the submit port and the
		// polling port are fixed and different.
		String host = System.getProperty("search.host", "192.168.100.203");
		int port = 15012;
		int port2 = 16012;

		String where = " 1=1 and "+"NET_ACCOUNT like \'\'%a%\'\'";

		HashMap<String,Object> param=  new HashMap<String,Object>();

		String[] tableNames = {"DATA_IM_CHAT"};
		param.put("startTime", "2012-10-08");//startTime,endTime,tableNames,where
		param.put("endTime", "2012-10-30");
		param.put("tableNames", tableNames);

		param.put("where",where);




		try {

			// searchRequest throws rather than returning null, so failures reach the outer catch.
			SearchTaskInfo serchTaskInfo = SearchProxyService.searchRequest(host,port,param);
			if(serchTaskInfo == null) {
				return;
			}
			int taskId = serchTaskInfo.getTaskId();

			ResultNum rnum = SearchProxyService.getSearchResultCount(host,port2,taskId);

			int endFlag;//检索状态
			if(rnum == null) {
				return ;
			}
			endFlag = rnum.getEndFlag();
			// While the end flag stays 0, the task is polled again once per second.
			while(endFlag == 0) {
				try {
					Thread.sleep(1000);
				}catch(Exception e) {
					System.out.println("bbbbbbbb"+e.getMessage());

				}
				rnum = SearchProxyService.getSearchResultCount(host,port2,taskId);
				endFlag = rnum.getEndFlag();
			}
			// Only flag 1 leads to a close request; flags 2 and 3 are logged as timeout and
			// exception endings, and any other value is logged as unknown.
			if(endFlag == 1) {
				log.info("用时：：："+rnum.getTimeUsed()+",总数：：："+rnum.getTotalNum()+",节点总数：：："+rnum.getSubNodeCnt());

				SearchProxyService.searchClose(host,port2,taskId);

				return;
			}else if(endFlag == 2) {
				log.info("超时结束,end for timeout");
				return;
			}else if(endFlag == 3) {				
				log.info("异常结束,end for exception");
				return;
			}else{
				log.info("没有的数据类型");
				return;
			}
		}catch(Exception ex) {
			System.out.println("aaaaaaaaaaaaa"+ex.getMessage());
			ex.printStackTrace();
		}
	}
	

}
