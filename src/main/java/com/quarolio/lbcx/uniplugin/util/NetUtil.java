/*
 * Reports whether the device currently has a usable network by asking the ConnectivityManager
 * system service. On Android Q and later it checks the active network's capabilities for internet
 * access. Earlier versions use the active NetworkInfo and require it to be both connected and
 * available. Any exception while querying is logged and treated as no network.
 */
package com.quarolio.lbcx.uniplugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class NetUtil {

    /**
     * 当前网络是否可用 是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
            );
            // Without the service nothing can be queried, so this counts as offline.
            if (manager == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
                return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            } else {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
            }
        } catch (Exception e) {
            Log.e("BaiduTraceSDK_V3", "current network is not available");
            return false;
        }
    }

}
