/*
 * Settings are only stored, so in this stub, changing a line already added changes nothing on
 * screen.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served; a renderer is not rebuilt): a polyline and its settings.
 */
public class Polyline extends Overlay {
    private List<LatLng> points;
    private int color = 0xFF000000;
    private int width = 5;
    private boolean dottedLine;
    private boolean geodesic;
    private BitmapDescriptor texture;
    List<Integer> textureIndex;
    List<BitmapDescriptor> customTextureList;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

    public void setTexture(BitmapDescriptor texture) {
        this.texture = texture;
    }
}
