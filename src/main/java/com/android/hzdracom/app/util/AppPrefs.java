/*
 * Stores app settings and cached server strings as key/value pairs through PrefUtil, with one
 * private key constant per setting and a static setter and getter for most. String getters return
 * null when the key is absent. getToolUsescore returns 0 and getShareAutoDialog returns 3 for a
 * missing int. Boolean getters return false, except getPopupTag and getPushTag, which return true.
 * saveString, getValue, saveBoolean and getBooleanValue take a key chosen by the caller, so the
 * caller must keep clear of the key strings declared here.
 */
package com.android.hzdracom.app.util;

import android.content.Context;

import com.android.agnetty.utils.PrefUtil;

/**
 *
 * 文件说明：应用程序数据
 *
 */
public class AppPrefs {

	// 工具首页
	private static final String TOOL_HOME_INDEX_KEY = "tool_HomeIndex_key";

	/**
	 * The string value, not the constant name, is what storage uses, so changing a key's text
	 * leaves data saved under the old text unreachable.
	 */
	private static final String TOOL_MULTI_FUNCTION_KEY = "tool_multi_function_key";
	private static final String SPLASH_INFO_KEY = "splash_info_key";
	private static final String APP_VERSION_KEY = "app_version_key";
	// 是否展示桌面快捷方式
	private static final String SHORT_CUT_KEY = "shortcut_key";
	/**
	 * Holds an int rather than a string; getToolUsescore returns 0 when nothing has been saved.
	 */
	private static final String TOOL_USESCORE_KEY = "tool_usescore_key";
	// 存储升级的版本号
	private static final String UPDATE_VERSION_KEY = "update_version_key";
	// 获取用户id存储标签
	private static final String USERID_TAG_KEY = "userid_tag_key";
	// 签到日期
	private static final String SIGN_DATE_KEY = "sign_date_key";
	// 用户的所有app
	private static final String ALL_APP_KEY = "all_app_key";

	private static final String PUSH_TAG_KEY = "push_tag_key";
	private static final String TRADE_TYPE_KEY = "trade_type_key";
	private static final String POPUP_TAG_KEY = "popup_tag_key";
	private static final String RANK_INDEX_KEY = "rank_index_key";
	private static final String SIGN_ID_KEY = "sign_id_key";

	// 签到规则
	private static final String SIGN_RULE_KEY = "sign_rule_key";

	/**
	 * Holds a plain string written by setHttpSystem; null until first saved.
	 */
	private static final String HTTP_SYSTEM_KEY = "http_system_key";

	// 推荐信息
	private static final String RCMD_INFO_KEY = "rcmd_info_key";

	private static final String ROOT_TAG_KEY = "root_tag_key";

	private static final String APP_TASK_FLAG_KEY = "app_task_flag_key";

	private static final String UNDERLINE_RECORD_KEY = "underline_record_key";

	private static final String EXCHANGES_DATA_KEY = "exchanges_data_key";

	
	// 使用帮助KEY
	private static final String HELP_URL_KEY = "setting_helpurl_key";
	// 公告地址KEY
	private static final String ANNOUNCE_URL_KEY = "setting_announceUrl_key";
	// 招商公告地址KEY
	private static final String BUSSY_URL_KEY = "setting_bussyUrl_key";
	// wifi宝用户的登录
	private static final String WIFIBOX_LOGIN_USER = "wifibox_login_user";

	/**
	 * Shares the setting_ prefix with the help, announcement, business and about URL keys; all of
	 * them hold strings.
	 */
	private static final String CUSTOM_URL_KEY = "setting_customUrl_key";
	
	private static final String HORDER_NOTICE_KEY = "horder_notice_key";
	
	// 关于页面地址KEY
	private static final String ABOUT_URL_KEY = "setting_aboutUrl_key";

	private static final String TOOL_STORE_KEY = "tool_store_key";
	/**
	 * Unlike most keys here this string has no _key suffix, and it holds an int.
	 */
	private static final String SHARE_AUTO_DIALOG = "shareAutoDialog";
	private static final String TOOL_MY_KEY = "tool_my_key";
	private static final String TOOL_HISTORY_KEY = "tool_history_key";

