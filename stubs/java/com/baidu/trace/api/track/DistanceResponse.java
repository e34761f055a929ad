package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

/**
 * Stand-in for the Baidu trace SDK (not served): the mileage in metres.
 */
public class DistanceResponse extends BaseResponse {
    private final double distance;

    public DistanceResponse(int tag, int status, String message, double distance) {
        super(tag, status, message);
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
