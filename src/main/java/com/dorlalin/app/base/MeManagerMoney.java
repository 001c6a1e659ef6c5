/*
 * Carries a user's asset figures, total income and annual rate, as serializable data.
 */
package com.dorlalin.app.base;

import java.io.Serializable;

/**
 * 我的资产
 */
public class MeManagerMoney implements Serializable {

    /**
     * Both fields are primitive doubles, so an unset value reads as 0.0 rather than null.
     */
    private double totel_income_money;
    private double annual_rate;

    public double getTotel_income_money() {
        return totel_income_money;
    }

    public void setTotel_income_money(double totel_income_money) {
        this.totel_income_money = totel_income_money;
    }

    public double getAnnual_rate() {
        return annual_rate;
    }

    public void setAnnual_rate(double annual_rate) {
        this.annual_rate = annual_rate;
    }
}
