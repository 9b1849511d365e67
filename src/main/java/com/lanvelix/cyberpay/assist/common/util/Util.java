package com.lanvelix.cyberpay.assist.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelix.cbframework.R;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.util.bussness.GetSystemInfoUtils;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.OrderInfo;
import com.lanvelix.cyberpay.assist.ui.view.PayCheckVercodeView;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers of the payment screens. Card numbers: a saved card's number comes masked, with the
 * bank's tag for it after a "|" ("622202******7890|tag"); card types are "01" debit, "02" credit.
 */
public class Util {

    private static final String PAY_CARD_SECURITY = "cyberpay_PayCardSecurity";

    public static String getjsonObj(JSONObject json, String key) {
        // A null object or a missing key gives "", never null.
        return json == null ? "" : json.optString(key, "");
    }

    public static String trim(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    public static String trimAll(String value) {
        return value == null ? "" : value.replaceAll("\\s", "");
    }

    /** True when any of the values is empty. */
    public static boolean isEmpty(String... values) {
        // Whitespace-only counts as empty. With no values at all the result is false.
        for (String value : values) {
            if (TextUtils.isEmpty(trim(value))) {
                return true;
            }
        }
        return false;
    }

    public static BigDecimal getBigDecimal(String value) {
        // Empty gives zero; any other text that is not a number throws NumberFormatException.
        return isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(trim(value));
    }

    /** The bank's limit for the order's risk level and the card type: 0 single payment, 1 per day. */
    public static String getSystemLimitMoney(int type, String riskLevel, String cardType) {
        JSONObject limit = systemLimit(riskLevel, cardType);
        // With no matching entry, or no such field, the limit is "0".
        return limit == null ? "0" : limit.optString(type == 0 ? "SINGLELMTAMT" : "TOTALLMTAMT", "0");
    }

    /** "0" when the card's own limits apply too, "1" when the bank's limits override them. */
    public static String getIsOverride(String riskLevel, CardInfo card) {
        JSONObject limit = systemLimit(riskLevel, card.getCARDTYPE());
        // With no matching entry, the bank's limits override ("1").
        return limit == null ? "1" : limit.optString("ISOVERRIDE", "1");
    }

    /**
     * Takes the LIMITLIST entry of the card's type whose RISKLEVEL equals the order's; types
     * compare as two digits, so "1" matches "01". Failing that, it takes the last entry of that
     * type without RISKLEVEL, else null. Before the system parameters arrive this is always null.
     */
    private static JSONObject systemLimit(String riskLevel, String cardType) {
        JSONObject parameters = GetSystemInfoUtils.systemParameters;
        JSONArray limits = parameters == null ? null : parameters.optJSONArray("LIMITLIST");
        JSONObject fallback = null;
        for (int i = 0; limits != null && i < limits.length(); i++) {
            JSONObject limit = limits.optJSONObject(i);
            if (limit == null || !getCardType(limit.optString("CARDTYPE")).equals(getCardType(cardType))) {
                continue;
            }
            if (trim(riskLevel).equals(limit.optString("RISKLEVEL"))) {
                return limit;
            }
            if (limit.optString("RISKLEVEL").length() == 0) {
                fallback = limit;
            }
        }
        return fallback;
    }

    public static String getColorString(String color, String text) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }

    /** The number without its tag and spaces. */
    public static String getCardNo(String accno) {
        // "622202******7890|tag" -> "622202******7890"; null gives "".
        String no = trim(accno);
        int tag = no.indexOf('|');
        return trimAll(tag < 0 ? no : no.substring(0, tag));
    }

    /** The bank's tag for a masked number (the number itself when it has none). */
    public static String getCardNoTag(String accno) {
        // Only the first "|" splits; "622202******7890|tag" -> "tag". The tag keeps any inner
        // spaces.
        String no = trim(accno);
        int tag = no.indexOf('|');
        return tag < 0 ? trimAll(no) : no.substring(tag + 1);
    }

    /** "6222021234567890" -> "6222 0212 3456 7890" */
    public static String getFormatCardNo(String cardNo) {
        StringBuilder sb = new StringBuilder();
        String no = trimAll(cardNo);
        for (int i = 0; i < no.length(); i++) {
            // A space goes before every fourth character after the first, so a 19-digit number
            // ends with a group of three.
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(no.charAt(i));
        }
        return sb.toString();
    }

    /** A number as it is typed: digits only, in groups of four. */
    public static String formatCardNo(String input) {
        // Null input throws. Everything but ASCII digits is dropped: "6222-02 1" -> "6222 021".
        return getFormatCardNo(input.replaceAll("[^0-9]", ""));
    }

    /** "1" -> "01"; "01" debit, "02" credit. */
    public static String getCardType(String cardType) {
        String type = trim(cardType);
        // Only a single character is padded; "" stays "" and longer values pass unchanged.
        return type.length() == 1 ? "0" + type : type;
    }

    public static String getCardTypeName(String cardType) {
        String type = getCardType(cardType);
        // Types other than "01" and "02" get no name.
        return "01".equals(type) ? "借记卡" : "02".equals(type) ? "信用卡" : "";
    }

    /** Cards of the SDK's own bank (BANKTYPE "01"). */
    public static boolean isLanveLixTypeCard(String bankType) {
        return "01".equals(bankType);
    }

    /**
     * The expiry as typed (MMYY) turned into YYMM; the keyboard's ciphertext is one block per
     * character, so its halves swap the same way.
     */
    public static String changeYearMonth(String monthYear) {
        // "1225" -> "2512". With an odd length the longer half goes first: "12345" -> "34512".
        String value = trim(monthYear);
        int half = value.length() / 2;
        return value.substring(half) + value.substring(0, half);
    }

    public static String formatHideMobile(String mobile) {
        String m = trimAll(mobile);
        // A number shorter than 11 characters comes back unmasked; "13812345678" -> "138****5678".
        return m.length() < 11 ? m : m.substring(0, 3) + "****" + m.substring(m.length() - 4);
    }

    public static boolean isMobile(String mobile) {
        // Eleven digits starting with 1; spaces or a country prefix fail.
        return mobile != null && mobile.matches("1[0-9]{10}");
    }

    /** Tells the host the result ("01", "02", "03"). */
    public static void payResultCallback(String stt) {
        // Without a host listener the result is dropped.
        if (Parameters.mCyberPayListener != null) {
            Parameters.mCyberPayListener.onPayResult(stt);
        }
    }

    /** The SMS template's values (merchant, amount) and the message for a missing number. */
    public static void setPaySmsVercodeRequest(PayCheckVercodeView view) {
        view.getSmsRequestParameters().put("SHOP", trim(OrderInfo.getInstance().getOrderMerShortName()));
        view.getSmsRequestParameters().put("AMT", trim(OrderInfo.getInstance().getOrderMoney()));
        view.setInputErrorMsg(view.getContext().getString(R.string.cyberpay_pay_error_mobilenull));
    }

    /** The bank's token for the card paid with last time (kept after a payment with "add as common card"). */
    public static String getPayCardSecurity(Context context) {
        PhoneUtil.setContext(context);
        // Gives "" when no token has been saved.
        return PhoneUtil.getValueFromSharedPreferences(PAY_CARD_SECURITY, "");
    }

    public static void savePayCardSecurity(Context context, String security) {
        PhoneUtil.setContext(context);
        PhoneUtil.saveValueToSharedPreferences(PAY_CARD_SECURITY, security);
    }

    public static void deletePayCardSecurity(Context context) {
        // Storing "" reads back the same as never saved.
        savePayCardSecurity(context, "");
    }
}
