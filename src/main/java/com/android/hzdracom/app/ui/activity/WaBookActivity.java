/*
 * Shows three guide pages in a ViewPager, switched by three tab buttons. Each page has a bundled
 * asset URL and a copy path in the app files directory. onCreate calls resolveLocalPages, which
 * fills in those paths, switches to the downloaded copy wherever one exists and then calls
 * downloadPages. downloadPages starts one download per remote page into the files directory,
 * passing the byte size of the copy now in use. onClick keeps currentPage, the tab highlight and
 * the pager position in step.
 */
package com.android.hzdracom.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.c.AppDownloadTaskBuilder;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;

import java.io.File;
import java.io.InputStream;

public class WaBookActivity extends BaseActivity implements View.OnClickListener{
	private Button tab1Button;
	private Button tab2Button;
	private Button tab3Button;
	private ViewPager pager;
	private WaBookPagerAdapter pagerAdapter;
	/**
	 * Scratch buffer reused only to count the bytes of a bundled asset.
	 */
	byte[] buffer = new byte[1024];
	int currentPage = 0;
	SparseArray pageTags = new SparseArray();
	/**
	 * Starts as asset URLs. resolveLocalPages swaps in the files-directory URL for each page whose
	 * downloaded copy exists.
	 */
	String[] localPageUrls = new String[] {
			"file:///android_asset/baodian/left.html",
			"file:///android_asset/baodian/center.html",
			"file:///android_asset/baodian/right.html"
	};
	/**
	 * Templates whose %s is replaced in place with the files directory. All three arrays are
	 * matched by index: 0 left, 1 center, 2 right.
	 */
	String[] localPagePaths = new String[] {
			"file://%s/baodian/left.html",
			"file://%s/baodian/center.html",
			"file://%s/baodian/right.html"
	};
	
	private String[] remotePageUrls = new String[] {
        "http://wap.app.example/hd/bd/left.html",
        "http://wap.app.example/hd/bd/center.html",
        "http://wap.app.example/hd/bd/right.html",
    };
	
	View.OnLongClickListener longClickListener = new WaBookNoLongClickListener(this);
	
	private void resolveLocalPages() {
		String dirPath = this.getFilesDir().toString();
		for (int i = 0; i < localPagePaths.length; i ++) {
			localPagePaths[i] = String.format(localPagePaths[i], dirPath);
			String pagePath = localPagePaths[i].substring(7);
			File file = new File(pagePath);
			if (file.exists()) {
				localPageUrls[i] = localPagePaths[i];
			}
		}
		
		downloadPages();
	}
	
	private void downloadPages() {
		for (int i = 0; i < localPagePaths.length; i ++) {
			String localPageUrl = localPageUrls[i]; 
			// For an asset URL this yields "/android_asset/...", which is not a real file, so the
			// asset branch below is taken.
			String pagePath = localPageUrl.substring(7);
			String targetPath = localPagePaths[i].substring(7);
			int retry = 0;
	
			File file = new File(pagePath);
			if (file.exists()) {
				// A downloaded copy exists, so retry is its size in bytes.
				retry = (int) file.length();
			} else {
				InputStream inputStream = null;
				try {
					inputStream = getAssets().open(localPageUrl.substring(22));
					
					int len;
					// Sums the asset's bytes. If reading fails partway, retry keeps the count
					// reached so far.
					while ((len = inputStream.read(buffer)) > 0) {
						retry += len;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} 
			}
			
				// Always writes to the files-directory path, whichever copy is in use. The data
				// value i tells the listener which page finished. "Accept-Encoding: identity" asks
				// the server for an uncompressed body.
				new AppDownloadTaskBuilder(this)
						.setUrl(remotePageUrls[i])
						.setData(i)
						.setRetry(retry)
						.setPath(targetPath)
						.putProperty("Accept-Encoding", "identity")
						.setListener(new WaBookCacheListener(this))
						.buildAndExecute();
		}
	}
	
	/**
	 * Highlights tab 1 and resets the other two. Tabs 1, 2 and 3 use the left, center and right
	 * drawable sets.
	 */
	final void selectTab1() {
		tab1Button.setBackgroundResource(R.drawable.task_record_button_click);
		tab1Button.setTextColor(getResources().getColor(R.color.common_color_white));

		tab2Button.setBackgroundResource(R.drawable.task_record_center_button_noclick);
		tab2Button.setTextColor(getResources().getColor(R.color.task_record_button_click_color));

		tab3Button.setBackgroundResource(R.drawable.underline_record_button_noclick);
		tab3Button.setTextColor(getResources().getColor(R.color.task_record_button_click_color));
	}
	
	final void selectTab2() {
		tab2Button.setBackgroundResource(R.drawable.task_record_center_button_click);
		tab2Button.setTextColor(getResources().getColor(R.color.common_color_white));
		
		tab1Button.setBackgroundResource(R.drawable.task_record_button_noclick);
		tab1Button.setTextColor(getResources().getColor(R.color.task_record_button_click_color));
		
		tab3Button.setBackgroundResource(R.drawable.underline_record_button_noclick);
		tab3Button.setTextColor(getResources().getColor(R.color.task_record_button_click_color));
	}
	
	final void selectTab3() {
		tab3Button.setBackgroundResource(R.drawable.underline_record_button_click);
		tab3Button.setTextColor(getResources().getColor(R.color.common_color_white));
		
		tab2Button.setBackgroundResource(R.drawable.task_record_center_button_noclick);
		tab2Button.setTextColor(getResources().getColor(R.color.task_record_button_click_color));
		
		tab1Button.setBackgroundResource(R.drawable.task_record_button_noclick);
		tab1Button.setTextColor(getResources().getColor(R.color.task_record_button_click_color));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wa_book_id_btn_page1: {
			currentPage = 0;
			selectTab1();
			// false switches the page without the swipe animation.
			pager.setCurrentItem(0, false);
			break;
		}
		case R.id.wa_book_id_btn_page2: {
			currentPage = 1;
			selectTab2();
			pager.setCurrentItem(1, false);
			break;
		}
		case R.id.wa_book_id_btn_page3: {
			currentPage = 2;
			selectTab3();
			pager.setCurrentItem(2, false);
			break;
		}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.wa_book_activity);
		this.setTitleText("挖钻宝典");
		this.setBackVisible(true);
		
		tab1Button = (Button) findViewById(R.id.wa_book_id_btn_page1);
		tab1Button.setOnClickListener(this);
		
		tab2Button = (Button) findViewById(R.id.wa_book_id_btn_page2);
		tab2Button.setOnClickListener(this);
		
		tab3Button = (Button) findViewById(R.id.wa_book_id_btn_page3);
		tab3Button.setOnClickListener(this);
		
		pager = (ViewPager) findViewById(R.id.wa_book_viewpager);
	
		// Runs before the adapter is built, so the URL arrays are already resolved when
		// WaBookPagerAdapter receives this activity.
		resolveLocalPages();
		
		pagerAdapter = new WaBookPagerAdapter(this, this);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new WaBookPageChangeListener(this));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
}
