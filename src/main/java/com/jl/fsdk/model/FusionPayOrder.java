/*
 * Holds one payment order reply: a success flag, uid, order id, purl, payself and msg. Every field
 * is public and also has a plain getter and setter, so callers may read or write either way with
 * the same effect.
 */
package com.jl.fsdk.model;

public class FusionPayOrder {
    public String purl;
    public boolean result;

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String uid;
    public String orderid;
    public String payself;
    public String msg;

    public boolean isResult() {
        return this.result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPurl() {
        return this.purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public String getPayself() {
        return this.payself;
    }

    public void setPayself(String payself) {
        this.payself = payself;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
