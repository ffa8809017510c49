/*
 * Shows one category as two pages. The Classification passed under "clas" supplies a hot URL and a
 * new URL, each given to a ClassContentFragment. A ViewPager shows the pages and a RadioGroup
 * mirrors the selected one, with each listener driving the other. The pages are added through
 * getFragmentManager, the host's manager, so onDestroyView has to remove them itself.
 */
package com.elrato.model.clas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.elrato.beans.Classification;
import com.elrato.framework.BaseFragment;
import com.jalsarex.activity.R;

/**
 * One category (the Classification under "clas"): its hot and its new list, each a
 * ClassContentFragment on a page of the ViewPager. The two radio buttons and the pages follow each
 * other.
 */
public class ClassFragment extends BaseFragment {
	/**
	 * Index 0 is the hot list and 1 the new list, the same indices the pager positions and the
	 * radio mapping use.
	 */
	private final Fragment[] mPages = new Fragment[2];
	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.class_fragment, null);
		// The arguments must hold a Classification under "clas"; without them, getArguments() or
		// the getter calls fail with a NullPointerException.
		Classification clas = (Classification) getArguments().get("clas");
		// New page fragments are made every time the view is created, so a rebuilt view never
		// reuses the pages removed in onDestroyView.
		mPages[0] = new ClassContentFragment(clas.getUrl_hot());
		mPages[1] = new ClassContentFragment(clas.getUrl_new());
		mRadioGroup = (RadioGroup) view.findViewById(R.id.class_fragment_rg);
		mViewPager = (ViewPager) view.findViewById(R.id.class_fragment_view_pager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mPages[position];
			}

			@Override
			public int getCount() {
				return mPages.length;
			}
		});
		// The two listeners echo each other once and stop. Swiping to page 1 checks the new
		// button, and that button's listener asks the pager for page 1, which it is already on.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mRadioGroup.check(position == 0 ? R.id.class_fragment_rg_rb_hot : R.id.class_fragment_rg_rb_new);
			}
		});
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the hot button maps to page 1.
				mViewPager.setCurrentItem(checkedId == R.id.class_fragment_rg_rb_hot ? 0 : 1);
			}
		});
		// This is set after both listeners are attached, so it also moves the pager to page 0
		// through the radio listener.
		mRadioGroup.check(R.id.class_fragment_rg_rb_hot);
		return view;
	}

	/** The pages live in the activity's fragment manager: they go with this category. */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Only pages that were actually added are removed, so a page the pager never created is
		// skipped. commitAllowingStateLoss lets this run even after the activity has saved its
		// state.
		for (Fragment page : mPages)
			if (page.isAdded())
				ft.remove(page);
		ft.commitAllowingStateLoss();
	}
}
