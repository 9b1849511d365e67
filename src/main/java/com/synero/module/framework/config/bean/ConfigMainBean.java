/*
 * Serializable root of the configuration, grouping seven section beans; the v4/configs request
 * returns it, and AppConfigCenter rebuilds it from a cached string through JSONUtils.fromJson.
 * Each section is created eagerly, so a default-constructed root already returns a usable object
 * from every getter, for example kapian_config with its built-in card defaults.
 */
package com.synero.module.framework.config.bean;

import java.io.Serializable;

public class ConfigMainBean implements Serializable {
    private ConfigAppBean app = new ConfigAppBean();
    private ConfigShareBean share = new ConfigShareBean();
    private ConfigKaPianBean kapian_config = new ConfigKaPianBean();
    private ConfigCategoryBean category_config = new ConfigCategoryBean();
    private ConfigIndexBean index_config = new ConfigIndexBean();
    private ConfigZhuBoXiuBean zhuboxiu_config = new ConfigZhuBoXiuBean();
    private ConfigAreaBean area = new ConfigAreaBean();

    public ConfigAppBean getApp() {
        return app;
    }

    /**
     * Each setter stores the value as given, null included, so passing null here removes the
     * non-null result that the field initializers otherwise guarantee.
     */
    public void setApp(ConfigAppBean app) {
        this.app = app;
    }

    public ConfigShareBean getShare() {
        return share;
    }

    public void setShare(ConfigShareBean share) {
        this.share = share;
    }

    public ConfigKaPianBean getKapian_config() {
        return kapian_config;
    }

    public void setKapian_config(ConfigKaPianBean kapian_config) {
        this.kapian_config = kapian_config;
    }

    public ConfigCategoryBean getCategory_config() {
        return category_config;
    }

    public void setCategory_config(ConfigCategoryBean category_config) {
        this.category_config = category_config;
    }

    public ConfigIndexBean getIndex_config() {
        return index_config;
    }

    public void setIndex_config(ConfigIndexBean index_config) {
        this.index_config = index_config;
    }

    public ConfigZhuBoXiuBean getZhuboxiu_config() {
        return zhuboxiu_config;
    }

    public void setZhuboxiu_config(ConfigZhuBoXiuBean zhuboxiu_config) {
        this.zhuboxiu_config = zhuboxiu_config;
    }

    public ConfigAreaBean getArea() {
        return area;
    }

    public void setArea(ConfigAreaBean area) {
        this.area = area;
    }
}
