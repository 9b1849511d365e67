/*
 * Holds the fields of the one order being paid in a single shared instance. Callers fill it
 * through the setters as the order's details arrive, read it back while paying, and empty it with
 * clearOrder before the next order so that nothing of the former order carries over. Every field
 * is a String kept exactly as received, with no parsing or checks. The card being used is not
 * stored here but read from Parameters each time.
 */
package com.lanvelix.cyberpay.assist.model;

import com.lanvelix.cyberpay.assist.common.Parameters;

/** The order being paid (PECPCODQ), one at a time. */
public class OrderInfo {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same fields.
     */
    private static final OrderInfo instance = new OrderInfo();

    private String orderMerID;
    private String orderMerjnlno;
    private String orderNumber;
    private String orderMerShortName;
    private String orderMoney;
    private String orderGoodToPeople;
    private String orderSupportCardType;
    private String orderRiskLevel;
    private String orderArrivalDate;
    private String orderArrivalTime;
    private String orderSTT;

    public static OrderInfo getInstance() {
        return instance;
    }

    /**
     * Sets all eleven fields back to null. A field added to the class has to be added here too, or
     * its value would outlive the order.
     */
    public void clearOrder() {
        orderMerID = null;
        orderMerjnlno = null;
        orderNumber = null;
        orderMerShortName = null;
        orderMoney = null;
        orderGoodToPeople = null;
        orderSupportCardType = null;
        orderRiskLevel = null;
        orderArrivalDate = null;
        orderArrivalTime = null;
        orderSTT = null;
    }

    /** The card chosen for this order. */
    public CardInfo getUsingCardInfo() {
        // Reads the shared Parameters.CurrentCardInfo on each call, so clearOrder leaves the card
        // untouched and a card changed elsewhere shows here at once.
        return Parameters.CurrentCardInfo;
    }

    public String getOrderMerID() {
        return orderMerID;
    }

    public void setOrderMerID(String orderMerID) {
        this.orderMerID = orderMerID;
    }

    public String getOrderMerjnlno() {
        return orderMerjnlno;
    }

    public void setOrderMerjnlno(String orderMerjnlno) {
        this.orderMerjnlno = orderMerjnlno;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderMerShortName() {
        return orderMerShortName;
    }

    public void setOrderMerShortName(String orderMerShortName) {
        this.orderMerShortName = orderMerShortName;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    /**
     * Kept as the text received; CPSMS trims it and sends it as AMT when it asks for an SMS code
     * for this order.
     */
    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getOrderGoodToPeople() {
        return orderGoodToPeople;
    }

    public void setOrderGoodToPeople(String orderGoodToPeople) {
        this.orderGoodToPeople = orderGoodToPeople;
    }

    public void setOrderSupportCardType(String orderSupportCardType) {
        this.orderSupportCardType = orderSupportCardType;
    }

    public String getOrderRiskLevel() {
        return orderRiskLevel;
    }

    public void setOrderRiskLevel(String orderRiskLevel) {
        this.orderRiskLevel = orderRiskLevel;
    }

    public String getOrderArrivalDate() {
        return orderArrivalDate;
    }

    public void setOrderArrivalDate(String orderArrivalDate) {
        this.orderArrivalDate = orderArrivalDate;
    }

    public String getOrderArrivalTime() {
        return orderArrivalTime;
    }

    public void setOrderArrivalTime(String orderArrivalTime) {
        this.orderArrivalTime = orderArrivalTime;
    }

    public String getOrderSTT() {
        return orderSTT;
    }

    public void setOrderSTT(String orderSTT) {
        this.orderSTT = orderSTT;
    }
}
