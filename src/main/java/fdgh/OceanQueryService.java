/*
 * Client calls for a remote search service reached over sockets through SocketUtil: each public
 * method builds a request whose RequestHead carries the shared magic and version, sends it, checks
 * the reply type, and then either decodes the binary body or throws SearchException. A typical
 * cycle, as main shows, is searchRequest to create a task and get its id, then repeated
 * getSearchResultCount calls until the end flag is nonzero, then searchClose. searchStop and
 * getNodeInfo act on the same task id. Reply type 10 maps to a server error in every method.
 * Unknown host and I/O failures are rethrown as SearchException with the cause; three of the five
 * methods also log them first.
 */
package fdgh;

import fdgh.constace.Constants;
import fdgh.data.MainSearchRequest;
import fdgh.data.RequestHead;
import fdgh.data.ResultNum;
import fdgh.data.ResultRequest;
import fdgh.data.SearchTaskInfo;
import fdgh.data.SubSearchRequest;
import fdgh.data.TotalNodeInfo;
import fdgh.exception.SearchException;
import fdgh.util.ByteUtil;
import fdgh.util.SearchUtil;
import fdgh.util.SocketUtil;
import fdgh.util.TypeConvertToSubSerch;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ocean查询服务
 */
public class OceanQueryService {
	private static final Log log = LogFactory.getLog(OceanQueryService.class);

	/**
	 * Read from the TIME_OUT key of fdgh/search.properties when the class initialises; it stays 0
	 * if loading the file throws IOException.
	 */
	public static int TIME_OUT = 0;

	static {
		Properties prop = new Properties();
		try {
			// The file is looked up through the current thread's context class loader, so it has
			// to be on that loader's classpath.
			prop.load(Thread.currentThread().getContextClassLoader()
					.getResourceAsStream("fdgh/search.properties"));
			TIME_OUT = Integer.parseInt(prop.getProperty("TIME_OUT"));
		} catch (IOException e) {
			log
					.error(
							"无法加载资源文件\"search.properties\"",
							e);
		}
	}

