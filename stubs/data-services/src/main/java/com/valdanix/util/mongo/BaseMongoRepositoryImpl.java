package com.valdanix.util.mongo;

import java.io.Serializable;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.repository.query.MongoEntityInformation;
import org.springframework.data.mongodb.repository.support.SimpleMongoRepository;

/**
 * Stand-in for the maker's repository base class, on Spring Data MongoDB.
 */
public class BaseMongoRepositoryImpl<T, ID extends Serializable> extends SimpleMongoRepository<T, ID>
        implements BaseMongoRepository<T, ID> {

    private final MongoEntityInformation<T, ID> metadata;
    private final MongoOperations mongoOperations;

    public BaseMongoRepositoryImpl(MongoEntityInformation<T, ID> metadata, MongoOperations mongoOperations) {
        super(metadata, mongoOperations);
        this.metadata = metadata;
        this.mongoOperations = mongoOperations;
    }

    @Override
    public T findOne(Criteria criteria) {
        return mongoOperations.findOne(Query.query(criteria), metadata.getJavaType(), metadata.getCollectionName());
    }

    @Override
    public Page<T> find(Criteria criteria) {
        return new PageImpl<>(mongoOperations.find(Query.query(criteria), metadata.getJavaType(), metadata.getCollectionName()));
    }
}
