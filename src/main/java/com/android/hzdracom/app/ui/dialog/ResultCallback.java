/*
 * Lets a dialog report an outcome to its caller; the shown uses pass true or false.
 */
package com.android.hzdracom.app.ui.dialog;

public interface ResultCallback {
    public void onResult(Object result);
}
