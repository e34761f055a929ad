package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;

/**
 * Stand-in for the Baidu trace SDK (not served): asks for an entity's newest uploaded point.
 */
public class LatestPointRequest extends BaseRequest {
    public LatestPointRequest(int tag, long serviceId, String entityName) {
        super(tag, serviceId, entityName);
    }
}
