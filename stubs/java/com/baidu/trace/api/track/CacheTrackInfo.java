package com.baidu.trace.api.track;

/**
 * Stand-in for the Baidu trace SDK (not served): the cached track's mileage in metres.
 */
public class CacheTrackInfo {
    private final double cacheDistance;

    public CacheTrackInfo(double cacheDistance) {
        this.cacheDistance = cacheDistance;
    }

    public double getCacheDistance() {
        return cacheDistance;
    }
}
