package com.valdanix.dto;

import java.util.List;

/**
 * Stand-in for the maker's list result: the items and their count.
 */
public class QueryResult<T> {

    private List<T> items;
    private long count;

    public QueryResult() {
    }

    public QueryResult(List<T> items, long count) {
        this.items = items;
        this.count = count;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
