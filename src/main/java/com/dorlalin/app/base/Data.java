/*
 * Holds the token returned by login or by an account switch; it has a getter only.
 */
package com.dorlalin.app.base;

import java.io.Serializable;

/**
 * 登录、换号返回的数据
 */
public class Data implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
