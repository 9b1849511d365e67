/*
 * Holds one passport entry: a display name and an integer type code, with plain getters and
 * setters. The type reads 0 until set, while the name stays null.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

public class PassportBean implements Serializable {

    /**
     * passport_name : 通行证名称
     * passport_type : 1
     */

    private String passport_name;
    private int passport_type;

    public String getPassport_name() {
        return passport_name;
    }

    public void setPassport_name(String passport_name) {
        this.passport_name = passport_name;
    }

    public int getPassport_type() {
        return passport_type;
    }

    public void setPassport_type(int passport_type) {
        this.passport_type = passport_type;
    }
}
