package com.quarolio.lbcx.uniplugin.util;

public class CommonUtil {

    /**
     * A point at (near) zero latitude and longitude is what a failed fix reports.
     */
    public static boolean isZeroPoint(double latitude, double longitude) {
        // Within 1e-6 degrees of 0,0, about 0.11 m at the equator.
        return Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6;
    }
}
