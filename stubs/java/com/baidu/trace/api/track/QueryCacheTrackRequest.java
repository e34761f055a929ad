package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;

/**
 * Stand-in for the Baidu trace SDK (not served): asks for the track cached on the device and not
 * yet uploaded; points less accurate than the radius threshold (metres) are left out.
 */
public class QueryCacheTrackRequest extends BaseRequest {
    private boolean queryCacheDistance;

    public QueryCacheTrackRequest(int tag, long serviceId, String entityName) {
        super(tag, serviceId, entityName);
    }

    public void setQueryCacheDistance(boolean queryCacheDistance) {
        this.queryCacheDistance = queryCacheDistance;
    }

    public void setRadiusThreshold(short radiusThreshold) {
        getProcessOption().setRadiusThreshold(radiusThreshold);
    }
}
