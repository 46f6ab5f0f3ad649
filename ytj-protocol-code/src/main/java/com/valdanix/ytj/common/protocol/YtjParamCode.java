/*
 * Collects the text keys under which decoded protocol fields are named, grouped in the same order
 * as the message types: power-on self-check, login, settings, CAN and serial pass-through,
 * economic indicators, unsent data, sensor channels, alarms and remote upgrade. As interface
 * fields they are implicitly public, static and final, so any class can read them directly or by
 * implementing the interface. The values are plain text, not wire bytes, and some groups reuse the
 * same text, so a key alone does not always show which group it belongs to.
 */
package com.valdanix.ytj.common.protocol;

/**
 * @ClassName: YtjParamCode
 * @Description: 协议参数
 */
public interface YtjParamCode {

	/**
	 * 上电自检状态上报
	 */
	public static final String ATTR_STATUS_CODE = "status_code";
	/**
	 * Most keys here use snake_case, while the weighing and RFID groups use camelCase, so a new
	 * key should follow the style of its own group.
	 */
	public static final String ATTR_STATUS_ILL_CODE = "status_ill_code";
	public static final String ATTR_DATE_TIME = "date_time";
	public static final String ATTR_DATE = "date";
	public static final String ATTR_TIME = "time";
	public static final String ATTR_VEHICLE_TYPE = "vehicle_type";
	public static final String ATTR_CPU = "cpu";
	 
	/*登录*/
	/*车牌号*/
	public static final String ATTR_VEHICLE_ID ="vehicle_id";
	/*车辆名称*/
	public static final String ATTR_VEHICLE_NAME ="vehicle_name";

	/*IP和端口设置*/
	/*IP和端口*/
	public static final String ATTR_SERVER_IP_PORT ="server_ip_port";
	
	
	/*定时时间间隔设置*/
	/*间隔*/
	public static final String ATTR_INTERVAL ="interval";

	/*终端类型设置*/
	/*设备型号*/
	public static final String ATTR_DEV_MODEL ="dev_model";
	/*软件版本*/
	public static final String ATTR_SW_VER ="sw_ver";
	 
	/*CAN和串口透传*/
	public static final String ATTR_EXTERNAL_DEVICE_TYPE = "external_device_type";
	/**
	 * The frame keys below are shorter than their constant names: ATTR_CAN_SERIAL_DATA is just
	 * "data" and the interface-type key is just "inter_type".
	 */
	public static final String ATTR_EXTERNAL_DEVICE_DATA = "external_device_data";
	/*接口类型*/
	public static final String ATTR_CAN_SERIAL_INTER_TYPE = "inter_type";
	/*地址*/
	public static final String ATTR_CAN_SERIAL_ADDR = "addr";
	/*波特率*/
	public static final String ATTR_CAN_SERIAL_BAUD_RATE = "baud_rate";
	/*报文数据*/
	public static final String ATTR_CAN_SERIAL_DATA = "data";
	//以下属性不含实际意义，用来作为消息中的属性名称，方便封装消息和解析code的问题
	public static final String ATTR_CAN_SERIAL_DATA_PACKET_CODE = "data_packet_code";

	/**
	 * The head, crc and passCrcCheck keys in this group have the same text as keys in
	 * YtjWaterAndElectricityCode.
	 */
	public static final String ATTR_CS_WEIGHT_HEAD = "head";
	/**
	 * This key has the same text, "time", as ATTR_TIME above, so the two cannot be told apart by
	 * value.
	 */
	public static final String ATTR_CS_WEIGHT_TIME = "time";
	public static final String ATTR_CS_WEIGHT_GROSS_WEIGHT = "grossWeight";//毛重量
	public static final String ATTR_CS_WEIGHT_TARE_WEIGHT = "tareWeight";//皮重量
	public static final String ATTR_CS_WEIGHT_NET_WEIGHT = "netWeight";//净重量
	public static final String ATTR_CS_WEIGHT_TOTAL_WEIGHT = "totalWeight";//总重量
	public static final String ATTR_CS_WEIGHT_TOTAL_COUNT = "totalCount";//总次数
	public static final String ATTR_CS_WEIGHT_UP_SLOPE = "upSlope";//升级斜率
	public static final String ATTR_CS_WEIGHT_UP_INTERCEPT = "upIntercept";//升级截距
	public static final String ATTR_CS_WEIGHT_DOWN_SLOPE = "downSlope";//降级斜率
	public static final String ATTR_CS_WEIGHT_DOWN_INTERCEPT = "downIntercept";//降级截距
	public static final String ATTR_CS_WEIGHT_CRC = "crc";//校验码
	public static final String ATTR_CS_WEIGHT_PASS_CRC_CHECK = "passCrcCheck";//CRC校验是否通过


