package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseRequest;

/**
 * Stand-in for the Baidu trace SDK (not served): asks for the device's real-time location.
 */
public class LocRequest extends BaseRequest {
    public LocRequest(long serviceId) {
        super(0, serviceId, null);
    }
}
