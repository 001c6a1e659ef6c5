/*
 * Serializable record of one financial history entry. Title, income, content and time are all kept
 * as strings and have read-only getters.
 */
package com.dorlalin.app.base;

import java.io.Serializable;

/**
 * 理财历史明细
 */
public class FinancialHistory implements Serializable {
    private String title;
    private String income;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getIncome() {
        return income;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
