/*
 * Serializable holder for one hot search word and its position code.
 */
package com.synero.module.information.model;

import java.io.Serializable;

public class HotWordBean implements Serializable {
    public String title;
    public int pos; //1=中间，2最上
}
