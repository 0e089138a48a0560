/*
 * Posted 500 ms after an accepted new-task row tap; running it sets the adapter's shared
 * clickEnabled back to true so rows accept taps again.
 */
package com.android.hzdracom.app.ui.adapter;

class ReenableClickRunnable implements Runnable {

    ReenableClickRunnable(NewTaskItemClickListener newtaskitemclicklistener) {
        owner = newtaskitemclicklistener;
    }

    public void run() {
        owner.owner.clickEnabled = true;
    }

    final NewTaskItemClickListener owner;
}
