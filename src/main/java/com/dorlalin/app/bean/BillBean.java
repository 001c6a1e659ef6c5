/*
 * Holds one bill entry: period numbers, bill date, document number, several amounts and a paid
 * flag, as serializable data with plain getters and setters.
 */
package com.dorlalin.app.bean;

import java.io.Serializable;

public class BillBean implements Serializable {


    /**
     * Fixed at 1 so serialized copies stay readable after compatible changes to the class; without
     * it the runtime derives an id from the class shape and any change breaks older data.
     */
    private static final long serialVersionUID = 1L;
    /**
     * period and history_periods are primitives and read 0 when unset; the other numbers and
     * c_paid are boxed and stay null.
     */
    private int  period;
    private String bill_date;
    private Double repay_amount;
    private String doc_num;
    private int history_periods;
    /**
     * Unboxing a null flag throws NullPointerException, e.g. if (bill.getC_paid()) on a bill whose
     * flag was never set fails, so test for null first.
     */
    private Boolean c_paid;
    private Double c_repay_amount;
    private Double c_paid_amount;
    private Double stages_amount;

    public int getPeriod() {
        return period;
    }

    public String getBill_date() {
        return bill_date;
    }

    public Double getRepay_amount() {
        return repay_amount;
    }

    public String getDoc_num() {
        return doc_num;
    }

    public int getHistory_periods() {
        return history_periods;
    }

    public Boolean getC_paid() {
        return c_paid;
    }

    public Double getC_repay_amount() {
        return c_repay_amount;
    }

    public Double getC_paid_amount() {
        return c_paid_amount;
    }

    public Double getStages_amount() {
        return stages_amount;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setBill_date(String bill_date) {
        this.bill_date = bill_date;
    }

    public void setRepay_amount(Double repay_amount) {
        this.repay_amount = repay_amount;
    }

    public void setDoc_num(String doc_num) {
        this.doc_num = doc_num;
    }

    public void setHistory_periods(int history_periods) {
        this.history_periods = history_periods;
    }

    public void setC_paid(Boolean paid) {
        c_paid = paid;
    }

    public void setC_repay_amount(Double c_repay_amount) {
        this.c_repay_amount = c_repay_amount;
    }

    public void setC_paid_amount(Double c_paid_amount) {
        this.c_paid_amount = c_paid_amount;
    }

    public void setStages_amount(Double stages_amount) {
        this.stages_amount = stages_amount;
    }
}
