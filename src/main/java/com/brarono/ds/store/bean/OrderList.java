/*
 * Models one page of payment history: a period total plus the orders shown on the current page,
 * each order held in the nested ListBean. The total and the list are separate fields and nothing
 * here ties one to the other, so a caller should display total_amount as given rather than add up
 * the list. Field names are snake_case so they can line up with keys of the same spelling.
 */
package com.brarono.ds.store.bean;

import java.util.List;

/**
 * 收款流水：所选时间段的总金额和当前页的订单
 */
public class OrderList {
    private double total_amount;
    /**
     * Stays null until setList is called, so callers should handle a null list as well as an empty
     * one.
     */
    private List<ListBean> list;

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One order row; amount is a double, so summing many rows can carry small binary rounding
     * errors.
     */
    public static class ListBean {
        private double amount;
        /**
         * Kept as a string rather than a date, so any parsing, sorting or reformatting is left to
         * the caller.
         */
        private String createdon;
        private int status;
        private String order_no;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getCreatedon() {
            return createdon;
        }

        public void setCreatedon(String createdon) {
            this.createdon = createdon;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }
    }
}
