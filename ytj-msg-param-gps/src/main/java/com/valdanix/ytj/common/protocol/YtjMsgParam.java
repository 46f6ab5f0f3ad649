/*
 * Declares the string constants used as attribute names for position-data message parameters,
 * grouped by topic: basic GPS status, device details, peripheral and serial data, weighing data,
 * driving and parking statistics, unsent-data records, infrared and analog channels, video alarms,
 * general replies and remote upgrade. The interface has no methods; fields in an interface are
 * implicitly public, static and final. Because each value is a compile-time constant, Java copies
 * it into every class that uses it, so changing a value means recompiling those classes too.
 */
package com.valdanix.ytj.common.protocol;

/**
 *        位置数据参数属性名定义
 */
public interface YtjMsgParam {
	
		//================  GPS基本信息 ================
		public final static String ATTR_STATUS_CODE		= "status_code";		// 车辆状态码
		public final static String ATTR_STATUS_ILL_CODE	= "status_ill_code";	// 故障码
		/**
		 * The key values are lowercase snake_case and unique within this interface, so two
		 * different attributes never share a name.
		 */
		public final static String ATTR_DATE_TIME		= "date_time"; 			// 时间日期
		
		//================  GPS附加信息 ================
		public final static String ATTR_VEHICLE_TYPE	= "vehicle_type"; 		// 车辆型号
		public final static String ATTR_CPU				= "cpu";				// CPU
		public final static String ATTR_VEHICLE_ID		= "vehicle_id";			// 车辆编号 
		public final static String ATTR_VEHICLE_NAME	= "vehicle_name";		// 车牌号
		public final static String ATTR_SERVER_IP_PORT	= "server_ip_port";		// 服务器IP及端口 
		public final static String ATTR_INTERVAL		= "interval"; 			// 间隔 
		public final static String ATTR_DEV_MODEL		= "dev_model";			// 设备型号 
		public final static String ATTR_SW_VER			= "sw_ver"; 			// 软件版本 
		
		// ============= 外设信息 ===================== 
		public final static String ATTR_EXTERNAL_DEVICE_TYPE = "external_device_type";
		public final static String ATTR_EXTERNAL_DEVICE_DATA = "external_device_data";

		// ============= 串口设备下发数据==========================
		public final static String ATTR_CAN_SERIAL_INTER_TYPE = "inter_type";	//  接口类型 
		/**
		 * Unlike the external_device_ keys, these serial-port values carry no prefix, so "addr"
		 * and "data" are the full key names.
		 */
		public final static String ATTR_CAN_SERIAL_ADDR = "addr";  				// 地址
		public final static String ATTR_CAN_SERIAL_BAUD_RATE = "baud_rate"; 	// 波特率  
		public final static String ATTR_CAN_SERIAL_DATA = "data"; 				// 数据
		
		//================  称重仪数据  ================
		public final static String ATTR_CS_WEIGHT_HEAD		= "head"; 			// 数据头
		public final static String ATTR_CS_WEIGHT_CRC		= "crc"; 			//  校验码
		/**
		 * This value is written in camelCase rather than snake_case, and String comparison is
		 * case-sensitive, so any lookup must use this exact spelling.
		 */
		public final static String ATTR_CS_WEIGHT_PASS_CRC_CHECK = "passCrcCheck";  					// 校验是否通过 
		
		//================  GPS EX 信息 ================
		public final static String ATTR_GPS_LENGTH		= "gps_length";				// GPS长度
		
		//================  驾驶统计信息  ================
		// 当前持续驾驶时间 (min)
		public final static String ATTR_DRIVING_MINUTE			= "dr_minute";
		
		//  停车信息
		// 停车类型（即停车时 ACC 是否有关） 
		public final static String ATTR_PARK_TYPE		= "park_type";
		// 停车分钟
		public final static String ATTR_PARK_MINUTE		= "park_minute";
		
