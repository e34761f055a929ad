package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

import java.io.File;

/**
 * Stand-in for the Baidu navigation SDK (not served; a navigation engine with its map data and voice is not rebuilt): initialisation makes the app's
 * folder under the root path and tells the listener on the main looper.
 */
public class IBaiduNaviManager {
    public interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }

    private boolean inited;

    public boolean isInited() {
        return inited;
    }

    public void init(Context context, BNaviInitConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            config.naviInitListener.initStart();
            File folder = new File(config.sdcardRootPath, config.appFolderName);
            if (folder.isDirectory() || folder.mkdirs()) {
                inited = true;
                config.naviInitListener.initSuccess();
            } else {
                config.naviInitListener.initFailed(1);
            }
        });
    }
}
