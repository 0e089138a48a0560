/*
 * Lists the user's exchange records between a header and a footer. A POST to ServerConfig.startUrl
 * fills them through TradeRecordResultListener and the adapter. The share action builds a message
 * from the first record with success or pending status. It uses a launcher icon saved to storage
 * as the image and passes everything to ShareHelper.
 */
package com.android.hzdracom.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.FileUtil;
import com.android.agnetty.utils.ImageUtil;
import com.android.agnetty.utils.StorageUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryTradeRecordsHandler;
import com.android.hzdracom.app.pojo.AppCache;
import com.android.hzdracom.app.pojo.TradeRecordInfo;
import com.android.hzdracom.app.pojo.TradeStatus;
import com.android.hzdracom.app.pojo.TradeType;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.activity.base.ShareListener;
import com.android.hzdracom.app.ui.adapter.TradeRecordAdapter;
import com.android.hzdracom.app.util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordActivity extends BaseActivity implements ShareListener {

	/**
	 * The same list is given to the adapter and scanned by onShareClick. Until records are added,
	 * it is empty and sharing uses the default text.
	 */
	List<TradeRecordInfo> records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_record_activity);
		setTitleRes(R.string.trade_records);
		setBackVisible(true);
		setShareListener(this);

		ListView recordListView = (ListView) findViewById(R.id.trade_record_id_list);
		// Passing true makes the header row selectable; createHeaderView gives its cells the
		// light-gray background.
		recordListView.addHeaderView(createHeaderView(), null, true);
		recordListView.setHeaderDividersEnabled(true);
		View footer = LayoutInflater.from(this).inflate(R.layout.trade_record_list_footer, null);
		recordListView.addFooterView(footer);
		records = new ArrayList();
		TradeRecordAdapter recordAdapter = new TradeRecordAdapter(this, records);
		recordListView.setAdapter(recordAdapter);

		new HttpFuture.Builder(this, "POST").setUrl(ServerConfig.startUrl).setHandler(QueryTradeRecordsHandler.class)
				.setListener(new TradeRecordResultListener(this, recordAdapter)).execute();
	}

	/**
	 * Inflates the column header and tints its four cells light gray.
	 */
	private View createHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.trade_record_list_header, null);

		View time = view.findViewById(R.id.trade_record_list_id_time);
		View desc = view.findViewById(R.id.trade_record_list_id_desc);
		View score = view.findViewById(R.id.trade_record_list_id_score);
		View status = view.findViewById(R.id.trade_record_list_id_status);

		time.setBackgroundResource(R.color.common_color_lite_gray);
		desc.setBackgroundResource(R.color.common_color_lite_gray);
		score.setBackgroundResource(R.color.common_color_lite_gray);
		status.setBackgroundResource(R.color.common_color_lite_gray);

		return view;
	}

	@Override
	public void onShareClick() {
		// The file name includes userId, so each user gets a separate copy. It is written from the
		// launcher drawable only when the file is missing.
		String ldImagePath = StorageUtil.getFilePath(this, "ic_launcher_" + AppCache.currentUser.userId + ".png");
		if (!FileUtil.isFileExist(ldImagePath)) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			ImageUtil.saveBitmap(bitmap, ldImagePath);
		}

		String title = "躺着赚钱的神器";
		// The share link carries the current userId as a query parameter.
		String url = ServerConfig.wapUrl + "?userId=" + AppCache.currentUser.userId;
		String comment = "躺着也能赚钱的神器，更有中奖率超高的抽奖几回。";

		TradeRecordInfo tranTemp = null;
		if (records != null && records.size() > 0) {
			// Picks the first record in list order whose status is SUCCESS or PENDING; records
			// with any other status are skipped.
			for (Object obj : records) {
				TradeRecordInfo info = (TradeRecordInfo) obj;
				if (info.status == TradeStatus.TRADE_STATUS_SUCCESS || info.status == TradeStatus.TRADE_STATUS_PENDING) {
					tranTemp = info;
					break;
				}
			}
		}

		// Only QQ and Alipay records change the text: for example, a QQ record with amount 10 puts
		// "10Q币" into both title and comment. Any other type keeps the default title and comment.
		if (tranTemp != null) {
			if (tranTemp.tradeType == TradeType.TRADE_TYPE_QQ) {
				title = "霸气侧漏，谁能超越！" + tranTemp.amount + "Q币到手啦，哈哈！";
				comment = "霸气侧漏，谁能超越！" + tranTemp.amount + "Q币到手啦，哈哈！";
			} else if (tranTemp.tradeType == TradeType.TRADE_TYPE_ALIPAY) {
				title = "霸气侧漏，谁能超越！" + tranTemp.amount + "元人民币到手啦，哈哈！";
				comment = "霸气侧漏，谁能超越！" + tranTemp.amount + "元人民币到手啦，哈哈！";
			}
		}

		ShareHelper.share(false, ldImagePath, title, url, comment, this, new TradeRecordPlatformListener(this));
	}
}
