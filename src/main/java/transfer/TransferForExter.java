package transfer;

import fdgh.OceanQueryService;
import fdgh.data.ResultNum;
import fdgh.data.SearchTaskInfo;
import fdgh.exception.SearchException;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TransferForExter {
	
	private static Logger log=Logger.getLogger(TransferForExter.class);
	
	public static Map connectServerRetData(String IP,int PORT ,Map map)throws Exception
	{
		Map backMap = new HashMap();
		try{
			SearchTaskInfo serchTaskInfo = OceanQueryService.searchRequest(IP, PORT, map);
			if (serchTaskInfo != null)
			{
				int taskId = serchTaskInfo.getTaskId();
				ResultNum rnum = OceanQueryService.getSearchResultCount(IP, PORT, taskId);
				if (rnum != null)
				{
					int endFlag = rnum.getEndFlag();
					// Polls once a second while the end flag is 0. The loop stops when the flag
					// changes, a poll returns null or the thread is interrupted.
					while (endFlag == 0)//表示正在查询
					{
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							// An interrupted sleep keeps the interrupt flag and ends the polling.
							log.info(e,e);
							Thread.currentThread().interrupt();
							throw e;
						}
						rnum = OceanQueryService.getSearchResultCount(IP, PORT, taskId);
						if (rnum == null)
						{
							break;
						}
						endFlag = rnum.getEndFlag();
					}
					
					// A null poll leaves endFlag at 0, so it lands in the final else branch, where
					// rnum is not read.
					if (endFlag == 1)
					{
						//正常结束
						log.info("用时：：："+rnum.getTimeUsed()+",总数：：："+rnum.getTotalNum()+",节点总数：：："+rnum.getSubNodeCnt());
					}else if(endFlag==2)
					{
						log.info("超时结束"+",end for timeout");
					}else if(endFlag==3)
					{
						log.info("异常结束"+",end for exception");
					}else{
						log.info("没有的数据类型");
					}
				}
			}
		}catch(Exception e)
		{
			log.error(e,e);
			// Any failure, including one from searchRequest, is logged and then rethrown wrapped.
			throw new Exception(e);
		}
		return backMap;
	}
	
	public static Map connectServerRetNodeInfo(String IP,int PORT ,Map map)throws SearchException
	{
		return null;
	}
	
	
	public static void main(String args[])
	{
		String IP = System.getProperty("search.host", "10.10.19.91");
		int PORT = 5000;
		HashMap map = new HashMap();
		map.put("startTime", "2009-10-01");
		map.put("endTime", "2009-10-20");
		map.put("infoTypeClass", new String[]{"1"});
		try {
			connectServerRetData(IP, PORT, map);
		} catch (Exception e) {
			log.error(e,e);
		}
		
	}
}
