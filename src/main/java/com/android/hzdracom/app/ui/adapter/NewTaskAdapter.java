/*
 * Lists the entries of the shared AppCache.recordCache as task rows and launches the ShareSDK
 * share flow that share tasks need. getView binds each TaskInfo to a recycled row, picking an icon
 * by its NewType and one of three layouts by its priority and TaskStatus. It attaches a
 * NewTaskItemClickListener to the row and a SignButtonClickListener to its button. The row
 * listener calls back into share and clears clickEnabled, which ReenableClickRunnable sets again.
 * The handler field holds a NewTaskScoreHandler that shows a toast and redraws the list.
 */
package com.android.hzdracom.app.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.ImageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.NewType;
import com.android.hzdracom.app.pojo.TaskInfo;
import com.android.hzdracom.app.pojo.TaskStatus;
import com.android.hzdracom.app.util.AppImageLoader;

import java.util.Iterator;

/**
 * Rows come straight from the static AppCache.recordCache rather than a list of its own, so a
 * change to that list shows only after refresh.
 */
public class NewTaskAdapter extends BaseAdapter {

    public NewTaskAdapter(Context context) {
        // Taps start enabled; NewTaskItemClickListener clears this for 500 ms after a tap that
        // passes its checks.
        clickEnabled = true;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Handler is built on the constructing thread, so that thread needs a Looper, and its
        // messages are handled there.
        handler = new NewTaskScoreHandler(this);
    }

    /**
     * Maps the platform name to a share NewType, then returns the first cached task whose
     * taskStatus equals it, or null when none does. A platform outside the five listed leaves
     * newtype null. For example a Wechat platform yields NEW_TYPE_WECHAT_SHARE and the first such
     * entry in recordCache.
     */
    final TaskInfo findShareTask(Platform platform) {
        NewType newtype = null;
        if (platform.getName().equals(SinaWeibo.NAME))
            newtype = NewType.NEW_TYPE_SINA_SHARE;
        else if (platform.getName().equals(TencentWeibo.NAME))
            newtype = NewType.NEW_TYPE_TENCENT_SHARE;
        else if (platform.getName().equals(Wechat.NAME))
            newtype = NewType.NEW_TYPE_WECHAT_SHARE;
        else if (platform.getName().equals(WechatMoments.NAME))
            newtype = NewType.NEW_TYPE_WECHART_MOMENTS_SHARE;
        else if (platform.getName().equals(QQ.NAME))
            newtype = NewType.NEW_TYPE_QQ_SHARE;
        // Identity comparison works here because NewType values are enum constants, as the switch
        // in getView shows.
        for (Iterator iterator = AppCache.recordCache.iterator(); iterator.hasNext(); ) {
            TaskInfo taskinfo = (TaskInfo) iterator.next();
            if (taskinfo.taskStatus == newtype)
                return taskinfo;
        }

        return null;
    }

