/*
 * Plain Jackson bean for one coupon from the server. Each field is filled through the setter of
 * the same name, and ignoreUnknown lets extra server keys pass without failing the parse.
 */
package com.ralvero.team.cityexpressforsend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * 服务器返回的优惠券，日期为毫秒时间戳
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponDto {
    /**
     * A value missing from the JSON stays 0.0.
     */
    private double value;
    private Date date;
    private String statement;
    private String mobile;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
