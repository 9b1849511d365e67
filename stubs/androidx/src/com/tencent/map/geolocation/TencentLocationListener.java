package com.tencent.map.geolocation;

/** Stand-in for Tencent location's listener (com.tencent.map.geolocation, native only). */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
