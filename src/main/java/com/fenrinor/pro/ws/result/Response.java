/*
 * Generic reply wrapper in which meta carries a code and message and data carries the typed
 * payload.
 */
package com.fenrinor.pro.ws.result;

import java.io.Serializable;

/**
 * WebService 返回结果：meta + data
 */
public class Response<T> implements Serializable {
    private Meta meta;
    private T data;

    public Meta getMeta() {
        return meta;
    }

    public T getData() {
        return data;
    }

    /**
     * Meta has the same shape for every payload type, so a caller can check the code before
     * reading data.
     */
    public static class Meta implements Serializable {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * 与 com.dorlalin.app.base.Data 相同
     */
    public static class Data extends com.dorlalin.app.base.Data {
    }
}
