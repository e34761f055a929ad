package io.dcloud;

import android.app.Activity;
import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the uni-app host's page activity: the page holds its modules and components by
 * name and hands its activity result and destroy on to them, as the runtime does.
 */
public class PandoraEntryActivity extends Activity {
    public final UniSDKInstance instance = new UniSDKInstance(this);
    public final Map<String, UniModule> modules = new LinkedHashMap<>();
    public final Map<String, UniComponent<?>> components = new LinkedHashMap<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (UniModule module : modules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        for (UniModule module : modules.values()) {
            module.onActivityDestroy();
        }
        for (UniComponent<?> component : components.values()) {
            component.onActivityDestroy();
            component.destroy();
        }
        super.onDestroy();
    }
}
