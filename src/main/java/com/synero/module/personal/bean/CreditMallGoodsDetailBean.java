/*
 * Holds one credit mall item, or a prize, in detail. It has getters only, so its values come from
 * the parsed answer. The prices and the stock are strings, and the description, the rule and the
 * two notes are kept as text.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One item of the credit mall (or a 摇摇乐 prize) in detail.
 */
public class CreditMallGoodsDetailBean implements Serializable {

    private String goods_name;
    /**
     * Picture URLs in order. The list is null when the answer leaves it out, so callers check it
     * before use.
     */
    private List<String> imgs;
    private String credit_price;
    /**
     * Sits beside credit_price. Both are strings, and nothing here compares or converts them.
     */
    private String market_price;
    private String stock;
    private String description;
    private String rule;
    private String lingqu_note;
    /**
     * lingqu_note and mianze_note are separate texts with their own getters.
     */
    private String mianze_note;

    public String getGoods_name() {
        return goods_name;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getCredit_price() {
        return credit_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getStock() {
        return stock;
    }

    public String getDescription() {
        return description;
    }

    public String getRule() {
        return rule;
    }

    public String getLingqu_note() {
        return lingqu_note;
    }

    public String getMianze_note() {
        return mianze_note;
    }
}
