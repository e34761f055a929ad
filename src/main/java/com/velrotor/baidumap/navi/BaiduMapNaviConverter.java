/*
 * Translates JSON sent from the script side into Baidu navigation types. Route nodes are built
 * field by field, setting only the keys present in the JSON and leaving the builder's defaults for
 * the rest, and the list version applies the same conversion to every array element. convertAction
 * maps a navigation view action to an integer code.
 */
package com.velrotor.baidumap.navi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.IBNaviViewListener;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapNaviConverter {

    /**
     * 转换为导航路线节点
     */
    public static BNRoutePlanNode convertToBNRoutePlanNode(JSONObject jsonObject) {
        BNRoutePlanNode.Builder builder = new BNRoutePlanNode.Builder();
        // A null object skips all fields, producing a node built purely from builder defaults
        // rather than failing.
        if (jsonObject != null) {
            // altitude : 高程
            if (jsonObject.containsKey("altitude")) {
                builder.altitude(jsonObject.getFloatValue("altitude"));
            }

            // 节点的描述
            if (jsonObject.containsKey("description")) {
                builder.description(jsonObject.getString("description"));
            }

            // 区域id
            if (jsonObject.containsKey("districtID")) {
                builder.districtID(jsonObject.getIntValue("districtID"));
            }

            // gps精度
            if (jsonObject.containsKey("gpsAccuracy")) {
                builder.gpsAccuracy(jsonObject.getFloatValue("gpsAccuracy"));
            }

            // gps航向角
            if (jsonObject.containsKey("gpsAngle")) {
                builder.gpsAngle(jsonObject.getFloatValue("gpsAngle"));
            }

            // gps速度
            if (jsonObject.containsKey("gpsSpeed")) {
                builder.gpsSpeed(jsonObject.getFloatValue("gpsSpeed"));
            }

            // 节点id
            if (jsonObject.containsKey("id")) {
                builder.id(jsonObject.getString("id"));
            }

            // 是否我的位置
            if (jsonObject.containsKey("isMyLocation")) {
                builder.isMyLocation(jsonObject.getBooleanValue("isMyLocation"));
            }

            // 纬度
            if (jsonObject.containsKey("latitude")) {
                builder.latitude(jsonObject.getDoubleValue("latitude"));
            }

            // 经度
            if (jsonObject.containsKey("longitude")) {
                builder.longitude(jsonObject.getDoubleValue("longitude"));
            }

            // 节点的名字
            if (jsonObject.containsKey("name")) {
                builder.name(jsonObject.getString("name"));
            }
        }
        return builder.build();
    }

    /**
     * 转换为导航路线节点列表
     */
    public static List<BNRoutePlanNode> convertToBNRoutePlanNodes(JSONArray jsonArray) {
        List<BNRoutePlanNode> result = new ArrayList<>();
        // Null or empty input returns an empty list, never null.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // A null element gives getJSONObject a null result, which the single-node
                // conversion turns into an all-default node, so the output size matches the input
                // size.
                result.add(convertToBNRoutePlanNode(jsonArray.getJSONObject(i)));
            }
        }
        return result;
    }

    /**
     * OpenSetting maps to 1; any other action, including null, maps to 0.
     */
    public static int convertAction(IBNaviViewListener.Action action) {
        if (action == IBNaviViewListener.Action.OpenSetting) {
            return 1;
        }
        return 0;
    }
}
