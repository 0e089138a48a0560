/*
 * Callback fired when the activity's action view is clicked, through ActionClickListener.
 */
package com.android.hzdracom.app.ui.activity.base;

public interface ItemListener {
    void onItemClick();

}
