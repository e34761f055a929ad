package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK (not served): the device's real-time location.
 */
public class TraceLocation extends BaseResponse {
    private final double latitude;
    private final double longitude;

    public TraceLocation(int status, String message, double latitude, double longitude) {
        super(0, status, message);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