	/**
	 * 检索请求
	 * 
	 * 
	 * @param host
	 *            服务器主机
	 * @param port
	 *            服务器端口
	 * @param params
	 *            检索请求
	 * @return 检索任务信息
	 * @throws SearchException
	 *             检索请求时，连接检索请求报文失败
	 */
	public static SearchTaskInfo searchRequest(String host, int port,
			Map params) throws SearchException {
		// Rejects the request unless at least one of infoTypeClass or infoType is present and not
		// the empty string; a non-String value such as a String[] passes, because it never equals
		// "".
		if (params == null
				|| ((params.get("infoTypeClass") == null || params.get(
						"infoTypeClass").equals("")) && (params.get("infoType") == null || params
						.get("infoType").equals("")))) {
			log.error("请至少选择一个类型");
			throw new SearchException("请至少选择一个类型");
		}
		log.info("searchTask searchRequest start......");
		// Message type 1 in the head marks a search request; the result calls below all use type
		// 3.
		RequestHead messageHead = new RequestHead(Constants.MAGIC,
				Constants.VERSION, 1);
		// The parameter map becomes the list of sub-request attributes that MainSearchRequest
		// serialises into bt.
		List<SubSearchRequest> requestAttributes = TypeConvertToSubSerch
				.getSubSerchRequest(params);
		MainSearchRequest mainSearchRequest = new MainSearchRequest(
				messageHead, requestAttributes);
		byte[] bt = mainSearchRequest.getBytes();
		log.info("报文内容" + ByteUtil.bytesToStr(bt, "UTF-8"));
		try {
			log.info(new StringBuilder("代理查询开始,host:").append(host)
					.append(",port:").append(port).toString());
			ReplyMessage replyMessage = SocketUtil.sendRequest(host, port,
					mainSearchRequest);
			log.info(new StringBuilder("返回的消息状态").append(
					replyMessage.getType()).toString());
			// Type 2 is the only reply accepted as a search answer. Its body holds a 12-byte
			// header of three ints (task id, status, table count), followed by 32 bytes per table
			// name.
			if (replyMessage.getType() == 2) {
				byte[] body = replyMessage.getBody();
				log.info(new StringBuilder("body is Null:")
						.append(body == null).append(",body length:")
						.append(body != null ? body.length : "null")
						.toString());
				int taskId = -1;
				int status = -1;
				int rtnTblCnt = -1;
				if (body != null && body.length >= 12) { // 增加body的长度判断，避免索引溢出
					taskId = ByteUtil.bytesToInt(ArrayUtils
							.subarray(body, 0, 4));
					status = ByteUtil.bytesToInt(ArrayUtils.subarray(body, 4, 8));
					rtnTblCnt = ByteUtil.bytesToInt(ArrayUtils.subarray(body, 8,
							12));
					// Bounds the count to what the body can hold, so the subarray reads below stay
					// inside it; for example, a 76-byte body allows at most (76-12)/32 = 2 names,
					// so an rtnTblCnt of 3 is rejected.
					if (rtnTblCnt < 0 || rtnTblCnt > (body.length - 12) / 32) {
						log.error(new StringBuilder("服务器响应结果格式错误,rtnTblCnt:")
								.append(rtnTblCnt).append(",body length:")
								.append(body.length).toString());
						throw new SearchException("服务器响应结果格式错误");
					}
					String[] tableNames = new String[rtnTblCnt];
					for (int i = 0; i < rtnTblCnt; i++) {
						// Name i occupies bytes 12+32i up to 12+32(i+1), e.g. bytes 44 to 76 for i
						// = 1; this code trims the name only for the log line, not in the stored
						// array.
						String rtnTableName = ByteUtil.bytesToStr(ArrayUtils
								.subarray(body, 12 + 32 * i, 12 + 32
										* (i + 1)));
						tableNames[i] = rtnTableName;
						log.info(new StringBuilder("rtnTableName ==== ").append(
								rtnTableName.trim()).toString());
					}
					log.info(new StringBuilder("代理查询结束,host:").append(host)
							.append(",port:").append(port).append(",taskId:")
							.append(taskId).append(",status:").append(status)
							.append(",rtnTblCnt:").append(rtnTblCnt)
							.toString());
					log.info("searchTask searchRequest end");
					// Only status 0 yields a SearchTaskInfo; statuses 1, 2, 3 and any other value
					// each raise a SearchException with its own message.
					if (status == 0) {
						SearchTaskInfo serchTaskInfo = new SearchTaskInfo();
						serchTaskInfo.setTaskId(taskId);
						serchTaskInfo.setTaskStatus(status);
						serchTaskInfo.setRtnTableName(tableNames);
						return serchTaskInfo;
					} else if (status == 1) { // 1:不是检索请求
						throw new SearchException("不是检索请求");
					} else if (status == 2) { // 2:创建任务异常
						throw new SearchException("创建任务异常");
					} else if (status == 3) { // 3:创建任务繁忙
						throw new SearchException("创建任务繁忙");
					} else
						throw new SearchException("未知返回状态\""
								+ status + "\"");
				} else { // body==null || body.length<12
					throw new SearchException("服务器响应结果格式错误");
				}
			} else if (replyMessage.getType() == 10) {
				throw new SearchException("服务器异常");
			} else { // 错误的返回结果
				log.error(new StringBuilder("错误的返回结果代码\"").append(
						replyMessage.getType()).append("\"").toString());
				throw new SearchException(new StringBuilder("错误的返回结果代码\"")
						.append(replyMessage.getType()).append("\"").toString());
			}

		} catch (UnknownHostException e) {
			log.error(new StringBuilder("无法解析域名\"").append(host).append("\"")
					.toString(), e);
			throw new SearchException(new StringBuilder("无法解析域名\"").append(
					host).append("\"").toString(), e);
		} catch (IOException e) {
			log.error(new StringBuilder("连接至服务器时发生错误:::").append(host)
					.toString(), e);
			throw new SearchException(new StringBuilder("连接至服务器时发生错误:::")
					.append(host).toString(), e);
		}
	}

	/**
	 * 获取检索结果的数量信息
	 * 
	 * 
	 * @param host
	 *            服务器主机
	 * @param port
	 *            服务器端口
	 * @param taskId
	 *            任务编号
	 * @return 检索结果的数量信息
	 * @throws SearchException
	 *             获取检索结果信息时，连接检索请求报文失败
	 */
	public static ResultNum getSearchResultCount(String host, int port,
			int taskId) throws SearchException {
		// Defaults to one returned-info node, so a body of at least 20 bytes is needed for the
		// per-node counts to be decoded.
		return getSearchResultCount(host, port, taskId, 1);
	}

