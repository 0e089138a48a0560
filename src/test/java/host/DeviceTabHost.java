package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host support: an empty shadow, so that the real TabHost code runs as on a device. */
@Implements(TabHost.class)
public class DeviceTabHost extends ShadowViewGroup {
}
