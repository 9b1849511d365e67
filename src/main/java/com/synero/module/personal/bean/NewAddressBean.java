package com.synero.module.personal.bean;

import java.io.Serializable;

/**
 * One shipping address of the address book; isTop ("top") marks the first row of the list.
 */
public class NewAddressBean implements Serializable {

    private String id;
    private String name;
    private String phone;
    private String address;
    private int is_default;
    /**
     * Compared as the string "top"; any other value, null included, is an ordinary row.
     */
    private String isTop;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }
}