	/**
	 * 获取检索结果的数量信息
	 * 
	 * 
	 * @param host
	 *            服务器主机
	 * @param port
	 *            服务器端口
	 * @param taskId
	 *            任务编号
	 * @param rntNodeCount
	 *            回传信息节点数量
	 * @return 检索结果的数量信息
	 * @throws SearchException
	 *             获取检索结果信息时，连接检索请求报文失败
	 */
	public static ResultNum getSearchResultCount(String host, int port,
			int taskId, int rntNodeCount) throws SearchException {
		log.info(new StringBuilder("代理检索状态 starting,host:").append(host)
				.append(",port:").append(port).append(",taskId:").append(taskId)
				.toString());
		RequestHead messageHead = new RequestHead(Constants.MAGIC,
				Constants.VERSION, 3);
		// The third argument 1 asks for the result count; getNodeInfo, searchStop and searchClose
		// send 5, 4 and 3 on the same request type. rntNodeCount is not sent and only controls how
		// the reply is decoded.
		ResultRequest resultRequest = new ResultRequest(messageHead, taskId, 1);
		String info = new StringBuilder("host:").append(host).append(",")
				.append("  port:").append(port).toString();
		try {
			ReplyMessage replyMessage = SocketUtil.sendRequest(host, port,
					resultRequest);
			log.info(new StringBuilder("reply message type:").append(
					replyMessage.getType()).toString());
			// Reply type 4 carries the counts. The body needs at least 15 bytes, and its first 12
			// bytes hold a float elapsed time, an int end flag and an int sub-node count.
			if (replyMessage.getType() == 4) {
				byte[] body = replyMessage.getBody();
				log.info(new StringBuilder("返回报文:")
						.append(ArrayUtils.toString(body)).toString());
				log.info(new StringBuilder("body length:").append(
						body != null ? body.length : "null").toString());
				if (body == null || body.length < 15) {
					log.error(new StringBuilder("服务器响应结果格式错误")
							.append(";").append(info).toString());
					throw new SearchException(new StringBuilder("服务器响应结果格式错误")
							.append(";").append(info).toString());
				} else {
					float timeLong = ByteUtil.byteToFloat(ArrayUtils
							.subarray(body, 0, 4));
					int endFlag = ByteUtil.bytesToInt(ArrayUtils.subarray(body,
							4, 8));
					int subNodeCnt = ByteUtil.bytesToInt(ArrayUtils.subarray(
							body, 8, 12));
					int totalCount = 0;
					List rntNodeCnts = new ArrayList();
					String rntNodeCntsInfo = "";
					List subTotalCounts = new ArrayList();
					String subTotalCountsInfo = "";
					// Per-node values are decoded only if the body holds 8 bytes per node after
					// the header. With rntNodeCount 1, a 20-byte body gives rntNodeCnt from bytes
					// 12 to 16 and subTotalCount from bytes 16 to 20. A 15- to 19-byte body skips
					// both loops and returns totalCount 0 with empty lists.
					if (body.length >= 12 + 8 * rntNodeCount) {
						// 当回传信息节点数量大于等于1时，解析该节点信息。
						// 每个回传信息节点4个字节，表示该回传信息节点中所包含的检索结果记录数量。
						for (int i = 0; i < rntNodeCount; i++) {
							int rntNodeCnt = ByteUtil.bytesToInt(ArrayUtils
									.subarray(body, 12 + 4 * i, 12 + 4
											* (i + 1)));
							rntNodeCnts.add(rntNodeCnt);
							rntNodeCntsInfo = rntNodeCntsInfo + "rntNodeCnt:"
									+ rntNodeCnt + ",";
						}
						// The second block of ints starts after all rntNodeCount ints of the first
						// block; totalCount is their sum, e.g. subtotals 5 and 7 over two nodes
						// give 12.
						for (int i = 0; i < rntNodeCount; i++) {
							int subTotalCount = ByteUtil.bytesToInt(ArrayUtils
									.subarray(body, 12 + 4 * rntNodeCount + 4
											* i, 12 + 4 * rntNodeCount + 4
											* (i + 1)));
							subTotalCounts.add(subTotalCount);
							subTotalCountsInfo = subTotalCountsInfo
									+ "subTotalCount:" + subTotalCount + ",";
							totalCount = totalCount + subTotalCount;
						}
					}
					log.info(new StringBuilder("代理检索状态 end,host:").append(host)
							.append(",port:").append(port).append(",taskId:")
							.append(taskId).append(",timelong:").append(
									timeLong).append(",endFlag:").append(
									endFlag).append(",totalCount:").append(
									totalCount).toString());
					log.info(new StringBuilder("subNodeCnt:").append(subNodeCnt)
							.append(",").append(rntNodeCntsInfo).append(",")
							.append(subTotalCountsInfo).toString());
					log.info(new StringBuilder("代理检索状态 starting,host:").append(host)
							.append(",port:").append(port).append(",taskId:")
							.append(taskId).toString());
					return new ResultNum(timeLong, endFlag, totalCount,
							subNodeCnt, rntNodeCnts, subTotalCounts);
				}
			} else if (replyMessage.getType() == 10) {
				log.error(new StringBuilder("服务器异常;").append(info).toString());
				throw new SearchException(new StringBuilder("服务器异常;").append(
						info).toString());
			} else { // 错误的返回结果
				log.error(new StringBuilder("错误的返回结果代码\"").append(
						replyMessage.getType()).append("\";").append(info)
						.toString());
				throw new SearchException(new StringBuilder("错误的返回结果代码\"")
						.append(replyMessage.getType()).append("\";").append(
								info).toString());
			}

		} catch (UnknownHostException e) {
			log.error(new StringBuilder("无法解析域名\"").append(host).append("\";")
					.append(info).toString(), e);
			throw new SearchException(new StringBuilder("无法解析域名\"").append(
					host).append("\";").append(info).toString(), e);
		} catch (IOException e) {
			log.error(new StringBuilder("连接至服务器时发生错误;").append(info)
					.toString(), e);
			throw new SearchException(new StringBuilder("连接至服务器时发生错误;").append(
					info).toString(), e);
		}
	}

