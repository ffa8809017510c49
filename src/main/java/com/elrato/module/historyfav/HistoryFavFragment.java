/*
 * Hosts either a history list or a favourites list in content_frame of the host activity and swaps
 * them when the tab changes. show() is the one place that swaps fragments, records mCurrent and
 * sets the host's right button: visible for favourites, invisible otherwise. The host activity
 * must be an ElraToMainActivity, or the cast in show() fails. Since the child fragments live in
 * the activity's fragment manager, onDestroyView removes the current one.
 */
package com.elrato.module.historyfav;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.elrato.framework.BaseFragment;
import com.elrato.framework.ElraToMainActivity;
import com.jalsarex.activity.R;

/**
 * The history and favourites tab: two tabs switching between HistoryFragment and FavFragment. The
 * title bar's right button, FavFragment's edit button, shows on the favourites tab only.
 */
public class HistoryFavFragment extends BaseFragment {
	/**
	 * The fragment now in content_frame, removed before the next one is added. It is null before
	 * the first show and after the view is destroyed.
	 */
	private Fragment mCurrent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.historyfav_fragment, null);
		RadioGroup tabs = (RadioGroup) view.findViewById(R.id.radio_group);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each switch builds a new fragment, so a tab does not keep its state across
				// switches.
				show(checkedId == R.id.tab_fav_novel ? new FavFragment() : new HistoryFragment());
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// History is shown first without any tab change, so the radio listener does not fire for
		// it.
		show(new HistoryFragment());
	}

	private void show(Fragment fragment) {
		((ElraToMainActivity) getActivity()).getRightButton()
				.setVisibility(fragment instanceof FavFragment ? View.VISIBLE : View.INVISIBLE);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The removal and the add share one transaction, so content_frame never holds both
		// fragments.
		if (mCurrent != null)
			ft.remove(mCurrent);
		ft.add(R.id.content_frame, fragment).commit();
		mCurrent = fragment;
	}

	/** The tabs live in the activity's fragment manager: they go with this one. */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mCurrent != null && mCurrent.isAdded())
			getFragmentManager().beginTransaction().remove(mCurrent).commitAllowingStateLoss();
		mCurrent = null;
	}
}
