/*
 * Gives the uni-app JS side per-property control of markers registered in BaiduMapOverlayManager,
 * addressing each by its id. Every method fetches the marker and silently skips the call when the
 * id has no entry. JSON arguments for icons, text and positions pass through BaiduMapConverter
 * before reaching the Baidu Marker, and getPosition is the only method that hands data back.
 */
package com.velrotor.baidumap.mapview.overlay.marker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;
import com.velrotor.baidumap.BaiduMapConverter;
import com.velrotor.baidumap.mapview.overlay.BaiduMapOverlayManager;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class BaiduMapMarkerModule extends UniModule {

    private Marker getMarker(String markerId) {
        return BaiduMapOverlayManager.getInstance().getMarker(markerId);
    }

    @UniJSMethod
    public void setAlpha(String markerId, float alpha) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setAlpha(alpha);
        }
    }

    /**
     * Both values are passed through unchanged; the Baidu SDK reads them as fractions of the
     * icon's width and height, so (0.5, 1.0) puts the icon's bottom centre on the position.
     */
    @UniJSMethod
    public void setAnchor(String markerId, float anchorX, float anchorY) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setAnchor(anchorX, anchorY);
        }
    }

    @UniJSMethod
    public void setClickable(String markerId, boolean clickable) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setClickable(clickable);
        }
    }

    @UniJSMethod
    public void setDraggable(String markerId, boolean draggable) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setDraggable(draggable);
        }
    }

    @UniJSMethod
    public void setFlat(String markerId, boolean flat) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setFlat(flat);
        }
    }

    @UniJSMethod
    public void setIcon(String markerId, JSONObject icon) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setIcon(BaiduMapConverter.convertToBitmapDescriptor(icon));
        }
    }

    /**
     * Renders the text JSON to a bitmap and installs it with setIcon, so it replaces any icon set
     * earlier rather than adding a label, and a later setIcon replaces the text in turn.
     */
    @UniJSMethod
    public void setText(String markerId, JSONObject text) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setIcon(BaiduMapConverter.convertTextToBitmapDescriptor(text));
        }
    }

    /**
     * Converts the JSON array into a list of bitmap descriptors for a multi-icon marker; setPeriod
     * below tunes how the SDK cycles through them.
     */
    @UniJSMethod
    public void setIcons(String markerId, JSONArray icons) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setIcons(BaiduMapConverter.convertToBitmapDescriptors(icons));
        }
    }

    @UniJSMethod
    public void setPeriod(String markerId, int period) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setPeriod(period);
        }
    }

    /**
     * Not bound to the UI thread, unlike the setters; returns the position converted to JSON, or
     * null for an unknown id.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getPosition(String markerId) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            return BaiduMapConverter.convertLatLng(marker.getPosition());
        }
        return null;
    }

    /**
     * The only setter here that also checks its JSON argument; a null position leaves the marker
     * where it is.
     */
    @UniJSMethod
    public void setPosition(String markerId, JSONObject position) {
        Marker marker = getMarker(markerId);
        if (marker != null && position != null) {
            marker.setPosition(BaiduMapConverter.convertToLatLng(position));
        }
    }

    @UniJSMethod
    public void setRotate(String markerId, float rotate) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setRotate(rotate);
        }
    }

    @UniJSMethod
    public void setTitle(String markerId, String title) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    /**
     * Raises this marker above the others without taking a z-index value.
     */
    @UniJSMethod
    public void setToTop(String markerId) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setToTop();
        }
    }

    @UniJSMethod
    public void setVisible(String markerId, boolean visible) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    @UniJSMethod
    public void setZIndex(String markerId, int zIndex) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }

    /**
     * Starts whatever animation was already attached to the marker through the SDK; this module
     * never configures one.
     */
    @UniJSMethod
    public void startAnimation(String markerId) {
        Marker marker = getMarker(markerId);
        if (marker != null) {
            marker.startAnimation();
        }
    }

}
