/*
 * Shows the detail page of one task app taken from AppCache and drives its single action button
 * through download, install, register, sign-in and open. Each tap asks TaskUtil for the current
 * AppStatus and routes to one handler. Downloads run as AppDownloadFuture jobs tagged by the app's
 * URL. Installs run as LocalFuture jobs with SlientInstallHandler, tagged by the AppInfo object.
 * The activity reattaches listeners to jobs already running when it is created. It refreshes the
 * button in onResume and in EventBus ValueHolder events.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.utils.PackageUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.dao.AppInfoDao;
import com.android.hzdracom.app.c.AppDownloadFuture;
import com.android.hzdracom.app.c.DownloadCallback;
import com.android.hzdracom.app.handler.SlientInstallHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.pojo.AppStatus;
import com.android.hzdracom.app.pojo.ValueHolder;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.AppDetailGridAdapter;
import com.android.hzdracom.app.ui.adapter.ImageListAdapter;
import com.android.hzdracom.app.ui.view.HorizontalListViews;
import com.android.hzdracom.app.ui.view.StepGridView;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.TaskUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class AppDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null when key_channel is neither 1 nor 2, or when the cache has no entry. In that case
     * onCreate skips all view setup and actionButton, progressBar2 and stepAdapter stay null.
     */
    AppInfo appInfo;
    private AppInfoDao appInfoDao;
    private AppDetailGridAdapter stepAdapter;
    Button actionButton;
    ProgressBar progressBar2;
    /**
     * Recomputed on every onResume and passed to updateStatusView. onClick asks for a fresh status
     * instead of using this value.
     */
    private AppStatus currentStatus;
    /**
     * Created in onCreate, added to any running download future, and removed from it again in
     * onDestroy.
     */
    private DownloadCallback downloadListener;

    // 启动应用
    private void launchApp(AppInfo appInfo) {
        PackageUtil.launchApk(this, appInfo.packageName);
    }

    // 启动应用
    private void launchAppFromButton(AppInfo appInfo, Button button) {
        PackageUtil.launchApk(this, appInfo.packageName);
    }

    // 切换下载
    private void toggleDownload(AppInfo appInfo, final ProgressBar progressBar, Button button) {
        // Download futures are tagged with appInfo.appUrl. Install and commit futures are tagged
        // with the AppInfo object itself, so lookups must use the matching key.
        final AgnettyFuture oldFuture = AgnettyManager.getInstance(this).getFutureByTag(appInfo.appUrl);
        // A download starts only when no bar is visible and no future is registered for the app's
        // URL. Otherwise a tap cancels.
        if (progressBar.getVisibility() == View.INVISIBLE && oldFuture == null) { // 开始下载
            // Progress 0 marks the app as waiting for download. updateStatusView reads that value
            // and keeps the cancel label and yellow background after a resume.
            actionButton.setBackgroundResource(R.drawable.common_app_yellow_background);
            actionButton.setText(R.string.common_button_cancel);
            appInfo.progress = 0;
            // getOrCreate may return null, and then no listener is attached, so this screen gets
            // no progress callbacks for the download.
            AppDownloadFuture future = AppDownloadFuture.getOrCreate(this, appInfo);
            if (future != null) {
                future.addListener(downloadListener);
            }
        } else { // 取消下载
            actionButton.setBackgroundResource(R.color.app_task_step1);
            actionButton.setText(R.string.app_task_download_install);
            progressBar.setVisibility(View.INVISIBLE);
            // Progress -1 marks the app as not downloading, so updateStatusView skips its progress
            // branch.
            appInfo.progress = -1;

            if (oldFuture != null) {
                oldFuture.cancel();
            }
        }
    }

    // 更新应用状态
    private void updateStatusView(AppInfo info, AppStatus status) {
        // steps is a comma-separated label list indexed by step. For example, "a,b,c"
        // with step 1 shows "b".
        String[] array = info.steps.split(",");
        // All download and install statuses show the first step label on the step-1 color,
        // whatever the current step is.
        switch (status) {
            case APP_STATUS_INSTALL_DOWNLOAD:
            case APP_STATUS_INSTALL_INSTALL:
            case APP_STATUS_REGISTER_DOWNLOAD:
            case APP_STATUS_REGISTER_INSTALL:
            case APP_STATUS_SIGN_DOWNLOAD:
            case APP_STATUS_SIGN_INSTALL:
            case APP_STATUS_FINISH_DOWNLOAD:
            case APP_STATUS_FINISH_INSTALL:
                actionButton.setText(array[0]);
                actionButton.setBackgroundResource(R.color.app_task_step1);
                break;

            case APP_STATUS_FINISH_OPEN:
                actionButton.setText(R.string.app_task_open);
                break;
            default:
                // Here the label is indexed by step, so step must be below the number of
                // comma-separated labels. Step 0 keeps the current background.
                actionButton.setText(array[info.step]);
                if (info.step == 1) {
                    actionButton.setBackgroundResource(R.color.app_task_step2);
                } else if (info.step == 2) {
                    actionButton.setBackgroundResource(R.color.app_task_step3);
                }
        }

        if (info.progress > -1) {// downloading
            if (info.progress == 0) {// waiting download
                actionButton.setText(R.string.common_button_cancel);
                actionButton.setBackgroundResource(R.drawable.common_app_yellow_background);

            } else {
                // A positive progress such as 45 shows the formatted progress string on a
                // transparent background, and the bar below is set to the same value.
                actionButton.setText(getString(R.string.app_task_progress, info.progress));
                actionButton.setBackgroundResource(R.color.common_color_transparent);
            }
            progressBar2.setProgress(info.progress);
            progressBar2.setVisibility(View.VISIBLE);
        }
        // This is checked last, so requestState == 0 overrides every label set above.
        if (info.requestState == 0) {
            actionButton.setText(R.string.common_button_waiting);
        }
    }

    // 开始安装
    void startInstall(AppInfo appInfo) {
        // commitState -1 disables this path. If the stored record has commitState 1 and the task is at
        // step 0, the task is committed instead of installed.
        if (appInfo.commitState != -1) {
            // The stored record is looked up by package name. The in-memory appInfo's commitState
            // only decides whether this path runs at all.
            if (appInfoDao.getByPackageName(appInfo.packageName) != null && appInfoDao.getByPackageName(appInfo.packageName).commitState == 1 && appInfo.step == 0) {
                TaskUtil.commitTask(this, appInfo);
            } else {
                // At most one install job per AppInfo: a second tap while one is registered under
                // this tag does nothing.
                if (AgnettyManager.getInstance(this).getFutureByTag(appInfo) == null) {
                    new LocalFuture.Builder(this).setHandler(SlientInstallHandler.class).setTag(appInfo).setData(appInfo).setListener(new AppDetailStatusListener(this, appInfo)).execute();
                }
            }
        }
    }

    // 签到
    private void handleSign(AppInfo appInfo, Button actionButton) {
        // The label for the current step sets the required day gap. For a label such as "3天" the
        // text before 天 is parsed, so i = 3. A label without 天 keeps i = 1. Text before 天 that is
        // not an integer makes parseInt throw.
        String s = appInfo.steps.split(",")[appInfo.step];
        int i = 1;
        if (s.contains("天")) {
            String s1 = s.substring(0, s.indexOf("天"));
            i = Integer.parseInt(s1);
        }

        // Only the first ten characters of lastTime (the last step done) go into the day difference.
        long l = StringUtil.isNotBlank(appInfo.lastTime) ? TaskUtil.daysBetween(TaskUtil.currentDate(), appInfo.lastTime.substring(0, 10)) : 0;

        // The app launches once enough days have passed. A stored commitState of 3 always launches.
        // Otherwise a toast shows the day count if it is above 1, or the next-day message.
        if (StringUtil.isNotBlank(appInfo.lastTime) && l >= i) {
            // lastTime must be set for this branch. A blank lastTime gives l = 0 and falls to the
            // stored-record check.
            PackageUtil.launchApk(this, appInfo.packageName);

        } else {
            if (appInfoDao.getByPackageName(appInfo.packageName) != null && appInfoDao.getByPackageName(appInfo.packageName).commitState == 3) {
                PackageUtil.launchApk(this, appInfo.packageName);
            } else if (i > 1) {
                TaskUtil.showToast(this, getString(R.string.app_task_sign_days, i));
            } else {
                TaskUtil.showToast(this, R.string.app_task_sign_nextday);
            }
        }
    }

    // 图片listview适配
    public void fitListHeight(HorizontalListViews listView) {
        // Without an adapter the list keeps its layout height.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each item is inflated without a recycled view and measured with a zero spec, which
            // is MeasureSpec.UNSPECIFIED, so it reports its natural size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight = listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // totalHeight holds the measured height of the last item. With no items it is 0, and that
        // becomes the list's height.
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_detail_id_status:
                // The status is recomputed on each tap. Statuses with no case below, such as the
                // plain register and sign statuses not listed, make the button do nothing.
                AppStatus status = TaskUtil.getAppStatus(this, appInfo, false);
                int stepIndex = appInfo.step;
                switch (status) {
                    case APP_STATUS_INSTALL_DOWNLOAD:
                        toggleDownload(appInfo, progressBar2, actionButton);
                        break;
                    case APP_STATUS_INSTALL_INSTALL:
                        startInstall(appInfo);
                        break;
                    case APP_STATUS_REGISTER_DOWNLOAD:
                        toggleDownload(appInfo, progressBar2, actionButton);
                        break;
                    case APP_STATUS_REGISTER_INSTALL:
                        startInstall(appInfo);
                        break;
                    case APP_STATUS_REGISTER_REGISTER:
                        launchAppFromButton(appInfo, actionButton);
                        break;
                    case APP_STATUS_SIGN_DOWNLOAD:
                        toggleDownload(appInfo, progressBar2, actionButton);
                        break;
                    case APP_STATUS_SIGN_INSTALL:
                        startInstall(appInfo);
                        break;
                    case APP_STATUS_SIGN_SIGN:
                        handleSign(appInfo, actionButton);
                        break;
                    case APP_STATUS_FINISH_DOWNLOAD:
                        toggleDownload(appInfo, progressBar2, actionButton);
                        break;
                    case APP_STATUS_FINISH_INSTALL:
                        startInstall(appInfo);
                        break;
                    case APP_STATUS_FINISH_OPEN:
                        launchApp(appInfo);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist and unregistered in onDestroy. onEventMainThread uses
        // actionButton, which is set only when appInfo is found.
        EventBus.getDefault().register(this);
        setContentView(R.layout.app_detail_activity);
        setBackVisible(true);
        appInfoDao = new AppInfoDao(this);
        Intent intent = getIntent();
        // application from
        int key_channel = intent.getIntExtra("key_channel", 1);
        String taskId = intent.getStringExtra("taskId");
        if (key_channel == 1) {
            int position = intent.getIntExtra("position", 0);
            appInfo = (AppInfo) ((java.util.List) AppCache.imageCache.get(taskId)).get(position);

        } else if (key_channel == 2) {
            String packageName = intent.getStringExtra("packageName");
            appInfo = (AppInfo) AppCache.appInfoMap.get(packageName);
        }

        if (appInfo != null) {
            setTitleText(appInfo.appName);
            ImageView iconView = (ImageView) findViewById(R.id.app_detail_id_icon);
            AppImageLoader.getInstance().displayImage(iconView, appInfo.icon);
            TextView nameTextView = (TextView) findViewById(R.id.app_detail_id_name);
            nameTextView.setText(appInfo.appName);
            TextView sizeTextView = (TextView) findViewById(R.id.app_detail_id_size);
            DecimalFormat df = new DecimalFormat("#0.0");
            // appSize is divided by 1024 and shown with one decimal, for example 2560 gives "2.5".
            sizeTextView.setText(getString(R.string.app_detail_size, df.format(appInfo.appSize / 1024.0)));
            // content
            StepGridView gridView = (StepGridView) findViewById(R.id.app_detail_id_steps);
            stepAdapter = new AppDetailGridAdapter(this, appInfo);
            gridView.setAdapter(stepAdapter);

            TextView ruleTextView = (TextView) findViewById(R.id.app_detail_id_rule);
            ruleTextView.setText(Html.fromHtml(appInfo.taskDesc));
            TextView descTextView = (TextView) findViewById(R.id.app_detail_id_desc);
            descTextView.setText(Html.fromHtml(appInfo.appDesc));
            // images
            HorizontalListViews listView = (HorizontalListViews) findViewById(R.id.app_detail_id_image);
            listView.setAdapter(new ImageListAdapter(this, appInfo));
            fitListHeight(listView);
            listView.setOnItemClickListener(new AppDetailImageClickListener(this));

            actionButton = (Button) findViewById(R.id.app_detail_id_status);
            actionButton.setOnClickListener(this);

            progressBar2 = (ProgressBar) findViewById(R.id.app_detial_download_progress);
            downloadListener = new AppDetailDownloadListener(this);
            // A download already running for this URL, for example one started before this screen
            // opened, is found by its tag. The new listener is added to it so progress keeps
            // updating.
            AppDownloadFuture future = (AppDownloadFuture) AgnettyManager.getInstance(this).getFutureByTag(appInfo.appUrl);
            if (future != null) {
                future.addListener(downloadListener);
            }
            // An install or commit job still running for this AppInfo gets a listener that belongs
            // to this activity instance.
            AgnettyFuture commitFuture = AgnettyManager.getInstance(this).getFutureByTag(appInfo);
            if (commitFuture != null) {
                commitFuture.setListener(new AppDetailResumeListener(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (appInfo != null) {
            // Only this screen's listener is detached. The download future itself is not cancelled
            // here and keeps running.
            AppDownloadFuture future = (AppDownloadFuture) AgnettyManager.getInstance(this).getFutureByTag(appInfo.appUrl);
            if (future != null) {
                future.removeListener(downloadListener);
            }
        }
        super.onDestroy();
    }

    // handler update view
    public void onEventMainThread(ValueHolder event) {
        // Value 0 shows the committing label. Value 1 means the step advanced. A step past
        // the last label means every step is done, so the button switches to open.
        if (event.getValue() == 0) {
            // Both value checks are independent ifs, so only one label wins, and value 1 replaces
            // the committing text.
            actionButton.setText(R.string.common_button_commiting);
        }
        if (event.getValue() == 1) {
            String[] array = appInfo.steps.split(",");
            if (appInfo.step < array.length) {
                actionButton.setText(array[appInfo.step]);
                // Step 0 keeps the existing background. Steps 1 and 2 switch to their step colors.
                if (appInfo.step == 1) {
                    actionButton.setBackgroundResource(R.color.app_task_step2);
                } else if (appInfo.step == 2) {
                    actionButton.setBackgroundResource(R.color.app_task_step3);
                }
            } else {
                actionButton.setText(R.string.app_task_open);
                actionButton.setBackgroundResource(R.drawable.common_app_yellow_background);
            }
            // The step grid is redrawn so it shows the advanced step.
            stepAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appInfo != null) {
            // Recomputing here means that coming back from an installer or the launched app shows
            // the new state.
            currentStatus = TaskUtil.getAppStatus(this, appInfo, false);
            updateStatusView(appInfo, currentStatus);
            stepAdapter.notifyDataSetChanged();
        }
        // The analytics event is logged on every resume, even when appInfo is null.
        MobclickAgent.onEvent(this, "taskHoldingDetail");
    }
}
