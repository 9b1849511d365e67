/*
 * Holds a single page of home-module apps in list, with no paging fields.
 */
package com.synero.module.information.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页模块的一页（最多10个应用）
 */
public class AppInfoPageBean implements Serializable {
    public List<AppInfoBean> list;
}