	/**
	 * The RFID count key is just "num" and has no RFID prefix.
	 */
	public static final String ATTR_CS_RFID_NUM = "num";
	public static final String ATTR_CS_RFID_EPS_ID_LIST = "epsIdList";
	
	/*经济指标上报*/
	/*GPS里程*/
	public static final String ATTR_GPS_LENGTH ="gps_length";
	/*剩余油量百分比*/
	public static final String ATTR_OIL_UNIT ="oil_unit";
	/*驾驶时间*/
	public static final String ATTR_DRIVING_MINUTE ="dr_minute";
	/*停车档位*/
	public static final String ATTR_PARK_TYPE ="park_type";
	/*停车时长*/
	public static final String ATTR_PARK_MINUTE ="park_minute";
	
	/*未发送数据上报*/
	/*数据地址偏移*/
	public static final String ATTR_NOT_SENT_DATA_OFS ="data_ofs";
	/*数据长度*/
	public static final String ATTR_NOT_SENT_DATA_LEN ="data_length";
	/*数据消息码*/
	public static final String ATTR_NOT_SENT_DATA_MSG_CODE ="msg_code";
	/*数据处理码*/
	public static final String ATTR_NOT_SENT_DATA_HANDLE_CODE ="handle_code";
	
	/*超声波空满状态*/
	/*状态*/
	public static final String ATTR_INFRARED_0_STATE ="infrared_0_state";
	/*数值*/
	public static final String ATTR_INFRARED_0_VALUE ="infrared_0_value";
	
	/**
	 * The infrared channels follow the pattern infrared_N_state and infrared_N_value for N from 0
	 * to 3, so a new channel needs both keys in that pattern.
	 */
	public static final String ATTR_INFRARED_1_STATE ="infrared_1_state";
	/*数值*/
	public static final String ATTR_INFRARED_1_VALUE ="infrared_1_value";
	
	public static final String ATTR_INFRARED_2_STATE ="infrared_2_state";
	/*数值*/
	public static final String ATTR_INFRARED_2_VALUE ="infrared_2_value";
	
	public static final String ATTR_INFRARED_3_STATE ="infrared_3_state";
	/*数值*/
	public static final String ATTR_INFRARED_3_VALUE ="infrared_3_value";
	
	/*模拟状态采集*/
	/*状态*/
	public static final String ATTR_ANALOG_0_STATE ="analog_0_state";
	/*数值*/
	public static final String ATTR_ANALOG_0_VALUE ="analog_0_value";
	
	/**
	 * The analog channels use the same pair pattern for N from 0 to 7, which gives eight channels,
	 * each with a state key and a value key.
	 */
	public static final String ATTR_ANALOG_1_STATE ="analog_1_state";
	/*数值*/
	public static final String ATTR_ANALOG_1_VALUE ="analog_1_value";
	
	public static final String ATTR_ANALOG_2_STATE ="analog_2_state";
	/*数值*/
	public static final String ATTR_ANALOG_2_VALUE ="analog_2_value";
	
	public static final String ATTR_ANALOG_3_STATE ="analog_3_state";
	/*数值*/
	public static final String ATTR_ANALOG_3_VALUE ="analog_3_value";
	
	public static final String ATTR_ANALOG_4_STATE ="analog_4_state";
	/*数值*/
	public static final String ATTR_ANALOG_4_VALUE ="analog_4_value";
	
	public static final String ATTR_ANALOG_5_STATE ="analog_5_state";
	/*数值*/
	public static final String ATTR_ANALOG_5_VALUE ="analog_5_value";
	
	public static final String ATTR_ANALOG_6_STATE ="analog_6_state";
	/*数值*/
	public static final String ATTR_ANALOG_6_VALUE ="analog_6_value";
	
	public static final String ATTR_ANALOG_7_STATE ="analog_7_state";
	/*数值*/
	public static final String ATTR_ANALOG_7_VALUE ="analog_7_value";
	
	/**
	 * 指挥中心发送
	 */
	public static final String ATTR_CALL_PHONE_NO ="phone_no";
	/**
	 * 指挥中心接收
	 */
	public static final String ATTR_ALARM_ID ="alarm_id";
	public static final String ATTR_ALARM_TIMES ="alarm_times";
	public static final String ATTR_ALARM_MESSAGE ="alarm_message";

	// 远程升级
	public static final String ATTR_RMT_UPG ="rmt_upg";
	/**
	 * The offset and result keys share the ru_ prefix, while the main upgrade key is rmt_upg.
	 */
	public static final String ATTR_RU_OFS  ="ru_ofs";
	public static final String ATTR_RU_RESULT  ="ru_result";
}
