/*
 * Mongo document recording, per device and interface, whether the serial port caches data and when
 * this was last saved. Lookups go by deviceId plus interfaceId, so that pair is the logical key
 * while id is the document key.
 */
package com.valdanix.ytj.data.model;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class SerialCache {

	@Id
	private String id;

	/**
	 * Device type and device code joined with no separator.
	 */
	private String deviceId;

	private Integer interType;

	private Integer interfaceId;

	/**
	 * Taken from the cacheData param of a 0x23 reply.
	 */
	private Integer isCache;

	/**
	 * Epoch milliseconds of the last save.
	 */
	private Long time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Integer getInterType() {
		return interType;
	}

	public void setInterType(Integer interType) {
		this.interType = interType;
	}

	public Integer getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(Integer interfaceId) {
		this.interfaceId = interfaceId;
	}

	public Integer getIsCache() {
		return isCache;
	}

	public void setIsCache(Integer isCache) {
		this.isCache = isCache;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}
}
