/*
 * Models a response holding a Meta code and message and a list of Info records, each with ids,
 * city, car number, expiry date, contact name, flags and creation date. Info and Meta are inner
 * classes, so each needs an enclosing FindPolicyInsure to be constructed and is serialized
 * together with it. This Meta is its own type, separate from CarInsureVO.Meta despite the same
 * fields, so the two cannot be assigned to each other.
 */
package com.dorlalin.app.bean;

import java.io.Serializable;
import java.util.List;

public class FindPolicyInsure implements Serializable {
        /**
         * Records in the order they were set; null until set and returned as stored.
         */
        private List<Info> data;
        private Meta meta;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<Info> getData() {
        return data;
    }

    public void setData(List<Info> data) {
        this.data = data;
    }

    public class Info implements Serializable{
        private String reser_id;
        private String car_id;
        private String handle_city;
        private String car_number;
        private String expire_date;
        private String contact_name;
        /**
         * The flags are strings, so tests must use equals against the expected text; an unset flag
         * is null and calling equals on it throws NullPointerException, so put the literal first.
         */
        private String del_flag;
        private String crt_date;
        private String remind_flag;

        /**
         * Only field that is not text: a primitive boolean that stays false until setOverDate is
         * called, since nothing else in this class sets it.
         */
        private boolean overDate;

        public boolean isOverDate() {
            return overDate;
        }

        public void setOverDate(boolean overDate) {
            this.overDate = overDate;
        }

        public String getReser_id() {
            return reser_id;
        }

        public void setReser_id(String reser_id) {
            this.reser_id = reser_id;
        }

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public String getHandle_city() {
            return handle_city;
        }

        public void setHandle_city(String handle_city) {
            this.handle_city = handle_city;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(String expire_date) {
            this.expire_date = expire_date;
        }

        public String getRemind_flag() {
            return remind_flag;
        }

        public void setRemind_flag(String remind_flag) {
            this.remind_flag = remind_flag;
        }

        public String getCrt_date() {
            return crt_date;
        }

        public void setCrt_date(String crt_date) {
            this.crt_date = crt_date;
        }

        public String getDel_flag() {
            return del_flag;
        }

        public void setDel_flag(String del_flag) {
            this.del_flag = del_flag;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

    }

    public class Meta implements Serializable {
        /**
         * Same shape as CarInsureVO.Meta: code and message as text, null until set.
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
}
