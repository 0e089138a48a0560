/*
 * A Robolectric shadow of LocalActivityManager that builds each embedded activity itself and
 * drives its lifecycle from the host's dispatch calls. startActivity creates a child once per id,
 * pausing the previous current child and resuming the new one only while the host is resumed.
 * dispatchResume and dispatchPause act on the current child, while dispatchStop and
 * dispatchDestroy act on all children. The static embedded list gains each child when it is built
 * and loses it on destroy.
 */
package host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

/**
 * Host support: what a device's LocalActivityManager does for an ActivityGroup's embedded
 * activities (the tabs of a TabHost), which Robolectric cannot start by itself.
 */
@Implements(LocalActivityManager.class)
public class DeviceLocalActivityManager {
    /** Every embedded activity of every manager, so that the host can follow them. */
    static final List<Activity> embedded = new ArrayList<Activity>();

    /**
     * Controllers by id, in insertion order. An id keeps its activity until dispatchDestroy.
     */
    private final Map<String, ActivityController<? extends Activity>> children =
            new LinkedHashMap<String, ActivityController<? extends Activity>>();
    /**
     * Id of the child started last, or null before any start and after destroy.
     */
    private String current;
    /**
     * True between dispatchResume and dispatchPause.
     */
    private boolean resumed;
    /**
     * True after dispatchStop until the next dispatchResume.
     */
    private boolean stopped;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> controller = children.get(id);
        ActivityController<? extends Activity> previous = current == null ? null : children.get(current);
        // Switching ids while resumed pauses the old child first, so at most one child is resumed.
        if (previous != null && previous != controller && resumed) {
            previous.pause();
        }
        if (controller == null) {
            try {
                Class<? extends Activity> cls =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // A new child is created, started and post-created at once but resumed only if the
                // host already is. Otherwise a later dispatchResume resumes it.
                controller = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            children.put(id, controller);
            embedded.add(controller.get());
            if (resumed) {
                controller.resume();
            }
        } else if (previous != controller && resumed) {
            controller.resume();
        }
        current = id;
        return controller.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = children.get(id);
        return controller == null ? null : controller.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current == null ? null : getActivity(current);
    }

    @Implementation
    protected void dispatchResume() {
        resumed = true;
        if (current != null) {
            // After a stop the current child is restarted before it resumes, which keeps the
            // platform's order of calls.
            if (stopped) {
                children.get(current).restart();
            }
            children.get(current).resume();
        }
        stopped = false;
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        // The resumed guard keeps a repeated dispatchPause from pausing the child twice.
        if (resumed && current != null) {
            children.get(current).pause();
        }
        resumed = false;
    }

    @Implementation
    protected void dispatchStop() {
        for (ActivityController<? extends Activity> controller : children.values()) {
            controller.stop();
        }
        stopped = true;
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> controller : children.values()) {
            // Children already destroyed are skipped, and each one is removed from embedded either
            // way.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
            embedded.remove(controller.get());
        }
        children.clear();
        current = null;
    }
}
