/*
 * Holds on/off switches for personal-centre features: third-party login overall and per provider
 * (wx, sina, qq), a pay function and a special invite code. All six are primitive booleans that
 * default to false, so a new instance has every feature off until its setters are called.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;

public class PersonConfig implements Serializable {
    /**
     * otherLogin is stored apart from the three provider flags, and nothing here ties them
     * together; setting otherLogin_qq to true leaves otherLogin false unless it is set as well.
     */
    private boolean otherLogin;
    private boolean payFunction;
    private boolean specialInviteCode;
    private boolean otherLogin_wx;
    private boolean otherLogin_sina;
    private boolean otherLogin_qq;

    public boolean isOtherLogin() {
        return otherLogin;
    }

    public void setOtherLogin(boolean otherLogin) {
        this.otherLogin = otherLogin;
    }

    public boolean isPayFunction() {
        return payFunction;
    }

    public void setPayFunction(boolean payFunction) {
        this.payFunction = payFunction;
    }

    public boolean isSpecialInviteCode() {
        return specialInviteCode;
    }

    public void setSpecialInviteCode(boolean specialInviteCode) {
        this.specialInviteCode = specialInviteCode;
    }

    public boolean isOtherLogin_wx() {
        return otherLogin_wx;
    }

    public void setOtherLogin_wx(boolean otherLogin_wx) {
        this.otherLogin_wx = otherLogin_wx;
    }

    public boolean isOtherLogin_sina() {
        return otherLogin_sina;
    }

    public void setOtherLogin_sina(boolean otherLogin_sina) {
        this.otherLogin_sina = otherLogin_sina;
    }

    public boolean isOtherLogin_qq() {
        return otherLogin_qq;
    }

    public void setOtherLogin_qq(boolean otherLogin_qq) {
        this.otherLogin_qq = otherLogin_qq;
    }
}
