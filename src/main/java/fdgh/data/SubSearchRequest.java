/*
 * Serializes one search sub-request as a flat run of fields in a fixed order: business type, get
 * type, start and end time, table name, row count, where and other expressions, extended table
 * count, and then the return table name when one is given. Each text field is passed to
 * ByteUtil.strToBytes with a fixed length, not the string's own length. MainSearchRequest appends
 * these records one after another after its count.
 */
package fdgh.data;

import fdgh.util.ByteUtil;

import org.apache.commons.lang.ArrayUtils;

/**
 * 
 * @description : 该类定义了每条请求子数据的详细结构
 */
public class SubSearchRequest implements ByteObject{
	private int ywlxType;//业务类型索引
	
	private int getType;//获取类型
	
	private String startTime; //起始时间，限长32
	
	private String endTime;	//结束时间，限长32

	private String talbeName; //分类名,限长32
	
	private int rowNumber; //查询记录数
	
	private String where; 	//查询条件表达式，限长16K
	
	private String other;     //其他表达式，限长16K
	
	private int tryTableCount;      //扩展的表个数
	
	/**
	 * This field is written only when it holds non-whitespace text; otherwise its 32-length slot
	 * is left out of the record entirely.
	 */
	private String rtnTableName; //要求的返回的结果填充的表名，为空时不发送
	
	public SubSearchRequest(int ywlxType,int getType,String startTime,String endTime,
			String talbeName,int rowNumber,String where, String other,int tryTableCount,String rtnTableName){
		this.ywlxType = ywlxType;
		this.getType = getType;
		this.startTime = startTime;
		this.endTime = endTime;
		this.talbeName = talbeName;
		this.rowNumber = rowNumber;
		this.where = where;
		this.other = other;
		this.tryTableCount = tryTableCount;
		this.rtnTableName = rtnTableName;
	}
	
	public SubSearchRequest() {
		
	}
	/**
	 * @return endTime
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime endTime
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return getType
	 */
	public int getGetType() {
		return getType;
	}

	/**
	 * @param getType getType
	 */
	public void setGetType(int getType) {
		this.getType = getType;
	}

	/**
	 * @return other
	 */
	public String getOther() {
		return other;
	}

	/**
	 * @param other other
	 */
	public void setOther(String other) {
		this.other = other;
	}

	/**
	 * @return rowNumber
	 */
	public int getRowNumber() {
		return rowNumber;
	}

	/**
	 * @param rowNumber rowNumber
	 */
	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}

	/**
	 * @return startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime startTime
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return talbeName
	 */
	public String getTalbeName() {
		return talbeName;
	}

	/**
	 * @param talbeName talbeName
	 */
	public void setTalbeName(String talbeName) {
		this.talbeName = talbeName;
	}

	/**
	 * @return tryTableCount
	 */
	public int getTryTableCount() {
		return tryTableCount;
	}

	/**
	 * @param tryTableCount tryTableCount
	 */
	public void setTryTableCount(int tryTableCount) {
		this.tryTableCount = tryTableCount;
	}

	/**
	 * @return where
	 */
	public String getWhere() {
		return where;
	}

	/**
	 * @param where where
	 */
	public void setWhere(String where) {
		this.where = where;
	}

	/**
	 * @return ywlxType
	 */
	public int getYwlxType() {
		return ywlxType;
	}

	/**
	 * @param ywlxType ywlxType
	 */
	public void setYwlxType(int ywlxType) {
		this.ywlxType = ywlxType;
	}

	
	/**
	 * @return rtnTableName
	 */
	public String getRtnTableName() {
		return rtnTableName;
	}

	/**
	 * @param rtnTableName rtnTableName
	 */
	public void setRtnTableName(String rtnTableName) {
		this.rtnTableName = rtnTableName;
	}

	/**
	 * The order of the appends is the wire layout, so reordering them changes where every later
	 * field sits.
	 */
	public byte[] getBytes() {
		byte[] datas = ByteUtil.intToBytes(ywlxType); //请求
		datas = ArrayUtils.addAll(datas, ByteUtil.intToBytes(getType));
		// startTime, endTime and talbeName each get a length of 32.
		datas = ArrayUtils.addAll(datas, ByteUtil.strToBytes(startTime,32));
		datas = ArrayUtils.addAll(datas, ByteUtil.strToBytes(endTime,32));
		datas = ArrayUtils.addAll(datas, ByteUtil.strToBytes(talbeName,32));
		datas = ArrayUtils.addAll(datas, ByteUtil.intToBytes(rowNumber));
		// where and other each get a length of 16*1024 = 16384, the largest slots in the record.
		datas = ArrayUtils.addAll(datas, ByteUtil.strToBytes(where,16*1024));
		datas = ArrayUtils.addAll(datas, ByteUtil.strToBytes(other,16*1024));
		datas = ArrayUtils.addAll(datas, ByteUtil.intToBytes(tryTableCount));
		
		// Because of trim(), a value such as "  " counts as empty and is not written.
		if(rtnTableName != null && rtnTableName.trim().length() > 0) {
			datas = ArrayUtils.addAll(datas, ByteUtil.strToBytes(rtnTableName,32));
		}
		
		return datas;
	}
}
