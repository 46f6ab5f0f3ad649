/*
 * Holds attribute key names as String constants only, with no methods and no state. Interface
 * fields are implicitly public, static and final, so callers reach each key as YtjMsgParam.NAME,
 * or use it unqualified by implementing the interface. Keys are plain text compared character for
 * character, so changing a value changes the key that every user of that constant writes and
 * reads, while renaming a constant changes only the Java name. The values mix snake_case and
 * camelCase, so each key must be copied exactly rather than derived from its constant's name.
 */
package com.valdanix.ytj.common.protocol;

/**
 *  param key
 */
public interface YtjMsgParam {

    /**
     * Unlike most keys here, this value is camelCase; any code that spells the key by hand instead
     * of using the constant must write exactly "runningNum".
     */
    String RUNNING_NUM              = "runningNum";

    /**
     * 设备状态代码，无含义无需解析
     */
    String ATTR_STATUS_CODE     = "status_code";

    /**
     *  非法字段
     */
    String ATTR_STATUS_ILL_CODE           = "status_ill_code";

    /**
     * 终端之间时间
     */
    String ATTR_DATE_TIME      = "date_time";

    /**
     * 车辆类型
     */
    String  ATTR_VEHICLE_TYPE      = "vehicle_type";

    /**
     * The key text is the bare lowercase word "cpu", with no prefix or separator.
     */
    String  ATTR_CPU      = "cpu";

    /**
     * 车辆标识
     */
    String ATTR_VEHICLE_ID            = "vehicle_id";

    /**
     * 车辆名称
     */
    String ATTR_VEHICLE_NAME            = "vehicle_name";

    /**
     *  终端信息
     */
    String  ATTR_TERMINAL_INFO          = "terminalInfo";

    /**
     *  服务器ip、端口
     */
    String  ATTR_SERVER_IP_PORT         = "server_ip_port";

    /**
     * 时间间隔
     */
    String  ATTR_INTERVAL               = "interval";

    /**
     *  持续时间
     */
    String  ATTR_DURATION              = "duration";

    /**
     *  终端型号
     */
    String  ATTR_DEV_MODEL              = "dev_model";

    /**
     *  软件版本
     */
    String  ATTR_SW_VER                 = "sw_ver";

    /**
     *  外设type
     */
    String  ATTR_EXTERNAL_DEVICE_TYPE         = "external_device_type";

    /**
     *  外设数据
     */
    String  ATTR_EXTERNAL_DEVICE_DATA         = "external_device_data";

    /**
     *  接口类型
     */
    String  ATTR_CAN_SERIAL_INTER_TYPE        = "inter_type";

    /**
     *  波特率
     */
    String  ATTR_CAN_SERIAL_BAUD_RATE        = "baud_rate";

    /**
     *  can，串口数据
     */
    String  ATTR_CAN_SERIAL_DATA             = "data";

    /**
     * 终端状态
     */
    String  ATTR_TERMINAL_STATE             = "terminalState";

    /**
     * gps数据长度
     */
    String  ATTR_GPS_LENGTH                 = "gps_length";

    /**
     * 疲劳驾驶时间
     */
    String  ATTR_DRIVING_MINUTE             = "dr_minute";

    /**
     * 停车类型 0:定时上传类型，1:停车回传类型
     */
    String  ATTR_PARK_TYPE                   = "park_type";

    /**
     * 停车休眠时间(分)
     */
    String ATTR_PARK_MINUTE                 = "park_minute";

    /**
     * 未发送数据偏移量地址
     */
    String ATTR_NOT_SENT_DATA_OFS           = "data_ofs";

    /**
     * 未发送数据长度
     */
    String  ATTR_NOT_SENT_DATA_LEN           = "data_length";

    /**
     * 消息代码
     */
    String  ATTR_NOT_SENT_DATA_MSG_CODE     = "msg_code";

    /**
     * 查询方式
     */
    String  ATTR_NOT_SENT_DATA_HANDLE_CODE     = "handle_code";

    /**
     * 红外线状体0
     */
    String ATTR_INFRARED_0_STATE            = "infrared_0_state";

    /**
     * 红外线数值0
     */
    String ATTR_INFRARED_0_VALUE            = "infrared_0_value";

    /**
     * 红外线状体1
     */
    String ATTR_INFRARED_1_STATE            = "infrared_1_state";

    /**
     * 红外线数值1
     */
    String ATTR_INFRARED_1_VALUE            = "infrared_1_value";

    /**
     * 红外线状体2
     */
    String ATTR_INFRARED_2_STATE            = "infrared_2_state";

    /**
     * 红外线数值2
     */
    String ATTR_INFRARED_2_VALUE            = "infrared_2_value";

