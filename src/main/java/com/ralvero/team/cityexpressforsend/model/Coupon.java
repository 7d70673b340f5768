/*
 * View model for one coupon row. It copies the values of a CouponDto and adds a check flag for the
 * list to toggle; the flag starts false in both constructors.
 */
package com.ralvero.team.cityexpressforsend.model;

import java.util.Date;

/**
 * 列表中显示的优惠券，带选中状态；选择后通过 EventBus 发出
 */
public class Coupon {
    private Date date;
    private double value;
    private String statement;
    private String mobile;
    private boolean check;

    /**
     * couponDto must be non-null. The Date reference is shared with the DTO, not cloned.
     */
    public Coupon(CouponDto couponDto) {
        this.date = couponDto.getDate();
        this.value = couponDto.getValue();
        this.statement = couponDto.getStatement();
        this.mobile = couponDto.getMobile();
    }

    /**
     * 不使用优惠券时为 new Coupon("", 0.0)
     */
    public Coupon(String statement, double value) {
        // date and mobile stay null for an entry built this way.
        this.statement = statement;
        this.value = value;
    }

    public Date getDate() {
        return date;
    }

    public double getValue() {
        return value;
    }

    public String getStatement() {
        return statement;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
