/*
 * Result container with a count, a flag, a name and a list of KeyValue items. The setters for
 * total, message, numeric items and page keep nothing.
 */
package com.jl.sdk.api;

import java.util.List;

public class PageResult {
    /**
     * Only setCount changes this value. setTotal leaves it at 0.
     */
    public int count;
    public boolean flag;
    public String name;
    public List<KeyValue> items;

    public int getCount() {
        return count;
    }

    /**
     * Discards its argument, so a total passed here is never readable through getCount.
     */
    public void setTotal(int total) {
    }

    public void setMessage(String message) {
    }

    public void setItems(List<KeyValue> items) {
        this.items = items;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Discards the list; only setItems populates stored items.
     */
    public void setNumericItems(List<NumericCallback> numericItems) {
    }

    public List<KeyValue> getItems() {
        return items;
    }

    public void setPage(int page) {
    }

    public boolean isFlag() {
        return flag;
    }
}
