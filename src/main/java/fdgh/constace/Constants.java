package fdgh.constace;

/**
 * 
 * @description : 定义统一的常量信息
 */
public class Constants {
	/**
	 * 定义的一级菜单类型
	 */
	public final static int IM = 1;//网络即时通讯类
	public final static int MAIL = 2;//网络邮件类
	public final static int GAME = 3;//网络游戏类
	public final static int HTTP = 4;//HTTP访问类
	public final static int FTP = 5;//网络FTP类
	public final static int TELNET = 6;//网络TELNET类
	public final static int SM = 7;//短信业务类
	public final static int AUTH = 8;//网络认证类
	public final static int BBS = 9;//论坛类
	public final static int WebChat = 10;//WEB即时通讯
	public final static int BREAKTOOL = 11;//入侵工具
	public final static int ROMOTETOOL = 12;//远程工具
	public final static int VOIP = 13;//网络电话VOIP
	public final static int CRYPT = 14;//规避工具
	public final static int WEBTEL = 15;//网络电话
	public final static int ACCONT = 16;//网络账号
	public final static int OTHER = 17;//其他网络
	
	public final static int SERVERFONT = 19;//数据保留信息
	
	public final static int P2P = 20;//网络P2P，数据保留信息
	public final static int HTTPSERCH = 21;//HTTP访问，数据保留
	
	public final static int RESERVE_TICKET = 23;//火车费查询,数据保留信息
	public final static int RESERVE_HOTEL = 24;//酒店查询  ,数据保留信息
	public final static int SHOPPING = 25;//网络购物     ,数据保留信息
	
	/**
	 * 魔数
	 */
	public static int MAGIC = 0xaacc;
	
	/**
	 * 版本号
	 */
	public static int VERSION = 0x0013;
	
	public static int DEFAULT_MAX_NUM = 1000;
}
