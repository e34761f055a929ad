package com.baidu.navisdk.adapter;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK (not served; a navigation engine with its map data and voice is not rebuilt): with no road data, the route is
 * the straight line through the nodes. The answer goes to the handler: 8000 with the route's
 * length in metres and node count, or 1003 with the reason.
 */
public class IBNRoutePlanManager {
    private List<BNRoutePlanNode> route;
    private int routeMetres;

    List<BNRoutePlanNode> getRoute() {
        return route;
    }

    int getRouteMetres() {
        return routeMetres;
    }

    public void routePlanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
        Bundle data = new Bundle();
        if (nodes.size() < 2) {
            data.putString("reason", "a route needs a start and a destination");
            handler.obtainMessage(1003, data).sendToTarget();
            return;
        }
        float[] metres = new float[1];
        double sum = 0;
        for (int i = 1; i < nodes.size(); i++) {
            BNRoutePlanNode from = nodes.get(i - 1);
            BNRoutePlanNode to = nodes.get(i);
            Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), metres);
            sum += metres[0];
        }
        route = nodes;
        routeMetres = (int) Math.round(sum);
        data.putInt("distance", routeMetres);
        data.putInt("nodeCount", nodes.size());
        handler.obtainMessage(8000, data).sendToTarget();
    }
}
