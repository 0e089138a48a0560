/*
 * Static helpers for the task list, covering step and button-state logic, committing a task step
 * to the server, toasts, and device or package queries. getAppStatus and updateTaskView both read
 * the comma-separated AppInfo.type and steps strings, indexed by step. commitTask sends the next
 * step to the server, and AppCommitListener feeds the reply back into updateTaskView. The
 * remaining members handle formatting, MD5 signing, root detection through a shell and small
 * system lookups.
 */
package com.android.hzdracom.app.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.BaseUtil;
import com.android.agnetty.utils.DateUtil;
import com.android.agnetty.utils.DeviceUtil;
import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.PackageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.dao.AppInfoDao;
import com.android.hzdracom.app.handler.CommitAppHandler;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.pojo.AppStatus;
import com.android.hzdracom.app.pojo.StepType;
import com.android.hzdracom.app.pojo.ValueHolder;
import com.android.hzdracom.app.so.GetKey;
import com.android.hzdracom.app.ui.adapter.AppViewHolder;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskUtil {
    /**
     * One Toast is shared by both showToast overloads, so a new message replaces the visible text
     * instead of queuing another toast. It keeps the Context from its first creation.
     */
    public static Toast toast = null;

    /**
     * 获得int型数据的位数
     */
    public static int digitCount(int num) {
        // A negative number counts its minus sign: -42 gives 3.
        return String.valueOf(num).length();
    }


    /**
     * 计算两个时间之间的天数差
     */
    public static long daysBetween(String sBeginDate, String sEndDate) {
        /* 0. create format */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long nDay = 0;
        try {
            /* 1. format to Date */
            Date _sDate = sdf.parse(sBeginDate);
            Date _eDate = sdf.parse(sEndDate);

            /* 2. getTime :formate as long and calulate the day */
            nDay = (_sDate.getTime() - _eDate.getTime()) / (24 * 60 * 60 * 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nDay;
    }

    /**
     * 生成二维码
     *
     * @param dimension generate Image width and height
     * @return Bitmap image
     * @throws com.google.zxing.WriterException
     */
    public static Bitmap createQrCode(String msg, int dimension) throws com.google.zxing.WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // The UTF-8 hint lets non-ASCII text be encoded into the QR code.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        com.google.zxing.common.BitMatrix matrix = new MultiFormatWriter().encode(msg, com.google.zxing.BarcodeFormat.QR_CODE, dimension, dimension, hints);
        // The bitmap size comes from the returned matrix rather than directly from dimension.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Cells where matrix.get(x, y) is true become opaque black and all others opaque
                    // white; both carry alpha 0xff.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        // ARGB_8888 holds the 0xAARRGGBB ints in pixels exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Picks the button state for a task. "wifibox" tasks always show install. Otherwise type
     * at index presetStep (or step when presetStep is -1) picks the mode. An index equal to the
     * number of step types means finished.
     */
    public static AppStatus getAppStatus(Context context, AppInfo appInfo, boolean isOpen) {
        AppStatus appStatus = AppStatus.APP_STATUS_INSTALL_DOWNLOAD;

        // A "wifibox" task skips all file and package checks.
        if (appInfo.appCh.equals("wifibox")) {
            // 该任务是盒子任务
            appStatus = AppStatus.APP_STATUS_INSTALL_INSTALL;
        } else {
            // A fresh task (step 0) whose package is already installed but has no saved record is
            // treated as done. presetStep becomes the number of step names, which reaches the
            // finished branch when stepNames and type have the same count.
            if (appInfo.step == 0 && PackageUtil.isApkInstalled(context, appInfo.packageName)
                    && new AppInfoDao(context).getByPackageName(appInfo.packageName) == null) {
                appInfo.presetStep = appInfo.steps.split(",").length;
            }

            // 预设步骤为 -1 时使用当前步骤
            final int initPlan = appInfo.presetStep == -1 ? appInfo.step : appInfo.presetStep;
            String[] planTags = appInfo.type.split(",");

            // The APK is looked up by the cleaned last segment of appUrl: ".../a.apk?v=2"
            // gives "a.apk".
            String filePath = StorageUtil.getFilePath(context, sanitizeFileName(appInfo.appUrl));
            // initPlan must lie between 0 and the number of type tags. Equal to that count means
            // finished; anything larger would index past planSteps.
            if (initPlan != planTags.length) {
                final StepType[] planSteps = new StepType[planTags.length];
                for (int i = 0; i < planTags.length; i++) {
                    planSteps[i] = StepType.fromValue(Integer.valueOf(planTags[i].trim()));
                }

                // For example, with type "1,2" and step 1, the mode is planSteps[1].
                switch (planSteps[initPlan]) {
                    case STEP_TYPE_INSTALL:
                        if (FileUtil.isFileExist(filePath)) {
                            // 存在该任务的Apk文件
                            appStatus = AppStatus.APP_STATUS_INSTALL_INSTALL;
                        } else {
                            // 不存在该任务的Apk文件
                            appStatus = AppStatus.APP_STATUS_INSTALL_DOWNLOAD;
                        }
                        break;
                    case STEP_TYPE_REGISTER:
                        // 注册模式
                        if (PackageUtil.isApkInstalled(context, appInfo.packageName)) {
                            appStatus = AppStatus.APP_STATUS_REGISTER_REGISTER;
                        } else if (FileUtil.isFileExist(filePath)) {
                            appStatus = AppStatus.APP_STATUS_REGISTER_INSTALL;
                        } else {
                            appStatus = AppStatus.APP_STATUS_REGISTER_DOWNLOAD;
                        }
                        break;
                    case STEP_TYPE_SIGN:
                        // 登录模式
                        if (PackageUtil.isApkInstalled(context, appInfo.packageName)) {
                            appStatus = AppStatus.APP_STATUS_SIGN_SIGN;
                        } else if (FileUtil.isFileExist(filePath)) {
                            appStatus = AppStatus.APP_STATUS_SIGN_INSTALL;
                        } else {
                            appStatus = AppStatus.APP_STATUS_SIGN_DOWNLOAD;
                        }
                        break;
                }
            } else {
                // 完成模式
                if (isOpen) {
                    appStatus = AppStatus.APP_STATUS_FINISH_OPEN;
                } else {
                    if (PackageUtil.isApkInstalled(context, appInfo.packageName)) {
                        appStatus = AppStatus.APP_STATUS_FINISH_OPEN;
                    } else if (FileUtil.isFileExist(filePath)) {
                        appStatus = AppStatus.APP_STATUS_FINISH_INSTALL;
                    } else {
                        appStatus = AppStatus.APP_STATUS_FINISH_DOWNLOAD;
                    }
                }
            }
        }
        return appStatus;
    }

    public static String currentDateTime() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    public static String formatDiamonds(int num, int level) {
        String str = "";

        // At levels up to 4 the raw count is shown. At levels 5–7 it is shown in units of ten
        // thousand, rounded half up: 15000 gives "2万钻". Above 7 it is shown in units of ten
        // million: 25,000,000 gives "3万钻" with the 千万 suffix.
        if (level <= 4) {
            str = num + "钻";
        } else if (level >= 5 && level <= 7) {
            str = new BigDecimal(num / 10000.0).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "万钻";
        } else if (level > 7) {
            str = new BigDecimal(num / 10000000.0).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "千万钻";
        }
        return str;
    }

    public static String formatMillisDate(String millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // millis must be a decimal string of epoch milliseconds; parseLong throws otherwise. The
        // date is formatted in the device's default time zone.
        Date date = new Date(Long.parseLong(millis));
        return sdf.format(date);
    }

    public static String md5Signature(Map<String, ?> map) {
        // The hashed text is "token[k1=v1&k2=v2]". Pairs follow the map's own iteration order, so
        // the caller's map type decides the signature, and null values become empty strings. A
        // null or empty map hashes "token[]".
        StringBuilder sb = new StringBuilder("token[");
        if (map != null && map.size() > 0) {
            try {
                for (Iterator<? extends Map.Entry<String, ?>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, ?> entry = iterator.next();
                    sb.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                    if (iterator.hasNext()) {
                        sb.append("&");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sb.append("]");

        // null is returned if UTF-8 encoding or MD5 is unavailable.
        String str = null;
        try {
            byte[] dataBytes = sb.toString().getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(dataBytes);
            str = BaseUtil.bytesToHexString(messageDigest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    private static ArrayList runShellCommands(String shellPath, final ArrayList commandList) {
        Process process = null;
        ArrayList outList = new ArrayList();

        try {
            // One shell process runs all commands in sequence. On an I/O error or interruption,
            // whatever output was collected so far is returned.
            process = Runtime.getRuntime().exec(shellPath);
            BufferedOutputStream stdin = new BufferedOutputStream(process.getOutputStream());
            BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));

            for (Iterator iterator = commandList.iterator(); iterator.hasNext(); ) {
                String command = (String) iterator.next();
                // Appending 2>&1 sends error messages, such as a missing file, into the captured
                // output too.
                stdin.write((command + " 2>&1\n").getBytes());
            }
            // exit makes the shell close its stdout, which ends the readLine loop below.
            stdin.write("exit\n".getBytes());
            stdin.flush();

            String outline = "";
            while ((outline = stdout.readLine()) != null) {
                outList.add(outline);
            }
            process.waitFor();

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } finally {
            if (process != null) process.destroy();
        }
        return outList;
    }

    public static void showToast(Context context, String str) {
        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            // The shared toast keeps its original Context; only the text is replaced.
            toast.setText(context.getResources().getString(resId));
        }
        toast.show();
    }

    /**
     * Unlike showToast, a new centered toast with a custom layout is built on every call, so these
     * can stack.
     */
    public static void showCustomToast(Context context, String str) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.toast_id_txt);
        tv.setText(str);
        Toast t = new Toast(context);
        t.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
        t.setDuration(Toast.LENGTH_SHORT);
        t.setView(v);
        t.show();
    }

    public static void commitTask(final Context context, final AppInfo appInfo) {
        // The row switches to a yellow "committing" button until AppCommitListener calls
        // updateTaskView.
        if (appInfo.viewHolder != null) {
            final AppViewHolder holder = (AppViewHolder) appInfo.viewHolder;
            holder.actionButton.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setText(R.string.common_button_commiting);
            holder.downloadButton.setBackgroundResource(R.drawable.common_app_yellow_background);
        }
        EventBus.getDefault().post(new ValueHolder(0));
        // -1 marks a commit in flight. AppCommitListener overwrites it on every outcome except a
        // non-wifibox step type outside its three cases.
        appInfo.commitState = -1;
        final AppInfoDao dao = new AppInfoDao(context);
        // The CRC of the installed APK is sent; it is empty when the package is not installed.
        appInfo.appCrc = TaskUtil.getApkCrc(context, appInfo.packageName);

        Bundle data = new Bundle();
        data.putString("detailId", appInfo.detailId);
        // The server receives the step being completed, one-based: step 0 is sent as 1.
        data.putInt("step", appInfo.step + 1);
        data.putString("appCrc", appInfo.appCrc);
        data.putString("packageName", appInfo.packageName);
        data.putString("appCh", appInfo.appCh);

        new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl).setData(data).setHandler(CommitAppHandler.class)
                .setListener(new AppCommitListener(appInfo, dao, context)).execute();
    }

    /**
     * Does nothing without an attached holder. While step indexes steps it shows that step's
     * name; step 1 and steps 2–3 get their own icon and color. Past the last name, the finish label
     * (titleText) replaces the step row (bottomLayout).
     */
    static void updateTaskView(AppInfo appInfo, Context context) {
        if (appInfo.viewHolder != null) {
            AppViewHolder holder = (AppViewHolder) appInfo.viewHolder;
            // steps holds display names, one per step.
            String[] stepTags = appInfo.steps.split(",");

            // stepTags has no entry at step or beyond, so the finish label is shown instead.
            if (appInfo.step < stepTags.length) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText(stepTags[(int) appInfo.step]);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.downloadButton.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);

                // Step 0 keeps whatever icon and color the holder already has.
                if (appInfo.step == 1) {
                    holder.actionButton.setBackgroundResource(R.drawable.app_status_imge02);
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.app_status_color02));
                } else if (appInfo.step == 2 || appInfo.step == 3) {
                    holder.actionButton.setBackgroundResource(R.drawable.app_status_imge03);
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.app_status_color03));
                }
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isRooted() {
        boolean isroot = false;
        // Each directory on PATH is probed for an su binary by listing it.
        String root = System.getenv("PATH");
        ArrayList commands = new ArrayList();

        String tempSus[] = root.split(":");
        for (int i = 0; i < tempSus.length; i++) {
            commands.add("ls -l " + tempSus[i] + "/su");
        }
        ArrayList outList = runShellCommands("/system/bin/sh", commands);
        String tmp = "";
        for (int i = 0; i < outList.size(); i++) {
            tmp += (String) outList.get(i);
        }
        // Output lines are joined without separators, and the match depends on the exact ls
        // spacing of a setuid, root-owned file.
        isroot = tmp.contains("-rwsr-sr-x root     root");
        return isroot;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = keyguardManager.inKeyguardRestrictedInputMode();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        // The device counts as locked when the keyguard restricts input or the screen is off.
        if (flag || !isScreenOn) {
            return true;
        } else {
            return false;
        }
    }

    public static String currentDate() {
        Calendar now = Calendar.getInstance();
        return DateUtil.formatDate(now.getTime(), "yyyy-MM-dd");
    }

    public static String formatDiamondsAlt(int num, int level) {
        String str = "";
        // Same as formatDiamonds, except raw counts run up to level 5 and units of ten thousand
        // apply only to levels 6–7.
        if (level <= 5) {
            str = num + "钻";
        } else if (level >= 6 && level <= 7) {
            str = new BigDecimal(num / 10000.0).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "万钻";
        } else if (level > 7) {
            str = new BigDecimal(num / 10000000.0).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "千万钻";
        }
        return str;
    }

    public static String readParentId(Context context) {
        String rtnStr = null;
        AssetManager am = context.getAssets();
        Properties properties = new Properties();
        InputStream in = null;
        // The ParentId key is read from the tag.properties asset. The result is null when the
        // asset or key is missing or any error occurs.
        try {
            in = am.open("tag.properties");
            properties.load(in);
            rtnStr = properties.getProperty("ParentId");
            LogUtil.i(TaskUtil.class.getCanonicalName() + "ParentId:  " + rtnStr + "!!!");
        } catch (Exception e) {
            LogUtil.e(TaskUtil.class.getCanonicalName() + "ERR ParentId:  " + e + "!!!");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return rtnStr;
    }

    public static String sanitizeFileName(String name) {
        // File.separator is "/" on Android, so this keeps the last URL segment. The query string
        // is then cut off, and any remaining reserved characters become "_": "a:b.apk" gives
        // "a_b.apk".
        String str = name.substring(name.lastIndexOf(File.separator) + 1);
        int index = str.indexOf("?");
        if (index > -1) {
            str = str.substring(0, index);
        }

        return str.replace("\\", "_").replace("/", "_").replace(":", "_").replace("*", "_")
                .replace("?", "_").replace("\"", "_").replace("<", "_").replace(">", "_").replace("|", "_");
    }

    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before copying, using the legacy text-only ClipboardManager.
        clipboard.setText(content.trim());
    }

    public static String currentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The result is null when no running process matches this pid.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static String requestKey() {
        String key = "";
        long a = System.currentTimeMillis();
        LogUtil.i("GetKey======getkey start time===" + a);
        // The key is fetched from ServerConfig.host and imPort using the device serial number, and
        // the call is timed in the log.
        String getkeystr = new GetKey().getKey(DeviceUtil.getSerialno(), 1, ServerConfig.host, ServerConfig.imPort);
        LogUtil.i("GetKey======getkey===" + StringUtil.isNotBlank(getkeystr));
        long b = System.currentTimeMillis();
        LogUtil.i("GetKey==========需要 time==" + (b - a));
        LogUtil.i("GetKey==========getkey end time==" + b);

        if (StringUtil.isNotBlank(getkeystr)) {
            try {
                JSONObject obj = new JSONObject(getkeystr);
                int code = obj.optInt("code");
                // Only a JSON reply with code 100 yields its body. Blank, malformed or other
                // replies give "".
                if (code == 100) {
                    key = obj.optString("body");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return key;
    }


    public static String topPackageName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        // Only the top task is requested, and the first entry's top activity gives the package
        // name.
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
        return runningTaskInfo.topActivity.getPackageName();
    }

    /**
     * 计算crc
     */
    public static String getApkCrc(Context appContext, String pkgName) {
        String apkcrc = "";
        try {
            // The CRC is computed over the installed APK file at sourceDir. An unknown package
            // gives "".
            apkcrc = FileCrc.getFileCrc(new File(appContext.getPackageManager().getApplicationInfo(pkgName, 0).sourceDir).toString());
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.getMessage());
            apkcrc = "";
        }
        return apkcrc;
    }

    public static final String versionName(Context context) {
        String versionName = "";
        try {
            // Any failure gives "".
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ex) {
        }
        return versionName;
    }

    public static final String channelName(Context context) {
        String channelName = "";
        try {
            // If the manifest has no meta-data, the resulting exception is caught and "" is
            // returned.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            channelName = metaData.getString("APP_CHANNEL");
        } catch (Exception ex) {
        }
        return channelName;
    }


    public static boolean isSilentInstallEnabled(Context context) {
        boolean enbale = false;
        String mode = AppPrefs.getRootTag(context);
        LogUtil.i("秒装状态开关:"+mode);
        // A stored "0" forces silent install off and "1" forces it on. A null or empty setting
        // falls back to the root probe, and any other value gives false.
        if (mode == null || "".equals(mode)) {
            enbale = isRooted();
        } else {
            if ("0".equals(mode)) {
                enbale = false;
            } else if ("1".equals(mode)) {
                enbale = true;
            }
        }
        return enbale;
    }
}
