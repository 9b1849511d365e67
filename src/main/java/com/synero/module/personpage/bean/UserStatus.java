/*
 * Serializable model of account status with two nested parts: a mobile entry holding a name and an
 * int check flag, and a pay-password entry holding an int flag. The nested classes are inner
 * (non-static) classes, so each instance is tied to an enclosing UserStatus. Fields are public and
 * are also exposed through getters and setters.
 */
package com.synero.module.personpage.bean;

import java.io.Serializable;

public class UserStatus implements Serializable {

    /**
     * mobile : {"ischeck":,"name":""}
     * paypassword : {"has":}
     */

    public Mobile mobile;
    public PayPassword paypassword;

    public Mobile getMobile() {
        return mobile;
    }

    public void setMobile(Mobile mobile) {
        this.mobile = mobile;
    }

    public PayPassword getPaypassword() {
        return paypassword;
    }

    public void setPaypassword(PayPassword paypassword) {
        this.paypassword = paypassword;
    }

    public class Mobile implements Serializable {

        public String name;
        /**
         * The personal-center fragment treats only 1 as checked; any other value, zero included,
         * counts as unchecked.
         */
        public int ischeck;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIscheck() {
            return ischeck;
        }

        public void setIscheck(int ischeck) {
            this.ischeck = ischeck;
        }
    }

    public class PayPassword implements Serializable {
        public int has;

        public int getHas() {
            return has;
        }

        public void setHas(int has) {
            this.has = has;
        }
    }


}