	/**
	 * 获取节点信息
	 * 
	 * 
	 * @param host
	 *            服务器主机
	 * @param port
	 *            服务器端口
	 * @param taskId
	 *            任务编号
	 * @return 总是返回 null
	 * @throws SearchException
	 *             获取检索结果信息时，连接检索请求报文失败
	 */
	public static TotalNodeInfo getNodeInfo(String host, int port, int taskId)
			throws SearchException {
		RequestHead messageHead = new RequestHead(Constants.MAGIC,
				Constants.VERSION, 3);
		// Request code 5; reply type 12 is accepted, but its body is never read.
		ResultRequest resultRequest = new ResultRequest(messageHead, taskId, 5);
		try {
			ReplyMessage message = SocketUtil.sendRequest(host, port,
					resultRequest);
			if (message.getType() == 12) {
				// 不解析节点信息
			} else if (message.getType() == 10) {
				log.error("服务器异常");
				throw new SearchException("服务器异常");
			} else { // 错误的返回结果
				log.error(new StringBuilder("错误的返回结果代码\"").append(
						message.getType()).append("\"").toString());
				throw new SearchException(new StringBuilder("错误的返回结果代码\"")
						.append(message.getType()).append("\"").toString());
			}

		} catch (UnknownHostException e) {
			log.error(new StringBuilder("无法解析域名\"").append(host).append("\"")
					.toString(), e);
			throw new SearchException(new StringBuilder("无法解析域名\"")
					.append(host).append("\"").toString(), e);
		} catch (IOException e) {
			log.error("连接至服务器时发生错误", e);
			throw new SearchException("连接至服务器时发生错误", e);
		}
		return null;
	}

	/**
	 * 停止检索
	 * 
	 * 
	 * @param host
	 *            服务器主机
	 * @param port
	 *            服务器端口
	 * @param taskId
	 *            任务编号
	 * @throws SearchException
	 *             获取检索结果信息时，连接检索请求报文失败
	 */
	public static void searchStop(String host, int port, int taskId)
			throws SearchException {
		RequestHead messageHead = new RequestHead(Constants.MAGIC,
				Constants.VERSION, 3);
		// Code 4 stops the task; only reply type 0 counts as success, and nothing is returned.
		ResultRequest resultRequest = new ResultRequest(messageHead, taskId, 4);
		try {
			ReplyMessage replyMessage = SocketUtil.sendRequest(host, port,
					resultRequest);
			if (replyMessage.getType() == 0) {

			} else if (replyMessage.getType() == 10) {
				throw new SearchException("服务器异常");
			} else {
				throw new SearchException(new StringBuilder("错误的返回结果代码\"")
						.append(replyMessage.getType()).append("\"").toString());
			}
		} catch (UnknownHostException e) {
			throw new SearchException(new StringBuilder("无法解析域名\"").append(
					host).append("\"").toString(), e);
		} catch (IOException e) {
			throw new SearchException("连接至服务器时发生错误", e);
		}
	}

