/*
 * Income of one period, keyed by doc_num; income is a double and both fields are read-only.
 */
package com.dorlalin.app.base;

import java.io.Serializable;

/**
 * 每期收益
 */
public class FinancialMenoy implements Serializable {
    private String doc_num;
    private double income;

    public String getDoc_num() {
        return doc_num;
    }

    public double getIncome() {
        return income;
    }
}
