/*
 * Stores and reads serial-port cache settings in Mongo. process takes a successful 0x23 reply and
 * finds the record for the device (type plus code) and interfaceId. It updates cacheData and
 * inter_type on that record, or creates a new one, and stamps the time before saving. isCache
 * gathers the records of all given device ids and copies them into DTOs.
 */
package com.valdanix.ytj.data.service.impl;

import com.valdanix.das.msg.IMsg;
import com.valdanix.device.util.bean.BeanUtil;
import com.valdanix.ytj.data.dao.SerialCacheDao;
import com.valdanix.ytj.data.dto.SerialCacheDto;
import com.valdanix.ytj.data.model.SerialCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;

@Service
public class YtjSerialCacheService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(YtjSerialCacheService.class);
	
	@Autowired
	private SerialCacheDao cacheDao;
	
	public void process(IMsg iMsg){
		
		Map<String, Object>  paramMap = iMsg.getParams();
		
		// 设备Id
		String deviceId = iMsg.getSourceDeviceType() + iMsg.getSourceDeviceId();
		
		// Params are cast directly to Integer, so a Long or String value here throws
		// ClassCastException.
		Integer interfaceId = (Integer)paramMap.get("interfaceId");
		
		// INTERTYPE
		Integer interType = (Integer)paramMap.get("inter_type");
		
		//是否数据缓存
		Integer isCache = (Integer)paramMap.get("cacheData");

		// deviceId plus interfaceId identifies the record, so a repeat reply updates it instead of
		// adding a duplicate.
		SerialCache serialCache = cacheDao.findOne(Criteria.where("deviceId").is(deviceId).and("interfaceId").is(interfaceId));

		if (serialCache != null){

			serialCache.setIsCache(isCache);

			serialCache.setInterType(interType);
		}else {

			serialCache = new SerialCache();

			serialCache.setDeviceId(deviceId);

			serialCache.setInterfaceId(interfaceId);

			serialCache.setInterType(interType);

			serialCache.setIsCache(isCache);
		}
		// Set on both paths, so time always marks the latest reply.
		serialCache.setTime(new Date().getTime());
		cacheDao.save(serialCache);
	}

	public List<SerialCacheDto> isCache(String[] deviceIds){

		// Runs one query per device id. Ids with no records add nothing, and a repeated id returns
		// its records twice.
		List<SerialCache> serialCaches = Arrays.stream(deviceIds)
				.flatMap(deviceId -> cacheDao.find(Criteria.where("deviceId").is(deviceId)).getContent().stream())
				.collect(Collectors.toList());

		List<SerialCacheDto> serialCacheDtos = new ArrayList<>();

		try {
			serialCacheDtos = BeanUtil.copy(serialCaches,SerialCacheDto.class);

		} catch (Exception e) {
			// On a copy failure only the message is logged and the empty list is returned.
			LOGGER.error(e.getMessage());
		}
		return serialCacheDtos;
	}

}
