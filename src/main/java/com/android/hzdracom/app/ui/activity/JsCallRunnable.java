/*
 * Carries four share arguments from a JavaScript bridge object. When run, it logs them and passes
 * them unchanged to shareWithIcon on the owning WebActivity.
 */
package com.android.hzdracom.app.ui.activity;

class JsCallRunnable implements Runnable {

    final String iconType, title, content, data;
    final WebActivity.ObjectJS owner;

    JsCallRunnable(WebActivity.ObjectJS owner, String iconType, String title, String content, String data) {
        this.owner = owner;
        this.iconType = iconType;
        this.title = title;
        this.content = content;
        this.data = data;
    }

    @Override
    public void run() {

        System.out.println("iconType=" + iconType + ",title=" + title + ",content=" + content + ",data1=" + data);
        // The activity is reached through the ObjectJS owner's activity field, so the share runs
        // on whichever thread executes this runnable.
        owner.activity.shareWithIcon(iconType, title, content, data);
    }

}
