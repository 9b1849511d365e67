/*
 * Holds one page of credit log results. list_data holds entries of type T and month_data holds
 * per-month items of type K, next to the paging counters total_num, total_page and cur_page.
 * Callers choose T and K, and the class puts no bound on either.
 */
package com.synero.module.personal.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditLogData<T, K> implements Serializable {

    public int total_num;
    /**
     * Stays null until set, and the getter returns this same list, so changes a caller makes to it
     * show up in this object.
     */
    public ArrayList<K> month_data;
    public int total_page;
    public int cur_page;
    public ArrayList<T> list_data;

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public ArrayList<K> getMonth_data() {
        return month_data;
    }

    public void setMonth_data(ArrayList<K> month_data) {
        this.month_data = month_data;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getCur_page() {
        return cur_page;
    }

    public void setCur_page(int cur_page) {
        this.cur_page = cur_page;
    }

    public ArrayList<T> getList_data() {
        return list_data;
    }

    public void setList_data(ArrayList<T> list_data) {
        this.list_data = list_data;
    }
}
