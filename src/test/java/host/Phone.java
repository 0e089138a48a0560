package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.ui.activity.FeatureActivity;
import com.android.hzdracom.app.ui.activity.MainActivity;
import com.baidu.android.pushservice.PushManager;

/**
 * Host support shared by the tests and the start command: a phone around the app on Robolectric.
 * It starts the backend stand-in, gives the device a battery, starts the launcher activity, and
 * follows what the app starts and finishes (activities, results, services, dialogs) as a device does.
 * Its commands are what a user does: tap, type, pick a list row, press back, wait.
 */
public class Phone {
    /**
     * Every system service, broadcast and recorded start used here goes through this application
     * object.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /** The task's activities, bottom first. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * For each activity started for a result: the activity that asked and the starting intent, so
     * finishActivities can hand back the result when it finishes.
     */
    private final Map<Activity, Object[]> origins = new HashMap<Activity, Object[]>();
    /**
     * Keyed by class name: the first start of a class builds its service, and each later start
     * reuses the same controller.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    /** What the phone shows outside the app: system intents (installer, browser, ...). */
    public final List<Intent> systemIntents = new ArrayList<Intent>();
    /** The outside screen over the app (the installer, or an installed app it opened), or null. */
    private Intent outside;
    /**
     * An outside start with this MIME type is taken as the package installer opening.
     */
    private static final String APK = "application/vnd.android.package-archive";
    /** The last system activity started for a result (the asking activity and the intent), until it answers. */
    private Object[] systemForResult;
    /**
     * The provider that pick answers from; it keeps its files across picks, so each picked file
     * gets the next id.
     */
    private final DeviceMediaStore media = new DeviceMediaStore();
    /**
     * Keyed by user id; peer reuses an entry while its connection is still open.
     */
    private final Map<String, Peer> peers = new HashMap<String, Peer>();
    /**
     * The phone booted last; the next boot switches it off first.
     */
    private static Phone last;
    /**
     * How many of the shown toasts newToasts has already returned; it only grows.
     */
    private int toastsSeen;
    /**
     * Compares notifications by identity, so two posts with equal content still count as two.
     */
    private final java.util.Set<Notification> notificationsSeen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Notification, Boolean>());
    /**
     * Raised before each service start command, so start ids begin at 1 and never repeat within
     * one phone.
     */
    private int startId;

    /**
     * The steps run in a set order: the previous phone ends, the statics are cleared, the backend
     * starts, and only then is the new phone built and its device set up.
     */
    public static Phone boot() {
        if (last != null) {
            last.off();
        }
        freshProcess();
        Backend.start();
        Phone phone = last = new Phone();
        // Each phone is a device of its own, so each test meets a new user of the stand-in.
        android.provider.Settings.Secure.putString(phone.app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "phone" + System.nanoTime());
        // A sticky broadcast, so a receiver registered later still gets it. Level 80 of scale 100
        // reads as 80 percent, and the temperature is in tenths of a degree, so 300 is 30.0 °C.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        phone.app.sendStickyBroadcast(battery);
        shadowOf(phone.app).setUnbindServiceCallsOnServiceDisconnected(false); // as a device: unbinding reports no disconnect
        // Running tasks report this app on top until something outside covers it.
        phone.topTask(null);
        phone.registerManifestReceivers();
        // Runs what boot queued on the main looper before the caller's first command.
        phone.settle();
        return phone;
    }

    /** What the system does with the manifest's receivers (Robolectric only resolves them): broadcasts reach them. */
    private void registerManifestReceivers() {
        try {
            // Builds each manifest receiver with its no-argument constructor and registers that
            // one instance once for each of its intent filters.
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                BroadcastReceiver receiver = Class.forName(info.name).asSubclass(BroadcastReceiver.class).newInstance();
                for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(new ComponentName(app, info.name))) {
                    app.registerReceiver(receiver, filter);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A receiver class that cannot be loaded or built fails the boot.
            throw new RuntimeException(e);
        }
    }

    /**
     * The previous phone (of an earlier test) is switched off: its activities and services end and its IM peers leave.
     */
    private void off() {
        // Destroys from the top of the stack down. Each failure is only printed, so one broken
        // activity or service does not keep the rest running.
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).destroy();
            } catch (RuntimeException e) {
                System.err.println("[phone] activity destroy: " + e);
            }
        }
        for (ServiceController<? extends Service> controller : services.values()) {
            try {
                controller.destroy();
            } catch (RuntimeException e) {
                System.err.println("[phone] service destroy: " + e);
            }
        }
        // Closing the peers drops their connections, so an earlier test's users do not stay
        // connected into the next phone.
        for (Peer peer : peers.values()) {
            peer.close();
        }
    }

    /**
     * The phone's app starts as a new process: Robolectric keeps the app's classes loaded across tests, so the
     * statics a process fills (caches, the event bus, the last toast, the open push page) start empty here, and
     * the background work of an earlier process has ended.
     */
    private static void freshProcess() {
        // Cancels the background tasks still queued from the earlier process.
        com.android.agnetty.core.AgnettyManager.getInstance(null).cancelAll();
        AppCache.resultCache = null;
        AppCache.imageCache = null;
        AppCache.recordCache = null;
        AppCache.pendingList.clear();
        AppCache.selectedList.clear();
        AppCache.appInfoMap.clear();
        com.android.hzdracom.app.ui.activity.MessagePushActivity.instance = null;
        com.android.hzdracom.app.util.TaskUtil.toast = null;
        try {
            // With the default instance set to null, the next default lookup builds a new bus that
            // has none of the earlier subscribers.
            Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // The contact cache is cleared in place rather than replaced, so the map object itself
            // stays.
            Field contacts = com.android.hzdracom.app.dao.ContactDao.class.getDeclaredField("contactCache");
            contacts.setAccessible(true);
            ((Map<?, ?>) contacts.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps the launcher icon. */
    public Phone launch() {
        // Finds the launcher activity the way the home screen does, by MAIN and LAUNCHER within
        // the app's package. The first match is used, and a package with none throws.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK matches a start from outside any activity; open reads the
        // intent's flags when the start is followed.
        app.startActivity(intent);
        settle();
        return this;
    }

    /** A new phone whose user has logged in: the app shows its what's-new pages (or, seen before, the main tabs). */
    public static Phone loggedIn() {
        Phone phone = boot().launch();
        // Checks every 50 ms for up to 10 s; a timeout fails with the current screen attached.
        if (!phone.waitUntil(() -> phone.top() instanceof FeatureActivity || phone.top() instanceof MainActivity, 10000)) {
            throw new AssertionError("no login:\n" + phone.screen());
        }
        return phone;
    }

    /** A new phone's main tabs, after its user has swiped through the what's-new pages. */
    public static Phone main() {
        // Three left swipes move past the pages, then the start button is tapped; each step
        // returns the same phone.
        return loggedIn().swipe("feature_id_pager", true).swipe("feature_id_pager", true).swipe("feature_id_pager", true).tap("feature_id_start");
    }

    /** The stand-in's record of the user the app is logged in as. */
    public static backend.State.User me() {
        // Needs the app to hold a current user, which it has after login; the record is then
        // looked up by that user's id.
        return Backend.state().users.get(AppCache.currentUser.userId);
    }

    /** What `am start` does: ACTIVITY is a simple name under ui.activity, or a full class name. */
    public Phone start(String activity, String... extras) {
        // A name without a dot is taken as a simple name: "Login" becomes the package name
        // followed by ".ui.activity.Login".
        String cls = activity.contains(".") ? activity : app.getPackageName() + ".ui.activity." + activity;
        Intent intent = new Intent().setClassName(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String extra : extras) {
            // Each extra is key=value, and a suffix on the key picks the type: "count:i=3" puts
            // the int 3 under "count", "on:b=true" puts a boolean, and anything else is a string.
            // An extra without '=' throws.
            int eq = extra.indexOf('=');
            String key = extra.substring(0, eq), value = extra.substring(eq + 1);
            if (key.endsWith(":i")) {
                intent.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(value));
            } else if (key.endsWith(":b")) {
                intent.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        app.startActivity(intent);
        settle();
        return this;
    }

    // ---- following the app ----

    public Activity top() {
        // The last controller on the stack is the top activity; with an empty stack the app has
        // closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The activity that gets keys and starts for results: a tab's activity inside an ActivityGroup. */
    public Activity focused() {
        Activity top = top();
        // Only an ActivityGroup that has a current child hands focus to that child; otherwise the
        // top activity itself is focused.
        if (top instanceof ActivityGroup && ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity() != null) {
            return ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity();
        }
        return top;
    }

    /** Runs what is due on the main looper and follows started and finished activities and services. */
    public void settle() {
        // At most 100 rounds. The non-short-circuit | runs all three steps every round, so a
        // finish that a start causes is still seen in the same round. The loop stops at the first
        // round that changes nothing.
        for (int round = 0; round < 100; round++) {
            ShadowLooper.idleMainLooper();
            if (!(startServices() | startActivities() | finishActivities())) {
                break;
            }
        }
        // Runs after the last round, so the focus recorded matches the final layout.
        for (ActivityController<? extends Activity> controller : stack) {
            // a device's Activity.getCurrentFocus() is the window's focused view (Robolectric keeps its own field)
            shadowOf(controller.get()).setCurrentFocus(controller.get().getWindow().getDecorView().findFocus());
        }
    }

    /** Lets MS of time pass: background work finishes and the main looper runs what falls due. */
    public void waitMs(long ms) {
        // Each 50 ms step sleeps 10 ms of real time so background threads can progress, then moves
        // the looper clock 50 ms. For example, ms = 120 runs steps at t = 0, 50 and 100, which is
        // 150 ms of looper time; ms = 0 runs none.
        long step = 50;
        for (long t = 0; t < ms; t += step) {
            try {
                Thread.sleep(step / 5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    /** Waits until the condition holds (for at most MS), running the phone meanwhile. */
    public boolean waitUntil(java.util.function.BooleanSupplier condition, long ms) {
        // Checks before each 50 ms wait and once more after the last, so ms = 10000 means at most
        // 200 waits and 201 checks.
        for (long t = 0; t < ms; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            waitMs(50);
        }
        return condition.getAsBoolean();
    }

    /**
     * Drains the service starts that Robolectric recorded. The first start of a class builds and
     * creates the service, then registers the binder it returns so later bindService calls connect
     * to it. Every start, the first included, then runs onStartCommand with flags 0 and a fresh
     * start id.
     */
    private boolean startServices() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            changed = true;
            String cls = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(cls);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                services.put(cls, controller);
                // onBind is called once, with the intent of the first start.
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), controller.get().onBind(intent));
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        return changed;
    }

    /**
     * Null when that service class has not been started on this phone.
     */
    public Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> controller = services.get(cls.getName());
        return controller == null ? null : controller.get();
    }

    private boolean startActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        // Peeks first so the request code is known, then takes the start off both of Robolectric's
        // lists so it is not followed twice. open treats a negative request code as a start that
        // wants no result.
        while ((started = shadowOf(app).peekNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivityForResult();
            shadowOf(app).getNextStartedActivity();
            changed = true;
            open(started.intent, started.requestCode);
        }
        return changed;
    }

    /**
     * An intent that names a component is taken as it stands. Otherwise it is resolved, and it
     * counts as the app's only when it resolves into the app's own package. Anything else is
     * handled as an outside screen.
     */
    private void open(Intent intent, int requestCode) {
        ActivityInfo info = null;
        if (intent.getComponent() != null) {
            info = new ActivityInfo();
            info.name = intent.getComponent().getClassName();
            info.packageName = intent.getComponent().getPackageName();
        } else {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved != null && app.getPackageName().equals(resolved.activityInfo.packageName)) {
                info = resolved.activityInfo;
            }
        }
        if (info == null || !app.getPackageName().equals(info.packageName)) {
            systemIntents.add(intent);
            // Only a start for a result replaces the remembered request; a plain outside start
            // keeps the earlier one for pick.
            systemForResult = requestCode >= 0 ? new Object[] {focused(), intent} : systemForResult;
            System.out.println("[system] " + describe(intent));
            // Only the installer (an APK intent) or an installed app's component covers the app.
            // The app's top activity is stopped just once, when nothing covers it yet, and the
            // running tasks then report the covering component.
            if (APK.equals(intent.getType()) || (intent.getComponent() != null && installed(intent.getComponent().getPackageName()))) {
                if (outside == null && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                outside = intent;
                topTask(intent.getComponent() != null ? intent.getComponent() : new ComponentName("com.android.packageinstaller", "InstallStart"));
            }
            return;
        }
        // Taken before the stack changes, so a result goes back to the activity that asked, which
        // is a tab's child inside an ActivityGroup.
        Activity origin = focused();
        int flags = intent.getFlags();
        ActivityController<? extends Activity> existing = null;
        // Keeps overwriting, so the topmost unfinished instance of the class wins.
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass().getName().equals(info.name) && !controller.get().isFinishing()) {
                existing = controller;
            }
        }
        int launchMode = launchMode(info.name);
        // CLEAR_TASK finishes and removes every activity before the start, so the new one becomes
        // the only one on the stack.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : stack) {
                controller.get().finish();
            }
            finishActivities();
            existing = null;
        }
        // singleTask or CLEAR_TOP reuses any instance in the stack; singleTop, from the manifest
        // or the flag, reuses it only when it is on top. For example, with A B C on the stack,
        // starting B with CLEAR_TOP finishes C and gives B the new intent.
        boolean reuse = existing != null && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || ((launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) && existing.get() == top()));
        if (reuse) {
            for (int i = stack.indexOf(existing) + 1; i < stack.size(); i++) {
                stack.get(i).get().finish();
            }
            finishActivities();
            // An instance that is on top after the clearing is paused, given the intent and
            // resumed, as on a device; one that is not on top only gets the intent.
            if (existing.get() == top()) {
                existing.pause();
                existing.newIntent(intent);
                existing.resume();
            } else {
                existing.newIntent(intent);
            }
            return;
        }
        // The activity below pauses before the new one is created.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        // Pushed before setup, so starts made during its creation see it as the top and focused
        // activity.
        stack.add(controller);
        // A result is only routed back when the start asked for one and some activity asked.
        if (requestCode >= 0 && origin != null) {
            origins.put(controller.get(), new Object[] {origin, intent});
        }
        // setup takes the new activity through create, start and resume to a visible window.
        controller.setup();
        // An activity below that finished meanwhile is not stopped here; finishActivities stops
        // and destroys it.
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    /**
     * Any failure of the lookup counts as not installed.
     */
    private boolean installed(String pkg) {
        try {
            return app.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** What ActivityManager.getRunningTasks reports: the outside app on top, else this app. */
    private void topTask(ComponentName top) {
        // The report holds a single task; with no component given, its top names the app's package
        // as both package and class.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top != null ? top : new ComponentName(app, app.getPackageName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
    }

    /** The outside screen closes and the app's top activity comes back. */
    private void uncover() {
        // Clearing the outside screen first lets the running tasks report the app again before its
        // top activity restarts and resumes.
        outside = null;
        topTask(null);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
        settle();
    }

    /**
     * The user confirms the installer over the app: the system installs the APK's package (the stand-in's
     * APKs name it on their first line) with a launcher activity, sends ACTION_PACKAGE_ADDED, and the app
     * comes back to the front.
     */
    public Phone install() throws IOException {
        // Works only while the installer is the outside screen; the APK's path comes from the
        // intent's data Uri.
        if (outside == null || !APK.equals(outside.getType())) {
            throw new IllegalStateException("no installer on screen");
        }
        File apk = new File(outside.getData().getPath());
        BufferedReader in = new BufferedReader(new FileReader(apk));
        String head = in.readLine();
        in.close();
        if (head == null || !head.startsWith("stand-in apk ")) {
            throw new IOException("not an APK the installer can read: " + apk);
        }
        String pkg = head.substring("stand-in apk ".length()).trim();
        // The package's sourceDir points at this copy, not at the file the app handed to the
        // installer.
        File copy = File.createTempFile(pkg, ".apk");
        java.nio.file.Files.copy(apk.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = copy.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The installed package gets one launcher activity, named after the package:
        // com.example.x.MainActivity.
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        System.out.println("[system] installed " + pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // The package broadcast goes out while the installer still covers the app, and the app
        // comes back only afterwards.
        uncover();
        return this;
    }

    /**
     * Falls back to the standard mode when the manifest lookup fails.
     */
    private int launchMode(String cls) {
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
        } catch (Exception e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /**
     * First pass: a finishing tab child that is the current child of a live ActivityGroup also
     * finishes that group. Second pass, from the top down: finished or destroyed activities leave
     * the stack. One not yet destroyed is paused if it was on top, its result is handed to a live
     * asker, the activity now on top restarts and resumes, and only then is it stopped and
     * destroyed. An already destroyed one is only dropped.
     */
    private boolean finishActivities() {
        boolean changed = false;
        for (Activity child : new ArrayList<Activity>(DeviceLocalActivityManager.embedded)) {
            for (ActivityController<? extends Activity> controller : stack) {
                if (child.isFinishing() && controller.get() instanceof ActivityGroup && !controller.get().isFinishing()
                        && ((ActivityGroup) controller.get()).getLocalActivityManager().getCurrentActivity() == child) {
                    controller.get().finish();
                }
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (!activity.isDestroyed()) {
                if (wasTop) {
                    controller.pause();
                }
                Object[] origin = origins.remove(activity);
                if (origin != null && !((Activity) origin[0]).isDestroyed()) {
                    ShadowActivity finished = shadowOf(activity);
                    // The result arrives before the activity below resumes, in the order a device
                    // calls onActivityResult and onResume.
                    shadowOf((Activity) origin[0]).receiveResult((Intent) origin[1], finished.getResultCode(), finished.getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    below.restart();
                    below.resume();
                }
                controller.stop().destroy();
            }
        }
        return changed;
    }

    /**
     * The action, then data, type, component class and each extra as key=value, separated by
     * spaces. For example: "android.intent.action.VIEW file:/x.apk
     * type=application/vnd.android.package-archive". A null action prints as "null".
     */
    static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            sb.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            sb.append(" type=").append(intent.getType());
        }
        if (intent.getComponent() != null) {
            sb.append(' ').append(intent.getComponent().getClassName());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }

    // ---- the windows on screen ----

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() {
        // Reads the window manager's private list of root views and returns a copy, so windows
        // opening or closing later do not change it under the caller.
        try {
            Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
            field.setAccessible(true);
            return new ArrayList<View>((List<View>) field.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unwraps the context chain until it reaches an Activity; a chain with none gives null.
     */
    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The windows that show, bottom first: the top activity and what it shows over itself. */
    public List<View> windows() {
        // Also lays out and draws each window it returns, so sizes and positions are current for
        // the finding and tapping that follow.
        List<View> result = new ArrayList<View>();
        Activity top = top();
        if (top == null) {
            return result;
        }
        for (View root : rootViews()) {
            Activity owner = owner(root.getContext());
            // Besides the top activity's own window, this keeps the shown windows owned by the top
            // activity, by a child of it, or by an embedded tab activity. An owner's own window is
            // left out.
            if (root == top.getWindow().getDecorView() && root.isShown()) {
                result.add(0, root); // the activity's own window lies under its dialogs, even those shown in onCreate
            } else if (root.isShown() && owner != null && (owner == top || owner.getParent() == top || DeviceLocalActivityManager.embedded.contains(owner))
                    && root != owner.getWindow().getDecorView()) {
                result.add(root);
            }
        }
        for (View root : result) {
            layout(root);
        }
        return result;
    }

    public View topWindow() {
        // The last window is the one over all others: a dialog or popup when one shows, else the
        // activity.
        List<View> windows = windows();
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    private void layout(View root) {
        // The activity's window is given exactly the screen size; dialogs and popups get at most
        // that and keep their own size. Drawing needs a bitmap of at least 1×1, since an empty
        // window would have no size.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        boolean full = root == top().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /**
     * The shown dialog whose window is the top window; null when the top window is a popup or the
     * activity itself.
     */
    public Dialog dialog() {
        View window = topWindow();
        for (Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView() == window) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Ids of zero or below have no resource entry, and a failed lookup also gives null, so such
     * views can only be found by their text.
     */
    public String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() <= 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A view counts only when it is shown and has a size, WebViews excepted. Inside a ViewPager
     * only the page whose left edge, after the pager's scroll, lies within its width counts. For
     * example, with width 480 scrolled to 480, the page at 480 sits at 0 and counts, while the
     * page at 0 sits at -480 and does not.
     */
    static boolean onScreen(View view) {
        if (!view.isShown() || ((view.getWidth() == 0 || view.getHeight() == 0) && !(view instanceof WebView))) { // Robolectric's WebView measures 0x0
            return false;
        }
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            if (parent instanceof android.support.v4.view.ViewPager) {
                int left = v.getLeft() - parent.getScrollX();
                if (left < 0 || left >= parent.getWidth()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Views of the top window (or any window when all is set) that match an id name or a text. */
    public List<View> find(String target, boolean all) {
        // Searches from the top window down. Without all only the top window is searched; with all
        // the search stops at the first window that has a match.
        List<View> found = new ArrayList<View>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            collect(windows.get(i), target, found);
            if (!found.isEmpty() || !all) {
                break;
            }
        }
        return found;
    }

    private void collect(View view, String target, List<View> found) {
        // A view that is not on screen hides its whole subtree.
        if (!onScreen(view)) {
            return;
        }
        // Matches the id name or the whole text exactly; a view can match by either one.
        if (target.equals(idName(view)) || (view instanceof TextView && target.contentEquals(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), target, found);
            }
        }
    }

    /**
     * INDEX counts the top window's matches in tree order, parents before their children.
     */
    public View view(String target, int index) {
        List<View> found = find(target, false);
        if (found.size() <= index) {
            throw new IllegalArgumentException("no view " + target + (index > 0 ? " #" + index : "") + " on screen");
        }
        return found.get(index);
    }

    // ---- what a user does ----

    /** A finger on the view: the first clickable view from it up; in a list row, the row's click. */
    public Phone tap(String target, int index) {
        // A non-clickable group other than a list gets the finger at its centre, and hit picks the
        // clickable view there. From that view upward: a non-clickable row of a list gives the
        // list's item click; an enabled clickable view gets a click; a disabled clickable view
        // takes the touch and nothing happens.
        View view = view(target, index);
        if (view instanceof ViewGroup && !(view instanceof AdapterView) && !view.isClickable()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            View hit = hit(view, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            view = hit != null ? hit : view;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && !v.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable() && v.isEnabled()) {
                v.performClick();
                break;
            }
            if (v.isClickable()) {
                break;
            }
        }
        settle();
        return this;
    }

    /** Where a finger at (x, y) in the window lands: the topmost shown view there that takes clicks. */
    private static View hit(View view, int x, int y) {
        // Walks the children last first, as the later ones are drawn on top, and returns the
        // deepest clickable view under the point; without one, the view itself if it is clickable,
        // else null.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (onScreen(child) && x >= at[0] && x < at[0] + child.getWidth() && y >= at[1] && y < at[1] + child.getHeight()) {
                    View found = hit(child, x, y);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    /**
     * Taps the first match.
     */
    public Phone tap(String target) {
        return tap(target, 0);
    }

    /** A finger dragged across the view: to the left (the next page) or to the right. */
    public Phone swipe(String target, boolean left) {
        // A left swipe runs at mid-height from 90 to 10 percent of the width: on a 1000-pixel
        // view, from x = 900 to x = 100.
        View view = view(target, 0);
        return stroke(view, view.getWidth() * (left ? 0.9f : 0.1f), view.getHeight() / 2f, view.getWidth() * (left ? 0.1f : 0.9f), view.getHeight() / 2f);
    }

    /** A finger dragged down the view from its top (a list's pull to refresh), or up from its bottom (scrolling on). */
    public Phone drag(String target, boolean down) {
        View view = view(target, 0);
        // Starts 10 pixels below the top edge rather than at it; the other end is at 90 percent of
        // the height.
        float top = 10, bottom = view.getHeight() * 0.9f;
        return stroke(view, view.getWidth() / 2f, down ? top : bottom, view.getWidth() / 2f, down ? bottom : top);
    }

    /** A finger put down on the view at (x, y), moved in ten steps to (toX, toY) and lifted. */
    private Phone stroke(View view, float x, float y, float toX, float toY) {
        // Sends twelve events 10 ms apart: DOWN at the start point, ten MOVEs of a tenth of the
        // way each, and UP at the end point, since the step stays at 1 for the last event. The
        // coordinates are offset by the view's place in its window because they go to the root
        // view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float step = Math.min(i, 10) / 10f;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, at[0] + x + (toX - x) * step, at[1] + y + (toY - y) * step, 0));
        }
        // Half a second for what the gesture started, such as a page scroll or a refresh, to run
        // on.
        waitMs(500);
        return this;
    }

    public Phone type(String target, String text) {
        TextView view = (TextView) view(target, 0);
        // Focus comes first, as when a user taps into the field; the cursor then goes to the end
        // of the text.
        view.requestFocus();
        view.setText(text);
        if (view instanceof EditText) {
            ((EditText) view).setSelection(text.length());
        }
        settle();
        return this;
    }

    /**
     * Fails unless the first match is an AdapterView.
     */
    private AdapterView<?> list(String target) {
        View view = view(target, 0);
        if (!(view instanceof AdapterView)) {
            throw new IllegalArgumentException(target + " is not a list");
        }
        return (AdapterView<?>) view;
    }

    /** Taps row N of a list (N counts as the list does, headers included). */
    public Phone item(String target, int position) {
        // Delivers the click the list would give that row, with its view and item id.
        AdapterView<?> list = list(target);
        View row = rowView(list, position);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
        return this;
    }

    public Phone longItem(String target, int position) {
        AdapterView<?> list = list(target);
        View row = rowView(list, position);
        // Without a long-click listener nothing happens, but the phone still settles.
        if (list.getOnItemLongClickListener() != null) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        }
        settle();
        return this;
    }

    /**
     * A row outside the visible range is scrolled to and laid out again so it has a child view.
     * The child index is the position minus the first visible position: with the first visible at
     * 5, position 7 is child 2.
     */
    private View rowView(AdapterView<?> list, int position) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            layout(list.getRootView());
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The user picks the image FILE in the system picker (gallery) that the app asked for a result: it answers with the image's media Uri. */
    public Phone pick(String file) {
        // Uses up the pending system request, so a second pick without a new request throws.
        if (systemForResult == null) {
            throw new IllegalStateException("no system activity waits for a result");
        }
        Object[] asked = systemForResult;
        systemForResult = null;
        // Registered again on each pick, always the same provider, so ids go on counting across
        // picks.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        Intent answer = new Intent().setData(media.add(new java.io.File(file)));
        // The answer goes straight to the activity that asked, with RESULT_OK and the media Uri as
        // its data.
        shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1], Activity.RESULT_OK, answer);
        settle();
        return this;
    }

    public Phone back() {
        // An outside screen takes back first, then a dialog, then the focused activity, which may
        // be a tab's child. Both key events are sent because back is usually handled when the key
        // comes up.
        if (outside != null) {
            uncover();
            return this;
        }
        Dialog dialog = dialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else if (focused() != null) {
            Activity activity = focused();
            activity.dispatchKeyEvent(down);
            activity.dispatchKeyEvent(up);
        }
        settle();
        return this;
    }

    /** What the push service does: delivers a message to the app through the push stand-in. */
    public Phone push(String title, String desc) {
        // Settles after the delivery so what the message starts (notifications, activities) is
        // followed.
        PushManager.deliver(app, title, desc);
        settle();
        return this;
    }

    /** Another user of the IM stand-in (a WebSocket client of it) sends TEXT, if any, to the phone's user. */
    public Peer peer(String userId, String text) throws InterruptedException {
        // Opens a new connection only when the user has none, or its connection has closed.
        Peer peer = peers.get(userId);
        if (peer == null || !peer.getConnection().isOpen()) {
            peers.put(userId, peer = Peer.connect(userId));
        }
        if (text != null) {
            // The text goes to the user the phone's device logged in as; with no text the peer
            // only connects.
            peer.say(Peer.phoneUser(), text);
        }
        // A second of phone time, so frames sent and received can arrive before the caller looks.
        waitMs(1000);
        return peer;
    }

    /** Taps the newest notification in the status bar. */
    public Phone notification() throws android.app.PendingIntent.CanceledException {
        // The newest is the one with the latest post time; with equal times the later one in the
        // list wins, because of >=.
        android.app.Notification newest = null;
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (newest == null || n.when >= newest.when) {
                newest = n;
            }
        }
        if (newest == null) {
            throw new IllegalArgumentException("no notification");
        }
        // Sends the notification's content intent, as a tap on it does; settle then follows what
        // it starts.
        newest.contentIntent.send();
        settle();
        return this;
    }

    /** What a page's script calls on a JavaScript interface registered on the WebView on screen. */
    public Object js(String name, String method, String... args) throws Exception {
        // Looks through every WebView in the windows, bottom first, so a later match, in the
        // window on top, wins.
        Object bridge = null;
        for (View window : windows()) {
            for (WebView web : webViews(window, new ArrayList<WebView>())) {
                if (shadowOf(web).getJavascriptInterface(name) != null) {
                    bridge = shadowOf(web).getJavascriptInterface(name);
                }
            }
        }
        if (bridge == null) {
            throw new IllegalArgumentException("no JavaScript interface " + name + " on screen");
        }
        // The first public method with that name and number of arguments is called. Each argument
        // is converted to the parameter type: int and boolean are parsed, anything else stays a
        // string.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    values[i] = type == int.class ? (Object) Integer.parseInt(args[i]) : type == boolean.class ? (Object) Boolean.parseBoolean(args[i]) : args[i];
                }
                Object result = m.invoke(bridge, values);
                settle();
                return result;
            }
        }
        throw new IllegalArgumentException("no method " + method + " with " + args.length + " arguments on " + name);
    }

    /**
     * A WebView's own children are not searched.
     */
    private static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * The phone joins a Wi-Fi network: its access point's BSSID, the gateway its DHCP hands out (the phone
     * takes .100 of that network); with a null BSSID it leaves Wi-Fi for the mobile network. Either way the
     * system broadcasts the connectivity change.
     */
    public Phone wifi(String bssid, String gateway) {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        // Wi-Fi is on only when a BSSID is given; without one the connection and DHCP info stay
        // empty and the active network is mobile.
        wifi.setWifiEnabled(bssid != null);
        if (bssid != null) {
            String[] parts = gateway.split("\\.");
            byte[] at = new byte[4];
            for (int i = 0; i < 4; i++) {
                dhcp.gateway |= Integer.parseInt(parts[i]) << (8 * i);
                at[i] = (byte) (i < 3 ? Integer.parseInt(parts[i]) : 100);
                dhcp.ipAddress |= (at[i] & 0xff) << (8 * i);
            }
            shadowOf(info).setBSSID(bssid);
            try {
                shadowOf(info).setInetAddress(java.net.InetAddress.getByAddress(at));
            } catch (java.net.UnknownHostException e) {
                // An address of the wrong length is reported as a bad gateway.
                throw new IllegalArgumentException(gateway);
            }
        }
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(dhcp);
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either network is reported as connected; only its type follows the BSSID.
        shadowOf(net).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                bssid != null ? android.net.ConnectivityManager.TYPE_WIFI : android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
        Intent change = new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        app.sendBroadcast(change);
        settle();
        return this;
    }

    /** The phone loses every network; the system broadcasts the change. */
    public Phone offline() {
        // With no active network the app sees none at all.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        return this;
    }

    /** The location service gets a fix and hands it to the app's started location clients. */
    public Phone location(double latitude, double longitude, String province, String city, String addr) {
        // Settles after the report so what the fix starts on the main looper runs.
        com.baidu.location.LocationClient.report(app, new com.baidu.location.BDLocation(latitude, longitude, province, city, addr));
        settle();
        return this;
    }

    /** Draws the windows on screen into a PNG file. */
    public void shot(String file) throws IOException {
        // Each window is centred on a bitmap the size of the screen and drawn bottom first, so
        // dialogs and popups cover the activity.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            canvas.save();
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    // ---- the screen as text ----

    /** The text of the INDEXth view on screen with the id name, or "" when there is none. */
    public String text(String id, int index) {
        // A match must be a TextView; with fewer matches than index + 1 the result is empty.
        List<View> found = find(id, false);
        return found.size() > index ? ((TextView) found.get(index)).getText().toString() : "";
    }

    /**
     * The first match.
     */
    public String text(String id) {
        return text(id, 0);
    }

    /**
     * Each toast is returned once, because the count of seen toasts moves past it.
     */
    public List<String> newToasts() {
        List<String> texts = new ArrayList<String>();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            texts.add(toastText(toasts.get(toastsSeen)));
        }
        return texts;
    }

    /** Notifications posted since the last call, as "title: text". */
    public List<String> newNotifications() {
        // A notification is returned only on the first call that sees it, as title and text joined
        // by ": ".
        List<String> texts = new ArrayList<String>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (notificationsSeen.add(n)) {
                texts.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        return texts;
    }

    /**
     * Reads the text Robolectric kept for a text toast, by reflection; when there is none, it
     * takes the text of the toast's own view.
     */
    public static String toastText(Toast toast) {
        try {
            Field field = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
            field.setAccessible(true);
            Object text = field.get(shadowOf(toast));
            if (text != null) {
                return text.toString();
            }
        } catch (ReflectiveOperationException e) {
            // falls through to the toast's own view
        }
        View view = toast.getView();
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 && !(view instanceof TextView)) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1); // a custom toast layout: its text
        }
        // A view that is not a TextView is described by its string form instead.
        return view instanceof TextView ? ((TextView) view).getText().toString() : String.valueOf(view);
    }

    /**
     * Takes the new toasts and notifications, so a second call right after shows them no more.
     * Then comes a header naming the top activity, its tab, and any dialog or popup, and then the
     * top window as an indented tree.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        for (String toast : newToasts()) {
            sb.append("toast: ").append(toast).append('\n');
        }
        for (String notification : newNotifications()) {
            sb.append("notification: ").append(notification).append('\n');
        }
        Activity top = top();
        if (top == null) {
            return sb.append("== (no activity: the app has closed)\n").toString();
        }
        if (outside != null) {
            sb.append("== outside the app: ").append(describe(outside)).append(" (back returns to the app)\n");
        }
        sb.append("== ").append(top.getClass().getSimpleName());
        Activity focused = focused();
        // Named only when focus sits in a tab's child rather than in the top activity.
        if (focused != top) {
            sb.append(" / tab ").append(focused.getClass().getSimpleName());
        }
        Dialog dialog = dialog();
        List<View> windows = windows();
        if (dialog != null) {
            sb.append(" + dialog ").append(dialog.getClass().getSimpleName());
        } else if (windows.size() > 1) {
            sb.append(" + popup");
        }
        sb.append('\n');
        if (!windows.isEmpty()) {
            dump(windows.get(windows.size() - 1), 1, sb);
        }
        return sb.toString();
    }

    /**
     * Two spaces per level of depth; a view that gives no line adds no depth. A list prints one
     * line per visible row, numbered by its position in the list and holding the row's views
     * inline. A WebView's children are left out.
     */
    private void dump(View view, int depth, StringBuilder sb) {
        if (!onScreen(view)) {
            return;
        }
        String line = describe(view);
        if (line != null) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(line).append('\n');
            depth++;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                StringBuilder content = new StringBuilder();
                inline(row, content);
                if (onScreen(row) && content.length() > 0) {
                    for (int d = 0; d < depth; d++) {
                        sb.append("  ");
                    }
                    // The number counts from the list's start, headers included: the third child
                    // with the first visible at 10 prints as [12].
                    sb.append('[').append(list.getFirstVisiblePosition() + i).append("]").append(content).append('\n');
                }
            }
        } else if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth, sb);
            }
        }
    }

    /**
     * Joins the row's described views on one line; a list nested in the row is described but not
     * opened.
     */
    private void inline(View view, StringBuilder sb) {
        if (!onScreen(view)) {
            return;
        }
        String line = describe(view);
        if (line != null) {
            sb.append(' ').append(line);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                inline(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /**
     * A TextView without id and text, and a plain view without id, give null and so stay out of
     * the dump. A non-clickable group with an id shows only as [id]. Other views show their text
     * or class name, then whether checked, disabled, and clickable, marked as *.
     */
    private String describe(View view) {
        String id = idName(view);
        StringBuilder sb = new StringBuilder();
        if (view instanceof WebView) {
            sb.append("WebView url=").append(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            sb.append(view.getClass().getSimpleName()).append(" (").append(list.getCount()).append(" rows)");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (id == null && text.length() == 0) {
                return null;
            }
            sb.append('"').append(text.toString().replace('\n', ' ')).append('"');
            if (view instanceof EditText && text.length() == 0 && ((EditText) view).getHint() != null) {
                sb.append(" hint=\"").append(((EditText) view).getHint()).append('"');
            }
            if (view instanceof EditText) {
                sb.append(" (input)");
            }
        } else if (id == null || (view instanceof ViewGroup && !view.isClickable())) {
            if (id == null || !(view instanceof ImageView)) {
                return id == null ? null : "[" + id + "]";
            }
        } else {
            sb.append(view.getClass().getSimpleName());
        }
        if (view instanceof CompoundButton) {
            sb.append(((CompoundButton) view).isChecked() ? " (checked)" : " (unchecked)");
        }
        if (!view.isEnabled()) {
            sb.append(" (disabled)");
        }
        // An EditText gets no *, since (input) already marks it.
        if (view.isClickable() && !(view instanceof EditText)) {
            sb.append(" *");
        }
        return id == null ? sb.toString() : "[" + id + "] " + sb;
    }

    /** Runs the command lines of the start command (see the README), printing the screen after each. */
    public boolean command(String line, PrintStream out) throws Exception {
        // Splits into at most three words, so the text of type and push keeps its spaces. Blank
        // lines and lines starting with # do nothing and print no screen.
        String[] words = line.trim().split("\\s+", 3);
        String cmd = words[0];
        if (cmd.isEmpty() || cmd.startsWith("#")) {
            return true;
        }
        switch (cmd) {
            case "tap":
                // Drops the word "tap". The target may hold spaces and " #N" picks the Nth match:
                // "tap Send #1" taps the second "Send".
                String[] t = line.trim().substring(4).trim().split("\\s+#");
                tap(t[0], t.length > 1 ? Integer.parseInt(t[1]) : 0);
                break;
            case "swipe":
                // A swipe goes left unless the third word is "right".
                swipe(words[1], words.length < 3 || !words[2].equals("right"));
                break;
            case "type":
                type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "item":
                item(words[1], Integer.parseInt(words[2]));
                break;
            case "longitem":
                longItem(words[1], Integer.parseInt(words[2]));
                break;
            case "back":
                back();
                break;
            case "install":
                install();
                break;
            case "push":
                push(words[1], words.length > 2 ? words[2] : "");
                break;
            case "pick":
                pick(words[1]);
                break;
            case "wait":
                // Without a number, waits 3000 ms.
                waitMs(words.length > 1 ? Long.parseLong(words[1]) : 3000);
                break;
            case "start":
                // start, js and wifi split on all whitespace, so their arguments cannot hold
                // spaces.
                String[] s = line.trim().split("\\s+");
                start(s[1], java.util.Arrays.copyOfRange(s, 2, s.length));
                break;
            case "js":
                String[] j = line.trim().split("\\s+");
                Object result = js(j[1], j[2], java.util.Arrays.copyOfRange(j, 3, j.length));
                if (result != null) {
                    out.println("js returned: " + result);
                }
                break;
            case "wifi":
                String[] w = line.trim().split("\\s+");
                // "wifi off" leaves Wi-Fi; otherwise the BSSID comes with the gateway.
                wifi(w[1].equals("off") ? null : w[1], w.length > 2 ? w[2] : null);
                break;
            case "offline":
                offline();
                break;
            case "location":
                // At most six parts, so the address, which comes last, may hold spaces.
                String[] l = line.trim().split("\\s+", 6);
                location(Double.parseDouble(l[1]), Double.parseDouble(l[2]), l[3], l[4], l[5]);
                break;
            case "imdrop":
                Backend.dropIm();
                waitMs(500);
                break;
            case "notification":
                notification();
                break;
            case "drag":
                // A drag goes down unless the third word is "up".
                drag(words[1], words.length < 3 || !words[2].equals("up"));
                break;
            case "peer":
                Peer peer = peer(words[1], words.length > 2 ? words[2] : null);
                // Prints what the peer received so far, then clears it, so each frame is printed
                // once.
                for (String frame : peer.received) {
                    out.println("peer " + words[1] + " got: " + frame);
                }
                peer.received.clear();
                break;
            case "shot":
                shot(words[1]);
                out.println("wrote " + words[1]);
                break;
            case "quit":
                // Only quit returns false, which ends the command loop.
                return false;
            default:
                out.println("unknown command: " + cmd);
                // An unknown command prints no screen.
                return true;
        }
        // Every known command except quit ends by printing the screen.
        out.print(screen());
        return true;
    }
}
