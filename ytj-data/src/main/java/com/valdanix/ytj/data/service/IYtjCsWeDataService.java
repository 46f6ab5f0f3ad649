package com.valdanix.ytj.data.service;

import com.valdanix.ytj.data.dto.CsParamDto;

import java.util.List;

/**
 * 水电表(RS485)数据服务
 */
public interface IYtjCsWeDataService {

	/**
	 * 设置水电表采集间隔时间: one 0x23 interval command to each device.
	 */
	void setUploadInterval(List<String> deviceIdList, CsParamDto csParamDto, Integer uploadInterval);
}
