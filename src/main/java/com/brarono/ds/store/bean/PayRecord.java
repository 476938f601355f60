/*
 * Models one page of settlement records: a period total plus the remittances on the current page,
 * each in the nested ListBean. The same shape as the payment history page, with its own row type;
 * total_amount is stored independently of the rows and is not computed from them here.
 */
package com.brarono.ds.store.bean;

import java.util.List;

/**
 * 结算记录：所选时间段的总金额和当前页的结算
 */
public class PayRecord {
    private double total_amount;
    /**
     * Null until setList is called; treat null like an empty page.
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
     * One settlement row: the remitted amount as a double, the cycle as an unparsed string, and
     * the integer mrid as it stands.
     */
    public static class ListBean {
        private double remit_amount;
        private String cycle;
        private int mrid;

        public double getRemit_amount() {
            return remit_amount;
        }

        public void setRemit_amount(double remit_amount) {
            this.remit_amount = remit_amount;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public int getMrid() {
            return mrid;
        }

        public void setMrid(int mrid) {
            this.mrid = mrid;
        }
    }
}
