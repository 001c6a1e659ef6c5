/*
 * Holds wealth-management detail as serializable data: three amounts kept as text and a list of
 * FinancialMenoy entries, with plain getters and setters and no checks.
 */
package com.dorlalin.app.base;

import java.io.Serializable;
import java.util.List;

/**
 * 理财详情
 */
public class FinancialDetail implements Serializable {

    private String account_money;
    private String total_money;
    private String income_money;
    /**
     * Stored and returned by reference, null until set; serializing this object also serializes
     * the list and each element, so both must be Serializable.
     */
    private List<FinancialMenoy> period_income_inf;

    public String getAccount_money() {
        return account_money;
    }

    public void setAccount_money(String account_money) {
        this.account_money = account_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getIncome_money() {
        return income_money;
    }

    public void setIncome_money(String income_money) {
        this.income_money = income_money;
    }

    public List<FinancialMenoy> getPeriod_income_inf() {
        return period_income_inf;
    }

    public void setPeriod_income_inf(List<FinancialMenoy> period_income_inf) {
        this.period_income_inf = period_income_inf;
    }
}
