/*
 * Holds one channel category and, through district_child, its sub-categories of the same type, so
 * categories form a tree. Most fields are strings used as flags or identifiers. Equality depends
 * only on id, so ArrayList lookups such as contains, indexOf and remove match categories by id
 * alone.
 */
package com.synero.module.information.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 频道明细
 */
public class CategoryBean implements Serializable {
    public String id;
    public String title;
    public String pid;
    /**
     * The eight ad position fields are independent strings, each with its own getter and setter;
     * nothing here links or orders them.
     */
    public String ad_pos;
    public String ad_pos2;
    public String ad_pos3;
    public String ad_pos4;
    public String ad_pos5;
    public String ad_pos6;
    public String ad_pos7;
    public String ad_pos8;
    public String open_type;
    public String third_url;
    /**
     * Null when no children are set; getDistrict_child hands back this same list, so changes made
     * through it alter this bean.
     */
    public ArrayList<CategoryBean> district_child;




    public String is_subscribe;
    public String can_newTop;
    public String can_reply;
    public String tj;
    public String is_district;

    /**
     * Primitive with no accessor, so it starts as false and is read or written only through the
     * field.
     */
    public boolean isnewadd;


    /**
     * Leaves every string and list field null and isnewadd false.
     */
    public CategoryBean() {
    }

    /**
     * Sets only these five fields; pid, the ad positions, district_child and the remaining flags
     * stay null, so callers using this constructor must not read them as filled.
     */
    public CategoryBean(String id, String title,String tj,String open_type,String is_district) {
        this.id = id;
        this.title = title;
        this.tj = tj;
        this.open_type = open_type;
        this.is_district = is_district;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(String ad_pos) {
        this.ad_pos = ad_pos;
    }

    public String getAd_pos2() {
        return ad_pos2;
    }

    public void setAd_pos2(String ad_pos2) {
        this.ad_pos2 = ad_pos2;
    }

    public String getAd_pos3() {
        return ad_pos3;
    }

    public void setAd_pos3(String ad_pos3) {
        this.ad_pos3 = ad_pos3;
    }

    public String getAd_pos4() {
        return ad_pos4;
    }

    public void setAd_pos4(String ad_pos4) {
        this.ad_pos4 = ad_pos4;
    }

    public String getAd_pos5() {
        return ad_pos5;
    }

    public void setAd_pos5(String ad_pos5) {
        this.ad_pos5 = ad_pos5;
    }

    public String getAd_pos6() {
        return ad_pos6;
    }

    public void setAd_pos6(String ad_pos6) {
        this.ad_pos6 = ad_pos6;
    }

    public String getAd_pos7() {
        return ad_pos7;
    }

    public void setAd_pos7(String ad_pos7) {
        this.ad_pos7 = ad_pos7;
    }

    public String getAd_pos8() {
        return ad_pos8;
    }

    public void setAd_pos8(String ad_pos8) {
        this.ad_pos8 = ad_pos8;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getThird_url() {
        return third_url;
    }

    public void setThird_url(String third_url) {
        this.third_url = third_url;
    }

    public String getIs_district() {
        return is_district;
    }

    public void setIs_district(String is_district) {
        this.is_district = is_district;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }


    public String getTj() {
        return tj;
    }

    public void setTj(String tj) {
        this.tj = tj;
    }


    public ArrayList<CategoryBean> getDistrict_child() {
        return district_child;
    }

    public void setDistrict_child(ArrayList<CategoryBean> district_child) {
        this.district_child = district_child;
    }

    /**
     * Two categories are equal when their ids match, whatever their other fields hold: ids "3" and
     * "3" with titles "A" and "B" compare equal.
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null, so equals(null) returns false before any field is
        // read.
        if (!(o instanceof CategoryBean)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        CategoryBean u = (CategoryBean) o;
        // A null id never matches another object, even one whose id is also null; only the
        // identity check above makes such a bean equal to itself.
        return id != null && id.equals((u).id);
    }
}
