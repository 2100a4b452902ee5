package com.jl.fsdk.model;

/**
 * Plain holder for a pay-order response; fields are public and also reachable through getters and
 * setters, so either path reads the same value.
 */
public class Fgpy {
    public String purl;
    public boolean result;

    public String getUid() {
        return this.uid;
    }

    public void setUid(String str) {
        this.uid = str;
    }

    public String uid;
    public String orderid;
    public String payself;
    public String msg;

    public boolean isResult() {
        return this.result;
    }

    public void setResult(boolean z) {
        this.result = z;
    }

    public String getOrderid() {
        return this.orderid;
    }

    public void setOrderid(String str) {
        this.orderid = str;
    }

    public String getPurl() {
        return this.purl;
    }

    public void setPurl(String str) {
        this.purl = str;
    }

    public String getPayself() {
        return this.payself;
    }

    public void setPayself(String str) {
        this.payself = str;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String str) {
        this.msg = str;
    }
}
