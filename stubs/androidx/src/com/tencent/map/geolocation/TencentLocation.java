package com.tencent.map.geolocation;

/** Stand-in for Tencent location's result (com.tencent.map.geolocation, native only): the address found. */
public interface TencentLocation {
    String getAddress();
}
