/*
 * Holds a record of string fields and one Boolean flag behind private fields, reachable only
 * through the getter and setter pairs. No method does more than return or store a field, so no
 * value is validated, trimmed or parsed here.
 */
package com.jl.sdk.model;

public class LoginMessage {
    private String gametoken;
    private String gameurl;
    private String libaourl;
    private String msg;
    private String orderurl;
    private String pwd;
    /**
     * A Boolean wrapper, not a primitive, so it stays null until set; code that tests getResult()
     * directly in an if unboxes it and throws NullPointerException when it is null.
     */
    private Boolean result;
    private String serviceurl;
    /**
     * Kept as a String, like valid below, so any numeric or date use needs parsing by the caller.
     */
    private String time;
    private String tuijianurl;
    private String uid;
    private String uname;
    private String userurl;
    private String valid;

    public String getGametoken() {
        return gametoken;
    }

    public String getGameurl() {
        return gameurl;
    }

    public String getLibaourl() {
        return libaourl;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderurl() {
        return orderurl;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * Uses the get prefix because the property type is the Boolean wrapper; JavaBean naming keeps
     * the is prefix for the primitive.
     */
    public Boolean getResult() {
        return result;
    }

    public String getServiceurl() {
        return serviceurl;
    }

    public String getTime() {
        return time;
    }

    public String getTuijianurl() {
        return tuijianurl;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getUserurl() {
        return userurl;
    }

    public String getValid() {
        return valid;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }

    public void setLibaourl(String libaourl) {
        this.libaourl = libaourl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderurl(String orderurl) {
        this.orderurl = orderurl;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public void setServiceurl(String serviceurl) {
        this.serviceurl = serviceurl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTuijianurl(String tuijianurl) {
        this.tuijianurl = tuijianurl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUserurl(String userurl) {
        this.userurl = userurl;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
