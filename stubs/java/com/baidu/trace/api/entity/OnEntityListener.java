package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

/**
 * Stand-in for the Baidu trace SDK (not served): answers to entity queries.
 */
public interface OnEntityListener {
    void onReceiveLocation(TraceLocation traceLocation);
}
