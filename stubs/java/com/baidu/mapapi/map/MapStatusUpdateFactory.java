package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): makes camera changes. With no
 * renderer to fit a view to, a bounds update centres on the bounds and keeps the zoom.
 */
public class MapStatusUpdateFactory {
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(status -> new MapStatus.Builder(status).target(latLng).build());
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(status -> new MapStatus.Builder(status).target(latLng).zoom(zoom).build());
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(status -> bounds.getCenter() == null ? status
                : new MapStatus.Builder(status).target(bounds.getCenter()).build());
    }

    /**
     * In this stub, the size and padding are ignored, here and in the two overloads below, while
     * the SDK uses them to fit the bounds in view.
     */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return newLatLngBounds(bounds);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return newLatLngBounds(bounds);
    }

    public static MapStatusUpdate newLatLngZoom(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return newLatLngBounds(bounds);
    }

    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus::over);
    }

    /** Moves the camera by pixels, at 256 pixels for the world's width at zoom 0. */
    public static MapStatusUpdate scrollBy(int xPixel, int yPixel) {
        return new MapStatusUpdate(status -> {
            double degreesPerPixel = 360 / (256 * Math.pow(2, status.zoom));
            LatLng target = new LatLng(status.target.latitude - yPixel * degreesPerPixel,
                    status.target.longitude + xPixel * degreesPerPixel);
            return new MapStatus.Builder(status).target(target).build();
        });
    }

    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate(status -> new MapStatus.Builder(status).zoom(status.zoom + amount).build());
    }

    /**
     * In this stub, the focus is ignored and the target stays put, while the SDK zooms around that
     * screen point.
     */
    public static MapStatusUpdate zoomBy(float amount, Point focus) {
        return zoomBy(amount);
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(status -> new MapStatus.Builder(status).zoom(zoom).build());
    }
}
