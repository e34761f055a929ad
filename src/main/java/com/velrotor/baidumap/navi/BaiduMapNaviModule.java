/*
 * Exposes the navigation manager to uni-app JavaScript. Each method delegates to the shared
 * singleton and, where one is needed, passes the uni instance's context.
 */
package com.velrotor.baidumap.navi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class BaiduMapNaviModule extends UniModule {

    @UniJSMethod
    public void initNavi(JSONObject options, UniJSCallback jsCallback){
        BaiduMapNaviManager.getInstance().initNavi(mUniSDKInstance.getContext(), options, jsCallback);
    }

    @UniJSMethod
    public void setNaviListener(UniJSCallback callback){
        BaiduMapNaviManager.getInstance().setNaviListener(callback);
    }

    @UniJSMethod
    public void setNaviViewListener(UniJSCallback callback){
        BaiduMapNaviManager.getInstance().setNaviViewListener(callback);
    }

    @UniJSMethod
    public void routePlanToNavi(JSONArray orderList, int preference, JSONObject exData, UniJSCallback callback){
        BaiduMapNaviManager.getInstance().routePlanToNavi(orderList, preference, exData, callback);
    }

    /**
     * Uses the uni instance's context to start the navigation activity.
     */
    @UniJSMethod
    public void showRoute(){
        BaiduMapNaviManager.getInstance().showRoute(mUniSDKInstance.getContext());
    }

    @UniJSMethod
    public void exitRoute(){
        // Has no effect unless a navigation activity has been registered with the manager.
        BaiduMapNaviManager.getInstance().exitRoute();
    }
}
