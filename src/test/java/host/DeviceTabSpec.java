package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host support: an empty shadow, so that the real TabHost.TabSpec code runs as on a device. */
@Implements(TabHost.TabSpec.class)
public class DeviceTabSpec {
}
