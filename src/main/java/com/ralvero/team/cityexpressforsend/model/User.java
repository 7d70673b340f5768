package com.ralvero.team.cityexpressforsend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 用户（寄件人本人，也用于配送员的公开资料）；由 Jackson 从服务器的 user 对象映射
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {
    private String id;
    private String mobile;
    private String name;
    private String sex;
    private String state;
    private String path;
    private String payPassword;
    private double balance;
    private int credit;
    private int order_count;
    private float pingfen;
    private String pingjia;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public float getPingfen() {
        return pingfen;
    }

    public void setPingfen(float pingfen) {
        this.pingfen = pingfen;
    }

    public String getPingjia() {
        return pingjia;
    }

    public void setPingjia(String pingjia) {
        this.pingjia = pingjia;
    }
}
