/*
 * Models a car-insurance policy response: Meta carries a code and message, Data carries the
 * policy's fields and a list of CarInsureDetailVO coverage lines, which ProtectedDetialAdapter
 * shows one per row. All three nested types are inner (non-static) classes, so each instance is
 * tied to an enclosing CarInsureVO; code outside must create one with outer.new Data(), and
 * serializing a nested object also serializes its outer object. The class only stores and returns
 * values and performs no checks.
 */
package com.dorlalin.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车险详情的javabean
 */
public class CarInsureVO implements Serializable {
    /**
     * Status part of the response; holds whatever code and message it was given, null until set.
     */
    private Meta meta;
    /**
     * Payload part; null until set, so a chain like getData().getDetails() needs a null check at
     * each step.
     */
    private Data data;


    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Meta implements Serializable {
        /**
         * The code is text, so compare it with equals; a == test against a literal can fail for
         * equal strings.
         */
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public class Data implements Serializable {
        private String policy_number;//保单编号
        private String doc_num;//投保单号
        /**
         * Total is a boxed Double, so it stays null when unset, and unboxing it, as in double p =
         * data.getPremiums(), then throws NullPointerException.
         */
        private Double premiums;//总金额
        private String effective_date;// :"YYYY-MM-DD" //起保日期
        private String expiry_date;// :"YYYY-MM-DD",//终保日期
        private String applican_name; //投保人姓名
        private String applican_phone_no;//投保人联系方式
        private String vehicle_licenceplate_no;//车牌号
        private String vehicle_engine_no;//发动机号
        private String insured_person;//被保人姓名
        private String vehicle_brand;//车辆型号
        private String corrective_type;
        /**
         * Coverage lines in list order; the adapter shows them in this same order, one row each,
         * and the list is returned as stored, not copied.
         */
        private List<CarInsureDetailVO> details;

        public String getCorrective_type() {
            return corrective_type;
        }

        public void setCorrective_type(String corrective_type) {
            this.corrective_type = corrective_type;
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

        public Double getPremiums() {
            return premiums;
        }

        public void setPremiums(Double premiums) {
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

        public String getApplican_name() {
            return applican_name;
        }

        public void setApplican_name(String applican_name) {
            this.applican_name = applican_name;
        }

        public String getApplican_phone_no() {
            return applican_phone_no;
        }

        public void setApplican_phone_no(String applican_phone_no) {
            this.applican_phone_no = applican_phone_no;
        }

        public String getVehicle_licenceplate_no() {
            return vehicle_licenceplate_no;
        }

        public void setVehicle_licenceplate_no(String vehicle_licenceplate_no) {
            this.vehicle_licenceplate_no = vehicle_licenceplate_no;
        }

        public String getVehicle_engine_no() {
            return vehicle_engine_no;
        }

        public void setVehicle_engine_no(String vehicle_engine_no) {
            this.vehicle_engine_no = vehicle_engine_no;
        }

        public String getInsured_person() {
            return insured_person;
        }

        public void setInsured_person(String insured_person) {
            this.insured_person = insured_person;
        }

        public String getVehicle_brand() {
            return vehicle_brand;
        }

        public void setVehicle_brand(String vehicle_brand) {
            this.vehicle_brand = vehicle_brand;
        }

        public List<CarInsureDetailVO> getDetails() {
            return details;
        }

        public void setDetails(List<CarInsureDetailVO> details) {
            this.details = details;
        }
    }

    /**
     * One coverage line; its three strings are written straight into the row's text views by
     * ProtectedDetialAdapter.convert.
     */
    public class CarInsureDetailVO implements Serializable{
        private String coverage_name;//险种名称
        /**
         * Amount and premium are text, so they display as stored and must be parsed before any
         * sum, e.g. totalling the premiums of all lines.
         */
        private String sum_insured;//保额
        private String coverage_preimum;//保费

        public String getCoverage_name() {
            return coverage_name;
        }

        public String getSum_insured() {
            return sum_insured;
        }

        public String getCoverage_preimum() {
            return coverage_preimum;
        }

        public void setCoverage_name(String coverage_name) {
            this.coverage_name = coverage_name;
        }

        public void setSum_insured(String sum_insured) {
            this.sum_insured = sum_insured;
        }

        public void setCoverage_preimum(String coverage_preimum) {
            this.coverage_preimum = coverage_preimum;
        }
    }
}
