/*
 * Upload listener for buried data: it passes start and completion straight to
 * AgnettyFutureListener and adds no handling of its own.
 */
package com.android.hzdracom.app.util;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;

final class BuriedDataListener extends AgnettyFutureListener {
    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
    }
}
