package com.lanvelix.cyberpay.assist.model;

/** The SMS code of this payment: the bank's id for the code it sent, and the code typed. */
public class CheckVercodeInfo {

    /**
     * One instance for the whole process: the VAID set by CPSMS stays here until clear() or the
     * next code request replaces it.
     */
    private static final CheckVercodeInfo instance = new CheckVercodeInfo();

    private String vercodeID;
    private String vercodeNumber;

    public static CheckVercodeInfo getInstance() {
        return instance;
    }

    public String getVercodeID() {
        return vercodeID;
    }

    public void setVercodeID(String vercodeID) {
        this.vercodeID = vercodeID;
    }

    public String getVercodeNumber() {
        return vercodeNumber;
    }

    public void setVercodeNumber(String vercodeNumber) {
        this.vercodeNumber = vercodeNumber;
    }

    public void clear() {
        vercodeID = null;
        vercodeNumber = null;
    }
}
