/*
 * Groups three int values, two strings, a flag and two lists, one of PayData and one of Reward,
 * into a single record with plain accessors.
 */
package com.jl.sdk.model;

import java.util.List;

public class PayConfig {

    private String activity;
    private int gold;
    private int money;
    private String msg;
    /**
     * Both lists start null and stay null until a setter runs, so callers must check before
     * iterating.
     */
    private List<PayData> paylist;
    private int rate;
    private boolean result;
    private List<Reward> reward;

    public String getActivity() {
        return activity;
    }

    public int getGold() {
        return gold;
    }

    public int getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }

    public List<PayData> getPaylist() {
        return paylist;
    }

    public int getRate() {
        return rate;
    }

    public List<Reward> getReward() {
        return reward;
    }

    public boolean isResult() {
        return result;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getPaylist; setReward behaves the same way.
     */
    public void setPaylist(List<PayData> paylist) {
        this.paylist = paylist;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setReward(List<Reward> reward) {
        this.reward = reward;
    }
}
