/*
 * Runs the plug-in inside Robolectric the way the app host would, from declaration loading to page
 * teardown. start wires the device state, runs the hooks classes, registers modules and components
 * and builds the page; each later line of the calls file then becomes either a device action or a
 * reflective call on a lazily created module or component. After every line, settle turns what the
 * app did into printed lines: threads it started, main-looper work, service starts and stops,
 * screens and activities it asked for, receiver logs and dialogs. The fields carry what settle saw
 * from one line to the next, so start must come before any call, and destroyPage ends the run.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The example host. It does the uni-app host's part and no more: reads the plug-in declarations,
 * calls the hooks classes, registers the declared modules, opens the page, then runs a calls file
 * (-Dcalls=FILE, default example/calls.txt) and prints what each call returns and every callback.
 * Robolectric stands for the device; the device lines wait, location, screen, media, storage, allow,
 * deny and back stand for the phone and its user. MainReceiver's log lines are printed as "log: …".
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Group 1 is the target, group 2 the optional method after the dot, group 3 everything inside
     * the outer parentheses. "wait(1000)" gives target wait, no method and args "1000";
     * "Baidu-Trace.getDistance({...})" gives method getDistance with the JSON object as args. The
     * greedy group keeps nested parentheses inside the args.
     */
    private static final Pattern CALL = Pattern.compile("([\\w-]+)(?:\\.(\\w+))?\\((.*)\\)");

    /**
     * Every printed line, in order; it is public so tests can search it after each call.
     */
    public final List<String> output = new ArrayList<>();
    private Application app;
    private ActivityController<PandoraEntryActivity> page;
    /**
     * The one app activity opened by an explicit component; a second explicit start is not opened
     * while this one is set.
     */
    private ActivityController<? extends Activity> opened;
    /**
     * The pending result request for a system screen (no component), answered by allow, deny or
     * back; null when nothing is in front.
     */
    private ShadowActivity.IntentForResult screen;
    /**
     * The dialog settle saw last, so a showing dialog is printed only once.
     */
    private AlertDialog shownDialog;
    /**
     * Set by the create listener to the newest MediaPlayer; the media line fails this player.
     */
    private MediaPlayer player;
    /**
     * How many "Receiver" log items are already printed, so each settle prints only the new ones.
     */
    private int receiverLogs;
    /**
     * Threads alive after the last settle; any thread outside this set was started by the app
     * since then and is waited for.
     */
    private Set<Thread> threads = new HashSet<>();
    /**
     * Class names of services started and not yet stopped, in start order; this is what
     * ActivityManager is told is running.
     */
    private final Set<String> services = new LinkedHashSet<>();

    @Test
    public void run() throws Exception {
        start();
        // Blank lines and lines starting with # are skipped; every other line is echoed with "> "
        // before it runs, so its output follows it.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                print("> " + line);
                call(line);
            }
        }
        // Tearing the page down at the end lets destroy-time work run and print before the test
        // finishes.
        destroyPage();
    }

    public PandoraEntryActivity page() {
        return page.get();
    }

    public void destroyPage() throws InterruptedException {
        // Lifecycle order pause, stop, destroy; settle afterwards lets threads and services
        // started by teardown finish.
        page.pause().stop().destroy();
        settle();
    }

    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device decodes media. Robolectric doubles a looping clip's playback events on every
        // loop, so each clip is a day long; a looping clip never completes, so the app sees the same.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        // Only the newest player is kept, so a media line acts on the last player the app created.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        // Snapshot taken before any plug-in code runs, so the first settle waits only for threads
        // the app starts.
        threads = Thread.getAllStackTraces().keySet();
        // The device is online.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network reports internet capability, so connectivity checks in the app see
        // the device online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        try (InputStream in = app.getAssets().open("dcloud_uniplugins.json")) {
            JSONObject declarations = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Each nativePlugins entry may name a hooksClass; it is built with its no-argument
            // constructor and gets onCreate(app) before that entry's plugins are registered. A
            // type of "module" is registered as a module, and any other type as a component.
            for (Object entry : declarations.getJSONArray("nativePlugins")) {
                JSONObject plugin = (JSONObject) entry;
                if (plugin.containsKey("hooksClass")) {
                    ((UniAppHookProxy) Class.forName(plugin.getString("hooksClass")).getConstructor().newInstance()).onCreate(app);
                }
                for (Object declared : plugin.getJSONArray("plugins")) {
                    JSONObject item = (JSONObject) declared;
                    if ("module".equals(item.getString("type"))) {
                        UniSDKEngine.registerUniModule(item.getString("name"), Class.forName(item.getString("class")));
                    } else {
                        UniSDKEngine.registerUniComponent(item.getString("name"), Class.forName(item.getString("class")));
                    }
                }
            }
        }
        // setup drives create, start and resume; settle then handles what the page started while
        // coming up.
        page = Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        settle();
    }

    /** Runs one line of the calls file and returns what the call returned. */
    public Object call(String line) throws Exception {
        // The line is cut after its last ')' so trailing text is ignored. A line with no ')' is
        // cut to nothing, fails the match and is rejected.
        Matcher matcher = CALL.matcher(line.substring(0, line.lastIndexOf(')') + 1));
        if (!matcher.matches()) {
            throw new IllegalArgumentException("not a call: " + line);
        }
        String target = matcher.group(1);
        String args = matcher.group(3).trim();
        if (matcher.group(2) == null) {
            // No method name means a device line; args split on commas with the spaces around
            // them, so "location(39.90, 116.40)" gives ["39.90", "116.40"].
            device(target, args.isEmpty() ? new String[0] : args.split("\\s*,\\s*"));
            return null;
        }
        Object result = null;
        try {
            // Wrapping the args in brackets parses them as a JSON array: {"interval": 1} becomes
            // one element, and empty args give an empty array. An exception thrown by the plug-in
            // method is printed as "error: …" and the run goes on; any other failure, such as no
            // matching method, propagates.
            result = invoke(target, matcher.group(2), JSON.parseArray("[" + args + "]"));
        } catch (InvocationTargetException e) {
            print("error: " + e.getCause());
        }
        // settle runs even after an error, so work started before the throw still shows.
        settle();
        return result;
    }

    private Object invoke(String target, String methodName, JSONArray args) throws Exception {
        PandoraEntryActivity activity = page.get();
        Object receiver;
        // A registered component name takes precedence over a module name. The component is built
        // once per page with the instance and null parent and data, its host view is added
        // full-screen, and later calls reuse it.
        if (UniSDKEngine.components.containsKey(target)) {
            UniComponent<?> component = activity.components.get(target);
            if (component == null) {
                component = (UniComponent<?>) UniSDKEngine.components.get(target)
                        .getConstructor(io.dcloud.feature.uniapp.UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                        .newInstance(activity.instance, null, null);
                activity.components.put(target, component);
                activity.addContentView(component.getHostView(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            receiver = component;
        } else {
            UniModule module = activity.modules.get(target);
            if (module == null) {
                // The module is built with its no-argument constructor and given the page's
                // instance before its first call, then cached on the page, so its state lasts
                // across calls.
                module = (UniModule) UniSDKEngine.modules.get(target).getConstructor().newInstance();
                module.mUniSDKInstance = activity.instance;
                activity.modules.put(target, module);
            }
            receiver = module;
        }
        // The first public method found with this name and a UniJSMethod annotation is the only
        // one called; no argument-count match is attempted.
        for (Method method : receiver.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(UniJSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                int next = 0;
                // Parameters are filled left to right. Each UniJSCallback takes a printing
                // callback and uses up no argument; every other parameter takes the next JSON
                // value cast by fastjson. For (JSONObject options, UniJSCallback cb) with args
                // [{"a":1}], options gets the object and cb the printer.
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == UniJSCallback.class) {
                        values[i] = callback(methodName);
                        continue;
                    }
                    values[i] = TypeUtils.cast(next < args.size() ? args.get(next++) : null, types[i], ParserConfig.getGlobalInstance());
                    // A missing argument is null; for a primitive, the default is read from a
                    // one-element array of that type, giving 0 or false.
                    if (values[i] == null && types[i].isPrimitive()) {
                        values[i] = Array.get(Array.newInstance(types[i], 1), 0);
                    }
                }
                Object result = method.invoke(receiver, values);
                // Only non-void results are printed, as JSON after "<- "; the same value goes back
                // to call.
                if (method.getReturnType() != void.class) {
                    print("<- " + JSON.toJSONString(result));
                }
                return result;
            }
        }
        throw new NoSuchMethodException(target + "." + methodName);
    }

    /**
     * Both forms print "callback name: json", so every event on a kept-alive callback prints its
     * own line.
     */
    private UniJSCallback callback(String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                print("callback " + name + ": " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    /** The phone and its user. */
    private void device(String name, String[] args) throws Exception {
        switch (name) {
            case "wait":
                // Advances the main looper's clock by the given milliseconds, running any delayed
                // posts that fall due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(args[0])));
                break;
            case "location":
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(args[0]));
                fix.setLongitude(Double.parseDouble(args[1]));
                // Accuracy defaults to 5 m when no third value is given.
                fix.setAccuracy(args.length > 2 ? Float.parseFloat(args[2]) : 5);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                break;
            case "screen":
                // Only "off" sends screen off; any other value sends screen on. settle runs first
                // so receivers act before the newest wake lock is read.
                app.sendBroadcast(new Intent("off".equals(args[0]) ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
                settle();
                PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
                print("device: screen " + args[0] + ", wake lock held: " + (wakeLock != null && wakeLock.isHeld()));
                break;
            case "media":
                // The newest player fails, as after a decoding or audio focus error.
                shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                settle();
                print("device: media error, playing: " + player.isPlaying());
                break;
            case "storage":
                // "off" reports the storage state as unknown; any other value reports it mounted.
                ShadowEnvironment.setExternalStorageState("off".equals(args[0]) ? Environment.MEDIA_UNKNOWN : Environment.MEDIA_MOUNTED);
                break;
            case "allow":
            case "deny":
                answer("allow".equals(name));
                break;
            // A pending system screen is closed as cancelled; otherwise back goes to the opened
            // activity; with neither, nothing happens.
            case "back":
                if (screen != null) {
                    closeScreen(Activity.RESULT_CANCELED, null);
                } else if (opened != null) {
                    opened.get().onBackPressed();
                }
                break;
            default:
                throw new IllegalArgumentException("no such device line: " + name);
        }
        // Every device line ends with a settle, so its effects are printed before the next line.
        settle();
    }

    /** The user answers what is in front: a permission request, a dialog or a settings screen. */
    private void answer(boolean allow) {
        // Order of precedence: a pending permission request screen first, then a showing dialog,
        // then any other pending screen; with none of these, allow and deny do nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (screen != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(screen.intent.getAction())) {
            String[] names = screen.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // Every requested name gets the same answer. Granting on the shadow application makes
            // later permission checks pass.
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (allow) {
                shadowOf(app).grantPermissions(names);
            }
            print("device: " + (allow ? "allowed " : "denied ") + String.join(", ", names));
            // The screen is always closed with RESULT_OK; whether each name was allowed is carried
            // in the results array.
            closeScreen(Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        } else if (dialog != null && dialog.isShowing()) {
            print("device: dialog " + (allow ? "button pressed" : "dismissed"));
            if (allow) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else {
                dialog.dismiss();
            }
        } else if (screen != null) {
            // Allowing on the battery optimisation screen marks the package as ignoring
            // optimisations, so later queries see it.
            if (allow && Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(screen.intent.getAction())) {
                shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                        .setIgnoringBatteryOptimizations(app.getPackageName(), true);
            }
            print("device: " + (allow ? "allowed on " : "left ") + screen.intent.getAction());
            closeScreen(allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
    }

    private void closeScreen(int resultCode, Intent data) {
        // screen is cleared before the result is delivered, so a new request made while handling
        // the result is picked up by the next settle.
        ShadowActivity.IntentForResult request = screen;
        screen = null;
        shadowOf(page.get()).receiveResult(request.intent, resultCode, data);
    }

    /**
     * Lets the app's work run: waits for the threads it started, runs what is due on the main
     * looper, keeps ActivityManager's running services in step with the services started and
     * stopped, and opens or closes the activities the app asks for.
     */
    private void settle() throws InterruptedException {
        // Each new thread is joined for at most 2 s; one still running after that is left alone.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!threads.contains(thread)) {
                thread.join(2000);
            }
        }
        // The new snapshot includes threads left running, so they are not waited for again.
        threads = Thread.getAllStackTraces().keySet();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Starts are taken before stops, so a service started and stopped since the last settle
        // ends up removed.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            services.add(intent.getComponent().getClassName());
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            services.remove(intent.getComponent().getClassName());
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            running.add(info);
        }
        // ActivityManager's running list is replaced with the current set, so code that looks for
        // its own service finds it only while it is started.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        ShadowActivity.IntentForResult forResult = shadowOf(page.get()).getNextStartedActivityForResult();
        // Only a result request with a request code of zero or more and no explicit component
        // counts as a system screen; it replaces any earlier pending one.
        if (forResult != null && forResult.requestCode >= 0 && forResult.intent.getComponent() == null) {
            screen = forResult;
            print("device: shows " + forResult.intent.getAction());
        }
        // An explicit start is built and set up when no activity is open. Implicit starts are
        // printed as "shows", except one equal to the pending screen's intent, which was printed
        // already.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && opened == null) {
                try {
                    opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                    print("device: opened " + intent.getComponent().getShortClassName());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (screen == null || !intent.filterEquals(screen.intent)) {
                print("device: shows " + intent.getAction());
            }
        }
        // Only Receiver log lines added since the last settle are printed.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Receiver");
        for (int i = receiverLogs; i < logs.size(); i++) {
            print("log: " + logs.get(i).msg);
        }
        receiverLogs = logs.size();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog is printed only when it is showing and is not the one seen last time.
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            print("device: dialog \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage());
        }
        shownDialog = dialog;
        // An opened activity that has finished is taken through its teardown; the extra idle runs
        // what that teardown posted.
        if (opened != null && opened.get().isFinishing()) {
            opened.pause().stop().destroy();
            print("device: closed " + opened.get().getComponentName().getShortClassName());
            opened = null;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void print(String line) {
        output.add(line);
        System.out.println(line);
    }
}
