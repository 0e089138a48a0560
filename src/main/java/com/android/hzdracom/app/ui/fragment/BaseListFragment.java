/*
 * Builds the view once through initView and returns the same view when it is recreated. onLazyLoad
 * runs at most once per instance. It is triggered by whichever of onCreateView or
 * setUserVisibleHint first finds the page both built and visible.
 */
package com.android.hzdracom.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.ui.activity.base.BaseFragmentActivity;

/**
 * 任务页标签抽象：缓存view，页面第一次可见时调用 onLazyLoad
 */
public abstract class BaseListFragment extends Fragment implements View.OnClickListener {

	protected View rootView;//缓存Fragment view
	protected BaseFragmentActivity activity;
	private boolean lazyLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (BaseFragmentActivity) getActivity();
		// A cached view may still belong to its old parent, and adding a view that already has a
		// parent throws, so it is detached first.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		// Subclasses must assign rootView here.
		initView(inflater, container);
		// The more button is optional; layouts without task_app_id_more get no click hookup.
		View more = rootView.findViewById(R.id.task_app_id_more);
		if (more != null) {
			more.setOnClickListener(this);
		}
		if (getUserVisibleHint()) {
			lazyLoad();
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The rootView check defers loading when visibility arrives before the view exists;
		// onCreateView then loads it.
		if (isVisibleToUser && rootView != null) {
			lazyLoad();
		}
	}

	private void lazyLoad() {
		if (!lazyLoaded) {
			lazyLoaded = true;
			onLazyLoad();
		}
	}

	/**
	 * 创建view
	 */
	protected abstract void initView(LayoutInflater inflater, ViewGroup container);

	/**
	 * 页面第一次可见
	 */
	protected abstract void onLazyLoad();
}
