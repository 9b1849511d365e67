/*
 * Carries the values handed back from the share-and-report sheet as Strings, each with a plain
 * getter and setter and no checks. The fields fall into groups: what to share and where, what
 * action was taken and how it ended, which object is reported, and the two flags.
 */
package com.synero.module.shareandreport.bean;

import java.io.Serializable;

/**
 * What the share-and-report sheet hands back: the share, the action taken and its status, the reported object, and whether it is collected or reported ("1"/"0").
 */
public class ShareAndReportBean implements Serializable {

    /**
     * The share fields hold the same five kinds of value that UMShareUtil.share() takes as
     * platform, content, title, url and img.
     */
    private String share_platform;
    private String share_content;
    private String share_title;
    private String share_url;
    private String share_img;
    /**
     * action and status are free text with no fixed set of values here; nothing in the class ties
     * a status to an action.
     */
    private String action;
    private String status;
    private String report_appId;
    private String report_object_entity_id;
    private String report_object_name;
    /**
     * isCollect and isReport are Strings, so a test must compare the text, for example
     * "1".equals(getIsCollect()), rather than treat it as a boolean; either is null when never
     * set.
     */
    private String isCollect;
    private String isReport;

    public String getShare_platform() {
        return share_platform;
    }

    public void setShare_platform(String share_platform) {
        this.share_platform = share_platform;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReport_appId() {
        return report_appId;
    }

    public void setReport_appId(String report_appId) {
        this.report_appId = report_appId;
    }

    public String getReport_object_entity_id() {
        return report_object_entity_id;
    }

    public void setReport_object_entity_id(String report_object_entity_id) {
        this.report_object_entity_id = report_object_entity_id;
    }

    public String getReport_object_name() {
        return report_object_name;
    }

    public void setReport_object_name(String report_object_name) {
        this.report_object_name = report_object_name;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsReport() {
        return isReport;
    }

    public void setIsReport(String isReport) {
        this.isReport = isReport;
    }
}
