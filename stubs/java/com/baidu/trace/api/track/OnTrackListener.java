package com.baidu.trace.api.track;

/**
 * Stand-in for the Baidu trace SDK (not served): answers to track queries.
 */
public interface OnTrackListener {
    void onLatestPointCallback(LatestPointResponse response);

    void onDistanceCallback(DistanceResponse response);

    void onQueryCacheTrackCallback(QueryCacheTrackResponse response);
}
