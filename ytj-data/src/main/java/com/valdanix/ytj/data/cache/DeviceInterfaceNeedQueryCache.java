/*
 * Keeps a Boolean per string key in a Guava cache that holds at most 500000 entries and drops each
 * one five minutes after it is written; get returns null for absent or expired keys.
 */
package com.valdanix.ytj.data.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class DeviceInterfaceNeedQueryCache {

	// 5分钟
	private Cache<String, Boolean> cache = CacheBuilder.newBuilder().concurrencyLevel(16).maximumSize(500000)
			.expireAfterWrite(5, TimeUnit.MINUTES).build();

	public Boolean get(String key) {
		return cache.getIfPresent(key);
	}

	public void put(String key, Boolean val) {
		cache.put(key, val);
	}

}
