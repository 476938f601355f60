/*
 * Holds the detail of one order as plain get/set properties with no checks or logic.
 * OrderDetailPresenter receives it as the payload of its getOrderDetail response and hands it on
 * to OrderDetailActivity. Names keep underscores (can_refund, order_no), and paytime stays a
 * string, never parsed into a date.
 */
package com.brarono.ds.store.bean;

public class OrderDetail {
    /**
     * 金额
     */
    private double amount;
    /**
     * 可退款
     */
    private int can_refund;
    /**
     * 订单号
     */
    private String order_no;
    /**
     * 支付时间
     */
    private String paytime;
    /**
     * 状态
     */
    private int status;
    /**
     * 付款人手机号码
     */
    private String usermobile;


    /**
     * A double, so it carries binary rounding; orderRefund in OrderDetailPresenter sends a refund
     * amount as the caller's string, not as this value.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCan_refund() {
        return can_refund;
    }

    public void setCan_refund(int can_refund) {
        this.can_refund = can_refund;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status and can_refund accept any int; nothing here limits them to known values.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsermobile() {
        return usermobile;
    }

    public void setUsermobile(String usermobile) {
        this.usermobile = usermobile;
    }
}
