/*
 * Holds one order: identifiers, car number, flags and status as text, price, first payment and an
 * invitation code, plus a list of OrderDetail entries. The numeric fields are primitives while
 * their accessors use Integer and Double, so values are boxed on the way out and unboxed on the
 * way in.
 */
package com.dorlalin.app.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    private String order_num;
    private String order_date;
    /**
     * Unset ids read back as 0, never null, since the fields are primitive ints.
     */
    private int car_id;
    private String car_number;
    private int provide_id;
    private int insurer_id;
    private int funder_id;
    private String handsel_flag;
    private String statue;
    private String recode_flag;
    private double order_price;
    private double frist_pay;
    private String invitation_code;

    /**
     * Stored and returned by reference, null until set; serializing an order also serializes this
     * list, so OrderDetail objects must be Serializable.
     */
    private List<OrderDetail> detail;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    /**
     * Always returns a non-null Double, e.g. 0.0 for an order whose price was never set.
     */
    public Double getOrder_price() {
        return order_price;
    }

    /**
     * Unboxes its argument: setOrder_price(null) throws NullPointerException, while
     * setOrder_price(199.5) stores 199.5; every Integer and Double setter here behaves this way.
     */
    public void setOrder_price(Double order_price) {
        this.order_price = order_price;
    }

    public Double getFrist_pay() {
        return frist_pay;
    }

    public void setFrist_pay(Double frist_pay) {
        this.frist_pay = frist_pay;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public Integer getCar_id() {
        return car_id;
    }

    public void setCar_id(Integer car_id) {
        this.car_id = car_id;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public Integer getProvide_id() {
        return provide_id;
    }

    public void setProvide_id(Integer provide_id) {
        this.provide_id = provide_id;
    }

    public Integer getInsurer_id() {
        return insurer_id;
    }

    public void setInsurer_id(Integer insurer_id) {
        this.insurer_id = insurer_id;
    }

    public Integer getFunder_id() {
        return funder_id;
    }

    public void setFunder_id(Integer funder_id) {
        this.funder_id = funder_id;
    }

    public String getHandsel_flag() {
        return handsel_flag;
    }

    public void setHandsel_flag(String handsel_flag) {
        this.handsel_flag = handsel_flag;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getRecode_flag() {
        return recode_flag;
    }

    public void setRecode_flag(String recode_flag) {
        this.recode_flag = recode_flag;
    }

    public List<OrderDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<OrderDetail> detail) {
        this.detail = detail;
    }
}
