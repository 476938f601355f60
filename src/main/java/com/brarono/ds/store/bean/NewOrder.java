/*
 * Carries one newly received payment order as two strings, the order number and the amount, so any
 * numeric parsing or formatting is left to whoever reads it.
 */
package com.brarono.ds.store.bean;

/**
 * 新收款订单
 */
public class NewOrder {
    private String order_no;
    private String amount;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
