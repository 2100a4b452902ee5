/*
 * Mutable key and value string pair, used as the item type of PageResult lists. setWeight keeps
 * nothing.
 */
package com.jl.sdk.api;

public class KeyValue {

    public String key;
    public String value;

    public String getValue() {
        return value;
    }

    /**
     * Discards its argument; there is no weight field.
     */
    public void setWeight(float weight) {
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
