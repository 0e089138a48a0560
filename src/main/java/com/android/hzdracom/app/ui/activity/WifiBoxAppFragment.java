/*
 * Shows one category of apps in a list and runs each app's download, silent install and launch.
 * onCreate takes the category's items list from the hosting WifiBoxAppActivity's tab list.
 * WifiAppAdapter, AppStatusClickListener and the future listeners call back into the
 * package-private methods here. A row's state comes from three sources: getAppStatus checks the
 * installed package and the downloaded file; info.progress tracks a download, with -1 meaning
 * none, 0 waiting and higher values while running; and info.requestState is 0 while an install
 * runs.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.PackageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.c.AppDownloadFuture;
import com.android.hzdracom.app.handler.SlientInstallHandler;
import com.android.hzdracom.app.pojo.AppStatus;
import com.android.hzdracom.app.pojo.CategoryTab;
import com.android.hzdracom.app.pojo.WifiAppInfo;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

public class WifiBoxAppFragment extends Fragment {

    private int categoryId;
    private WifiBoxAppActivity activity;
    private Button allDownButton;
    private ListView listView;
    private RelativeLayout columnLayout;
    private WifiAppAdapter adapter;
    
    /**
     * The list is the same object as the category tab's list in the activity. It stays null if the
     * fragment had no arguments.
     */
    ArrayList items;

    /**
     * Only apps not yet installed are touched: a downloaded file goes to silent install, and
     * otherwise toggleDownload runs, which cancels a download already under way. toggleDownload
     * acts only on apps bound to a row, so items whose rows were never drawn are skipped.
     */
    final void downloadAll() {
        String filePath;
        
        for (WifiAppInfo item : (ArrayList<WifiAppInfo>) items) {
            filePath = StorageUtil.getFilePath(this.activity, TaskUtil.sanitizeFileName(item.appUrl));
            
            if (!PackageUtil.isApkInstalled(this.activity, item.packageName)) {
                if (FileUtil.isFileExist(filePath)) {
                    this.startSilentInstall(item);
                } else {
                    this.toggleDownload(item);
                }
            }
        }
    }

    /**
     * An installFlag of -1 blocks the install. The info itself is the future's tag, so a second
     * call while an install for that app is pending starts nothing.
     */
    final void startSilentInstall(WifiAppInfo info) {
        if (info != null && info.installFlag != -1) {
            if (AgnettyManager.getInstance(this.activity).getFutureByTag(info) == null) {
                new LocalFuture.Builder(this.activity)
                    .setHandler(SlientInstallHandler.class)
                    .setTag(info)
                    .setData(info)
                    .setListener(new InstallFutureListener(this, info))
                    .execute();
            }
        }
    }
    
    /**
     * Acts only on an app bound to a row. The status sets the base label. A running download then
     * replaces it: progress 0 gives the cancel label, and higher progress gives a transparent
     * background with the bar. A running install overrides both with the waiting label. For
     * example, progress 40 under FINISH_DOWNLOAD shows the download label on a transparent
     * background with the bar visible at 40.
     */
    final void updateButton(WifiAppInfo info, AppStatus appStatus) {
        if (info != null && info.viewHolder != null) {
            
            AppViewHolder holder = (AppViewHolder) info.viewHolder;

            // Entries 0, 1 and 2 serve FINISH_DOWNLOAD, FINISH_INSTALL and FINISH_OPEN in the
            // switch below.
            String[] stateArray = new String[] {"下载", "安装", "打开"};
            switch(appStatus) {
                case APP_STATUS_FINISH_DOWNLOAD:
                    holder.stateButton.setText(stateArray[0]);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.stateButton.setBackgroundResource(R.drawable.common_app_yellow_background);
                    break;
                case APP_STATUS_FINISH_INSTALL:
                    holder.stateButton.setText(stateArray[1]);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.stateButton.setBackgroundResource(R.drawable.common_app_yellow_background);
                    break;
                case APP_STATUS_FINISH_OPEN:
                    holder.stateButton.setText(stateArray[2]);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.stateButton.setBackgroundResource(R.drawable.common_app_yellow_background);
                    break;
            }

            if (info.progress > -1) {
                if (info.progress == 0) { // 等待中
                    holder.stateButton.setText(R.string.common_button_cancel);
                    holder.stateButton.setBackgroundResource(R.drawable.common_app_yellow_background);
                } else {
                    holder.stateButton.setBackgroundResource(R.color.common_color_transparent);
                }
                holder.progressBar.setProgress(info.progress);
                holder.progressBar.setVisibility(View.VISIBLE);
            } 
            
            // requestState is 0 while an install runs, and this overrides every label set above.
            if (info.requestState == 0) { // 等待中
                holder.stateButton.setText(R.string.common_button_waiting);
            }
        }
    }
    
    /**
     * The installed check comes first, so an installed app reports FINISH_OPEN even if its file
     * remains. The initial INSTALL_DOWNLOAD value is always replaced by one of the three branches.
     */
    public AppStatus getAppStatus(WifiAppInfo info) {
        AppStatus appStatus = AppStatus.APP_STATUS_INSTALL_DOWNLOAD;
        
        // The file name comes from the sanitized appUrl, the same path downloadAll checks.
        String filePath = StorageUtil.getFilePath(this.activity, TaskUtil.sanitizeFileName(info.appUrl));
        
        if (PackageUtil.isApkInstalled(this.activity, info.packageName)) {
            appStatus = AppStatus.APP_STATUS_FINISH_OPEN;
        } else if (FileUtil.isFileExist(filePath)) {
            appStatus = AppStatus.APP_STATUS_FINISH_INSTALL;
        } else {
            appStatus = AppStatus.APP_STATUS_FINISH_DOWNLOAD;
        }
        
        return appStatus;
    }

    final void openApp(WifiAppInfo info) {
        PackageUtil.launchApk(this.activity, info.packageName);
    }

    public void refreshList() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Starts a download when no bar is showing and no future is tagged with the app's URL.
     * Otherwise it resets the row to the download label and cancels any such future. Setting
     * progress to 0 makes updateButton show the cancel label until progress arrives.
     */
    final void toggleDownload(WifiAppInfo info) {
        if (info != null && info.viewHolder != null) {
            
            AppViewHolder holder = (AppViewHolder) info.viewHolder;
            AgnettyFuture future = AgnettyManager.getInstance(this.activity).getFutureByTag(info.appUrl);
            
            if (holder.progressBar.getVisibility() == View.INVISIBLE && future == null) {
                holder.stateButton.setBackgroundResource(R.drawable.common_app_yellow_background);
                holder.stateButton.setText(R.string.common_button_cancel);
                info.progress = 0;
                AppDownloadFuture.getOrCreate(activity, info);
            } else {
                holder.stateButton.setBackgroundResource(R.drawable.common_app_yellow_background);
                holder.stateButton.setText(R.string.app_task_download);
                holder.progressBar.setVisibility(View.INVISIBLE);
                info.progress = -1;
                if (future != null) {
                    future.cancel();
                } 
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (WifiBoxAppActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getInt("CATEGORY_ID");
            // This assumes categoryId is a valid index into the activity's tabList.
            items = ((CategoryTab) this.activity.tabList.get(categoryId)).items;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.wifi_box_app_layout, null);
        listView = (ListView) view.findViewById(R.id.hot_app_id_list);
        columnLayout = (RelativeLayout) view.findViewById(R.id.column);
        allDownButton = (Button) view.findViewById(R.id.all_down);
        allDownButton.setText(R.string.task_wifibox_app_all_intall);
        String recName = getResources().getString(R.string.task_wifibox_app_recommend);
        // Only the tab whose name equals the recommend string keeps the all-download button and
        // the column layout; other tabs hide both and set no click listener.
        if (!((CategoryTab) this.activity.tabList.get(this.categoryId)).name.equals(recName)) {
            allDownButton.setVisibility(View.INVISIBLE);
            columnLayout.setVisibility(View.GONE);
        } else {
            allDownButton.setOnClickListener(new AllDownClickListener(this));
        }
        
        adapter = new WifiAppAdapter(this);
        listView.setAdapter(adapter);

        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Rows are recomputed on return, because package and file state can change while the
        // fragment is not shown.
        this.adapter.notifyDataSetChanged();
    }
}
