/*
 * Serializable holder for default_category, a public string field that starts as "7" and can be
 * assigned directly or through the setter.
 */
package com.synero.module.framework.config.bean;

import java.io.Serializable;

/**
 * 栏目配置
 */
public class ConfigCategoryBean implements Serializable {
    public String default_category = "7";

    public String getDefault_category() {
        return default_category;
    }

    public void setDefault_category(String default_category) {
        this.default_category = default_category;
    }
}