	/**
	 * The tool store, my and history entries are independent strings; each getter returns null
	 * until its setter has run once.
	 */
	public static void setToolStore(Context context, String value) {
		PrefUtil.putString(context, TOOL_STORE_KEY, value);
	}

	public static String getToolStore(Context context) {
		return PrefUtil.getString(context, TOOL_STORE_KEY, null);
	}

	public static void setToolMy(Context context, String value) {
		PrefUtil.putString(context, TOOL_MY_KEY, value);
	}

	public static String getToolMy(Context context) {
		return PrefUtil.getString(context, TOOL_MY_KEY, null);
	}

	public static void setToolHistory(Context context, String value) {
		PrefUtil.putString(context, TOOL_HISTORY_KEY, value);
	}

	public static String getToolHistory(Context context) {
		return PrefUtil.getString(context, TOOL_HISTORY_KEY, null);
	}

	public static void setToolMultiFunction(Context context, String value) {
		PrefUtil.putString(context, TOOL_MULTI_FUNCTION_KEY, value);
	}

	public static String getToolMultiFunction(Context context) {
		return PrefUtil.getString(context, TOOL_MULTI_FUNCTION_KEY, null);
	}

	/**
	 * 
	 * @param context
	 * @param value
	 * 工具区首页
	 */
	public static void setToolHomeIndex(Context context, String value) {
		// Overwrites any earlier value; passing null goes straight to PrefUtil.putString with that
		// key.
		PrefUtil.putString(context, TOOL_HOME_INDEX_KEY, value);
	}

	
	public static String getToolHomeIndex(Context context) {
		return PrefUtil.getString(context, TOOL_HOME_INDEX_KEY, null);
	}

	public static void setCustomUrl(Context context, String customurl) {
		PrefUtil.putString(context, CUSTOM_URL_KEY, customurl);
	}

	public static String getCustomUrl(Context context) {
		return PrefUtil.getString(context, CUSTOM_URL_KEY, null);
	}

	/**
	 * Stores an int, so read it only through getToolUsescore, never through getValue.
	 */
	public static void setToolUsescore(Context context, int data) {
		PrefUtil.putInt(context, TOOL_USESCORE_KEY, data);
	}

	public static int getToolUsescore(Context context) {
		return PrefUtil.getInt(context, TOOL_USESCORE_KEY, 0);
	}

	// 闪屏图片
	/**
	 * 缓存闪屏图片
	 * 
	 * @param context
	 * @param value
	 */
	public static void setSplashInfo(Context context, String value) {
		// Keeps the splash data as one string; getSplashInfo returns null before the first save.
		PrefUtil.putString(context, SPLASH_INFO_KEY, value);
	}

	public static String getSplashInfo(Context context) {
		return PrefUtil.getString(context, SPLASH_INFO_KEY, null);
	}

	// APP版本号
	public static void setAppVersion(Context context, String versionCode) {
		// Saved as a string, so the caller decides its format and must compare it in the same
		// format when reading.
		PrefUtil.putString(context, APP_VERSION_KEY, versionCode);
	}

	public static String getAppVersion(Context context) {
		return PrefUtil.getString(context, APP_VERSION_KEY, null);
	}

	/**
	 * The version argument is used directly as the preference key. Any key can be written this
	 * way, including one declared above, which this call would overwrite.
	 */
	public static void saveString(Context context, String version, String value) {
		PrefUtil.putString(context, version, value);
	}

	/**
	 * Reads the string under the given key, or null when absent; pairs with saveString.
	 */
	public static String getValue(Context context, String version) {
		return PrefUtil.getString(context, version, null);
	}

	/**
	 * Writes a boolean under any caller-chosen key; read it with getBooleanValue, which returns
	 * false when the key is missing.
	 */
	public static void saveBoolean(Context context, String key, boolean value) {
		PrefUtil.putBoolean(context, key, value);
	}

	public static boolean getBooleanValue(Context context, String version) {
		return PrefUtil.getBoolean(context, version, false);
	}

