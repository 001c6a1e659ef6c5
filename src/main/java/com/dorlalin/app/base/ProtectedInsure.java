/*
 * Groups the in-force policy items of one car, given by car_num, as a list of ProtectedInsureItem
 * with read-only getters.
 */
package com.dorlalin.app.base;

import java.io.Serializable;
import java.util.List;

/**
 * 已生效保单（按车）
 */
public class ProtectedInsure implements Serializable {
    private String car_num;
    private List<ProtectedInsureItem> car_insure_items;

    public String getCar_num() {
        return car_num;
    }

    public List<ProtectedInsureItem> getCar_insure_items() {
        return car_insure_items;
    }
}
