/*
 * A bound bank card: card id, bank name, card number, holder name and the holder's identity
 * number. All are kept as strings and exposed through getters, with no setters.
 */
package com.dorlalin.app.bean;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class MyBank implements Serializable {
    private String cb_id;
    private String bank_name;
    private String card_number;
    private String card_holder;
    private String person_cardid;

    public String getCb_id() {
        return cb_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getCard_holder() {
        return card_holder;
    }

    public String getPerson_cardid() {
        return person_cardid;
    }
}
