/*
 * Shows the home screen: a looping top banner, up to four feature tiles, three share entries, four
 * recommend images, an app grid, rotating text titles, the user's score, and sign-in and message
 * icons. onCreate binds the views and fills them from the index JSON cached in preferences.
 * onResume then re-reads the score and icons and posts the index request until indexLoaded is
 * true. parseIndex splits the JSON body into per-section parsers that both build data objects and
 * bind views. Each clickable view carries its data object as its tag, and onClick dispatches on
 * that tag's type and then on the view id.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.DateUtil;
import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.ImageUtil;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.custom.AutoTextValue;
import com.android.hzdracom.app.dao.AppInfoDao;
import com.android.hzdracom.app.dao.MessageDao;
import com.android.hzdracom.app.handler.QueryHomeIndexHandler;
import com.android.hzdracom.app.pojo.AppInfo;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.BannerInfo;
import com.android.hzdracom.app.pojo.BannerType;
import com.android.hzdracom.app.pojo.HomeModel;
import com.android.hzdracom.app.pojo.RedShare;
import com.android.hzdracom.app.pojo.ShareInfo;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.activity.base.FunctionListener;
import com.android.hzdracom.app.ui.adapter.BannerAdapter;
import com.android.hzdracom.app.ui.view.InfinitePagerAdapter;
import com.android.hzdracom.app.ui.view.LoopPageIndicator;
import com.android.hzdracom.app.ui.view.LoopViewPager;
import com.android.hzdracom.app.ui.view.StepGridView;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements OnClickListener, FunctionListener {
    /**
     * Set to this activity in onCreate and passed wherever a Context is needed.
     */
    Context context;
    private AppInfoDao appStore;
    private LoopViewPager bannerPager;
    private InfinitePagerAdapter bannerAdapter;
    LoopPageIndicator pageIndicator;
    private TextView scoreText;
    private StepGridView appGrid;
    private HomeGridAdapter appAdapter;
    ArrayList<AppInfo> apps;
    private HttpFuture indexRequest;
    AutoTextValue adText;
    private Timer rotateTimer;
    private ImageView signIcon;
    private ImageView msgIcon;
    private HomeMessageReceiver msgReceiver;
    /**
     * Titles from the category 2 banners that feed the rotating text; parseBanners clears it on
     * every call.
     */
    ArrayList<String> banners;
    private ImageView redTempImage;
    /**
     * Four tile slots filled by showModels; any slot past the model count is hidden.
     */
    private LinearLayout[] appLayouts = new LinearLayout[4];
    /**
     * Only the first three slots are looked up and bound; parseShares shows at most three entries.
     */
    private LinearLayout[] shareLayouts = new LinearLayout[4];
    private ImageView[] recomImages = new ImageView[4];
    /**
     * 标记服务器是否加载完成
     */
    boolean indexLoaded = false;
    int bannerIndex = 0;
    /**
     * Handler created with a reference to this activity.
     */
    Handler uiHandler = new HomeTextSwitchHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before parseIndex runs below, because the parsers write straight
        // into scoreText, the grids, the layouts and the pager.
        super.onCreate(savedInstanceState);
        context = this;
        appStore = new AppInfoDao(context);
        setContentView(R.layout.home_activity);
        setTitleLayoutVisible(false);
        setDoubleBackExit(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.hzdracom.app.ACTION_MSG");
        msgReceiver = new HomeMessageReceiver(this);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(msgReceiver, intentFilter);
        pageIndicator = (LoopPageIndicator) findViewById(R.id.home_id_list_indicator);
        bannerPager = (LoopViewPager) findViewById(R.id.home_id_list_banner);
        scoreText = (TextView) findViewById(R.id.home_id_my_score);
        findViewById(R.id.home_id_text_more3).setOnClickListener(this);
        findViewById(R.id.home_id_text_more4).setOnClickListener(this);
        appLayouts[0] = (LinearLayout) findViewById(R.id.home_activity_id_layout1);
        appLayouts[1] = (LinearLayout) findViewById(R.id.home_activity_id_layout2);
        appLayouts[2] = (LinearLayout) findViewById(R.id.home_activity_id_layout3);
        appLayouts[3] = (LinearLayout) findViewById(R.id.home_activity_id_layout4);
        shareLayouts[0] = (LinearLayout) findViewById(R.id.home_id_share_layout1);
        shareLayouts[1] = (LinearLayout) findViewById(R.id.home_id_share_layout2);
        shareLayouts[2] = (LinearLayout) findViewById(R.id.home_id_share_layout3);
        recomImages[0] = (ImageView) findViewById(R.id.home_id_recom_image1);
        recomImages[1] = (ImageView) findViewById(R.id.home_id_recom_image2);
        recomImages[2] = (ImageView) findViewById(R.id.home_id_recom_image3);
        recomImages[3] = (ImageView) findViewById(R.id.home_id_recom_image4);
        adText = (AutoTextValue) findViewById(R.id.home_text_ad);
        appGrid = (StepGridView) findViewById(R.id.home_activity_gridview);
        appGrid.setFocusable(false);
        appGrid.setOnItemClickListener(new HomeItemClickListener(this));
        apps = new ArrayList<AppInfo>();
        appAdapter = new HomeGridAdapter(this, context);
        appGrid.setAdapter(appAdapter);
        signIcon = (ImageView) findViewById(R.id.home_id_sign);
        msgIcon = (ImageView) findViewById(R.id.home_id_msg);
        signIcon.setOnClickListener(this);
        msgIcon.setOnClickListener(this);
        banners = new ArrayList<String>();
        // Fills the screen from the index JSON cached in preferences before any network reply
        // arrives; an empty string leaves the views untouched.
        this.parseIndex(AppPrefs.getToolHomeIndex(context));
        redTempImage = (ImageView) findViewById(R.id.red_temp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rotateTimer exists only after a non-empty category 2 banner list has been parsed, hence
        // the null check.
        if (rotateTimer != null) {
            rotateTimer.cancel();
        }
        unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSignIcon();
        updateMessageIcon();
        // The score is re-read from preferences on every resume, and parseIndex writes it there,
        // so a newer score shows on return to this screen.
        int score = AppPrefs.getToolUsescore(context);
        adjustTextSize(scoreText, "" + score);
        scoreText.setText("" + score);
        // Until indexLoaded becomes true, each resume posts the index request again.
        if (!indexLoaded) {
            requestIndex();
        }
        MobclickAgent.onEvent(this, "mainIndex");
    }

    private void requestIndex() {
        // The HttpFuture is built once and then re-executed on later calls, so the URL, handler
        // and listener are fixed at first use.
        if (indexRequest == null) {
            indexRequest = new HttpFuture.Builder(context, "POST")
                    .setUrl(ServerConfig.startUrl)
                    .setHandler(QueryHomeIndexHandler.class)
                    .setListener(new HomeInfoListener(this))
                    .create();
        }
        indexRequest.execute();
    }

    private void updateSignIcon() {
        String date = AppPrefs.getSignDate(context);
        String now = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        // The icon shows as signed only when the stored sign date string equals today's date in
        // the same yyyy-MM-dd format; a missing date shows it unsigned.
        if (now.equals(date)) {
            signIcon.setImageResource(R.drawable.sign_background);
        } else {
            signIcon.setImageResource(R.drawable.unsign_background);
        }
    }

    @Override
    public void onFunctionClick() {
    }

    @Override
    public void updateMessageIcon() {
        // Counts unread messages on every call, so the badge follows the database rather than any
        // cached flag.
        MessageDao messageDao = new MessageDao(this);
        int unreadCount = messageDao.countUnreadMessages();
        if (unreadCount > 0) {
            msgIcon.setBackgroundResource(R.drawable.system_msg_new_background);
        } else {
            msgIcon.setBackgroundResource(R.drawable.system_msg_normal_background);
        }
    }

    private void adjustTextSize(TextView cash_number, String string) {
        // Compares the trimmed length: "12345" gets size 18, "123456" gets 16. Lengths of five or
        // less and six or more cover every case.
        if (string.trim().length() <= 5) {
            cash_number.setTextSize(18);
        } else if (string.trim().length() >= 6) {
            cash_number.setTextSize(16);
        }
    }

    /**
     * The order matters: "indexbanners" is parsed before "banners", and both calls clear the
     * shared title list, so the rotating titles come from the later array.
     */
    void parseIndex(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject root = new JSONObject(result);
                // If "body" is missing, getJSONObject throws, the catch logs it, and no section is
                // updated; a missing "score" reads as 0.
                JSONObject body = root.getJSONObject("body");
                int score = body.optInt("score");
                this.adjustTextSize(scoreText, "" + score);
                scoreText.setText("" + score);
                // Stores the score so that onResume, which reads preferences, shows the same
                // value.
                AppPrefs.setToolUsescore(context, score);
                this.parseBanners(body.optJSONArray("indexbanners"), 1);
                this.parseModels(body.optJSONArray("models"));
                this.parseShares(body.optJSONArray("ads"));
                this.parseBanners(body.optJSONArray("banners"), 2);
                this.parseApps(body.optJSONArray("apps"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析应用列表
     */
    private void parseApps(JSONArray array) {
        // A null array leaves the current grid contents and the cache untouched.
        if (array != null) {
            LogUtil.i("HomeActivity===parseApps" + array.toString());
            try {
                // The shared image cache is created lazily the first time an app list is parsed.
                if (AppCache.imageCache == null) {
                    AppCache.imageCache = new ConcurrentHashMap<>();
                }
                // The list is cleared and rebuilt, so the grid shows only the latest array; an
                // exception mid-loop leaves a partial list and skips the adapter notify.
                apps.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // The AppInfo comes from AppCache by package name and its fields are
                    // overwritten here, so the same object is shared with other holders of that
                    // package.
                    AppInfo info = AppCache.getAppInfo(json.optString("packageName"));
                    info.detailId = json.optString("detailId");
                    info.appId = json.optString("appId");
                    info.appName = json.optString("appName");
                    info.appUrl = json.optString("appUrl");
                    info.icon = json.optString("icon");
                    info.appSize = json.optInt("appSize");
                    info.steps = json.optString("steps");
                    info.scores = json.optString("scores");
                    info.taskDesc = json.optString("taskDesc");
                    info.appDesc = json.optString("appDesc");
                    info.images = json.optString("images");
                    info.step = json.optInt("step");
                    info.packageName = json.optString("packageName");
                    info.summary = json.optString("summary");
                    info.type = json.optString("type");
                    info.status = "normal";
                    info.lastTime = json.optString("lastTime");
                    apps.add(info);
                    // Only apps with a positive step are saved, and an app already stored is not
                    // saved twice.
                    if (info.step > 0 && !appStore.exists(info)) {
                        appStore.save(info);
                    }
                    // Re-registers the entry under the package name read from the JSON, which is
                    // also the key the info was fetched with.
                    AppCache.appInfoMap.put(info.packageName, info);
                }
                // The grid adapter is notified once after the whole list is rebuilt.
                appAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseShares(JSONArray array) {
        if (array != null) {
            LogUtil.i("HomeActivity===parseShare" + array.toString());
            try {
                // Every entry is parsed, but only the first three are bound below.
                ArrayList<ShareInfo> infos = new ArrayList<ShareInfo>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    ShareInfo info = new ShareInfo();
                    info.adId = json.optInt("adId");
                    info.adName = json.optString("adName");
                    info.icon = json.optString("icon");
                    info.sIntro = json.optString("sIntro");
                    info.shareTitle = json.optString("shareTitle");
                    info.shareContent = json.optString("shareContent");
                    info.shareScore = json.optInt("shareScore");
                    info.browseScore = json.optInt("browseScore");
                    info.maxShareScore = json.optInt("maxShareScore");
                    info.maxBrowseScore = json.optInt("maxBrowseScore");
                    info.htmlUrl = json.optString("htmlUrl");
                    info.shareHtmlUrl = json.optString("shareHtmlUrl");
                    info.tag = json.optString("tag");
                    info.totalShareCount = json.optInt("totalShareCount");
                    info.isFinish = json.optString("isFinish");
                    info.activeScore = json.optInt("activeScore");
                    info.totalScore = json.optInt("totalScore");
                    info.isNeedActive = json.optString("isNeedActive");
                    info.left = json.optInt("left");
                    info.shareChannel = json.optString("shareChannel");
                    infos.add(info);
                }

                // Stops at three because only three share layouts are bound in onCreate. Each
                // shown layout gets its ShareInfo as tag, which onClick uses to open the share
                // page.
                for (int i = 0; i < infos.size() && i < 3; i++) {
                    ShareInfo info = infos.get(i);
                    shareLayouts[i].setVisibility(View.VISIBLE);
                    shareLayouts[i].setTag(info);
                    shareLayouts[i].setOnClickListener(this);
                    // Child views are found by their layout tags, "iamgeview1", "textname1" and
                    // "textdesc1", so these strings must match the layout.
                    ImageView iconLogo = (ImageView) shareLayouts[i].findViewWithTag("iamgeview1");
                    AppImageLoader.getInstance().displayImageWithPlaceholder(iconLogo, info.icon, 0);
                    ((TextView) shareLayouts[i].findViewWithTag("textname1")).setText(info.adName);
                    ((TextView) shareLayouts[i].findViewWithTag("textdesc1")).setText(info.sIntro);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startBannerTimer() {
        // Starts a new Timer on each call; its task first runs after 1000 ms and then every 3000
        // ms. parseBanners cancels any earlier timer before calling this.
        rotateTimer = new Timer();
        rotateTimer.schedule(new HomeTimerTask(this), 1000, 3000);
    }

    /**
     * category 1: top banners of the pager; category 2: recommend images and rotating titles.
     */
    private void parseBanners(JSONArray array, int category) {
        if (array != null) {
            LogUtil.i("HomeActivity===parseBanners" + array.toString());
            try {
                ArrayList<BannerInfo> objects = new ArrayList<BannerInfo>();
                // Cleared for both categories, although titles are added only for category 2.
                banners.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    BannerInfo info = new BannerInfo();
                    info.type = BannerType.fromValue(json.optInt("type"));
                    info.imgUrl = json.optString("imgUrl");
                    info.title = json.optString("title");
                    info.desc = json.optString("desc");
                    info.picTitle = json.optString("picTitle");
                    info.data0 = json.optString("data0");
                    objects.add(info);
                    // Only category 2 banners supply titles for the rotating text.
                    if (category == 2) {
                        banners.add(info.title);
                    }
                }
                if (category == 1) {
                    showBanners(objects);
                } else if (category == 2) {
                    // With no titles, one fixed welcome line is added and no timer starts;
                    // otherwise the old timer is cancelled and a fresh one started so that only
                    // one runs.
                    if (banners == null || banners.size() == 0) {
                        banners.add("欢迎使用挖钻！");
                    } else {
                        if (rotateTimer != null) {
                            rotateTimer.cancel();
                        }
                        startBannerTimer();
                    }
                    // Recommend images are bound even when the array was empty, using the
                    // placeholder added in showRecommends.
                    showRecommends(objects);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showRecommends(ArrayList<BannerInfo> objects) {
        // An empty list gets one blank BannerInfo so that the first recommend image is still bound and
        // clickable.
        if (objects == null || objects.size() == 0) {
            BannerInfo info = new BannerInfo();
            objects.add(info);
        }
        // Binds at most four images, one per recommend slot; each gets its BannerInfo as tag so
        // onClick opens its data0 URL.
        for (int i = 0; i < objects.size() && i < 4; i++) {
            BannerInfo info = objects.get(i);
            AppImageLoader.getInstance().displayImageWithPlaceholder(recomImages[i], info.imgUrl, 0);
            recomImages[i].setTag(info);
            recomImages[i].setOnClickListener(this);
        }
    }

    private void parseModels(JSONArray array) {
        if (array != null) {
            LogUtil.i("HomeActivity===parseModel" + array.toString());
            try {
                List<HomeModel> objects = new ArrayList<HomeModel>();
                // The list is local and was just created, so it is already empty here.
                objects.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    HomeModel app = new HomeModel();
                    // The JSON "modelUrl" is stored in title, and onClick treats title as the link
                    // to open.
                    app.title = json.optString("modelUrl");
                    app.name = json.optString("name");
                    app.iconUrl = json.optString("iconUrl");
                    objects.add(app);
                }
                showModels(objects);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showModels(List<HomeModel> modelList) {
        // i is declared outside the loop so the second loop can go on hiding from where the first
        // stopped. For example, two models fill slots 0 and 1 and hide slots 2 and 3.
        int i = 0;
        for (i = 0; i < modelList.size() && i < 4; i++) {
            HomeModel model = modelList.get(i);
            appLayouts[i].setVisibility(View.VISIBLE);
            appLayouts[i].setTag(model);
            appLayouts[i].setOnClickListener(this);
            // The icon and name views are found by the layout tags "iamgeview1" and "textview1".
            ImageView iconLogo = (ImageView) appLayouts[i].findViewWithTag("iamgeview1");
            AppImageLoader.getInstance().displayImageWithPlaceholder(iconLogo, model.iconUrl, 0);
            ((TextView) appLayouts[i].findViewWithTag("textview1")).setText(model.name);
        }
        for (; i < 4; i++) {
            appLayouts[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by the type of their tag; an untagged view skips this chain and is
        // handled by the id switch below.
        if (v.getTag() instanceof HomeModel) {
            HomeModel info = (HomeModel) v.getTag();
            // A title that starts with the app's own scheme prefix is opened as an ACTION_VIEW
            // URI, and a failure to start it shows a toast. An "http" title opens in WebActivity,
            // and any other title does nothing.
            if (info.title.startsWith("wazuan")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(info.title));
                    startActivity(intent);
                } catch (Exception e) {
                    TaskUtil.showToast(context, "对不起，您访问的页面不存在");
                }
            } else if (info.title.startsWith("http")) {
                Intent ii = new Intent(context, WebActivity.class);
                ii.putExtra("title", "");
                ii.putExtra("url", info.title);
                startActivity(ii);
            }
        } else if (v.getTag() instanceof BannerInfo) {
            BannerInfo info = (BannerInfo) v.getTag();
            // For banners, data0 holds the URL and title is the page title.
            Intent ii = new Intent(context, WebActivity.class);
            ii.putExtra("title", info.title);
            ii.putExtra("url", info.data0);
            startActivity(ii);
        } else if (v.getTag() instanceof ShareInfo) {
            ShareInfo info = (ShareInfo) v.getTag();
            // The icon is saved first so that info.iconPath is set before the info is put into the
            // intent.
            saveShareImage(info, (ImageView) v.findViewWithTag("iamgeview1"));
            Intent ii = new Intent(context, ShareWebActivity.class);
            ii.putExtra("shareInfo", info);
            startActivity(ii);
        } else if (v.getTag() instanceof RedShare) {
            RedShare info = (RedShare) v.getTag();
            // localPath is filled in before the object is put into the intent, for the same reason
            // as in the share branch.
            saveShareImage(info, redTempImage);
            Intent ii = new Intent(context, RedShareActivity.class);
            ii.putExtra("redShare", info);
            startActivity(ii);
        }

        // Runs after the tag dispatch; the four ids below carry no tag set here, so they reach
        // only this switch.
        switch (v.getId()) {
            case R.id.home_id_msg: {
                startActivity(new Intent(this, MessageActivity.class));
                break;
            }

            case R.id.home_id_sign: {
                startActivity(new Intent(context, SignTaskActivity.class));
                break;
            }
            case R.id.home_id_text_more3: {
                // Fixed deep links into other home sections; unlike the tile links, these start
                // calls have no try block.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("wazuan://home/2/3"));
                startActivity(intent);
                break;

            }
            case R.id.home_id_text_more4: {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("wazuan://home/2/1"));
                startActivity(intent);
                break;

            }
        }
    }

    private void saveShareImage(RedShare info, ImageView iconLogo) {
        // The icon URL's base name, with ".png" added, names the cached file.
        String fileName = getFileNameNoExt(info.iconUrl);
        String imagePath = StorageUtil.getFilePath(this, fileName + ".png");
        // Writes a file only when none exists and the view already shows a drawable; the drawable
        // is cast to BitmapDrawable to get its bitmap.
        if (!FileUtil.isFileExist(imagePath) && iconLogo.getDrawable() != null) {
            BitmapDrawable drawable = (BitmapDrawable) iconLogo.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            ImageUtil.saveBitmap(bitmap, imagePath);
        }
        // localPath is set even when the file already existed, so the started activity always
        // receives a path.
        info.localPath = imagePath;
    }

    /**
     * Returns the part after the last "/" with its last extension removed: "img/icon.png" gives
     * "icon", "a/b" gives "b", and null or "" gives "". With no "/", lastIndexOf returns -1, so
     * the whole string is kept.
     */
    private String getFileNameNoExt(String filename) {
        String file = "";
        if (filename != null && !"".equals(filename)) {
            int start = filename.lastIndexOf("/");
            file = filename.substring(start + 1, filename.length());
            int end = file.lastIndexOf(".");
            if (end >= 0) {
                file = file.substring(0, end);
            }
        }
        return file;
    }

    /**
     * Works like the RedShare overload, but reads info.icon and writes info.iconPath. The path is
     * set even when nothing was written.
     */
    private void saveShareImage(ShareInfo info, ImageView iconLogo) {
        String fileName = getFileNameNoExt(info.icon);
        String imagePath = StorageUtil.getFilePath(this, fileName + ".png");
        if (!FileUtil.isFileExist(imagePath) && iconLogo.getDrawable() != null) {
            BitmapDrawable drawable = (BitmapDrawable) iconLogo.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            ImageUtil.saveBitmap(bitmap, imagePath);
        }
        info.iconPath = imagePath;
    }

    private void showBanners(ArrayList<BannerInfo> objects) {
        // An empty list gets one normal-type blank banner so the pager still has a page.
        if (objects == null || objects.size() == 0) {
            BannerInfo info = new BannerInfo();
            info.type = BannerType.BANNER_TYPE_NORMAL;
            objects.add(info);
        }
        // Sizes the dot indicator to the banner count, starting at position 0.
        pageIndicator.configure(0, objects.size(), R.drawable.indicator_dot_normal,
                R.drawable.indicator_dot_focus);
        BannerAdapter baseAdapter = new BannerAdapter(context, objects);
        // The plain adapter is wrapped in InfinitePagerAdapter and a new pair is built on every
        // call, so earlier banner pages are replaced.
        bannerAdapter = new InfinitePagerAdapter(baseAdapter);
        bannerPager.setInfinateAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new HomeBannerPageListener(this, objects.size()));
        // Stops any scrolling from an earlier call, then restarts it only for more than one
        // banner. With a single banner, scrolling stays off and the indicator is hidden.
        bannerPager.stopAutoScroll();
        if (objects.size() > 1) {
            bannerPager.startAutoScroll();
        } else {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
