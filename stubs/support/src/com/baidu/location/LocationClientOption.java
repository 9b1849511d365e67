package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK: what a location request asks for.
 */
public class LocationClientOption {
    /**
     * Only coorType and scanSpan take effect here, unlike the real SDK.
     */
    boolean openGps;
    String coorType = "gcj02";
    boolean needAddress;
    boolean needLocationDescribe;
    boolean ignoreKillProcess;
    boolean ignoreCacheException;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "gcj02" (default), "bd09ll" or "bd09". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }

    /** Milliseconds between fixes; 0 for one fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
