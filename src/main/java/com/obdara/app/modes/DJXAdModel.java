package com.obdara.app.modes;

/**
 * The short-drama settings in the "ad_json" extra: the episodes that are free, and the episodes one
 * ad unlocks.
 */
public class DJXAdModel {
    private int defaultUnlock;
    private int lockSet;

    public int getDefaultUnlock() {
        return defaultUnlock;
    }

    public int getLockSet() {
        return lockSet;
    }
}