	// 桌面快捷方式
	public static void setShortcut(Context context, boolean data) {
		PrefUtil.putBoolean(context, SHORT_CUT_KEY, data);
	}

	public static boolean getShortcut(Context context) {
		// False until setShortcut(true) has been saved.
		return PrefUtil.getBoolean(context, SHORT_CUT_KEY, false);
	}

	// 软件升级版本号
	public static void setUpdateVersion(Context context, String version) {
		PrefUtil.putString(context, UPDATE_VERSION_KEY, version);
	}

	public static String getUpdateVersion(Context context) {
		return PrefUtil.getString(context, UPDATE_VERSION_KEY, null);
	}

	/**
	 * 用户id存储标签
	 * 
	 * @param context
	 * @param data
	 */
	public static void setUseridTag(Context context, boolean data) {
		// Boolean flag under USERID_TAG_KEY; getUseridTag reads false until true is saved.
		PrefUtil.putBoolean(context, USERID_TAG_KEY, data);
	}

	public static boolean getUseridTag(Context context) {
		return PrefUtil.getBoolean(context, USERID_TAG_KEY, false);
	}

	/**
	 * 签到日期
	 * 
	 * @param context
	 * @param data
	 */
	public static void setSignDate(Context context, String data) {
		// Stored exactly as passed; getSignDate returns the same string or null.
		PrefUtil.putString(context, SIGN_DATE_KEY, data);
	}

	public static String getSignDate(Context context) {
		return PrefUtil.getString(context, SIGN_DATE_KEY, null);
	}

	public static void setRankIndex(Context context, String data) {
		PrefUtil.putString(context, RANK_INDEX_KEY, data);
	}

	public static String getRankIndex(Context context) {
		return PrefUtil.getString(context, RANK_INDEX_KEY, null);
	}

	/**
	 * Stored under SIGN_ID_KEY as a string.
	 */
	public static void setSignId(Context context, String signId) {
		PrefUtil.putString(context, SIGN_ID_KEY, signId);
	}

	// 签到规则
	public static void setSignRule(Context context, String data) {
		// Stored under SIGN_RULE_KEY as a string.
		PrefUtil.putString(context, SIGN_RULE_KEY, data);
	}

	public static void setTradeType(Context context, String data) {
		PrefUtil.putString(context, TRADE_TYPE_KEY, data);
	}

	public static String getTradeType(Context context) {
		return PrefUtil.getString(context, TRADE_TYPE_KEY, null);
	}

	public static void setPopupTag(Context context, boolean data) {
		PrefUtil.putBoolean(context, POPUP_TAG_KEY, data);
	}

	public static boolean getPopupTag(Context context) {
		// A missing entry reads as true, so the tag counts as set until false has been saved.
		return PrefUtil.getBoolean(context, POPUP_TAG_KEY, true);
	}

	public static void setPushTag(Context context, boolean data) {
		PrefUtil.putBoolean(context, PUSH_TAG_KEY, data);
	}

	public static boolean getPushTag(Context context) {
		// Like getPopupTag, this returns true when nothing has been saved.
		return PrefUtil.getBoolean(context, PUSH_TAG_KEY, true);
	}

	/**
	 * 用户所有的app
	 * 
	 * @param context
	 * @param data
	 */
	public static void setAllApp(Context context, String data) {
		// The whole list is kept as one string; each call replaces the previous one.
		PrefUtil.putString(context, ALL_APP_KEY, data);
	}

	public static String getAllApp(Context context) {
		return PrefUtil.getString(context, ALL_APP_KEY, null);
	}

	/**
	 * wifi宝登录用户
	 * 
	 * @param context
	 * @param data
	 */
	public static void setWifiboxLoginUser(Context context, String data) {
		// Stored under WIFIBOX_LOGIN_USER, whose value has no _key suffix.
		PrefUtil.putString(context, WIFIBOX_LOGIN_USER, data);
	}

