package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK: a request to the WeChat client. */
public abstract class BaseReq {
    public String transaction;
}
