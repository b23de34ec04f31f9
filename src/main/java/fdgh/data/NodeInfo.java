package fdgh.data;

public class NodeInfo {
	private int nodeLevel;//层数
	private int ipAddr;//IP地址
	private int port;//端口
	private int endFlag;//结束标志
	private float timeUsed;//用时
	
	public NodeInfo(int nodeLevel,int ipAddr,int port,int endFlag,float timeUsed) {
		this.nodeLevel = nodeLevel;
		this.ipAddr = ipAddr;
		this.port = port;
		this.endFlag = endFlag;
		this.timeUsed = timeUsed;
	}
	
	public NodeInfo() {
		
	}
	
	/**
	 * @return endFlag
	 */
	public int getEndFlag() {
		return endFlag;
	}

	/**
	 * @param endFlag endFlag
	 */
	public void setEndFlag(int endFlag) {
		this.endFlag = endFlag;
	}

	/**
	 * @return ipAddr
	 */
	public int getIpAddr() {
		return ipAddr;
	}

	/**
	 * @param ipAddr ipAddr
	 */
	public void setIpAddr(int ipAddr) {
		this.ipAddr = ipAddr;
	}

	/**
	 * @return nodeLevel
	 */
	public int getNodeLevel() {
		return nodeLevel;
	}

	/**
	 * @param nodeLevel nodeLevel
	 */
	public void setNodeLevel(int nodeLevel) {
		this.nodeLevel = nodeLevel;
	}

	/**
	 * @return port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port port
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return timeUsed
	 */
	public float getTimeUsed() {
		return timeUsed;
	}

	/**
	 * @param timeUsed timeUsed
	 */
	public void setTimeUsed(float timeUsed) {
		this.timeUsed = timeUsed;
	}

}
