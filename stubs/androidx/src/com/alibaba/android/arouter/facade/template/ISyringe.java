package com.alibaba.android.arouter.facade.template;

/** Stand-in for ARouter's ISyringe: an injector that fills a target's fields from its extras. */
public interface ISyringe {
    void inject(Object target);
}
