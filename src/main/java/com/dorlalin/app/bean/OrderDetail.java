/*
 * One order line per insurance type: product name, staging flag, first payment, full price and doc
 * number. The two amounts are doubles, the rest are strings, and all are read-only.
 */
package com.dorlalin.app.bean;

import java.io.Serializable;

/**
 * 订单明细（每个险种一条）
 */
public class OrderDetail implements Serializable {
    private String product_name;
    private String staging_flag;
    private double frist_pay;
    private double price;
    private String doc_num;

    public String getProduct_name() {
        return product_name;
    }

    public String getStaging_flag() {
        return staging_flag;
    }

    public double getFrist_pay() {
        return frist_pay;
    }

    public double getPrice() {
        return price;
    }

    public String getDoc_num() {
        return doc_num;
    }
}
