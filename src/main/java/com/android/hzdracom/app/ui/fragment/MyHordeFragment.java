/*
 * Shows the user's horde members page by page over HTTP, with an editable notice and a title
 * count. createView builds the views and the items list the adapter shares, registers on EventBus
 * and requests page 0. HordeLoadListener appends each page through appendItems, and onLoadMore
 * asks for more only while no request shows progress. TextEvents refresh the visible row of the
 * matching member.
 */
package com.android.hzdracom.app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.QueryMyHordeHandler;
import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.pojo.event.TextEvent;
import com.android.hzdracom.app.ui.adapter.HordeHolder;
import com.android.hzdracom.app.ui.adapter.HordeListAdapter;
import com.android.hzdracom.app.ui.dialog.EditNoticeDialog;
import com.android.hzdracom.app.ui.view.XListView;
import com.android.hzdracom.app.ui.view.XListViewListener;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.AppPrefs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyHordeFragment extends BaseHordeFragment implements OnClickListener, XListViewListener {

	XListView listView;

	List<HordeMember> items;

	private HordeListAdapter adapter;

	TextView noticeText;

	private ImageView noticeButton;

	private TextView topTitle;

	/**
	 * Each request gets its own HordeLoadListener holding pn, which decides whether the list is
	 * cleared before appending.
	 */
	private void loadPage(int pn) {
		new HttpFuture.Builder(activity, "POST").setUrl(ServerConfig.startUrl).setData(pn)
				.setHandler(QueryMyHordeHandler.class).setListener(new HordeLoadListener(this, pn)).execute();
	}

	/**
	 * A null or empty page stops paging by disabling pull-to-load; otherwise the new members go
	 * after those already listed.
	 */
	synchronized void appendItems(ArrayList<HordeMember> items) {
		if (items != null && items.size() != 0) {
			this.items.addAll(items);
			adapter.notifyDataSetChanged();
		} else {
			listView.setPullLoadEnable(false);
		}
	}



	@Override
	public void onRefresh() {
		 loadPage(0);
	}

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container) {


		rootView = inflater.inflate(R.layout.im_contacts_fragment, container, false);
		noticeText = (TextView) rootView.findViewById(R.id.my_horde_activity_id_notice);

		String notice = AppPrefs.getHorderNotice(activity);

		if (notice != null && !"".equals(notice)) {
			noticeText.setText(notice);
		}

		noticeButton = (ImageView) rootView.findViewById(R.id.my_horde_activity_id_notice_btn);
		noticeButton.setOnClickListener(this);

		topTitle = (TextView) rootView.findViewById(R.id.my_horde_activity_top);
		activity.getIntent().getIntExtra("num", 0);
		topTitle.setText(getString(R.string.my_horder_top_title,
				activity.getIntent().getIntExtra("num", 0)));

		items = new ArrayList<HordeMember>();
		listView = (XListView) rootView.findViewById(R.id.im_contacts_id_list);
		listView.setXListViewListener(this);
		// Only pull-up loading is enabled; onRefresh still reloads page 0 when it is called.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);

		adapter = new HordeListAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyHordeItemClickListener(this));
		EventBus.getDefault().register(this);
		loadPage(0);

	}

	@Override
	public void onLoadMore() {
		// The progress flag stays set from a request's start until its completion or error, so a
		// second load is not sent while one runs.
		if(!activity.isProgressVisible()){
			// The value sent is the adapter's current row count, not a page index.
			loadPage(adapter.getCount());
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_horde_activity_id_notice_btn:
			EditNoticeDialog noticeDialog = new EditNoticeDialog(activity, R.style.Common_Dialog,
					new HordeNoticeListener(this));
			noticeDialog.show();
			break;
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	public void onEventMainThread(TextEvent event) {

		int start = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition() - 2;

		// Visible position i reads items.get(i) but child view i - start + 1; for example, start 3
		// and i 5 take child 3.
		for (int i = start; i <= end; i++) {
			HordeMember member = items.get(i);

			// Only the first member with a matching userId is refreshed; its name and avatar are
			// reloaded from the member object.
			if (member.userId.equals(event.text)) {
				HordeHolder holder = (HordeHolder) listView.getChildAt(i - start + 1).getTag();
				holder.name.setText(member.getName());
				AppImageLoader.getInstance().loadImage(member.avatarUrl, holder.portrait);
				break;
			}
		}
	}
}
