/*
 * Stand-in for BaseRecyclerViewAdapterHelper's SectionEntity (not served here): an item of a
 * sectioned list, either a header with its text or an item carrying t.
 */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
