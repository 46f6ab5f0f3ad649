package com.valdanix.util.mongo;

import java.io.Serializable;

import org.springframework.data.domain.Page;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Stand-in for the maker's Mongo repository base: Spring Data's repository plus queries by
 * criteria.
 */
@NoRepositoryBean
public interface BaseMongoRepository<T, ID extends Serializable> extends MongoRepository<T, ID> {

    T findOne(Criteria criteria);

    Page<T> find(Criteria criteria);
}
