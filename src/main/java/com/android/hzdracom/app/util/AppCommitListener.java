/*
 * Handles the server reply to a task commit started by TaskUtil.commitTask. It updates the shared
 * AppInfo record, stores it through AppInfoDao and refreshes its list row with
 * TaskUtil.updateTaskView. For "wifibox" tasks the reply code only decides whether the record is
 * saved or deleted. For other tasks, the comma-separated type is parsed into StepType values and
 * indexed by step. Reply codes 100 and 700 advance step, and any other code marks a rejected
 * commit. With no reply Bundle, or on an exception, commitState is set to 1, 2 or 3 according to
 * the current step type, and a failure toast is shown.
 */
package com.android.hzdracom.app.util;

import android.content.Context;
import android.os.Bundle;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.dao.AppInfoDao;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.pojo.StepType;
import com.android.hzdracom.app.pojo.ValueHolder;

import de.greenrobot.event.EventBus;

final class AppCommitListener extends AgnettyFutureListener {
    final AppInfo appInfo;
    final AppInfoDao dao;
    final Context context;

    AppCommitListener(AppInfo appInfo, AppInfoDao dao, Context context) {
        this.appInfo = appInfo;
        this.dao = dao;
        this.context = context;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        // appCh must be non-null, since equals is called on it directly.
        if (appInfo.appCh.equals("wifibox")) {
            if (result.getAttach() != null) {
                Bundle b = (Bundle) result.getAttach();
                int code = b.getInt("code");
                // Bundle.getInt returns 0 for a missing key. A reply without a recognised code
                // (neither 100 nor 101) leaves the database untouched.
                if (code == 100) {
                    dao.delete(appInfo);
                } else if (code == 101) {
                    dao.save(appInfo);
                }
            } else {
                // With no reply Bundle attached, the record is still saved as it stands.
                dao.save(appInfo);
            }
        } else {
            // Each tag is trimmed before parsing, so a type of "1, 2,3" gives three steps. A
            // non-numeric tag throws NumberFormatException.
            String[] planTags = appInfo.type.split(",");

            final StepType[] planSteps = new StepType[planTags.length];
            for (int i = 0; i < planTags.length; i++) {
                planSteps[i] = StepType.fromValue(Integer.valueOf(planTags[i].trim()));
            }

            if (result.getAttach() != null) {
                Bundle b = (Bundle) result.getAttach();

                if (b.getInt("code") == 100) {
                    int s = (int) b.getInt("score");
                    TaskUtil.showCustomToast(context, context.getString(R.string.toast_get_score, s));
                    // Moving step forward makes updateTaskView show the next step name, or the
                    // finish label once step passes the last name.
                    appInfo.step++;
                    appInfo.commitState = 0;
                    // ValueHolder(1) is posted only after a scored success; commitTask posts
                    // ValueHolder(0) when the commit starts.
                    EventBus.getDefault().post(new ValueHolder(1));

                } else if (b.getInt("code") == 700) {
                    // Code 700 advances the step like 100, but shows no score toast and posts no
                    // event.
                    appInfo.step++;
                    appInfo.commitState = 0;
                } else {
                    // commitState 4 is used for every code other than 100 and 700; no step is
                    // advanced.
                    appInfo.commitState = 4;
                    TaskUtil.showToast(context, R.string.app_task_redo_failure);
                }
                dao.save(appInfo);
                TaskUtil.updateTaskView(appInfo, context);
            } else {
                // step must be a valid index into planSteps. A step type outside these three cases
                // leaves commitState at the -1 set by commitTask, and nothing is saved.
                switch (planSteps[(int) appInfo.step]) {
                    case STEP_TYPE_INSTALL:
                        TaskUtil.showToast(context, R.string.app_task_install_failure);
                        appInfo.commitState = 1;
                        dao.save(appInfo);
                        break;
                    case STEP_TYPE_REGISTER:
                        TaskUtil.showToast(context, R.string.app_task_register_failure);
                        appInfo.commitState = 2;
                        dao.save(appInfo);
                        break;
                    case STEP_TYPE_SIGN:
                        TaskUtil.showToast(context, R.string.app_task_sign_failure);
                        appInfo.commitState = 3;
                        dao.save(appInfo);
                        break;
                }
                TaskUtil.updateTaskView(appInfo, context);
            }
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        if (appInfo.appCh.equals("wifibox")) {
            // On an exception, a "wifibox" task is saved unchanged, with no toast and no view
            // refresh.
            dao.save(appInfo);
        } else {
            String[] planTags = appInfo.type.split(",");
            final StepType[] planSteps = new StepType[planTags.length];
            for (int i = 0; i < planTags.length; i++) {
                planSteps[i] = StepType.fromValue(Integer.valueOf(planTags[i].trim()));
            }
            // Uses the same step-type-to-commitState mapping as the no-attachment branch of
            // onComplete: install 1, register 2, sign 3.
            switch (planSteps[(int) appInfo.step]) {
                case STEP_TYPE_INSTALL:
                    TaskUtil.showToast(context, R.string.app_task_install_failure);
                    appInfo.commitState = 1;
                    dao.save(appInfo);
                    break;
                case STEP_TYPE_REGISTER:
                    TaskUtil.showToast(context, R.string.app_task_register_failure);
                    appInfo.commitState = 2;
                    dao.save(appInfo);
                    break;
                case STEP_TYPE_SIGN:
                    TaskUtil.showToast(context, R.string.app_task_sign_failure);
                    appInfo.commitState = 3;
                    dao.save(appInfo);
                    break;
            }
            TaskUtil.updateTaskView(appInfo, context);
        }
    }
}
