/*
 * Outcome of a purchase: order and product ids, paid and success flags, plus extra and payload
 * strings, all plain accessors. setChecked and setMessage keep nothing.
 */
package com.jl.sdk.api;

public class PayResult {
    public String orderId;
    /**
     * Both flags are boxed Booleans and stay null until set, so null means neither yes nor no.
     * Check for it before unboxing.
     */
    public Boolean paid;
    public String productId;
    public Boolean success;
    public String extra;
    public String payload;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Discards its argument; there is no checked field.
     */
    public void setChecked(Boolean checked) {
    }

    /**
     * Discards its argument; there is no message field, so failure text passed here is lost.
     */
    public void setMessage(String message) {
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
