package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

import java.util.List;

/**
 * Stand-in for the Baidu trace SDK (not served): the answer to a cached track query.
 */
public class QueryCacheTrackResponse extends BaseResponse {
    private final List<CacheTrackInfo> result;

    public QueryCacheTrackResponse(int tag, int status, String message, List<CacheTrackInfo> result) {
        super(tag, status, message);
        this.result = result;
    }

    public List<CacheTrackInfo> getResult() {
        return result;
    }
}
