// Stand-in for agnetty's DownloadDao, written from the app's calls (not from the framework's source).
package com.android.agnetty.future.download;

import android.content.Context;
import android.content.SharedPreferences;

/** Records of unfinished downloads (url -> target path), so a later run can resume the partial file. */
public class DownloadDao {
	private final SharedPreferences mPrefs;

	public DownloadDao(Context context) {
		mPrefs = context.getSharedPreferences("agnetty_download", Context.MODE_PRIVATE);
	}

	String getPath(String url) {
		return mPrefs.getString(url, null);
	}

	void save(String url, String path) {
		mPrefs.edit().putString(url, path).commit();
	}

	void delete(String url) {
		mPrefs.edit().remove(url).commit();
	}

	public void clear() {
		mPrefs.edit().clear().commit();
	}
}
