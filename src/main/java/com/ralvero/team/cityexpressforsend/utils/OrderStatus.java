/*
 * Integer codes for an order's state: values 0 to 5 step from awaiting payment through paid,
 * accepted, delivering and completed to reviewed, while the negative values -3 to -1 mark
 * cancellation by timeout, by the customer or by the system.
 */
package com.ralvero.team.cityexpressforsend.utils;

public class OrderStatus {
    /**
     * 待支付
     */
    public static final int STATUS_WAITPAYMENT = 0;
    /**
     * 已支付
     */
    public static final int STATUS_PAYCOMPLETE = 1;
    /**
     * 已接单
     */
    public static final int STATUS_RECEIVE = 2;
    /**
     * 配送中
     */
    public static final int STATUS_SENDING = 3;
    /**
     * 已完成
     */
    public static final int STATUS_COMPLETE = 4;
    /**
     * 已评论
     */
    public static final int STATUS_COMMENTED = 5;
    /**
     * 超时自动取消的
     */
    public static final int STATUS_CANCELFORTIMEOUT = -3;
    /**
     * 客户取消
     */
    public static final int STATUS_CANCELFORCUSER = -2;
    /**
     * 系统取消
     */
    public static final int STATUS_CANCELFORUSER = -1;

}
