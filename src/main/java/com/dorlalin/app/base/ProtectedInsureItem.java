/*
 * Holds one insured-car list item as five text fields with plain getters and setters; it is
 * Serializable so whole items can go through Java serialization.
 */
package com.dorlalin.app.base;

import java.io.Serializable;

public class ProtectedInsureItem implements Serializable {
    /**
     * The car id is text too, so compare ids with equals, not ==.
     */
    private String car_id;
    private String doc_num;
    private String car_number;
    private String product_name;
    /**
     * Kept as raw text; nothing here parses or validates it, so any date comparison must parse it
     * first.
     */
    private String expiry_date;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getDoc_num() {
        return doc_num;
    }

    public void setDoc_num(String doc_num) {
        this.doc_num = doc_num;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }
}
