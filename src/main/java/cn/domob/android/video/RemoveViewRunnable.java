/*
 * Runnable that removes the given view from its parent ViewGroup, which it reads from the view at
 * run time.
 */
package cn.domob.android.video;

import android.view.View;
import android.view.ViewGroup;

class RemoveViewRunnable implements Runnable {
    final VideoAdView videoAdView;

    final View view;

    RemoveViewRunnable(VideoAdView videoAdView, View view) {
        this.videoAdView = videoAdView;
        this.view = view;
    }

    public void run() {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
    }
}
