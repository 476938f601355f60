/*
 * Describes one pay record: the receiving bank name, number and holder, the cycle and deal time,
 * the remitted amount with its bank remittance number, a numeric type with its text form, and the
 * orders it covers as OrderListBean entries. It is plain get/set state with no logic, so nothing
 * checks that the listed order amounts add up to remit_amount.
 */
package com.brarono.ds.store.bean;

import java.util.List;

public class PayRecordDetail {

    private String bank_name;
    private String bank_no;
    private String bank_user_name;
    private String cycle;
    private String dealtime;
    /**
     * A double, so totals built from many records can show binary rounding.
     */
    private double remit_amount;
    private String bank_remit_no;

    /**
     * type and typestr are set separately; nothing here keeps the text in step with the number.
     */
    private int type;
    private String typestr;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getBank_user_name() {
        return bank_user_name;
    }

    public void setBank_user_name(String bank_user_name) {
        this.bank_user_name = bank_user_name;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getDealtime() {
        return dealtime;
    }

    public void setDealtime(String dealtime) {
        this.dealtime = dealtime;
    }

    public double getRemit_amount() {
        return remit_amount;
    }

    public void setRemit_amount(double remit_amount) {
        this.remit_amount = remit_amount;
    }

    public int getType() {
        return type;
    }

    public String getTypestr() {
        return typestr;
    }

    public void setTypestr(String typestr) {
        this.typestr = typestr;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Stays null until setOrderList is called; the getter returns the stored list itself, so a
     * caller that changes it changes this record's list.
     */
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public String getBank_remit_no() {
        return bank_remit_no;
    }

    public void setBank_remit_no(String bank_remit_no) {
        this.bank_remit_no = bank_remit_no;
    }

    /**
     * One order inside the record, with only amount, order number and pay time; it is a separate
     * static class with no link to OrderDetail.
     */
    public static class OrderListBean {

        private double amount;
        private String order_no;
        private String paytime;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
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
    }
}
