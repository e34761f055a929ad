/*
 * A route point filled in through its builder; build() returns the builder's one node, so any
 * setter called on that builder afterwards changes the node already returned.
 */
package com.baidu.navisdk.adapter;

/**
 * Stand-in for the Baidu navigation SDK (not served; a navigation engine with its map data and voice is not rebuilt): a point on a planned route.
 */
public class BNRoutePlanNode {
    private double latitude;
    private double longitude;
    private float altitude;
    private String name;
    private String description;
    private String id;
    private int districtID;
    private float gpsAccuracy;
    private float gpsAngle;
    private float gpsSpeed;
    private boolean isMyLocation;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public static class Builder {
        private final BNRoutePlanNode node = new BNRoutePlanNode();

        public Builder latitude(double latitude) {
            node.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            node.longitude = longitude;
            return this;
        }

        public Builder altitude(float altitude) {
            node.altitude = altitude;
            return this;
        }

        public Builder name(String name) {
            node.name = name;
            return this;
        }

        public Builder description(String description) {
            node.description = description;
            return this;
        }

        public Builder id(String id) {
            node.id = id;
            return this;
        }

        public Builder districtID(int districtID) {
            node.districtID = districtID;
            return this;
        }

        public Builder gpsAccuracy(float gpsAccuracy) {
            node.gpsAccuracy = gpsAccuracy;
            return this;
        }

        public Builder gpsAngle(float gpsAngle) {
            node.gpsAngle = gpsAngle;
            return this;
        }

        public Builder gpsSpeed(float gpsSpeed) {
            node.gpsSpeed = gpsSpeed;
            return this;
        }

        public Builder isMyLocation(boolean isMyLocation) {
            node.isMyLocation = isMyLocation;
            return this;
        }

        public BNRoutePlanNode build() {
            return node;
        }
    }
}
