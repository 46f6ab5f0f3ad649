/*
 * Collects string constants that name the fields of terminal protocol messages. The trailing
 * comment on each constant gives that field's width in bytes. The interface has no methods, and
 * its values serve only as agreed keys, so code that writes a field and code that reads it must
 * use the same string. The constants are grouped after the C structures cited in the comments:
 * vehicle status, external and CAN/serial devices, unsent data, infrared and analog channels,
 * alarms, text messages and remote upgrade.
 */
package com.valdanix.ytj.common.protocol;

/**
 * Every field of an interface is implicitly public, static and final, so the modifiers written on
 * each constant change nothing. A class that implements this interface can use the names
 * unqualified.
 */
public interface YtjMsgParam {
	/**
	 * This key's text is camelCase while the others are snake_case. String keys match only on
	 * exact text, so it must be used as written.
	 */
	static final String RUNNING_NUM          = "runningNum";          // 运行编号(2B)
	static final String ATTR_STATUS_CODE     = "status_code";         // 车辆状态(1B)
	static final String ATTR_STATUS_ILL_CODE = "status_ill_code";     // 车辆异常状态(1B)
    static final String ATTR_DATE_TIME       = "date_time";           // 终端生产日期(6B)
	static final String ATTR_VEHICLE_TYPE    = "vehicle_type";        // 车辆型号(1B)
    static final String ATTR_CPU             = "cpu";                 // 模块对应CPU(1B)	
	static final String ATTR_VEHICLE_ID      = "vehicle_id";          // 车牌号码(9B)
	static final String ATTR_VEHICLE_NAME    = "vehicle_name";        // 车队名称(21B)
	static final String ATTR_SERVER_IP_PORT  = "server_ip_port";      // 公网监控IP及端口(10B)
	/**
	 * If read as unsigned, two bytes cap the interval at 65535 seconds, a little over 18 hours.
	 */
	static final String ATTR_INTERVAL        = "interval";            // seconds(2B)
	static final String ATTR_DEV_MODEL       = "dev_model";           // 设备型号(29B)
	static final String ATTR_SW_VER          = "sw_ver";              // 软件版本(3B)
	// 参见结构体 TdNet_excp_param   zj_hw_common/include/dnb2_common.h
	static final String ATTR_EXTERNAL_DEVICE_TYPE = "external_device_type";  // 外部设备型号(1B)
	static final String ATTR_EXTERNAL_DEVICE_DATA = "external_device_data";  // 外部设备数据(12B)
	/**
	 * These three key strings carry no prefix, unlike most keys here, so only the constant names
	 * tie them to the CAN and serial interface.
	 */
	static final String ATTR_CAN_SERIAL_INTER_TYPE= "inter_type";       // CAN/串口接口类型(1B)
	static final String ATTR_CAN_SERIAL_BAUD_RATE = "baud_rate";        // CAN/串口波特率(4B)
	/**
	 * No fixed width is recorded for this field.
	 */
	static final String ATTR_CAN_SERIAL_DATA      = "data";             // CAN/串口数据
	// 参见结构体 TdNet_wg_login_param   zj_hw_common/include/dnb2_common.h
	static final String ATTR_GPS_LENGTH  = "gps_length";        // GPS长度(2B)
	// 参见结构体 TdNet_wg_drive_info   zj_hw_common/include/dnb2_common.h
	static final String ATTR_DRIVING_MINUTE = "dr_minute";      // 驾驶时间(车辆行驶时累计)(2B)
	// 参见结构体 TdNet_wg_park_info   zj_hw_common/include/dnb2_common.h
	static final String ATTR_PARK_TYPE      = "park_type";      // 停车类型(1B)
	/**
	 * If read as unsigned, two bytes hold at most 65535 minutes, about 45.5 days.
	 */
	static final String ATTR_PARK_MINUTE    = "park_minute";    // 停车时间(车辆停车时累计)(2B)
	// 参见结构体 TdNet_wg_not_sent_param   zj_hw_common/include/dnb2_common.h
	static final String ATTR_NOT_SENT_DATA_OFS = "data_ofs";         // 未发送的数据流水偏移(4B)
	static final String ATTR_NOT_SENT_DATA_LEN = "data_length";      // 未发送的数据长度(4B)
	static final String ATTR_NOT_SENT_DATA_MSG_CODE = "msg_code";    // 消息代码(2B)
	static final String ATTR_NOT_SENT_DATA_HANDLE_CODE = "handle_code"; // 处理结果 0xffFF 发送失败 0xffEE 没有回复 (2B)
	// 参见结构体 TdNet_wg_analog_param   zj_hw_common/include/dnb2_common.h
	// 参见结构体 TdNet_wg_infrared_param  zj_hw_common/include/dnb2_common.h
	static final String ATTR_INFRARED_0_STATE   = "infrared_0_state";         // (1B)
	static final String ATTR_INFRARED_0_VALUE   = "infrared_0_value";         // (2B)
	static final String ATTR_INFRARED_1_STATE   = "infrared_1_state";         // (1B)
	static final String ATTR_INFRARED_1_VALUE   = "infrared_1_value";         // (2B)
	static final String ATTR_INFRARED_2_STATE   = "infrared_2_state";         // (1B)
	static final String ATTR_INFRARED_2_VALUE   = "infrared_2_value";         // (2B)
	static final String ATTR_INFRARED_3_STATE   = "infrared_3_state";         // (1B)
	static final String ATTR_INFRARED_3_VALUE   = "infrared_3_value";         // (2B)
	/**
	 * Eight analog channels, 0 to 7, each pair a one-byte state with a four-byte value, so the set
	 * spans 8 × 5 = 40 bytes.
	 */
	static final String ATTR_ANALOG_0_STATE     = "analog_0_state";           // (1B)
	static final String ATTR_ANALOG_0_VALUE     = "analog_0_value";           // (4B)
	static final String ATTR_ANALOG_1_STATE     = "analog_1_state";           // (1B)
	static final String ATTR_ANALOG_1_VALUE     = "analog_1_value";           // (4B)
	static final String ATTR_ANALOG_2_STATE     = "analog_2_state";           // (1B)
	static final String ATTR_ANALOG_2_VALUE     = "analog_2_value";           // (4B)
	static final String ATTR_ANALOG_3_STATE     = "analog_3_state";           // (1B)
	static final String ATTR_ANALOG_3_VALUE     = "analog_3_value";           // (4B)
	static final String ATTR_ANALOG_4_STATE     = "analog_4_state";           // (1B)
	static final String ATTR_ANALOG_4_VALUE     = "analog_4_value";           // (4B)
	static final String ATTR_ANALOG_5_STATE     = "analog_5_state";           // (1B)
	static final String ATTR_ANALOG_5_VALUE     = "analog_5_value";           // (4B)
	static final String ATTR_ANALOG_6_STATE     = "analog_6_state";           // (1B)
	static final String ATTR_ANALOG_6_VALUE     = "analog_6_value";           // (4B)
	static final String ATTR_ANALOG_7_STATE     = "analog_7_state";           // (1B)
	static final String ATTR_ANALOG_7_VALUE     = "analog_7_value";           // (4B)
	// 参见结构体 TdNet_wq_mobile_no   zj_hw_common/include/dnb2_common.h
	static final String ATTR_CALL_PHONE_NO = "phone_no";           // (2-20B)
	// 参见结构体 TdNet_wg_common_analog_param zj_hw_common/include/dnb2_common.h
	static final String ATTR_ALARM_ID      = "alarm_id";           // (4B)
	static final String ATTR_ALARM_TIMES   = "alarm_times";        // (4B)
	static final String ATTR_ALARM_MESSAGE = "alarm_message";      // 报警时的消息(数组 字节数不定)
	// 参见结构体 TdNet_text_msg  
	static final String ATTR_MESSAGE_ID    = "message_id";         // (4B)
	static final String ATTR_MESSAGE       = "message";           // 消息(数组 字节数不定)
	// 参见结构体 TdNet_rmt_upg_info 
	static final String ATTR_RMT_UPG       = "rmt_upg";           // TdNet_rmt_upg_info(2)+数据(数组 字节数不定)
	/**
	 * If read as unsigned, a 32-bit offset reaches up to 4294967296 bytes, which is 4 GiB of
	 * upgrade data.
	 */
	static final String ATTR_RU_OFS        = "ru_ofs";            // 32位(4)
	static final String ATTR_RU_RESULT     = "ru_result";         //  8位 0x00表示升级成功， 0x01表示升级失败
	
}
