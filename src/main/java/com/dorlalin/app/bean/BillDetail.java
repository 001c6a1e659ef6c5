/*
 * Holds one bill's details: code, date, document number, amounts, current period, status text,
 * late days and creation time, as serializable data with a setter before each getter.
 */
package com.dorlalin.app.bean;

import java.io.Serializable;

public class BillDetail implements Serializable{

    private String bill_code;
    private String bill_date;
    private String doc_num;
    /**
     * All three amounts are primitive doubles, so a missing value reads 0.0 and cannot be told
     * apart from a real zero; double sums can also show binary rounding, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double stages_amount;
    private double repay_amount;
    private double period_amount;
    private int period_current;
    /**
     * Status is text, so compare it with equals rather than ==.
     */
    private String period_status;
    /**
     * Late days and the current period are ints that default to 0 when unset.
     */
    private int  late_dates;
    /**
     * Creation time is raw text and is not parsed here.
     */
    private String crt_time;

    public void setBill_code(String bill_code) {
        this.bill_code = bill_code;
    }

    public String getBill_code() {
        return bill_code;
    }

    public void setBill_date(String bill_date) {
        this.bill_date = bill_date;
    }

    public String getBill_date() {
        return bill_date;
    }

    public void setDoc_num(String doc_num) {
        this.doc_num = doc_num;
    }

    public String getDoc_num() {
        return doc_num;
    }

    public void setStages_amount(double stages_amount) {
        this.stages_amount = stages_amount;
    }

    public double getStages_amount() {
        return stages_amount;
    }

    public void setRepay_amount(double repay_amount) {
        this.repay_amount = repay_amount;
    }

    public double getRepay_amount() {
        return repay_amount;
    }

    public void setPeriod_amount(double period_amount) {
        this.period_amount = period_amount;
    }

    public double getPeriod_amount() {
        return period_amount;
    }

    public void setPeriod_current(int period_current) {
        this.period_current = period_current;
    }

    public int getPeriod_current() {
        return period_current;
    }

    public void setPeriod_status(String period_status) {
        this.period_status = period_status;
    }

    public String getPeriod_status() {
        return period_status;
    }

    public void setLate_dates(int late_dates) {
        this.late_dates = late_dates;
    }

    public int getLate_dates() {
        return late_dates;
    }

    public void setCrt_time(String crt_time) {
        this.crt_time = crt_time;
    }

    public String getCrt_time() {
        return crt_time;
    }


}
