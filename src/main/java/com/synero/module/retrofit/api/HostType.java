/*
 * Integer host selectors passed as hostType to RetrofitFactory's getRetrofitProxy and
 * getRetrofitNormal overloads.
 */
package com.synero.module.retrofit.api;

public class HostType {

    public static final int TYPE_API = 1;
    public static final int TYPE_APP = 2;
    public static final int TYPE_UPLOAD = 3;

}