		// 离线数据
		public final static String ATTR_NOT_SENT_DATA_OFS = "data_ofs";
		/**
		 * The constant name ends in LEN, but its value is "data_length", and it is paired with
		 * "data_ofs" above.
		 */
		public final static String ATTR_NOT_SENT_DATA_LEN = "data_length";
		public final static String ATTR_NOT_SENT_DATA_MSG_CODE = "msg_code";
		public final static String ATTR_NOT_SENT_DATA_HANDLE_CODE = "handle_code";
		
		// 红外--------------------------------
		// 红外0状态
		public final static String ATTR_INFRARED_0_STATE = "infrared_0_state";
		// 红外0数据
		public final static String ATTR_INFRARED_0_VALUE = "infrared_0_value";
		/**
		 * Channels 1 to 3 follow the same infrared_N_state / infrared_N_value pattern as channel
		 * 0, giving four channels numbered 0 to 3; channel 2's state key, for example, is
		 * "infrared_2_state".
		 */
		public final static String ATTR_INFRARED_1_STATE = "infrared_1_state";
		public final static String ATTR_INFRARED_1_VALUE = "infrared_1_value";
		public final static String ATTR_INFRARED_2_STATE = "infrared_2_state";
		public final static String ATTR_INFRARED_2_VALUE = "infrared_2_value";
		public final static String ATTR_INFRARED_3_STATE = "infrared_3_state";
		public final static String ATTR_INFRARED_3_VALUE = "infrared_3_value";
		
		// 模拟量--------------------------------
		// 0状态
		public final static String ATTR_ANALOG_0_STATE = "analog_0_state";
		// 0数据
		public final static String ATTR_ANALOG_0_VALUE = "analog_0_value";
		/**
		 * Channels 1 to 7 follow the same analog_N_state / analog_N_value pattern as channel 0,
		 * giving eight channels numbered 0 to 7.
		 */
		public final static String ATTR_ANALOG_1_STATE = "analog_1_state";
		public final static String ATTR_ANALOG_1_VALUE = "analog_1_value";
		public final static String ATTR_ANALOG_2_STATE = "analog_2_state";
		public final static String ATTR_ANALOG_2_VALUE = "analog_2_value";
		public final static String ATTR_ANALOG_3_STATE = "analog_3_state";
		public final static String ATTR_ANALOG_3_VALUE = "analog_3_value";
		public final static String ATTR_ANALOG_4_STATE = "analog_4_state";
		public final static String ATTR_ANALOG_4_VALUE = "analog_4_value";
		public final static String ATTR_ANALOG_5_STATE = "analog_5_state";
		public final static String ATTR_ANALOG_5_VALUE = "analog_5_value";
		public final static String ATTR_ANALOG_6_STATE = "analog_6_state";
		public final static String ATTR_ANALOG_6_VALUE = "analog_6_value";
		public final static String ATTR_ANALOG_7_STATE = "analog_7_state";
		public final static String ATTR_ANALOG_7_VALUE = "analog_7_value";
		
		// 视频告警--------------------------------
		public final static String ATTR_CALL_PHONE_NO = "phone_no"; // 来电号码
		public final static String ATTR_ALARM_ID = "alarm_id"; // 报警ID
		public final static String ATTR_ALARM_TIMES = "alarm_times"; // 报警次数
		/**
		 * "alarm_message" differs from the general-reply key "message", so the two do not collide.
		 */
		public final static String ATTR_ALARM_MESSAGE = "alarm_message"; // 报警MESSAGE消息
		
		// 通用应答
		public final static String ATTR_MESSAGE_ID = "message_id";
		public final static String ATTR_MESSAGE = "message";
		
		// 远程升级
		public final static String ATTR_RMT_UPG = "rmt_upg";   
		/**
		 * The constant name uses the RU prefix for these keys, while the values are "ru_ofs" and
		 * "ru_result"; the upgrade key itself is "rmt_upg".
		 */
		public final static String ATTR_RU_OFS = "ru_ofs"; 
		public final static String ATTR_RU_RESULT = "ru_result"; 
}
