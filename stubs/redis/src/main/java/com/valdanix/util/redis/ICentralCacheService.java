package com.valdanix.util.redis;

/**
 * Stand-in for the maker's central cache: objects kept under a key, shared by all programs.
 */
public interface ICentralCacheService {

    void putObject(String key, Object value);

    <T> T getObject(String key, Class<T> clazz);
}
