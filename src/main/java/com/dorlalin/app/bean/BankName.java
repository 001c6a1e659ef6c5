/*
 * Bank record with numeric ids and user fields; only bank_name and bank_code are exposed through
 * getters.
 */
package com.dorlalin.app.bean;

import java.io.Serializable;

/**
 *  银行名
 */
public class BankName implements Serializable {
    private Integer seq_no;
    private Integer bank_id;
    private String bank_code;
    private String bank_name;
    private String crt_user;
    private String modify_user;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }
}
