package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;

/**
 * Stand-in for the Baidu trace SDK (not served): asks for the mileage of an entity's uploaded
 * track between two times.
 */
public class DistanceRequest extends BaseRequest {
    private boolean processed;
    private SupplementMode supplementMode = SupplementMode.no_supplement;

    public DistanceRequest(int tag, long serviceId, String entityName) {
        super(tag, serviceId, entityName);
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public void setSupplementMode(SupplementMode supplementMode) {
        this.supplementMode = supplementMode;
    }
}
