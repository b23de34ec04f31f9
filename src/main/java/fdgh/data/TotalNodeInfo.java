package fdgh.data;

/**
 * 
 * @description : 检索任务的节点信息（服务器返回的节点信息暂不解析）
 */
public class TotalNodeInfo {
}
