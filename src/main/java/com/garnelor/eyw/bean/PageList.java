package com.garnelor.eyw.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged answer. totalCount counts every matching item, not only those in list.
 */
public class PageList<T> {

    @SerializedName("totalCount")
    private int totalCount;

    @SerializedName("list")
    private List<T> list;

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getList() {
        return list;
    }
}
