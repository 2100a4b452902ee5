/*
 * Mutable key and value pair with a nullable boxed enabled flag, exposed through plain accessors.
 */
package com.jl.sdk.api;

public class SessionInfo {
    public String key;
    public String value;
    public Boolean enabled;

    public String getValue() {
        return value;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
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

    public Boolean getEnabled() {
        return enabled;
    }
}
