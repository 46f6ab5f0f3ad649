/*
 * Serves a POST endpoint that takes a JSON array of device ids and returns the stored serial-port
 * cache records for them, wrapped with their count in a success result.
 */
package com.valdanix.ytj.data.controller;

import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;
import com.valdanix.ytj.data.dto.SerialCacheDto;
import com.valdanix.ytj.data.service.impl.YtjSerialCacheService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/device/data/ytj/serial/cache")
public class YtjSerialCacheController {

	@Autowired
	private YtjSerialCacheService ytjSerialCacheService;

	@PostMapping(value = "isCache")
	public Result<?> isCache(@RequestBody String[] deviceIds) {

		List<SerialCacheDto> serialCacheDtos = ytjSerialCacheService.isCache(deviceIds);

		try {
			// The count is the number of records, not of device ids, so a device with records for
			// three interfaces adds three.
			return Result.newSuccess(new QueryResult(serialCacheDtos, serialCacheDtos.size()));
		} catch (Exception e) {
			return Result.newFaild(e.getMessage());
		}
	}
}