	/**
	 * 使用帮助的地址
	 * 
	 * @param context
	 * @param helpurl
	 */
	public static void setHelpUrl(Context context, String helpurl) {
		PrefUtil.putString(context, HELP_URL_KEY, helpurl);
	}

	public static String getHelpUrl(Context context) {
		return PrefUtil.getString(context, HELP_URL_KEY, null);
	}

	// 公告地址
	public static void setAnnounceUrl(Context context, String announceUrl) {
		PrefUtil.putString(context, ANNOUNCE_URL_KEY, announceUrl);
	}

	public static String getAnnounceUrl(Context context) {
		return PrefUtil.getString(context, ANNOUNCE_URL_KEY, null);
	}

	public static void setBussyUrl(Context context, String bussyUrl) {
		PrefUtil.putString(context, BUSSY_URL_KEY, bussyUrl);
	}

	public static String getBussyUrl(Context context) {
		return PrefUtil.getString(context, BUSSY_URL_KEY, null);
	}

	/**
	 * 关于页面的地址
	 * 
	 * @param context
	 * @param aboutrurl
	 */
	public static void setAboutUrl(Context context, String aboutrurl) {
		PrefUtil.putString(context, ABOUT_URL_KEY, aboutrurl);
	}

	public static String getAboutUrl(Context context) {
		return PrefUtil.getString(context, ABOUT_URL_KEY, null);
	}

	public static void setHorderNotice(Context context, String data) {
		PrefUtil.putString(context, HORDER_NOTICE_KEY, data);
	}

	public static String getHorderNotice(Context context) {
		return PrefUtil.getString(context, HORDER_NOTICE_KEY, null);
	}

	/**
	 * The int parameter, named signId, is stored under SHARE_AUTO_DIALOG.
	 */
	public static void setShareAutoDialog(Context context, int signId) {
		PrefUtil.putInt(context, SHARE_AUTO_DIALOG, signId);
	}

	public static int getShareAutoDialog(Context context) {
		// Returns 3 until a value has been saved.
		return PrefUtil.getInt(context, SHARE_AUTO_DIALOG, 3);
	}

	/**
	 * 推荐信息
	 * 
	 * @param context
	 * @param rcmdInfo
	 */
	public static void setRcmdInfo(Context context, String rcmdInfo) {
		PrefUtil.putString(context, RCMD_INFO_KEY, rcmdInfo);
	}

	public static String getRcmdInfo(Context context) {
		return PrefUtil.getString(context, RCMD_INFO_KEY, null);
	}

	public static void setHttpSystem(Context context, String httpsystem) {
		PrefUtil.putString(context, HTTP_SYSTEM_KEY, httpsystem);
	}

	public static String getHttpSystem(Context context) {
		return PrefUtil.getString(context, HTTP_SYSTEM_KEY, null);
	}

	public static void setRootTag(Context context, String rootTag) {
		PrefUtil.putString(context, ROOT_TAG_KEY, rootTag);
	}

	public static String getRootTag(Context context) {
		return PrefUtil.getString(context, ROOT_TAG_KEY, null);
	}

	/**
	 * Writes APP_TASK_FLAG_KEY; the rootTag parameter has no link to ROOT_TAG_KEY.
	 */
	public static void setAppTaskFlag(Context context, String rootTag) {
		PrefUtil.putString(context, APP_TASK_FLAG_KEY, rootTag);
	}

	/**
	 * The wallet parameter is saved under UNDERLINE_RECORD_KEY.
	 */
	public static void setUnderlineRecord(Context context, String wallet) {
		PrefUtil.putString(context, UNDERLINE_RECORD_KEY, wallet);
	}

	public static String getUnderlineRecord(Context context) {
		return PrefUtil.getString(context, UNDERLINE_RECORD_KEY, null);
	}

	/**
	 * The wallet parameter is saved under EXCHANGES_DATA_KEY.
	 */
	public static void setExchangesData(Context context, String wallet) {
		PrefUtil.putString(context, EXCHANGES_DATA_KEY, wallet);
	}

	public static String getExchangesData(Context context) {
		return PrefUtil.getString(context, EXCHANGES_DATA_KEY, null);
	}

}