	/**
	 * 关闭检索任务
	 * 
	 * 
	 * @param host
	 *            服务器主机
	 * @param port
	 *            服务器端口
	 * @param taskId
	 *            任务编号
	 * @throws SearchException
	 *             获取检索结果信息时，连接检索请求报文失败
	 */
	public static void searchClose(String host, int port, int taskId)
			throws SearchException {
		log.info("task close starting......");
		RequestHead head = new RequestHead(Constants.MAGIC,
				Constants.VERSION, 3);
		// Code 3 closes the task and reply type 6 confirms it; connection failures here are
		// rethrown without being logged.
		ResultRequest resultRequest = new ResultRequest(head, taskId, 3);

		try {
			ReplyMessage replyMessage = SocketUtil.sendRequest(host, port,
					resultRequest);

			log.info(new StringBuilder("reply message type:").append(
					replyMessage.getType()).toString());
			if (replyMessage.getType() == 6) {
				log.info("task close end ");
			} else if (replyMessage.getType() == 10) {
				log.error("reply message:10,服务器异常");
				throw new SearchException("服务器异常");
			} else {
				log.error(new StringBuilder("错误的返回结果代码\"").append(
						replyMessage.getType()).append("\"").toString());
				throw new SearchException(new StringBuilder("错误的返回结果代码\"")
						.append(replyMessage.getType()).append("\"").toString());
			}
		} catch (UnknownHostException e) {
			throw new SearchException(new StringBuilder("无法解析域名\"").append(
					host).append("\"").toString(), e);
		} catch (IOException e) {
			throw new SearchException("连接至服务器时发生错误", e);
		}
	}

	/**
	 * Manual run of the full cycle against the host named by the search.host system property: it
	 * creates a task on port, then polls the counts and closes the task on port2, printing the
	 * outcome for each end flag. Any exception is printed rather than thrown.
	 */
	public static void main(String[] args) {

		//IP转换的相关方法的测试
		Long ip = new Long("3405803868");//203.0.113.92
		System.out.println(SearchUtil.longToIP(ip));

		String host = System.getProperty("search.host", "10.10.10.61");
		int port = 15000;
		int port2 = 16000;

		// Sample parameters: infoTypeClass is a String[] and infoType a String, so the type check
		// in searchRequest passes.
		Map param = new HashMap();
		param.put("isCompMatch", 0);
		param.put("andOr", " or ");
		param.put("startTime", "2009-11-20");
		param.put("endTime", "2010-11-30");
		param.put("infoTypeClass", new String[] { "100" });
		param.put("ipFlag", "true");
		param.put("ipMac", "1");
		param.put("userName", "1");
		param.put("infoType", "36");
		param.put("startIp", "203.0.113.92");
		try {
			SearchTaskInfo serchTaskInfo = searchRequest(host, port, param);
			if (serchTaskInfo != null) {
				int taskId = serchTaskInfo.getTaskId();
				ResultNum rnum = OceanQueryService.getSearchResultCount(
						host, port2, taskId);
				if (rnum != null) {
					int endFlag = rnum.getEndFlag();
					// Polls back to back, with no delay, until endFlag is nonzero. Every query
					// goes to port2.
					while (endFlag == 0) {
						rnum = OceanQueryService.getSearchResultCount(
								host, port2, taskId);
						endFlag = rnum.getEndFlag();
					}
					// End flags 1, 2 and 3 each print a different message; only flag 1 closes the
					// task.
					if (endFlag == 1) {
						System.out.println("\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + rnum.getTimeUsed());
						System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd" + rnum.getTotalNum());
						System.out.println("\ufffd\u06b5\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + rnum.getSubNodeCnt());
						OceanQueryService.searchClose(host, port2, taskId);
						System.out.println("\ufffd\u0631\u0573\u0279\ufffd");
					} else if (endFlag == 2) {
						System.out.println("\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd");
					} else if (endFlag == 3) {
						System.out.println("\ufffd\ucce3\ufffd\ufffd\ufffd\ufffd");
					} else {
						System.out.println("\u00fb\ufffd\u0435\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("aaaaaaaaaaaaa" + ex.getMessage());
			ex.printStackTrace();
		}

	}

}
