package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK (not served): how the server processes a track. Only the
 * radius threshold is applied here; denoise and map matching need road data and stay settings.
 */
public class ProcessOption {
    private int radiusThreshold;
    private boolean needDenoise;
    private int denoiseStrength;
    private boolean needMapMatch;
    private TransportMode transportMode = TransportMode.driving;

    public int getRadiusThreshold() {
        return radiusThreshold;
    }

    public void setRadiusThreshold(int radiusThreshold) {
        this.radiusThreshold = radiusThreshold;
    }

    public void setNeedDenoise(boolean needDenoise) {
        this.needDenoise = needDenoise;
    }

    public void setDenoiseStrength(int denoiseStrength) {
        this.denoiseStrength = denoiseStrength;
    }

    public void setNeedMapMatch(boolean needMapMatch) {
        this.needMapMatch = needMapMatch;
    }

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }
}
