package com.baidu.trace.api.track;

import android.location.Location;

/**
 * Stand-in for the Baidu trace SDK (not served): an entity's newest point.
 */
public class LatestPoint {
    private final Location location;

    public LatestPoint(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
