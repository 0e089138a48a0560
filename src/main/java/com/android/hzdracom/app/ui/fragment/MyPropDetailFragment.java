/*
 * Shows one prop's detail page: its description rendered from HTML and an action button whose
 * label follows the prop's state. The prop comes from the hosting MyPropDetailActivity, and the
 * view is built only once. Clicks go to PropDetailClickListener, which receives this fragment and
 * the button.
 */
package com.android.hzdracom.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.ui.activity.MyPropDetailActivity;

public class MyPropDetailFragment extends Fragment {

	private View rootView;//缓存Fragment view
	private MyPropDetailActivity activity;

	PropInfo prop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuse path: the cached view is detached from its previous parent and returned, skipping
		// the activity lookup and inflation.
		if (rootView != null) {  
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		activity = (MyPropDetailActivity) getActivity();
		prop = activity.getProp();
		rootView = inflater.inflate(R.layout.my_prop_detail_fragment, container, false);
		
		TextView contentView = (TextView) rootView.findViewById(R.id.my_prop_detail_id_msg);
		// With a null prop the layout's default text stays and no HTML is parsed.
		if(prop!=null){
			contentView.setText(Html.fromHtml(prop.desc));
		}
		Button btn = (Button) rootView.findViewById(R.id.my_prop_detail_id_btn);
		// flag (a history entry: buy again) takes precedence over status. Statuses other than unused
		// and in-use keep the button text from the layout.
		if(prop!=null && prop.flag){
			btn.setText("再 次 购 买");
		}else if(prop!=null){
			switch (prop.status) {
			case PROP_STATUS_UNUSED:
				btn.setText("立 即 使 用");
				break;
			case PROP_STATUS_USEING:
				btn.setText("使 用 中");
				break;
			default:
				break;
			}
		}
		// The listener is set even when prop is null, so a click can arrive without a prop.
		btn.setOnClickListener(new PropDetailClickListener(this, btn));
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only logs the visibility change; the view is not updated here.
		if (isVisibleToUser) {
			System.out.println("=====MyPropDetailFragment=========显示了="+isVisibleToUser);
		}else{
			System.out.println("=====MyPropDetailFragment=========隐藏了="+isVisibleToUser);
		}
	}

}
