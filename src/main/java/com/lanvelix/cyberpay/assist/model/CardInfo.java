/*
 * A serializable bean for one bank card. It holds the details and limits the bank returns, and,
 * set later from the payment screens, the keyboard ciphertext of the password, CVN2 and expiry.
 * PayUtils reads these fields to build the payment request. The class only stores and returns
 * values; nothing is checked or derived here.
 */
package com.lanvelix.cyberpay.assist.model;

import java.io.Serializable;

/**
 * A bank card as the bank describes it (PECPQRCI, PECPVISQ), with what the user types for the
 * payment: the keyboard's ciphertext of the password, CVN2 and expiry.
 */
public class CardInfo implements Serializable {

    /**
     * This may be a masked number followed by the bank's tag after '|'. Util.getCardNo and
     * getCardNoTag split it, and PayUtils looks for '*' in it.
     */
    private String ACCNO;
    private String ACCNONOTAG;
    private String BANKNAME;
    private String BANKNO;
    /**
     * This may be one or two digits. Util.getCardType pads "1" to "01" before comparing; "01"
     * means debit and "02" means credit.
     */
    private String CARDTYPE;
    private String CSTNO;
    /**
     * PayUtils strips all whitespace from this before sending it.
     */
    private String MOBILE;
    private String SIGNFLAG;
    private String UpFLAG;
    private String CheckFlag;
    private String DAYTRANAMT;
    private String Ctoc_DayLimitMoney;
    /**
     * A value of "01" is the one Util's own-bank check accepts.
     */
    private String BankType;
    private String BankImgName;
    private String Ibsbankno;
    private String PayTaxi_AccDaySumAmt;
    /**
     * The single and daily limits are kept as strings. Util.getBigDecimal reads a blank value as
     * zero.
     */
    private String SINGLELMTAMT;
    private String TOTALLMTAMT;
    /**
     * This field and the next two hold ciphertext, not plain values. PayUtils sends them trimmed
     * as PASSWORD, CVN2 and VALIDDATE.
     */
    private String CardPWD;
    private String CreditCardCVN;
    /**
     * Util.changeYearMonth swaps the two halves of a value typed as MMYY, so "1225" becomes
     * "2512". The ciphertext's halves swap the same way.
     */
    private String CreditCardValidDate;

    /** The card number (the bank's ACCNO). */
    public String getCARDNO() {
        // Returns the same field as getACCNO, so the result can still be a masked number with its
        // tag.
        return ACCNO;
    }

    public String getACCNO() {
        return ACCNO;
    }

    public void setACCNO(String aCCNO) {
        this.ACCNO = aCCNO;
    }

    public void setACCNONOTAG(String aCCNONOTAG) {
        this.ACCNONOTAG = aCCNONOTAG;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String bANKNAME) {
        this.BANKNAME = bANKNAME;
    }

    public String getBANKNO() {
        return BANKNO;
    }

    public void setBANKNO(String bANKNO) {
        this.BANKNO = bANKNO;
    }

    public String getCARDTYPE() {
        return CARDTYPE;
    }

    public void setCARDTYPE(String cARDTYPE) {
        this.CARDTYPE = cARDTYPE;
    }

    public void setCSTNO(String cSTNO) {
        this.CSTNO = cSTNO;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String mOBILE) {
        this.MOBILE = mOBILE;
    }

    public String getSIGNFLAG() {
        return SIGNFLAG;
    }

    public void setSIGNFLAG(String sIGNFLAG) {
        this.SIGNFLAG = sIGNFLAG;
    }

    public String getUpFLAG() {
        return UpFLAG;
    }

    public void setUpFLAG(String upFLAG) {
        this.UpFLAG = upFLAG;
    }

    public void setCheckFlag(String checkFlag) {
        this.CheckFlag = checkFlag;
    }

    public String getDAYTRANAMT() {
        return DAYTRANAMT;
    }

    public void setDAYTRANAMT(String dAYTRANAMT) {
        this.DAYTRANAMT = dAYTRANAMT;
    }

    public void setCtoc_DayLimitMoney(String ctoc_DayLimitMoney) {
        this.Ctoc_DayLimitMoney = ctoc_DayLimitMoney;
    }

    public String getBankType() {
        return BankType;
    }

    public void setBankType(String bankType) {
        this.BankType = bankType;
    }

    public void setBankImgName(String bankImgName) {
        this.BankImgName = bankImgName;
    }

    public void setIbsbankno(String ibsbankno) {
        this.Ibsbankno = ibsbankno;
    }

    public String getPayTaxi_AccDaySumAmt() {
        return PayTaxi_AccDaySumAmt;
    }

    public void setPayTaxi_AccDaySumAmt(String payTaxi_AccDaySumAmt) {
        this.PayTaxi_AccDaySumAmt = payTaxi_AccDaySumAmt;
    }

    public String getSINGLELMTAMT() {
        return SINGLELMTAMT;
    }

    public String getTOTALLMTAMT() {
        return TOTALLMTAMT;
    }

    public String getCardPWD() {
        return CardPWD;
    }

    public void setCardPWD(String cardPWD) {
        this.CardPWD = cardPWD;
    }

    public String getCreditCardCVN() {
        return CreditCardCVN;
    }

    public void setCreditCardCVN(String creditCardCVN) {
        this.CreditCardCVN = creditCardCVN;
    }

    public String getCreditCardValidDate() {
        return CreditCardValidDate;
    }

    public void setCreditCardValidDate(String creditCardValidDate) {
        this.CreditCardValidDate = creditCardValidDate;
    }
}
