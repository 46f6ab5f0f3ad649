package com.valdanix.ytj.common.protocol;

/**
 * @ClassName: YtjMessageType
 * @Description: 协议消息类型
 */
public interface YtjMessageType {

	/**
	 * 定位设备发送
	 */
	/*登录*/
	public static final byte MSG_LOGIN = 0x00;
	/*在线命令*/
	public static final byte MSG_KEEP = 0x10;
	/*IP和端口设置*/
	public static final byte MSG_IP_PORT = 0x11;
	/*定时时间间隔设置*/
	public static final byte MSG_INTERVAL = 0x12;
	/*终端类型设置*/
	public static final byte MSG_TERMINAL = 0x17;
	/*经济运行指标上报*/
    public static final byte MSG_EXP = 0x22;
    /*CAN和串口透传*/
    public static final byte MSG_CAN_SERIAL_TRANSMISSION = 0x23;
	
	/**
	 * 外部设备发送
	 */

	/**
	 * 上电自检状态上报
	 */
	public static final byte MSG_STATE = 0x31;
	
	/*GPS上传*/
	public static final byte MSG_GPS_UPLOAD = 0x33;

	/**
	 * 超速报警
	 */
	public static final byte MSG_SPEED_LIMIT_ALARM = 0x35;

	/**
	 * 疲劳驾驶报警
	 */
	public static final byte MSG_FATIGUE_ALARM = 0x36;

	/**
	 * 停车报警
	 */
	public static final byte MSG_PARK_ALARM = 0x37;

	/**
	 * 紧急报警
	 */
	public static final byte MSG_URGENT_ALARM = 0x38;

	/**
	 * 未发送数据上报
	 */
	public static final byte MSG_NOT_SENT_DATA = 0x39;
	
	/*经济指标上报*/
    public static final byte MSG_EXP_REPORT = 0x40;
    /*水电数据上传*/
    public static final byte MSG_WC_UPLOAD = 0x41;

	/**
	 * 指挥中心发送
	 */
	
	public static final byte MSG_PHONE = 0x51;
	/**
	 * 指挥中心接收
	 */
	/*报警应答*/
	public static final byte MSG_ALARM = 0x52;
	/*调度信息*/
	public static final byte MSG_DISPATCH_INFO = 0x54;

	// 远程升级
	public static final byte MSG_REMOTE_UPGRADE = 0x72;

}
