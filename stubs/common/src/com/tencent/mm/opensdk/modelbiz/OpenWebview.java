package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Stand-in for the WeChat open SDK: opening a page in WeChat. */
public class OpenWebview {
    public static class Req extends BaseReq {
        public String url;
    }
}
