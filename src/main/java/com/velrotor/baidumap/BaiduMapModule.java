/*
 * Exposes global Baidu SDK settings to uni-app JavaScript: the API key, the coordinate type and
 * HTTPS use. Each method passes straight through to SDKInitializer. The getters are marked
 * uiThread = false, which uni-app uses for methods that return a value directly to the script.
 */
package com.velrotor.baidumap;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class BaiduMapModule extends UniModule {
    @UniJSMethod
    public void setApiKey(String key) {
        SDKInitializer.setApiKey(key);
    }

    @UniJSMethod
    public void setCoordType(int type) {
        // 1 selects BD09LL and any other value selects GCJ02. getCoordType reports BD09LL as 1 and
        // everything else as 0, so setting 2 reads back as 0.
        SDKInitializer.setCoordType(type == 1 ? CoordType.BD09LL : CoordType.GCJ02);
    }

    @UniJSMethod(uiThread = false)
    public int getCoordType() {
        CoordType coordType = SDKInitializer.getCoordType();
        return coordType == CoordType.BD09LL ? 1 : 0;
    }

    @UniJSMethod
    public void setHttpsEnable(boolean flag) {
        SDKInitializer.setHttpsEnable(flag);
    }

    @UniJSMethod(uiThread = false)
    public boolean isHttpsEnable() {
        return SDKInitializer.isHttpsEnable();
    }
}
