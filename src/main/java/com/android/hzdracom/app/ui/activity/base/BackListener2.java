/*
 * Callback that the activity's back click runs instead of finishing the activity.
 */
package com.android.hzdracom.app.ui.activity.base;

public interface BackListener2 {
    void onBack();

}
