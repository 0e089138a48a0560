/*
 * Base for the team-page fragments: it builds the root view once through createView and hands the
 * same cached view back on later onCreateView calls, reattaching it after detaching it from any
 * old parent.
 */
package com.android.hzdracom.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.hzdracom.app.ui.activity.MyHordeActivity;

/**
 * 战队页面抽象
 */
public abstract class BaseHordeFragment extends Fragment{

	protected View rootView;//缓存Fragment view
	protected MyHordeActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MyHordeActivity) getActivity();
		if (rootView != null) {  
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}  
		// createView must assign rootView; otherwise null is returned and the next call builds
		// again.
		createView(inflater, container);
		return rootView;
	}

	/**
	 * 创建view
	 * @param inflater
	 * @param container
	 */
	protected abstract void createView(LayoutInflater inflater, ViewGroup container);

}
