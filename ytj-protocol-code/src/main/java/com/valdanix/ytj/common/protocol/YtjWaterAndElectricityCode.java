/*
 * Names the fields of a water and electricity (RS485) frame: the frame keys head, length, code,
 * body and crc, then the keys for values inside the body, in common, electricity and water groups.
 */
package com.valdanix.ytj.common.protocol;

/**
 * @ClassName: YtjWaterAndElectricityCode
 * @Description: 协议水电(RS485)相关参数
 */
public interface YtjWaterAndElectricityCode {
	/**
	 * The keys "head", "msg_code", "crc" and "passCrcCheck" have the same text as keys in
	 * YtjParamCode, so a value alone does not show which class it came from.
	 */
	public static final String ATTR_CS_WE_HEAD = "head";
	public static final String ATTR_CS_WE_MSG_LENGTH = "msg_length";
	public static final String ATTR_CS_WE_MSG_CODE = "msg_code";
	public static final String ATTR_CS_WE_MSG_BODY = "msg_body";
	public static final String ATTR_CS_WE_CRC = "crc";//校验码
	public static final String ATTR_CS_WE_PASS_CRC_CHECK = "passCrcCheck";//CRC校验是否通过
	//以下是msg_body中的属性
	//公共参数
	public static final String ATTR_CS_WE_RUN_NUM = "runNum";//报文号
	public static final String ATTR_CS_WE_INTERVAL = "interval";//数据上报间隔
	//电量参数
	public static final String ATTR_CS_WE_EM_STATE = "emState";//状态
	public static final String ATTR_CS_WE_EM_BATTERY = "emBattery";//电池电量
	public static final String ATTR_CS_WE_EM_TOTAL_QUANTITY = "emTotalQuantity";//总电量
	public static final String ATTR_CS_WE_EM_VALLEY_QUANTITY = "emValleyQuantity";//谷时总电量
	//水量
	public static final String ATTR_CS_WE_WM_STATE = "wmState";//状态
	public static final String ATTR_CS_WE_WM_BATTERY = "wmBattery";//电池电量
	public static final String ATTR_CS_WE_WM_TOTAL_QUANTITY = "wmTotalQuantity";//总水量
}
