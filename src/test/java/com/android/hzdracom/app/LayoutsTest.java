/*
 * Inflates every layout resource found by reflection over R.layout and gathers failures instead of
 * stopping at the first, so one run names all broken layouts. The id-to-activity map decides the
 * path for each layout. A mapped layout is shown by launching its activity with a prepared
 * PropInfo extra. Any other layout is inflated into a throwaway parent of one shared, themed
 * Activity.
 */
package com.android.hzdracom.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.hzdracom.app.pojo.PropGetType;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.pojo.PropStatus;
import com.android.hzdracom.app.ui.activity.MyPropActivity;
import com.android.hzdracom.app.ui.activity.MyPropDetailActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout of R.layout inflates in an activity with the app's theme. Layouts with <fragment>
 * tags are inflated by the FragmentActivity that hosts them, since their fragments need it.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // Keys are layout ids and values are the activities that set those layouts as their
        // content; only these layouts take the launch path below.
        Map<Integer, Class<? extends FragmentActivity>> hosts = new HashMap<Integer, Class<? extends FragmentActivity>>();
        hosts.put(R.layout.my_prop_activity, MyPropActivity.class);
        hosts.put(R.layout.my_prop_detail_activity, MyPropDetailActivity.class);
        // The PropInfo travels as the "body" extra, so the hosted screens have a prop to bind,
        // with its name, description, type, status and both times filled in.
        PropInfo prop = new PropInfo();
        prop.name = prop.desc = "prop";
        prop.getType = PropGetType.PROP_GET_TYPE_FREE;
        prop.status = PropStatus.PROP_STATUS_UNUSED;
        prop.createTime = prop.invalidateTime = "2015-01-01";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A Robolectric-built Activity does not get the manifest theme by itself, so it is applied
        // here; the attributes that layouts take from the app theme can then resolve during
        // inflation.
        activity.setTheme(activity.getApplicationInfo().theme);
        List<String> broken = new ArrayList<String>();
        Field[] layouts = R.layout.class.getFields();
        for (Field f : layouts) {
            // R.layout fields are static int constants, so no instance is needed to read them.
            int id = f.getInt(null);
            try {
                if (hosts.containsKey(id)) {
                    Intent intent = new Intent().putExtra("body", prop);
                    FragmentActivity host = Robolectric.buildActivity(hosts.get(id), intent).setup().get();
                    // The content frame must hold exactly one child, the layout the activity
                    // inflated; a launch that threw would already have been recorded as broken
                    // instead.
                    assertEquals(1, ((ViewGroup) host.findViewById(android.R.id.content)).getChildCount());
                } else {
                    // Attaching to a real parent makes the inflater resolve layout_* attributes
                    // against FrameLayout params, as it would in an app.
                    activity.getLayoutInflater().inflate(id, new FrameLayout(activity), true);
                }
            } catch (Exception e) {
                // Only the field name and the exception text are kept, so the final message lists
                // every failing layout.
                broken.add(f.getName() + ": " + e);
            }
        }
        // Guards against a vacuous pass: if reflection found no layouts, the broken list would be
        // empty too.
        assertTrue(layouts.length > 100);
        assertTrue(broken.toString(), broken.isEmpty());
    }
}
