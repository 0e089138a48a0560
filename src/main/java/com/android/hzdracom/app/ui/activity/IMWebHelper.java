/*
 * Keeps a reference to an IMWebActivity and has no other behaviour.
 */
package com.android.hzdracom.app.ui.activity;

public class IMWebHelper {
        final IMWebActivity activity;

	public IMWebHelper(IMWebActivity ctx) {
		activity = ctx;
	}
}
