package com.synero.module.citycenter.bean;

/**
 * The custom grid's group: a title and its service modules, the same shape as the hot grid's.
 */
public class CustomServiceBean extends HotServiceBean {
}
