/*
 * Hosts the Baidu turn-by-turn guidance screen. onCreate prepares the window for drawing under the
 * status bar, asks the route guide manager to build the navigation view, and registers the
 * activity with BaiduMapNaviManager, which onDestroy clears again. Every lifecycle, key, back,
 * configuration, permission and activity-result callback is forwarded to the same
 * IBNRouteGuideManager, so it must be created in onCreate before any of them run. The
 * keep-screen-on flag is held only between onResume and onPause.
 */
package com.velrotor.baidumap.navi;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;

public class BaiduMapNaviActivity extends FragmentActivity {
    private static final String TAG = BaiduMapNaviActivity.class.getName();

    /**
     * Obtained in onCreate and nulled in onDestroy; the forwarding callbacks rely on it being set
     * in between.
     */
    private IBNRouteGuideManager mRouteGuideManager;

    /**
     * The navigation view produced by the guide manager; it becomes the content view only when
     * non-null.
     */
    View view;

    /**
     * Never reassigned in this class, so the status bar always gets the light style on API 23 and
     * above.
     */
    private IBNaviListener.DayNightMode mMode = IBNaviListener.DayNightMode.DAY;

    /**
     * The empty override drops every orientation request made on this activity, so its orientation
     * is not changed through this method.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Run before the guide view is built so the window flags are already in place and the
        // result can be passed on as the full-screen parameter.
        boolean isSupport = supportFullScreen();

        Bundle params = new Bundle();
        // 传递全屏参数
        params.putBoolean("is_support_full_screen", isSupport);

        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        BNGuideConfig guideConfig = new BNGuideConfig.Builder()
                .params(params).build();

        //导航组件
        view = mRouteGuideManager.onCreate(this, guideConfig);
        // If the manager returns no view, the activity keeps whatever default content it has.
        if (view != null) {
            setContentView(view);
        }

        // Lets BaiduMapNaviManager reach the running navigation activity; paired with the null
        // registration in onDestroy.
        BaiduMapNaviManager.getInstance().handleNaviActivity(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        mRouteGuideManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mRouteGuideManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRouteGuideManager.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRouteGuideManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the guidance session first, then the reference is dropped and the manager is
        // told the activity is gone.
        mRouteGuideManager.onDestroy(false);
        mRouteGuideManager = null;
        BaiduMapNaviManager.getInstance().handleNaviActivity(null);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so whether the screen closes is left entirely to the guide manager.
        mRouteGuideManager.onBackPressed(false, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mRouteGuideManager.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The guide manager sees each key first; only keys it does not consume reach the default
        // handling.
        if (mRouteGuideManager.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean supportFullScreen() {
        // 设置是否全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // API 23 and up gets a transparent status bar; API 21 and 22 get the fixed colour
            // value instead.
            window.setStatusBarColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Color.TRANSPARENT : 0x2D000000);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // Re-reading the flags just set lets the light-status-bar bit be added without
                // losing the layout flags.
                int systemUi = window.getDecorView().getSystemUiVisibility();
                if (mMode == IBNaviListener.DayNightMode.DAY) {
                    systemUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(systemUi);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go straight to the guide manager; super is not called here.
        mRouteGuideManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRouteGuideManager.onActivityResult(requestCode, resultCode, data);
    }
}
