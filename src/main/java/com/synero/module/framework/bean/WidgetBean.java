package com.synero.module.framework.bean;

/**
 * One widget of a WidgetRespBean list.
 */
public class WidgetBean extends BaseBean {
}
