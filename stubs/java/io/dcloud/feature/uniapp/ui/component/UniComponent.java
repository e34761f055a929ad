package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

/**
 * Stand-in for the uni-app runtime's component base: the host view is made on first use in the
 * page's context.
 */
public abstract class UniComponent<T extends View> {
    private final UniSDKInstance mInstance;
    private T mHost;

    /**
     * The parent and data are dropped here, unlike the runtime.
     */
    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        mInstance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (mHost == null) {
            mHost = initComponentHostView(mInstance.getContext());
        }
        return mHost;
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
    }
}
