/*
 * Version-update reply split into meta, which holds a code, and data, which holds the version, its
 * content text and the package URL. Each nested class is Serializable, so the whole reply can be
 * put in an intent or a bundle.
 */
package com.dorlalin.app.bean;

import java.io.Serializable;

/**
 * 版本更新
 */
public class UpdataBean implements Serializable {
    private MetaBean meta;
    private DataBean data;

    public MetaBean getMeta() {
        return meta;
    }

    public DataBean getData() {
        return data;
    }

    public static class MetaBean implements Serializable {
        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class DataBean implements Serializable {
        private String app_version;
        private String app_content;
        private String app_url;

        public String getApp_version() {
            return app_version;
        }

        public String getApp_content() {
            return app_content;
        }

        public String getApp_url() {
            return app_url;
        }
    }
}
