/*
 * Payload returned by the purchase and balance-payment calls; wx_data is kept as an untyped map.
 */
package com.synero.module.pay.bean;

import java.util.HashMap;

public  class Purchase {
    public String pay_sn;
    public String open_type;
    public String created_data;
    public String pay_source;
    public String app_syn_url;
    public String return_code;
    public String return_msg;

    public HashMap wx_data;

}
