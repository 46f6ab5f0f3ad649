/*
 * Mongo repository for SerialCache documents with String ids.
 */
package com.valdanix.ytj.data.dao;

import com.valdanix.util.mongo.BaseMongoRepository;
import com.valdanix.ytj.data.model.SerialCache;

public interface SerialCacheDao extends BaseMongoRepository<SerialCache,String> {
}