    /**
     * Builds and shows a OnekeyShare for the current user: s names a platform or is blank, flag
     * sets silent mode, and s1 is the share text. The title URL and the link both point at
     * ServerConfig.wapUrl with the user id appended.
     */
    final void share(String s, boolean flag, String s1) {
        String s2 = StorageUtil.getFilePath(context, (new StringBuilder()).append("ic_launcher_").append(AppCache.currentUser.userId).append(".png").toString());
        // The launcher icon is written once per user as ic_launcher_<userId>.png and reused on
        // later shares, so the decode and save run only when that file is absent.
        if (!FileUtil.isFileExist(s2)) {
            ImageUtil.saveBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher), s2);
        }
        // Example: with userId 42 the link is wapUrl followed by ?userId=42.
        String s3 = (new StringBuilder()).append(ServerConfig.wapUrl).append("?userId=").append(AppCache.currentUser.userId).toString();
        // ShareSDK is initialized with the context before the OnekeyShare is shown.
        ShareSDK.initSDK(context);
        OnekeyShare onekeyshare = new OnekeyShare();
        onekeyshare.setTitle(context.getString(R.string.app_name));
        onekeyshare.setTitleUrl(s3);
        onekeyshare.setText(s1);
        onekeyshare.setImagePath(s2);
        onekeyshare.setUrl(s3);
        onekeyshare.setSilent(flag);
        // A blank name leaves the platform unset, so OnekeyShare lets the user choose one.
        if (StringUtil.isNotBlank(s))
            onekeyshare.setPlatform(s);
        // Completion and content customization go to helper objects that hold this adapter.
        onekeyshare.setCallback(new ShareActionListener(this));
        onekeyshare.setShareContentCustomizeCallback(new ShareContentCallback(this));
        onekeyshare.show(context);
    }

    /**
     * Only redraws rows from the current recordCache; it reloads nothing.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Zero rows while recordCache is null, so the list can be attached before the cache is filled.
     */
    public int getCount() {
        int i;
        if (AppCache.recordCache == null)
            i = 0;
        else
            i = AppCache.recordCache.size();
        return i;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0L;
    }

    /**
     * A recycled row reuses the ItemHolder in its tag; only new rows are inflated and looked up.
     * Both listeners are replaced on every bind because a recycled row may now show a different
     * task.
     */
    public View getView(int i, View view, ViewGroup viewgroup) {
        ItemHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the layout's root params are not applied from the
            // list.
            view = inflater.inflate(R.layout.new_task_list_item, null);
            holder = new ItemHolder(this);
            holder.root = (LinearLayout) view.findViewById(R.id.new_task_list_id_root);
            holder.icon = (ImageView) view.findViewById(R.id.new_task_list_id_type);
            holder.title = (TextView) view.findViewById(R.id.new_task_list_id_name);
            holder.detail = (TextView) view.findViewById(R.id.new_task_list_id_score);
            holder.subtitle = (TextView) view.findViewById(R.id.new_task_list_id_share);
            holder.actionButton = (Button) view.findViewById(R.id.new_task_list_id_sign_btn);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        // Position i indexes recordCache directly, so that list must keep the size getCount
        // reported while the list binds.
        TaskInfo taskinfo = (TaskInfo) AppCache.recordCache.get(i);
        holder.actionButton.setOnClickListener(new SignButtonClickListener(this, taskinfo));
        holder.root.setOnClickListener(new NewTaskItemClickListener(this, taskinfo));
        // Picks the icon by the NewType stored in taskStatus; a type not listed keeps whatever
        // background the recycled row had.
        switch (taskinfo.taskStatus) {
            default:
                break;
            case NEW_TYPE_FIRST:
                holder.icon.setBackgroundResource(R.drawable.ic_launcher);
                break;
            case NEW_TYPE_SINA_SHARE:
                holder.icon.setBackgroundResource(R.drawable.logo_sinaweibo);
                break;
            case NEW_TYPE_TENCENT_SHARE:
                holder.icon.setBackgroundResource(R.drawable.logo_tencentweibo);
                break;
            case NEW_TYPE_QQ_SHARE:
                holder.icon.setBackgroundResource(R.drawable.logo_qq);
                break;
            case NEW_TYPE_WECHAT_SHARE:
                holder.icon.setBackgroundResource(R.drawable.logo_wechat);
                break;
            case NEW_TYPE_WECHART_MOMENTS_SHARE:
                holder.icon.setBackgroundResource(R.drawable.logo_wechatmoments);
                break;
            case NEW_TYPE_WEB:
                // Web tasks load their icon from startTime through AppImageLoader, with
                // ic_launcher as the placeholder.
                AppImageLoader.getInstance().displayImageWithPlaceholder(holder.icon, taskinfo.startTime, R.drawable.ic_launcher);
                break;
            case NEW_TYPE_SINGLE:
                holder.icon.setBackgroundResource(R.drawable.task_sign_icon);
                break;
        }
        holder.title.setText(taskinfo.taskName);
        // Each bind first restores the share subtitle, because the completed branch below hides it
        // on a row that may be reused.
        holder.subtitle.setText(R.string.common_button_share);
        holder.subtitle.setVisibility(View.VISIBLE);
        // Three layouts: zero priority hides button and detail; a category other than
        // TASK_STATUS_SUCCESS shows the priority in yellow through task_all_score; a successful
        // task hides subtitle and detail and shows a gray completed button. Example: priority 20
        // with a pending category gives the yellow detail text.
        if (taskinfo.priority == 0) {
            holder.actionButton.setVisibility(View.GONE);
            holder.detail.setVisibility(View.GONE);
        } else if (taskinfo.category != TaskStatus.TASK_STATUS_SUCCESS) {
            holder.actionButton.setVisibility(View.GONE);
            holder.detail.setVisibility(View.VISIBLE);
            holder.detail.setText(context.getString(R.string.task_all_score, taskinfo.priority));
            holder.detail.setTextColor(context.getResources().getColor(R.color.common_color_yellow));
        } else {
            holder.subtitle.setVisibility(View.GONE);
            holder.detail.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.common_color_gray));
            holder.actionButton.setBackgroundResource(R.drawable.new_task_btn_bg_gray);
            holder.actionButton.setText(R.string.task_status_success);
        }
        return view;
    }

    private LayoutInflater inflater;
    /**
     * One gate shared by all rows, not one per task; package-private so the item listener and
     * ReenableClickRunnable can change it.
     */
    boolean clickEnabled;
    /**
     * Holds the NewTaskScoreHandler built in the constructor; package-private so other classes in
     * this package can reach it.
     */
    Handler handler;
    /**
     * Used for inflating, resources, strings, starting activities and sharing, here and in the
     * helper classes.
     */
    Context context;


}
