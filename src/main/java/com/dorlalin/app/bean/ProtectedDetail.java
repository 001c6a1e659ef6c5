/*
 * Holds one insurance policy's details as fourteen text fields with a getter and setter for each
 * and no parsing or checks, so every value is returned exactly as it was set, or null if never
 * set.
 */
package com.dorlalin.app.bean;

import java.io.Serializable;

public class ProtectedDetail implements Serializable{

    /**
     * The id is text, so compare ids with equals; two equal ids held in different String objects
     * fail a == test.
     */
    private String ci_id;//保险id
    /**
     * Status is a raw string too; code branching on it must match the exact stored text, including
     * case, since equals is case-sensitive.
     */
    private String policy_status;//保单状态
    private String policy_number;//保单号
    private String signing_date;//投保时间
    /**
     * Premium is text, so totals or comparisons need parsing first, e.g.
     * Double.parseDouble("1200.50") gives 1200.5, and a null value makes that call throw
     * NullPointerException.
     */
    private String premiums;//保费
    /**
     * The dates are plain text and are not checked or converted here, so ordering them as strings
     * is only correct when every value uses the same fixed-width format.
     */
    private String effective_date;//保险开始时间
    private String expiry_date;//保险到期时间
    private String insured_person;//被保险人
    private String insured;//保单所有人
    private String doc_num;//投保单号
    private String number_plate;//车牌号
    private String license_owners;//车主
    private String car_model;//车型
    private String crt_time;//投保时间


    public String getCi_id() {
        return ci_id;
    }

    public void setCi_id(String ci_id) {
        this.ci_id = ci_id;
    }

    public String getPolicy_number() {
        return policy_number;
    }

    public void setPolicy_number(String policy_number) {
        this.policy_number = policy_number;
    }

    public String getDoc_num() {
        return doc_num;
    }

    public void setDoc_num(String doc_num) {
        this.doc_num = doc_num;
    }

    public String getInsured() {
        return insured;
    }

    public void setInsured(String insured) {
        this.insured = insured;
    }

    public String getPremiums() {
        return premiums;
    }

    public void setPremiums(String premiums) {
        this.premiums = premiums;
    }

    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getInsured_person() {
        return insured_person;
    }

    public void setInsured_person(String insured_person) {
        this.insured_person = insured_person;
    }

    public String getPolicy_status() {
        return policy_status;
    }

    public void setPolicy_status(String policy_status) {
        this.policy_status = policy_status;
    }

    public String getSigning_date() {
        return signing_date;
    }

    public void setSigning_date(String signing_date) {
        this.signing_date = signing_date;
    }

    public String getNumber_plate() {
        return number_plate;
    }

    public void setNumber_plate(String number_plate) {
        this.number_plate = number_plate;
    }

    public String getLicense_owners() {
        return license_owners;
    }

    public void setLicense_owners(String license_owners) {
        this.license_owners = license_owners;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getCrt_time() {
        return crt_time;
    }

    public void setCrt_time(String crt_time) {
        this.crt_time = crt_time;
    }
}
