/*
 * Jackson bean for one balance change: a text record, an amount, a date and the spend flag.
 * Missing fields keep Java defaults, so a record with no spend key reads as 0.
 */
package com.ralvero.team.cityexpressforsend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * 余额变更记录；spend 为 0 表示支出
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Expense {
    private String record;
    private double money;
    /**
     * null when the JSON has no date.
     */
    private Date date;
    private int spend;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getSpend() {
        return spend;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }
}
