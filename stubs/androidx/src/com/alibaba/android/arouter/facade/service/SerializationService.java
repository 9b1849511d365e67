package com.alibaba.android.arouter.facade.service;

/** Stand-in for ARouter's SerializationService: the type the injectors look up (no implementation is in the program). */
public interface SerializationService {
}
