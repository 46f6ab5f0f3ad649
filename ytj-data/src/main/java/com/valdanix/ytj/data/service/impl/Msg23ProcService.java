/*
 * Routes a 0x23 reply by its status_code. Code 49 stores the serial-port settings and counts as
 * handled. Any other code goes to the pass-through publisher, whose result becomes the return
 * value.
 */
package com.valdanix.ytj.data.service.impl;

import com.valdanix.das.msg.IMsg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 处理0x23返回
 **/
@Service
public class Msg23ProcService {

	@Autowired
	YtjSerialCacheService ytjSerialCacheService;

	@Autowired
	YtjTransmissionService ytjTransmissionService;


	/**
	 * 处理消息
	 */
	public boolean process(IMsg iMsg) {

		//记录是否成功
		boolean result = true;

		//状态码
		Object param = iMsg.get("status_code");
		// The code is parsed from its string form, so numeric and text values both work.
		byte statusCode = Byte.valueOf(param.toString());

		switch (statusCode) {

			case 49:      //获取串口信息或者设置成功

				ytjSerialCacheService.process(iMsg);

				break;

			default:

				result = ytjTransmissionService.process(iMsg);
		}

		return result;
	}

}