    /**
     * 红外线状体3
     */
    String ATTR_INFRARED_3_STATE            = "infrared_3_state";

    /**
     * 红外线数值3
     */
    String ATTR_INFRARED_3_VALUE            = "infrared_3_value";


    /**
     * 模拟量状体0
     */
    String ATTR_ANALOG_0_STATE            = "analog_0_state";

    /**
     * 模拟量数值0
     */
    String ATTR_ANALOG_0_VALUE            = "analog_0_value";

    /**
     * 模拟量状体1
     */
    String ATTR_ANALOG_1_STATE            = "analog_1_state";

    /**
     * 模拟量数值1
     */
    String ATTR_ANALOG_1_VALUE            = "analog_1_value";

    /**
     * 模拟量状体2
     */
    String ATTR_ANALOG_2_STATE            = "analog_2_state";

    /**
     * 模拟量数值2
     */
    String ATTR_ANALOG_2_VALUE            = "analog_2_value";

    /**
     * 模拟量状体3
     */
    String ATTR_ANALOG_3_STATE            = "analog_3_state";

    /**
     * 模拟量数值3
     */
    String ATTR_ANALOG_3_VALUE            = "analog_3_value";

    /**
     * 模拟量状体4
     */
    String ATTR_ANALOG_4_STATE            = "analog_4_state";

    /**
     * 模拟量数值4
     */
    String ATTR_ANALOG_4_VALUE            = "analog_4_value";

    /**
     * 模拟量状体5
     */
    String ATTR_ANALOG_5_STATE            = "analog_5_state";

    /**
     * 模拟量数值5
     */
    String ATTR_ANALOG_5_VALUE            = "analog_5_value";

    /**
     * 模拟量状体6
     */
    String ATTR_ANALOG_6_STATE            = "analog_6_state";

    /**
     * 模拟量数值6
     */
    String ATTR_ANALOG_6_VALUE            = "analog_6_value";

    /**
     * 模拟量状体7
     */
    String ATTR_ANALOG_7_STATE            = "analog_7_state";

    /**
     * 模拟量数值7
     */
    String ATTR_ANALOG_7_VALUE            = "analog_7_value";

    /**
     * 0  :核实终端号码
     * 1  :核实服务中心电话
     */
    String ATTR_CALL_PHONE_NO             = "phone_no";

    /**
     * 报警id
     */
    String ATTR_ALARM_ID                  = "alarm_id";

    /**
     * 报警次数
     */
    String ATTR_ALARM_TIMES               = "alarm_times";

    /**
     * 平台返回报警消息
     */
    String ATTR_ALARM_MESSAGE             = "alarm_message";

    /**
     * 消息ID
     */
    String ATTR_MESSAGE_ID            = "message_id";


    /**
     * 消息
     */
    String ATTR_MESSAGE             = "message";

    /**
     * 远程升级模块号
     */
    String ATTR_RMT_UPG             = "rmt_upg";

    /**
     * This key and the one below share the "ru_" prefix; only their literal texts are fixed here.
     */
    String ATTR_RU_OFS              = "ru_ofs";

    String ATTR_RU_RESULT           = "ru_result";

    /**
     * From here on, some constants drop the ATTR_ prefix; the prefix is only part of the Java name
     * and does not appear in any key value.
     */
    String ERROR_FLAG = "error_flag";

    /**
     * These two keys are camelCase, like "terminalInfo" and "terminalState" above, rather than
     * snake_case.
     */
    String EXTEND_DEVICE_ID = "extendDeviceId";

    String EXTEND_DEVICE_DATA = "extendDeviceData";

    /**
     * The stored key text is "swtiching", not the constant's spelled-out name, so code that
     * matches by literal text instead of by this constant must use that exact spelling.
     */
    String ATTR_SWITCHING = "swtiching";

    String ATTR_SPEED = "speed";

    /**
     * A camelCase key; the value text differs from the constant's underscore form.
     */
    String ATTR_EFFECTIVE_LEVEL = "effectiveLevel";

    /**
     * No ATTR_ prefix; the value is the camelCase text "transmissionString".
     */
    String TRANSMISSION_STRING = "transmissionString";

    String ATTR_RESOLUTION = "resolution";

    /**
     * A camelCase key; the value matches no snake_case key above.
     */
    String ATTR_CAMERA_NUMBER = "cameraNumber";

    String ATTR_TERMINAL_NAME = "terminalName";

    /**
     * "terminalNo" and "terminalName" are separate camelCase keys from "terminalInfo" and
     * "terminalState", each an exact text match.
     */
    String ATTR_TERMINAL_NO = "terminalNo";

    // 缓存数据
    String CACHE_DATA = "cacheData";

}
