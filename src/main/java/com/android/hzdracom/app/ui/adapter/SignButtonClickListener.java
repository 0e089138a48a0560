/*
 * Click handler that getView attaches to each new-task row's action button, holding the adapter
 * and the TaskInfo bound to that row at the time.
 */
package com.android.hzdracom.app.ui.adapter;

import android.view.View;

import com.android.hzdracom.app.pojo.NewType;
import com.android.hzdracom.app.pojo.TaskInfo;

class SignButtonClickListener implements android.view.View.OnClickListener {

    SignButtonClickListener(NewTaskAdapter newtaskadapter, TaskInfo taskinfo) {
        owner = newtaskadapter;
        task = taskinfo;
    }

    public void onClick(View view) {
        if (task.taskStatus == NewType.NEW_TYPE_SINGLE) {
        }
    }

    final TaskInfo task;

    final NewTaskAdapter owner;
}
