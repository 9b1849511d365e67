package com.synero.module.personal.bean;

import com.synero.module.framework.bean.ListData;

/**
 * A page of cards (coupons): the list and its page numbers.
 */
public class CardListData<T> extends ListData<T> {
}
