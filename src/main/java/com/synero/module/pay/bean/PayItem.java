/*
 * One payment option row filled from the server, plus selected, a local flag that the list adapter
 * sets on tap.
 */
package com.synero.module.pay.bean;

import java.io.Serializable;

public class PayItem  implements Serializable {
    public String id;
    public String is_show;
    public String bank_name;
    public String type;
    public String open_type;
    public String content;
    public String sort;
    public String ico_url;//图标
    public boolean selected;
}
