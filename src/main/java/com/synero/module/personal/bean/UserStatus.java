/*
 * Reports two account states: a Mobile holding a name and an ischeck int, and a PayPassword
 * holding a has int. Both nested types are inner, not static, classes, so each instance needs an
 * enclosing UserStatus. Java serialization of either one also writes that enclosing object.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

public class UserStatus implements Serializable {
    public Mobile mobile;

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

    /**
     * paypassword is declared after its accessors but acts just like mobile; both stay null until
     * set.
     */
    public PayPassword paypassword;

    public class Mobile implements Serializable {
        public String name;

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

        public int ischeck;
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
